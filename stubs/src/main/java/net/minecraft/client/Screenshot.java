// Stand-in for the game's Screenshot (host stand-in, not part of the mod).
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public final class Screenshot {
    private Screenshot() {}

    /** takeScreenshot of the framebuffer */
    public static NativeImage m_92279_(RenderTarget target) { return new NativeImage(target.draw()); }
}
