/*
 * Keeps every server player's food level and saturation at 20 by topping them up once per player
 * tick.
 */
package io.github.valtetor.murdermystery.common.villager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Prevents the hunger effect: keeps player's food level and saturation constantly full.
 */
@Mod.EventBusSubscriber(modid = "murder_mystery", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HungerDisableHandler {

    private HungerDisableHandler() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Client-side player objects are skipped, and only the server copy is changed.
        if (!(event.player instanceof ServerPlayer player)) return;
        FoodData data = player.m_36324_();
        // It writes only when either value is below 20, so a full player is left untouched.
        if (data.m_38702_() < 20 || data.m_38722_() < 20f) {
            data.m_38705_(20);
            data.m_38717_(20f);
        }
    }
}
