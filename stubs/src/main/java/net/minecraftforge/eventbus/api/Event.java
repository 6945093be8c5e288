// Stand-in for Forge's net.minecraftforge.eventbus.api.Event (loader stand-in, not part of the mod).
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) { this.canceled = cancel; }
}
