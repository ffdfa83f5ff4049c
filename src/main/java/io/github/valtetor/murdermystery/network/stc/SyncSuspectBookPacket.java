/*
 * Server-to-client packet carrying the full suspect list for the book: one row per villager with
 * its UUID, name, alive flag and the player's mark. Rows are built from VillagerProfile objects
 * and written as a count followed by the rows. On the client they are passed to
 * ClientBookOpener.updateScreenData.
 */
package io.github.valtetor.murdermystery.network.stc;

import io.github.valtetor.murdermystery.client.ClientBookOpener;
import io.github.valtetor.murdermystery.common.villager.PlayerMarkStatus;
import io.github.valtetor.murdermystery.common.villager.VillagerProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client.
 *
 * Carries the suspect list shown in the book.
 */
public record SyncSuspectBookPacket(List<SyncSuspectBookPacket.Entry> entries) {

    // =========================================================================
    // Factory – build an entries list from the villager profiles
    // =========================================================================

    public static SyncSuspectBookPacket fromProfiles(Iterable<VillagerProfile> profiles) {
        // Rows keep the iteration order of profiles, and an empty iterable yields zero rows.
        List<Entry> l = new ArrayList<>();
        for (VillagerProfile p : profiles) {
            l.add(new Entry(p.getEntityId(), p.getDisplayName(), p.isAlive(), p.getPlayerMark()));
        }
        return new SyncSuspectBookPacket(l);
    }

    // =========================================================================
    // Network codec
    // =========================================================================

    public static void encode(SyncSuspectBookPacket pkt, FriendlyByteBuf buf) {
        // The count goes first so decode knows how many rows follow. For two entries the buffer
        // holds 2, then the UUID, name, alive flag and mark of the first row, then the same four
        // fields for the second.
        buf.writeInt(pkt.entries.size());
        for (Entry e : pkt.entries) {
            buf.m_130077_(e.entityId());
            buf.m_130070_(e.displayName());
            buf.writeBoolean(e.alive());
            buf.m_130068_(e.mark());
        }
    }

    public static SyncSuspectBookPacket decode(FriendlyByteBuf buf) {
        // The count is used as sent: a negative value makes the ArrayList constructor throw, and
        // zero gives an empty list.
        int n = buf.readInt();
        List<Entry> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Constructor arguments evaluate left to right, so the four reads match the per-row
            // write order in encode.
            l.add(new Entry(
                    buf.m_130259_(),
                    buf.m_130277_(),
                    buf.readBoolean(),
                    buf.m_130066_(PlayerMarkStatus.class)));
        }
        return new SyncSuspectBookPacket(l);
    }

    public static void handle(SyncSuspectBookPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // ClientBookOpener is reached only on the client side, on the main thread.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ClientBookOpener.updateScreenData(pkt.entries())
                )
        );
        ctx.get().setPacketHandled(true);
    }

    // =========================================================================
    // Entry record
    // =========================================================================

    /**
     * One row in the book.
     */
    public record Entry(
            UUID          entityId,
            String        displayName,
            boolean       alive,
            PlayerMarkStatus mark
    ) {}
}
