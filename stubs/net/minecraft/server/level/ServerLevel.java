// Stand-in for Minecraft's ServerLevel: the server's entities, their queries, saved data and particles sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DataStorage dataStorage = new DataStorage();
    private final DamageSources damageSources = new DamageSources();
    private final Map<ParticleTypes.Particle, Integer> particles = new HashMap<>();

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension, false);
    }

    // addFreshEntity: the entity joins this level (once)
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        if (entity instanceof ServerPlayer p && !players.contains(p)) players.add(p);
        // Always true here; the game refuses an entity whose UUID is already in the level.
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
        players.remove(entity);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    // getEntitiesOfClass: entities of that class whose box meets the area and that pass the filter
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : getEntities()) {
            if (e.isRemoved() || !type.isInstance(e) || !e.m_20191_().intersects(area)) continue;
            T t = type.cast(e);
            if (filter.test(t)) found.add(t);
        }
        return found;
    }

    // players: the level's own list, as in the game (a player who leaves the level leaves it)
    public List<ServerPlayer> m_6907_() {
        return players;
    }

    // getDataStorage
    public DataStorage m_8895_() {
        return dataStorage;
    }

    // damageSources
    public DamageSources m_269111_() {
        return damageSources;
    }

    // sendParticles (nothing is drawn; the count is kept); returns how many players it went to
    public int m_8767_(ParticleTypes.Particle type, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) {
        particles.merge(type, count, Integer::sum);
        // Counts every player in the level; the game only counts those within 32 blocks of the
        // spot.
        return m_6907_().size();
    }

    public int particleCount(ParticleTypes.Particle type) {
        return particles.getOrDefault(type, 0);
    }

    // getCurrentDifficultyAt
    public Difficulty m_6436_(BlockPos pos) {
        return new Difficulty();
    }

    /** The local difficulty at a spot (plain). */
    public static final class Difficulty {
    }

    /** The level's saved data, one instance per name (nothing is saved, so nothing is loaded back). */
    public static final class DataStorage {
        private final Map<String, SavedData> live = new LinkedHashMap<>();

        // computeIfAbsent
        @SuppressWarnings("unchecked")
        public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
            SavedData data = live.get(name);
            if (data == null) {
                data = create.get();
                live.put(name, data);
            }
            return (T) data;
        }
    }
}
