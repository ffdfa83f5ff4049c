/*
 * Overlays a face texture on villagers that the mod's suspicion capability marks as killers. For
 * each villager rendered, m_6494_ looks up the SUSPICION capability and skips villagers that lack
 * it or are not killers. It then picks one of two face textures from the capability's psycho state
 * and redraws the parent model with that texture. Nothing is cached: the choice is made again on
 * every render call, so a state change shows the next time the villager is drawn.
 */
package io.github.valtetor.murdermystery.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.valtetor.murdermystery.common.capability.ISuspicionCapability;
import io.github.valtetor.murdermystery.common.capability.ModCapabilities;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

public class KillerFaceLayer extends RenderLayer<Villager, VillagerModel<Villager>> {

    private static final ResourceLocation TERRIFYING_FACE =
            ResourceLocation.fromNamespaceAndPath("murder_mystery", "textures/terrifying_face.png");
    private static final ResourceLocation SCARED_FACE =
            ResourceLocation.fromNamespaceAndPath("murder_mystery", "textures/scared_face.png");

    public KillerFaceLayer(RenderLayerParent<Villager, VillagerModel<Villager>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                        Villager villager, float limbSwing, float limbSwingAmount, float partialTick,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // resolve().orElse(null) turns a missing capability into null, so the single check below
        // covers both the absent case and the non-killer case.
        ISuspicionCapability cap = villager.getCapability(ModCapabilities.SUSPICION).resolve().orElse(null);
        if (cap == null || !cap.isKiller()) return;

        // Only STAGE_3_HIGHLY_SUSPICIOUS selects the terrifying face; every other psycho state
        // falls through to SCARED_FACE, so every killer with the capability gets one of the two
        // faces.
        ResourceLocation texture = switch (cap.getPsychoState()) {
            case STAGE_3_HIGHLY_SUSPICIOUS -> TERRIFYING_FACE;
            default -> SCARED_FACE;
        };

        VertexConsumer consumer = bufferSource.m_6299_(
                RenderType.m_110473_(texture));

        this.m_117386_().m_7695_(poseStack, consumer,
                packedLight, -1, 1f, 1f, 1f, 1f);
    }
}
