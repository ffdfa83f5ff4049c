// Stand-in for Minecraft's RenderLayerParent: a renderer that gives its layers the model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    /**
     * The game's interface also has getTextureLocation.
     */
    M getModel();
}
