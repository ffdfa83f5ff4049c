/*
 * Creates the mod's single network channel and registers all eight packet types on it with their
 * codec, handler and allowed direction. Message ids come from a static counter in call order, so
 * client and server must run register once, with the same sequence, for ids to agree. Connections
 * are accepted only when the peer's version string equals this side's exactly.
 */
package io.github.valtetor.murdermystery.network;

import io.github.valtetor.murdermystery.network.cts.EmptyPocketsPacket;
import io.github.valtetor.murdermystery.network.cts.QuestionVillagerPacket;
import io.github.valtetor.murdermystery.network.cts.SetVillagerMarkPacket;
import io.github.valtetor.murdermystery.network.cts.TeleportVillagerPacket;
import io.github.valtetor.murdermystery.network.stc.OpenBookAtPacket;
import io.github.valtetor.murdermystery.network.stc.PocketItemPacket;
import io.github.valtetor.murdermystery.network.stc.QuestionResponsePacket;
import io.github.valtetor.murdermystery.network.stc.SyncSuspectBookPacket;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {

    /**
     * Any change to this string makes peers with a different value reject each other, since both
     * acceptance checks use equals.
     */
    private static final String VER = "4";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("murder_mystery", "main"),
            () -> VER, VER::equals, VER::equals);

    /**
     * Starts at 0 and is post-incremented, so ids follow registration order: SyncSuspectBook 0,
     * QuestionResponse 1, PocketItem 2, SetVillagerMark 3, TeleportVillager 4, QuestionVillager 5,
     * EmptyPockets 6, OpenBookAt 7.
     */
    private static int id = 0;

    private static int nextId() { return id++; }

    /**
     * Must run once, before any packet is sent; a second call would continue numbering from 8 and
     * register the same classes again.
     */
    public static void register() {
        CHANNEL.registerMessage(nextId(),
                SyncSuspectBookPacket.class,
                SyncSuspectBookPacket::encode,
                SyncSuspectBookPacket::decode,
                SyncSuspectBookPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(nextId(),
                QuestionResponsePacket.class,
                QuestionResponsePacket::encode,
                QuestionResponsePacket::decode,
                QuestionResponsePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(nextId(),
                PocketItemPacket.class,
                PocketItemPacket::encode,
                PocketItemPacket::decode,
                PocketItemPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Client→Server packets
        CHANNEL.registerMessage(nextId(),
                SetVillagerMarkPacket.class,
                SetVillagerMarkPacket::encode,
                SetVillagerMarkPacket::decode,
                SetVillagerMarkPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(nextId(),
                TeleportVillagerPacket.class,
                TeleportVillagerPacket::encode,
                TeleportVillagerPacket::decode,
                TeleportVillagerPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(nextId(),
                QuestionVillagerPacket.class,
                QuestionVillagerPacket::encode,
                QuestionVillagerPacket::decode,
                QuestionVillagerPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(nextId(),
                EmptyPocketsPacket.class,
                EmptyPocketsPacket::encode,
                EmptyPocketsPacket::decode,
                EmptyPocketsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Although it travels server to client, this packet is registered last; moving it into the
        // first group would shift the ids of every packet after it.
        CHANNEL.registerMessage(nextId(),
                OpenBookAtPacket.class,
                OpenBookAtPacket::encode,
                OpenBookAtPacket::decode,
                OpenBookAtPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
