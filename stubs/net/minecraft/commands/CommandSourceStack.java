// Stand-in for Minecraft's CommandSourceStack: a command run by one ServerPlayer.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    // hasPermission
    public boolean m_6761_(int level) {
        return player.permissionLevel >= level;
    }

    // getLevel
    public ServerLevel m_81372_() {
        // The game keeps a level in the stack; here it follows the player's current level.
        return (ServerLevel) player.m_9236_();
    }

    // getPosition
    public Vec3 m_81371_() {
        return player.m_20182_();
    }

    // sendSuccess (the broadcast flag only matters to other operators, whom the stand-in has not)
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        player.m_5661_(message.get(), false);
    }

    // sendFailure
    public void m_81352_(Component message) {
        player.m_5661_(Component.m_237113_("§c" + message.getString()), false);
    }
}
