// Stand-in for the game's ParticleRenderType (host stand-in, not part of the mod).
package net.minecraft.client.particle;

public class ParticleRenderType {
    private final String name;

    private ParticleRenderType(String name) { this.name = name; }

    /** PARTICLE_SHEET_OPAQUE */
    public static final ParticleRenderType f_107430_ = new ParticleRenderType("PARTICLE_SHEET_OPAQUE");

    @Override public String toString() { return name; }
}
