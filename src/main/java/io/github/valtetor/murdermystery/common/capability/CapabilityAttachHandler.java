/*
 * Gives every Villager entity its own suspicion capability when Forge collects capabilities for an
 * entity, registered under SUSPICION_ID. The provider's invalidate is added as a listener, so it
 * runs when the entity's capabilities are invalidated.
 */
package io.github.valtetor.murdermystery.common.capability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "murder_mystery", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CapabilityAttachHandler {

    public static final ResourceLocation SUSPICION_ID =
            ResourceLocation.fromNamespaceAndPath("murder_mystery", "suspicion");

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        // Other entities get no provider, so SuspicionCapabilityHelper.getCached returns null for
        // them.
        if (!(event.getObject() instanceof Villager)) return;
        SuspicionCapabilityProvider p = new SuspicionCapabilityProvider();
        event.addCapability(SUSPICION_ID, p);
        event.addListener(p::invalidate);
    }
}
