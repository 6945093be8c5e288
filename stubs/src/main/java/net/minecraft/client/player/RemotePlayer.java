// Stand-in for the game's RemotePlayer: another player as the client sees them (host stand-in,
// not part of the mod).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    @Override public boolean m_7500_() { return false; }
}
