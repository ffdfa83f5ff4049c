/*
 * Adds the suspect book to one creative tab when Forge builds tab contents; the annotation
 * subscribes this static handler on the mod event bus, so nothing else has to register it.
 */
package io.github.valtetor.murdermystery.item;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "murder_mystery", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCreativeTabs {

    @SubscribeEvent
    public static void build(BuildCreativeModeTabContentsEvent e) {
        if (e.getTabKey() == CreativeModeTabs.f_256869_) {
            e.accept(ModItems.SUSPECT_BOOK);
        }
    }
}
