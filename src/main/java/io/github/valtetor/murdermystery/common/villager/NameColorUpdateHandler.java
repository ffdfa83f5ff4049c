/*
 * Every 40 server ticks, in each level whose game manager is RUNNING, renames the villager of each
 * alive profile with a colour chosen by the player's mark and makes the name visible.
 * updateNameColor is public and works on a single profile. It only reads the profile and writes
 * the entity name, so calling it again with the same mark gives the same name.
 */
package io.github.valtetor.murdermystery.common.villager;

import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.gamestate.RoundPhase;
import io.github.valtetor.murdermystery.common.psycho.PsychoTickHandler;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Периодически обновляет цвет имени живых жителей по отметке игрока
 * и делает имя всегда видимым.
 */
@Mod.EventBusSubscriber(modid = "murder_mystery", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class NameColorUpdateHandler {
    /**
     * This counter is separate from the freeze handler's and is reset at each 40th tick.
     */
    private static int tick = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // START only, so each server tick counts once.
        if (event.phase != TickEvent.Phase.START) return;
        if (++tick % 40 != 0) return;
        tick = 0;

        for (ServerLevel level : event.getServer().m_129785_()) {
            MysteryGameManager mgr = MysteryGameManager.get(level);
            if (mgr.getPhase() != RoundPhase.RUNNING) continue;

            for (VillagerProfile profile : mgr.getAllProfiles()) {
                if (!profile.isAlive()) continue;
                updateNameColor(profile, level);
            }
        }
    }

    public static void updateNameColor(VillagerProfile profile, ServerLevel level) {
        List<Villager> list = PsychoTickHandler.findVillager(profile.getEntityId(), level);
        // When no entity is found, nothing is updated and the profile is left as is.
        if (list.isEmpty()) return;
        // When several entities share the id, only the first is renamed.
        Villager v = list.get(0);

        // The switch covers all three marks with no default, so a new mark fails to compile here
        // until it gets a colour.
        String color =
                switch (profile.getPlayerMark()) {
                    case SUSPECT -> "§c"; // red
                    case INNOCENT -> "§b"; // aqua
                    case UNKNOWN -> "§f"; // white
                };

        // The colour is prefixed on every pass to the stored name, which itself never changes
        // here.
        String base = profile.getDisplayName();

        // A fresh plain-text name replaces the previous one each time.
        v.m_6593_(Component.m_237113_(color + base));
        v.m_20340_(true);
    }
}
