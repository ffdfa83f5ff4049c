// Stand-in for Mojang's VertexConsumer: plain, takes no vertices.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
