/*
 * Draws an extra texture, textures/dexter_skin.png in the murder_mystery namespace, over a
 * villager's model, but only for a villager called Dexter. The parent renderer calls m_6494_ for
 * each villager it draws. The method returns without drawing for every other villager; for Dexter
 * it gets a buffer for a RenderType built from the texture and renders the parent's model into it
 * again.
 */
package io.github.valtetor.murdermystery.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

public class DexterSkinLayer extends RenderLayer<Villager, VillagerModel<Villager>> {

    private static final ResourceLocation DEXTER_SKIN =
            ResourceLocation.fromNamespaceAndPath("murder_mystery", "textures/dexter_skin.png");

    public DexterSkinLayer(RenderLayerParent<Villager, VillagerModel<Villager>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                        Villager villager, float limbSwing, float limbSwingAmount, float partialTick,
                        float ageInTicks, float netHeadYaw, float headPitch) {

        // Dexter is recognised by the villager's name with formatting codes stripped
        boolean isDexter = villager.m_5446_().getString()
                .replaceAll("§.", "").equalsIgnoreCase("Dexter");

        // The regex removes each section sign together with the character after it, so "§cDexter"
        // and "§f§lDEXTER" both match, while "Dexter2" does not.
        if (!isDexter) return;

        VertexConsumer consumer = bufferSource.m_6299_(
                RenderType.m_110458_(DEXTER_SKIN));

        this.m_117386_().m_7695_(poseStack, consumer,
                packedLight, -1, 1f, 1f, 1f, 1f);
    }
}
