// Stand-in for the game's TickTask (host stand-in, not part of the mod).
package net.minecraft.server;

public class TickTask implements Runnable {
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) { this.runnable = runnable; }

    @Override public void run() { runnable.run(); }
}
