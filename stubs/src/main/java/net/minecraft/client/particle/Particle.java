// Stand-in for the game's Particle (host stand-in, not part of the mod).
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x, y, z, xd, yd, zd;
    protected int age;
    /** lifetime */
    protected int f_107225_;
    /** gravity */
    protected float f_107226_;
    /** alpha */
    protected float f_107230_ = 1.0F;
    protected float bbWidth = 0.6F, bbHeight = 1.8F;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;
        // The given velocity is kept as it is. The game's seven-argument particle constructor also
        // adds random jitter to it and rescales it.
        this.f_107225_ = (int) (4.0F / (float) (Math.random() * 0.9 + 0.1));
    }

    /** setSize */
    protected void m_107250_(float width, float height) { this.bbWidth = width; this.bbHeight = height; }

    /** tick: ages the particle and moves it */
    public void m_5989_() {
        if (age++ >= f_107225_) {
            remove();
            return;
        }
        yd -= 0.04 * f_107226_;
        x += xd;
        y += yd;
        z += zd;
        xd *= 0.98;
        yd *= 0.98;
        zd *= 0.98;
    }

    /** render */
    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTick);

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();

    public void remove() { removed = true; }

    public boolean isAlive() { return !removed; }

    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
}
