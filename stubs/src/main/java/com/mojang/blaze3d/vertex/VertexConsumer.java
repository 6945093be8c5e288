// Stand-in for the game's VertexConsumer (host stand-in, not part of the mod).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
