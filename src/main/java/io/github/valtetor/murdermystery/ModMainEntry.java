/*
 * Forge entry point bound to ModMain.MOD_ID; its constructor registers items on the mod event bus,
 * sets up networking, and hooks command registration.
 */
package io.github.valtetor.murdermystery;

import io.github.valtetor.murdermystery.command.MurderMysteryCommand;
import io.github.valtetor.murdermystery.item.ModItems;
import io.github.valtetor.murdermystery.network.ModNetworking;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ModMain.MOD_ID)
public class ModMainEntry {

    public ModMainEntry(FMLJavaModLoadingContext context) {
        IEventBus bus = context.getModEventBus();

        ModItems.register(bus);
        ModNetworking.register();
        // This listener goes on the global Forge bus rather than the mod bus, and passes each
        // event's dispatcher to MurderMysteryCommand.register.
        MinecraftForge.EVENT_BUS.addListener(
            (RegisterCommandsEvent e) -> MurderMysteryCommand.register(e.getDispatcher()));
    }
}
