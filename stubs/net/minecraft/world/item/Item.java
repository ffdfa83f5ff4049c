// Stand-in for Minecraft's Item: an item kind with its stack size and the two use hooks the mod overrides.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    // interactLivingEntity
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // use
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Always passes; in Minecraft, food the player can eat starts being eaten.
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    /**
     * Gives minecraft:wheat where Minecraft gives only wheat, the path.
     */
    @Override
    public String toString() {
        return ForgeRegistries.ITEMS.getKey(this).toString();
    }

    public static class Properties {
        private int maxStackSize = 64;

        // stacksTo
        public Properties m_41487_(int max) {
            maxStackSize = max;
            return this;
        }
    }
}
