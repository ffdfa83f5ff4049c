/*
 * Hooks into the client-side, mod-bus EntityRenderersEvent.AddLayers event and attaches two
 * overlay layers, KillerFaceLayer and DexterSkinLayer, to the renderer registered for
 * EntityType.f_20492_. Both layers are added only when that renderer is a VillagerRenderer, whose
 * VillagerModel matches the model type both layers require; otherwise the event is left as it is.
 */
package io.github.valtetor.murdermystery.client.render;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "murder_mystery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class AddLayerEventSubscriber {

    @SubscribeEvent
    public static void addLayers(final EntityRenderersEvent.AddLayers event) {
        LivingEntityRenderer<Villager, ? extends EntityModel<Villager>> renderer =
                event.getRenderer(EntityType.f_20492_);
        if (renderer instanceof VillagerRenderer villagerRenderer) {
            villagerRenderer.m_115326_(new KillerFaceLayer(villagerRenderer));
            villagerRenderer.m_115326_(new DexterSkinLayer(villagerRenderer));
        }
    }
}
