// Stand-in for Minecraft's ServerPlayer: the server's player, keeping the chat and packets it receives.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public int permissionLevel;
    public final Connection f_8906_ = new Connection(); // connection
    public final List<Component> chat = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.server = server;
    }

    // getServer
    public MinecraftServer m_20194_() {
        return server;
    }

    // displayClientMessage: to the action bar when overlay, else to the chat
    public void m_5661_(Component message, boolean overlay) {
        // Chat is only kept in a list here; the game sends both chat and action-bar text to the
        // client as packets.
        if (overlay) f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(message));
        else chat.add(message);
    }

    // teleportTo: into that level, leaving the one the player is in
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (m_9236_() != level) {
            ((ServerLevel) m_9236_()).removeEntity(this);
            level.m_7967_(this);
        }
        m_6034_(x, y, z);
        setRot(yRot, xRot);
    }

    /** The player's network connection: keeps every packet sent to it. */
    public static final class Connection {
        public final List<Packet> sent = new ArrayList<>();

        // send
        public void m_9829_(Packet packet) {
            sent.add(packet);
        }
    }
}
