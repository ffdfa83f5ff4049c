// Stand-in for Minecraft's EntityModel: drawing is plain, it only counts how often it was rendered.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.entity.Entity;

/**
 * renderToBuffer draws nothing here; in the game it is abstract.
 */
public abstract class EntityModel<T extends Entity> {
    // renderToBuffer (plain)
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
    }
}
