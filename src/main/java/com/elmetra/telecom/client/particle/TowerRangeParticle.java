/*
 * A particle whose draw method is empty, so it shows nothing on screen; its Provider builds one at
 * each requested position with the requested speeds.
 */
package com.elmetra.telecom.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;

public class TowerRangeParticle extends Particle {
    protected TowerRangeParticle(ClientLevel level, double x, double y, double z,
                                  double spdX, double spdY, double spdZ) {
        super(level, x, y, z, spdX, spdY, spdZ);
        // 60 is also how many m_5989_ steps it takes f_107230_ to fall from 0.3 to zero at 0.005
        // per step.
        f_107225_ = 60;
        f_107226_ = 0.0f;
        f_107230_ = 0.3f;
        m_107250_(0.5f, 0.5f);
    }

    @Override public void m_5989_() {
        super.m_5989_();
        // Lowered after the superclass update, by a fixed 0.005 each call, with no floor at zero.
        f_107230_ = f_107230_ - 0.005f;
    }

    // Intentionally renders nothing
    @Override public void m_5744_(VertexConsumer v, Camera cam, float pt) {}
    @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107430_; }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet s) { this.sprites = s; }
        @Override public Particle m_6966_(@NotNull SimpleParticleType type, @NotNull ClientLevel level,
                double x, double y, double z, double dx, double dy, double dz) {
            // The dx, dy and dz arguments are passed on as the constructor's speeds.
            return new TowerRangeParticle(level, x, y, z, dx, dy, dz);
        }
    }
}
