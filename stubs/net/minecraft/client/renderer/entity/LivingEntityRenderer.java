// Stand-in for Minecraft's LivingEntityRenderer: a model and its layers; rendering is plain.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> implements RenderLayerParent<T, M> {
    private final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(M model) {
        this.model = model;
    }

    // addLayer
    public boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    public List<RenderLayer<T, M>> getLayers() {
        return layers;
    }

    public void render(T entity, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Unlike Minecraft's, the model draws into an empty consumer, not one from buffers, and
        // layers get zero for all animation values.
        model.m_7695_(poseStack, new VertexConsumer() { }, packedLight, 0, 1f, 1f, 1f, 1f);
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(poseStack, buffers, packedLight, entity, 0f, 0f, 0f, 0f, 0f, 0f);
        }
    }
}
