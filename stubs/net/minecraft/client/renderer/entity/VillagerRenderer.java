// Stand-in for Minecraft's VillagerRenderer: a LivingEntityRenderer with a VillagerModel.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.world.entity.npc.Villager;

public class VillagerRenderer extends LivingEntityRenderer<Villager, VillagerModel<Villager>> {
    public VillagerRenderer() {
        // Starts with no layers, unlike the game's, which adds its own.
        super(new VillagerModel<>());
    }
}
