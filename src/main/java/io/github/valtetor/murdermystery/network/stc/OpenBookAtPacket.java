/*
 * Server-to-client packet that carries one villager UUID and, on the client, opens the suspect
 * book screen at that villager.
 */
package io.github.valtetor.murdermystery.network.stc;

import io.github.valtetor.murdermystery.client.ClientBookOpener;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client.
 *
 * Tells the client to open the suspect book screen at the suspect whose
 * entity UUID is {@code villagerId}.
 */
public record OpenBookAtPacket(UUID villagerId) {

    public static void encode(OpenBookAtPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.villagerId());
    }

    public static OpenBookAtPacket decode(FriendlyByteBuf buf) {
        return new OpenBookAtPacket(buf.m_130259_());
    }

    public static void handle(OpenBookAtPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier means ClientBookOpener runs only on the client side, and enqueueWork
        // moves the screen change off the network thread onto the main client thread.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ClientBookOpener.openSuspectBookScreenAt(pkt.villagerId())
                )
        );
        // The packet is marked handled at once, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
