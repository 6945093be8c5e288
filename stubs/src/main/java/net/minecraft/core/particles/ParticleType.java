// Stand-in for the game's net.minecraft.core.particles.ParticleType (host stand-in, not part of the mod).
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }

    public boolean overrideLimiter() { return overrideLimiter; }
}
