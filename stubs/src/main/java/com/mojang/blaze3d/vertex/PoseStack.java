// Stand-in for the game's PoseStack: a stack of 2D translate/scale transforms (host stand-in, not
// part of the mod).
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new AffineTransform()); }

    /** pushPose */
    public void m_85836_() { stack.push(new AffineTransform(stack.peek())); }

    /** translate */
    public void m_252880_(float x, float y, float z) { stack.peek().translate(x, y); }

    /** scale */
    public void m_85841_(float x, float y, float z) { stack.peek().scale(x, y); }

    /** popPose */
    public void m_85849_() {
        if (stack.size() > 1) stack.pop();
    }

    public AffineTransform last() { return stack.peek(); }
}
