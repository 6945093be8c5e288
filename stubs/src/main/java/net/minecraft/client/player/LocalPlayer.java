// Stand-in for the game's LocalPlayer: the client's own player (host stand-in, not part of the mod).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;
    private boolean creative;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
    }

    @Override public boolean m_7500_() { return creative; }

    public void setCreative(boolean creative) { this.creative = creative; }

    /** displayClientMessage: shown on this client only */
    @Override public void m_5661_(Component message, boolean actionBar) { minecraft.gui().show(message, actionBar); }

    @Override public void m_213846_(Component message) { minecraft.gui().show(message, false); }

    /** playSound: played locally */
    @Override public void m_5496_(SoundEvent sound, float volume, float pitch) { minecraft.m_91106_().heard(sound); }

    /** Closes the open menu here and on the server, and the screen. */
    public void closeContainer() {
        minecraft.closeContainerOnServer();
        f_36095_ = inventoryMenu;
    }

    /** closeContainer: closes the open menu here and on the server, then the screen */
    public void m_6915_() {
        closeContainer();
        minecraft.m_91152_(null);
    }
}
