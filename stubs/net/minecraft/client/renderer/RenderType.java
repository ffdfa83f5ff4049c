// Stand-in for Minecraft's RenderType: a name and the texture it draws with.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final ResourceLocation texture;

    private RenderType(ResourceLocation texture) {
        this.texture = texture;
    }

    // entityCutoutNoCull
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType(texture);
    }

    // entityTranslucent
    public static RenderType m_110473_(ResourceLocation texture) {
        // Same as the cutout type here; the game's type blends translucently.
        return new RenderType(texture);
    }

    public ResourceLocation getTexture() {
        return texture;
    }
}
