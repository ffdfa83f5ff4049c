/*
 * Server-to-client packet carrying a villager's UUID, name, reply line and an attack flag, all
 * handed together to ClientBookOpener on the client thread.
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
 * Carries:
 *   - The villager's name and response line.
 *   - A flag saying whether an attack is triggered.
 *
 * The client passes it to {@link ClientBookOpener#handleQuestionResponse}.
 */
public record QuestionResponsePacket(
        UUID villagerEntityId,
        String villagerName,
        String response,
        boolean triggerAttack
) {
    /**
     * Field order is the wire format: UUID, name, response, flag. Decode must read in exactly this
     * order, because both strings use the same reader and swapping them would silently exchange
     * the name and the reply.
     */
    public static void encode(QuestionResponsePacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.villagerEntityId());
        buf.m_130070_(pkt.villagerName());
        buf.m_130070_(pkt.response());
        buf.writeBoolean(pkt.triggerAttack());
    }

    /**
     * Java evaluates the arguments left to right, which matches the encode order.
     */
    public static QuestionResponsePacket decode(FriendlyByteBuf buf) {
        return new QuestionResponsePacket(
                buf.m_130259_(),
                buf.m_130277_(),
                buf.m_130277_(),
                buf.readBoolean()
        );
    }

    public static void handle(QuestionResponsePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier reaches ClientBookOpener only on the client side.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ClientBookOpener.handleQuestionResponse(pkt)
                )
        );
        ctx.get().setPacketHandled(true);
    }
}
