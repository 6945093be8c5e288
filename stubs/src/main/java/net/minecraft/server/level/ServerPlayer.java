// Stand-in for the game's ServerPlayer. What the player is told is kept here; a player
// with no client also keeps the messages sent to it, decoded (host stand-in, not part of the mod).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

import standin.Host;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    private int permissionLevel;
    private boolean creative;
    private int containerCounter;
    /** Whether a client plays this player (only one does: the launcher's or the test's own). */
    public boolean hasClient;
    /** Lines the player was told: chat and, marked "[action bar] ", the action bar. */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    /** Messages sent to this player, decoded, when it has no client. */
    public final List<Object> inbox = new CopyOnWriteArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) level; }

    @Override public boolean m_7500_() { return creative; }

    public void setCreative(boolean creative) { this.creative = creative; }

    public int permissionLevel() { return permissionLevel; }

    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    /** hasPermissions: the player's op level is at least the level */
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    @Override public void m_5661_(Component message, boolean actionBar) {
        String line = (actionBar ? "[action bar] " : "") + message.getString();
        messages.add(line);
        Host.told(this, line);
        if (hasClient) Host.toClient(mc -> mc.gui().show(message, actionBar));
    }

    @Override public void m_213846_(Component message) { m_5661_(message, false); }

    @Override public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { hear(sound); }

    public void hear(SoundEvent sound) {
        if (hasClient) Host.toClient(mc -> mc.m_91106_().heard(sound));
    }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /** Closes the open menu on the server (the client is told separately). */
    public void doCloseContainer() { f_36095_ = inventoryMenu; }

    /** Server-side player tick: a menu that is no longer valid is closed, on both sides. */
    public void tick() {
        if (f_36095_ != inventoryMenu && !f_36095_.m_6875_(this)) {
            doCloseContainer();
            if (hasClient) Host.toClient(mc -> mc.closeContainerFromServer());
        }
    }
}
