// Stand-in for the game's ClientLevel: the client's own copy of a level, built from what the
// server sends (host stand-in, not part of the mod).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(Minecraft minecraft, ResourceKey<Level> dimension) {
        super(dimension, true);
        this.minecraft = minecraft;
    }

    /** players in the client world */
    public List<AbstractClientPlayer> m_6907_() { return players; }

    @Override public List<? extends Player> players() { return players; }

    @Override public MinecraftServer m_7654_() { return null; }

    @Override public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Every particle goes straight to the engine. The game first passes it through the level
        // renderer, which can drop it because of the particle setting or distance.
        minecraft.particleEngine().createParticle(particle, this, x, y, z, dx, dy, dz);
    }

    @Override public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == minecraft.f_91074_) minecraft.m_91106_().heard(sound);
    }

    @Override public void m_245747_(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        minecraft.m_91106_().heard(sound);
    }

    public void tick() { tickBlockEntities(); }
}
