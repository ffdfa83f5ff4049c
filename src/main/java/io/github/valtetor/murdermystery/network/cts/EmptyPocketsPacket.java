/*
 * Handles a client request to empty a villager's pockets. The server checks the sender, a running
 * round and a living profile, and allows one emptying per villager through the profile flag. It
 * then gives the player one to three of an item chosen from the villager's profession, adds 10
 * trust, and echoes the item to the client in a PocketItemPacket.
 */
package io.github.valtetor.murdermystery.network.cts;

import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.gamestate.RoundPhase;
import io.github.valtetor.murdermystery.common.psycho.PsychoTickHandler;
import io.github.valtetor.murdermystery.common.villager.VillagerProfile;
import io.github.valtetor.murdermystery.network.ModNetworking;
import io.github.valtetor.murdermystery.network.stc.PocketItemPacket;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record EmptyPocketsPacket(UUID villagerEntityId) {

    public static void encode(EmptyPocketsPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.villagerEntityId);
    }

    public static EmptyPocketsPacket decode(FriendlyByteBuf buf) {
        return new EmptyPocketsPacket(buf.m_130259_());
    }

    /**
     * One generator serves both the amount roll and the item roll.
     */
    private static final Random RNG = new Random();

    public static void handle(EmptyPocketsPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the body to the main server thread, while setPacketHandled below runs
        // at once.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            ServerLevel level = (ServerLevel) player.m_9236_();
            MysteryGameManager mgr = MysteryGameManager.get(level);

            if (mgr.getPhase() != RoundPhase.RUNNING) return;

            VillagerProfile profile = mgr.getProfile(pkt.villagerEntityId());
            if (profile == null || !profile.isAlive()) return;

            // Repeat attempts only get a refusal chat line, with no item, trust or packet.
            if (profile.isPocketsEmptied()) {
                player.m_5661_(Component.m_237113_(
                        "§7" + profile.getDisplayName() + ": \"I've got nothing left to give you.\""), false);
                return;
            }
            profile.setPocketsEmptied(true);

            ItemStack item = getPocketItem(profile, level, pkt.villagerEntityId());

            // nextInt(3) yields 0 to 2, so the stack size is 1 to 3.
            int amount = 1 + RNG.nextInt(3);
            item.m_41764_(amount);
            // A copy is handed over, so the original keeps its count for the PocketItemPacket
            // whatever the receiving call does to its argument.
            player.m_36356_(item.m_41777_());

            mgr.addTrust(10);

            ModNetworking.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new PocketItemPacket(item, profile.getDisplayName()));

        });
        ctx.get().setPacketHandled(true);
    }

    private static ItemStack getPocketItem(VillagerProfile profile, ServerLevel level, UUID id) {
        List<Villager> found = PsychoTickHandler.findVillager(id, level);
        // On a 5% roll, a killer, or a villager whose first found entity has profession f_35590_,
        // gets f_42387_; otherwise the roll falls through to the profession table.
        if (RNG.nextDouble() < 0.05) {
            boolean isFarmerOrKiller = profile.isKiller() ||
                    (!found.isEmpty() && found.get(0).m_7141_().m_35571_()
                            == VillagerProfession.f_35590_);
            if (isFarmerOrKiller) {
                return new ItemStack(Items.f_42387_);
            }
        }

        // Only the first found entity is used. Example: no special roll and profession f_35594_
        // gives f_42517_; a killer whose entity is not found gets f_42387_ on the 5% roll and the
        // default otherwise.
        if (!found.isEmpty()) {
            VillagerProfession prof = found.get(0).m_7141_().m_35571_();
            if (prof == VillagerProfession.f_35590_)    return new ItemStack(Items.f_42405_);
            if (prof == VillagerProfession.f_35594_) return new ItemStack(Items.f_42517_);
            if (prof == VillagerProfession.f_35598_ ||
                    prof == VillagerProfession.f_35599_)   return new ItemStack(Items.f_42416_);
            if (prof == VillagerProfession.f_35587_)   return new ItemStack(Items.f_42485_);
            if (prof == VillagerProfession.f_35589_)    return new ItemStack(Items.f_42417_);
            if (prof == VillagerProfession.f_35588_)   return new ItemStack(Items.f_42676_);
            if (prof == VillagerProfession.f_35591_) return new ItemStack(Items.f_42526_);
            if (prof == VillagerProfession.f_35597_)   return new ItemStack(Items.f_41870_);
        }

        // This is the default when no entity is found or its profession is not listed above.
        return new ItemStack(Items.f_42616_);
    }
}
