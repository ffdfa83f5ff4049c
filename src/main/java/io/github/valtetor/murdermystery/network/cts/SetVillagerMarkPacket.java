/*
 * Client-to-server packet that moves the sender's mark on one villager to its next status during a
 * running round. The handler updates the shared MysteryGameManager, adds suspicion on SUSPECT,
 * pushes the villager's suspicion state, announces any ending and resends every player's book.
 */
package io.github.valtetor.murdermystery.network.cts;

import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;
import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.gamestate.RoundPhase;
import io.github.valtetor.murdermystery.common.gamestate.WinConditionHandler;
import io.github.valtetor.murdermystery.common.villager.PlayerMarkStatus;
import io.github.valtetor.murdermystery.common.villager.VillagerProfile;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server.
 *
 * Advances the player's mark on a villager to the next status.
 *
 * Sending this when the game is not RUNNING is a no-op.
 */
public record SetVillagerMarkPacket(UUID villagerEntityId) {

    public static void encode(SetVillagerMarkPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.villagerEntityId());
    }

    public static SetVillagerMarkPacket decode(FriendlyByteBuf buf) {
        return new SetVillagerMarkPacket(buf.m_130259_());
    }

    public static void handle(SetVillagerMarkPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued to run on the server thread, so setPacketHandled below runs before
        // any of it.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            ServerLevel level = (ServerLevel) sender.m_9236_();
            MysteryGameManager mgr = MysteryGameManager.get(level);

            VillagerProfile profile = mgr.getProfile(pkt.villagerEntityId());
            // An unknown villager, or any phase other than RUNNING, stops the handler here, so
            // nothing is synced.
            if (profile == null || mgr.getPhase() != RoundPhase.RUNNING) return;

            PlayerMarkStatus next = profile.getPlayerMark().next();
            mgr.setPlayerMark(pkt.villagerEntityId(), next);
            // Each time the cycle lands on SUSPECT, suspicion grows by 10.
            if (next == PlayerMarkStatus.SUSPECT) {
                profile.addSuspicion(10);
            }
            SuspicionCapabilityHelper.syncFromManager(pkt.villagerEntityId(), level);

            // The phase is read again after the mark change, so an ending reached during this
            // handler is broadcast before the book sync.
            if (mgr.getPhase() == RoundPhase.ENDED) {
                WinConditionHandler.broadcastOutcome(mgr, level);
            }
            WinConditionHandler.syncBookToAll(mgr, level);
        });
        ctx.get().setPacketHandled(true);
    }
}
