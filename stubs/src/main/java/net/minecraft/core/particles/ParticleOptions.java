// Stand-in for the game's net.minecraft.core.particles.ParticleOptions (host stand-in, not part of the mod).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
