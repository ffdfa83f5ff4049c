/*
 * Carries an item stack and a villager's name from server to client. encode and decode must keep
 * the same field order. handle defers the client call to queued work and marks the packet handled
 * straight away.
 */
package io.github.valtetor.murdermystery.network.stc;

import io.github.valtetor.murdermystery.client.ClientBookOpener;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client.
 *
 * Carries what a villager handed over when asked to empty its pockets.
 *
 * The client passes it to {@link ClientBookOpener#handlePocketItem}.
 */
public record PocketItemPacket(ItemStack item, String villagerName) {

    public static void encode(PocketItemPacket pkt, FriendlyByteBuf buf) {
        // The stack is written before the name, and decode reads them in that order. Swapping
        // either side would misread the buffer.
        buf.m_130055_(pkt.item());
        buf.m_130070_(pkt.villagerName());
    }

    public static PocketItemPacket decode(FriendlyByteBuf buf) {
        return new PocketItemPacket(buf.m_130267_(), buf.m_130277_());
    }

    public static void handle(PocketItemPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the handler only on the client dist. On any other dist the queued work
        // does nothing.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ClientBookOpener.handlePocketItem(pkt)
                )
        );
        // The packet is marked handled at once, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
