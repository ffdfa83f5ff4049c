/*
 * Lets the suspect book open the suspect list in two ways. Using it opens the screen locally on
 * the client, while the server sends that player a fresh snapshot of every profile. Using it on a
 * villager when m_6144_() holds makes the server send the snapshot and then an open-at request
 * carrying the villager's UUID; on the client that path returns SUCCESS without sending anything.
 */
package io.github.valtetor.murdermystery.item;

import io.github.valtetor.murdermystery.client.ClientBookOpener;
import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.network.ModNetworking;
import io.github.valtetor.murdermystery.network.stc.OpenBookAtPacket;
import io.github.valtetor.murdermystery.network.stc.SyncSuspectBookPacket;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.PacketDistributor;

public class SuspectBookItem extends Item {

    public SuspectBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player,
                                     LivingEntity target,
                                     InteractionHand hand) {
        // Without m_6144_() the result is PASS, so other interaction handling for the entity still
        // runs.
        if (!player.m_6144_()) {
            return InteractionResult.PASS;
        }

        // Only villagers count; any other living entity gets PASS.
        if (!(target instanceof Villager)) {
            return InteractionResult.PASS;
        }

        if (player.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        // The snapshot goes out before the open-at packet, so the client receives the profile list
        // first; if either cast fails nothing is sent but SUCCESS is still returned.
        if (player.m_9236_() instanceof ServerLevel sl
                && player instanceof ServerPlayer sp) {
            MysteryGameManager mgr = MysteryGameManager.get(sl);
            ModNetworking.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    SyncSuspectBookPacket.fromProfiles(mgr.getAllProfiles()));
            ModNetworking.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new OpenBookAtPacket(target.m_20148_()));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player,
                                                      InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.m_5776_()) {
            // The supplier-of-method-reference form keeps the client opener class from being
            // loaded on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> ClientBookOpener::openSuspectBookScreen);
            return InteractionResultHolder.m_19090_(stack);
        }

        // The server side only refreshes the data here; no open packet is needed because the
        // client branch above opens the screen itself.
        if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp) {
            MysteryGameManager mgr = MysteryGameManager.get(sl);
            ModNetworking.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    SyncSuspectBookPacket.fromProfiles(mgr.getAllProfiles()));
        }
        return InteractionResultHolder.m_19090_(stack);
    }
}
