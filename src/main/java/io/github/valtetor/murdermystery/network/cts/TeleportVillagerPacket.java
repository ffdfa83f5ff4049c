package io.github.valtetor.murdermystery.network.cts;

import io.github.valtetor.murdermystery.common.capability.ISuspicionCapability;
import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server.
 *
 * The server:
 *   1. Finds the Villager by UUID within 256 blocks of the player.
 *   2. Teleports it to a position 2 blocks in front of the player.
 *   3. Stops its navigation and freezes it (setFrozen(true)) so it stays in place.
 *
 * No-op if the villager cannot be found.
 */
public record TeleportVillagerPacket(UUID villagerEntityId) {

    public static void encode(TeleportVillagerPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.villagerEntityId());
    }

    public static TeleportVillagerPacket decode(FriendlyByteBuf buf) {
        return new TeleportVillagerPacket(buf.m_130259_());
    }

    public static void handle(TeleportVillagerPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            ServerLevel level = (ServerLevel) player.m_9236_();

            // The match is by entity UUID inside a box around the player; a villager outside that
            // box counts as not found, and nothing happens.
            List<Villager> found = level.m_6443_(
                    Villager.class,
                    player.m_20191_().m_82400_(256.0),
                    e -> e.m_20148_().equals(pkt.villagerEntityId()));
            if (found.isEmpty()) return;
            // Only the first match is moved.
            var villager = found.get(0);

            // Compute target position: 2 blocks in front of player
            double dx = player.m_20154_().f_82479_;
            double dz = player.m_20154_().f_82481_;
            // Normalise horizontal component in case of pitch
            double hLen = Math.sqrt(dx * dx + dz * dz);
            // Dividing out the pitch keeps the offset at 2 blocks horizontally. A look vector of
            // (0.6, -0.8, 0) gives hLen 0.6, so dx becomes 1 and tx is x + 2. Looking straight up
            // or down leaves dx and dz at 0, so the villager lands on the player's own x and z.
            if (hLen > 0) { dx /= hLen; dz /= hLen; }

            double tx = player.m_20185_() + dx * 2;
            double ty = player.m_20186_();
            double tz = player.m_20189_() + dz * 2;

            // Teleport and stop navigation
            villager.m_6021_(tx, ty, tz);
            villager.m_21573_().m_26573_();

            // Freeze the villager in place
            ISuspicionCapability suspicionCap = SuspicionCapabilityHelper.getCached(villager);
            // Without the capability the villager is still moved and its navigation stopped, but
            // it is not frozen.
            if (suspicionCap != null) {
                suspicionCap.setFrozen(true);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
