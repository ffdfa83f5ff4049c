// Stand-in for Mojang's PoseStack: plain, holds no transforms.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
