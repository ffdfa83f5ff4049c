// Stand-in for Forge's PacketDistributor: only PLAYER, a target naming one player.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public static final PacketDistributor PLAYER = new PacketDistributor();

    private PacketDistributor() {
    }

    public PacketTarget with(Supplier<ServerPlayer> player) {
        return new PacketTarget(player);
    }

    public static final class PacketTarget {
        private final Supplier<ServerPlayer> player;

        PacketTarget(Supplier<ServerPlayer> player) {
            this.player = player;
        }

        // Readable: the player the packet goes to.
        public ServerPlayer getPlayer() {
            return player.get();
        }
    }
}
