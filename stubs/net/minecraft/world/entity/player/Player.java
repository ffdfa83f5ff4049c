// Stand-in for Minecraft's Player: a LivingEntity with an inventory (its selected slot is the main hand) and food data.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
        attributes.put(Attributes.f_22281_, new AttributeInstance());
    }

    // getInventory
    public Inventory m_150109_() {
        return inventory;
    }

    // getFoodData
    public FoodData m_36324_() {
        return foodData;
    }

    // addItem: into the inventory; true if any of it fit
    public boolean m_36356_(ItemStack stack) {
        return inventory.add(stack);
    }

    // getItemInHand: the hands live in the inventory
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setSelected(stack);
        else inventory.offhand = stack;
    }
}
