// Stand-in for Minecraft's LivingEntity: health, hurt and death (with Forge's LivingDeathEvent), hands, effects, attributes.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20.0f;
    private boolean dead;
    private boolean blocking;
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    // only the attributes this kind of entity has, as in the game (a villager has no attack damage)
    protected final Map<Attributes.Attribute, AttributeInstance> attributes = new HashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    // hurt: health falls; at 0 the entity dies, LivingDeathEvent is posted and a non-player leaves the level
    public boolean m_6469_(DamageSource source, float amount) {
        if (dead || isRemoved()) return false;
        // There is no hurt cooldown in this stub; in the game, a quick second hit counts only its
        // excess.
        health = Math.max(0.0f, health - amount);
        if (health <= 0.0f) {
            dead = true;
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
            // This stub removes the entity at once; the game removes it a second after death.
            if (!(this instanceof Player)) m_146870_();
        }
        return true;
    }

    // isAlive
    public boolean m_6084_() {
        return !isRemoved() && !dead && health > 0.0f;
    }

    // isBlocking
    public boolean m_6117_() {
        return blocking;
    }

    // getItemInHand
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    // getMainHandItem / getOffhandItem
    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    // swing: an animation only
    public void m_6674_(InteractionHand hand) {
    }

    // addEffect (plain)
    public boolean m_7292_(MobEffectInstance effect) {
        return true;
    }

    // getAttribute: null when this kind of entity has no such attribute
    @Nullable
    public AttributeInstance m_21051_(Attributes.Attribute attribute) {
        return attributes.get(attribute);
    }
}
