// Stand-in for Minecraft's MinecraftServer: the integrated server holding its levels (the overworld first).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer() {
        createLevel(Level.OVERWORLD);
    }

    /** Makes (or returns the existing) level of that dimension. */
    public ServerLevel createLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, ServerLevel::new);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    // getAllLevels
    public Iterable<ServerLevel> m_129785_() {
        return new ArrayList<>(levels.values());
    }

    // getLevel (null if there is no such dimension)
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public List<ServerPlayer> getPlayers() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerLevel level : levels.values()) players.addAll(level.m_6907_());
        return players;
    }
}
