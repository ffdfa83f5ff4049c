/*
 * Once every 20 server ticks, walks every level whose game manager is RUNNING and checks the
 * villager entities of each alive profile. A villager whose cached capability is frozen stays
 * frozen only while some player in that level is within 5, and its navigation is stopped again on
 * each pass. With no player that close, the frozen flag is cleared.
 */
package io.github.valtetor.murdermystery.common.villager;

import io.github.valtetor.murdermystery.common.capability.ISuspicionCapability;
import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;
import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.gamestate.RoundPhase;
import io.github.valtetor.murdermystery.common.psycho.PsychoTickHandler;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Periodically unfreeze villagers when no player is close (5 blocks).
 */
@Mod.EventBusSubscriber(modid = "murder_mystery", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FreezeCheckHandler {
    /**
     * A single counter is shared across all levels and reset at each 20th tick, so it stays small.
     */
    private static int tick = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only START is handled, so each server tick is counted once.
        if (event.phase != TickEvent.Phase.START) return;
        if (++tick % 20 != 0) return;
        tick = 0;
        for (ServerLevel level : event.getServer().m_129785_()) {
            MysteryGameManager mgr = MysteryGameManager.get(level);
            if (mgr.getPhase() != RoundPhase.RUNNING) continue;
            for (VillagerProfile prof : mgr.getAllProfiles()) {
                if (!prof.isAlive()) continue;
                UUID id = prof.getEntityId();
                // The lookup returns a list, and every entity found for the id is checked, not
                // just the first.
                List<Villager> list = PsychoTickHandler.findVillager(id, level);
                for (Villager v : list) {
                    ISuspicionCapability cap = SuspicionCapabilityHelper.getCached(v);
                    // Villagers without the capability or not frozen are skipped.
                    if (cap == null || !cap.isFrozen()) continue;
                    boolean nearby = false;
                    // There is no liveness check here, so a dead player in range also keeps the
                    // villager frozen.
                    for (ServerPlayer p : level.m_6907_()) {
                        // Example: a player at 5.0 keeps the freeze, while at 5.1 it is released
                        // on this pass.
                        if (v.m_20270_(p) <= 5.0f) {
                            nearby = true;
                            break;
                        }
                    }
                    if (!nearby) {
                        cap.setFrozen(false);
                    } else {
                        // ensure freeze AI keeps villager still
                        v.m_21573_().m_26573_();
                    }
                }
            }
        }
    }
}
