// Stand-in for Forge's PacketDistributor: only PLAYER, a target naming one player.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public static final PacketDistributor PLAYER = new PacketDistributor();

    private PacketDistributor() {
    }

    // with: the stand-in has one player, the client's
    public PacketTarget with(Supplier<ServerPlayer> player) {
        // The player is ignored; Forge sends only to that player.
        return new PacketTarget();
    }

    public static final class PacketTarget {
    }
}
