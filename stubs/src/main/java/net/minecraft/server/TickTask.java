// Stand-in for the game's TickTask (host stand-in, not part of the mod).
package net.minecraft.server;

public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) { this.tick = tick; this.runnable = runnable; }

    /** The tick the task was made for; an ordering stamp, not a delay. */
    public int getTick() { return tick; }

    @Override public void run() { runnable.run(); }
}
