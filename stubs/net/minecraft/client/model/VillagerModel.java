// Stand-in for Minecraft's VillagerModel: a plain EntityModel.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/**
 * The game's VillagerModel is built from a ModelPart; this one takes none.
 */
public class VillagerModel<T extends Entity> extends EntityModel<T> {
}
