/*
 * Holds the mod's deferred item register and its one book item; register must be handed the mod
 * event bus before registry events fire, or the book entry is never created.
 */
package io.github.valtetor.murdermystery.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "murder_mystery");

    public static final RegistryObject<Item> SUSPECT_BOOK =
            ITEMS.register("suspect_book",
                    () -> new SuspectBookItem(new Item.Properties().m_41487_(1)));

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
