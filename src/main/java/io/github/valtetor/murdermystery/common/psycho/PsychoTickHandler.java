/*
 * Runs the round's villager AI and effects from the server tick, once per START phase. Each pass
 * advances a tick counter and applies due name resets, then for every level runs sweat, gaze and
 * blood effects on their own schedules. While the round is RUNNING, or during a post-game chase,
 * it attaches night-wander goals and on every fifth pass ticks the killer and dexter controllers
 * and attaches panic goals. Entity-keyed weak maps record what was attached to each loaded
 * villager object, UUID-keyed maps hold sweat and gaze state, and every lookup goes through
 * findVillager. onRoundStart clears the per-round maps.
 */
package io.github.valtetor.murdermystery.common.psycho;

import io.github.valtetor.murdermystery.common.capability.ISuspicionCapability;
import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;
import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.gamestate.RoundOutcome;
import io.github.valtetor.murdermystery.common.gamestate.RoundPhase;
import io.github.valtetor.murdermystery.common.psycho.goal.PanicFleeGoal;
import io.github.valtetor.murdermystery.common.villager.NightWanderGoal;
import io.github.valtetor.murdermystery.common.villager.VillagerProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side tick handler for:
 *
 * <ul>
 * <li>PsychoAIController — killer/dexter behavior tree execution (every 5 ticks).
 * <li>Panic-flee and night-wander goal attachment for villagers.
 * <li>Sweat particles for villagers marked via {@link #triggerSweat}.
 * <li>Gaze detection — adds suspicion when a player stares at a villager.
 * <li>Name reset scheduling.
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "murder_mystery", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PsychoTickHandler {

    /** Active behavior-tree controllers, keyed by killer/dexter entity (a reloaded entity gets its own). */
    private static final Map<Villager, PsychoAIController> CONTROLLERS = new WeakHashMap<>();
    /** Villagers whose night-wander has already been attached. */
    private static final Map<Villager, Boolean> WANDER_ATTACHED = new WeakHashMap<>();
    /**
     * Panic-flee goal given to each living villager that is neither killer nor dexter; the key's
     * presence stops the goal being added twice to the same entity.
     */
    private static final Map<Villager, PanicFleeGoal> INNOCENT_PANIC = new WeakHashMap<>();

    // Deferred name-reset: entity → (original name, server tick at which to reset)
    private static final Map<Villager, NameReset> NAME_RESETS = new WeakHashMap<>();
    /**
     * resetAt is measured in serverTick units, not level time.
     */
    private record NameReset(Component original, int resetAt) {}
    /**
     * Advanced once per START-phase server tick, regardless of how many levels exist.
     */
    private static int serverTick = 0;

    // Sweat state: villagerUUID → game time until which sweat is shown
    private static final Map<UUID, Long> SWEAT_UNTIL = new HashMap<>();

    // Gaze tracking: villagerUUID → ticks continuously watched
    private static final Map<UUID, Integer> GAZE_TICKS = new HashMap<>();
    /**
     * tickGaze adds 20 per looking check, so five consecutive looking checks by one player reach
     * this.
     */
    private static final int GAZE_THRESHOLD_TICKS = 100; // 5 seconds
    private static final int GAZE_CHECK_RADIUS = 20;

    /**
     * Replaces any pending reset for the same villager. Example: serverTick 40 and delay 60 give
     * resetAt 100, applied on the tick where serverTick reaches 100.
     */
    public static void scheduleNameReset(Villager v, Component orig, int delay) {
        NAME_RESETS.put(v, new NameReset(orig, serverTick + delay));
    }

    /**
     * Stores level.m_46467_() + 200; triggering again moves the end point rather than stacking
     * durations.
     */
    public static void triggerSweat(UUID id, ServerLevel level) {
        SWEAT_UNTIL.put(id, level.m_46467_() + SweatParticleHelper.SWEAT_DURATION_TICKS);
    }

    /**
     * NAME_RESETS and serverTick are left alone, so resets scheduled in a previous round still
     * fire.
     */
    public static void onRoundStart() {
        CONTROLLERS.clear();
        WANDER_ATTACHED.clear();
        GAZE_TICKS.clear();
        SWEAT_UNTIL.clear();
        INNOCENT_PANIC.clear();
    }

    /**
     * Uses only the first entity findVillager returns; a villager not near any player is skipped
     * and retried on a later pass.
     */
    private static void tickInnocentPanic(MysteryGameManager mgr, ServerLevel level) {
        for (VillagerProfile p : mgr.getAllProfiles()) {
            if (!p.isAlive() || p.isKiller() || p.isDexter()) continue;
            List<Villager> found = findVillager(p.getEntityId(), level);
            if (found.isEmpty()) continue;
            Villager v = found.get(0);
            if (!INNOCENT_PANIC.containsKey(v)) {
                PanicFleeGoal goal = new PanicFleeGoal(v);
                v.f_21345_.m_25352_(3, goal);
                INNOCENT_PANIC.put(v, goal);
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Filtering on START makes the body run once per server tick instead of twice.
        if (event.phase != TickEvent.Phase.START)
            return;

        // Tick deferred name-resets
        serverTick++;
        // Applies and drops each due entry in one pass; the m_20340_ flag is set true only when
        // the stored name is non-null.
        NAME_RESETS.entrySet().removeIf(e -> {
            if (serverTick >= e.getValue().resetAt()) {
                e.getKey().m_6593_(e.getValue().original());
                e.getKey().m_20340_(e.getValue().original() != null);
                return true;
            }
            return false;
        });

        for (ServerLevel level : event.getServer().m_129785_()) {
            MysteryGameManager mgr = MysteryGameManager.get(level);

            // Sweat runs in any phase; gaze checks the phase itself
            if (++sweatTick >= 8) {
                // sweatTick is one static counter shared by all levels, so it advances once per
                // level visited; with a single level, sweat runs every 8th server tick.
                sweatTick = 0;
                tickSweat(mgr, level);
            }
            // Runs every 20th pass, matching the 20 that tickGaze adds per looking check.
            if (++gazeTick >= 20) {
                gazeTick = 0;
                tickGaze(mgr, level);
            }
            // Keyed on serverTick modulo the interval, so unlike the counters above it does not
            // depend on the number of levels.
            if (serverTick % BloodParticleHelper.SPAWN_INTERVAL_TICKS == 0)
                tickBlood(mgr, level);

            // After ENDED, AI keeps running only when the killers won (see isPostGameChase).
            if (mgr.getPhase() != RoundPhase.RUNNING && !isPostGameChase(mgr))
                continue;

            // Night wander — goal-based, for every living villager
            tickNightWander(mgr, level);

            // Killer/dexter BT — runs every 5 ticks
            if (++ctrlTick >= 5) {
                // Controllers and panic goals run on every fifth pass.
                ctrlTick = 0;
                tickControllers(mgr, level);
                tickInnocentPanic(mgr, level);
            }
        }
    }

    /**
     * Declared after use but static, so they keep counting across passes and levels.
     */
    private static int sweatTick = 0;
    private static int gazeTick = 0;
    private static int ctrlTick = 0;

    // ── Gaze detection ────────────────────────────────────────────────────────

    private static void tickGaze(MysteryGameManager mgr, ServerLevel level) {
        // Called in every phase, so the phase check lives here.
        if (mgr.getPhase() != RoundPhase.RUNNING)
            return;
        // Every player is tested against every living profile; a villager looked at by two players
        // gains 40 per check.
        for (ServerPlayer player : level.m_6907_()) {
            Vec3 look = player.m_20154_();
            Vec3 eyePos = player.m_146892_();
            for (VillagerProfile profile : mgr.getAllProfiles()) {
                if (!profile.isAlive())
                    continue;
                List<Villager> found = findVillager(profile.getEntityId(), level);
                if (found.isEmpty())
                    continue;
                Villager villager = found.get(0);

                // Unit direction from the eye to the villager's mid-height; a dot above 0.97 with
                // the look vector means within about 14 degrees.
                Vec3 toVillager = villager.m_20182_().m_82520_(0, villager.m_20206_() / 2, 0)
                        .m_82546_(eyePos).m_82541_();
                double dot = look.m_82526_(toVillager);
                double dist = player.m_20270_(villager);

                boolean isLooking = dot > 0.97 && dist <= GAZE_CHECK_RADIUS;
                UUID id = profile.getEntityId();

                if (isLooking) {
                    // Example: checks one to five give 20, 40, 60, 80 and 100; the fifth adds one
                    // suspicion, and each further looking check adds one more because the counter
                    // is not reset.
                    int ticks = GAZE_TICKS.getOrDefault(id, 0) + 20;
                    GAZE_TICKS.put(id, ticks);
                    if (ticks >= GAZE_THRESHOLD_TICKS) {
                        profile.addSuspicion(1); // suspicion for staring
                        // Mirrors the profile's suspicion into the capability when one is cached.
                        ISuspicionCapability cap = SuspicionCapabilityHelper.getCached(villager);
                        if (cap != null)
                            cap.setSuspicionLevel(profile.getSuspicionLevel());
                    }
                } else if (!isPlayerLookingAt(villager, level, GAZE_CHECK_RADIUS, 0.97)) {
                    // Reached only when no player within 20 blocks looks at the villager (dot at
                    // least 0.97); decays by 10 with a floor of 0, so 100 falls to 50 after five
                    // such checks.
                    GAZE_TICKS.put(id, Math.max(0, GAZE_TICKS.getOrDefault(id, 0) - 10));
                }
            }
        }
    }

    // ── PsychoAIController tick ───────────────────────────────────────────────

    private static void tickControllers(MysteryGameManager mgr, ServerLevel level) {
        // Tick live killers
        for (UUID killerId : mgr.getLivingKillerUUIDs()) {
            // Killers with no loaded entity near any player are skipped this pass.
            List<Villager> found = findVillager(killerId, level);
            if (found.isEmpty())
                continue;
            Villager killer = found.get(0);
            // Creates a non-dexter controller the first time this entity is seen, then ticks it.
            CONTROLLERS
                    .computeIfAbsent(killer, v -> new PsychoAIController(v, false))
                    .tick(level);
        }

        // Tick dexters
        for (VillagerProfile p : mgr.getAllProfiles()) {
            if (!p.isDexter() || !p.isAlive())
                continue;
            List<Villager> found = findVillager(p.getEntityId(), level);
            if (found.isEmpty())
                continue;
            Villager dexter = found.get(0);
            // The same map holds dexter controllers, created with the dexter flag true.
            CONTROLLERS
                    .computeIfAbsent(dexter, v -> new PsychoAIController(v, true))
                    .tick(level);
        }

        // Post-game: tick all killers (including dead) for chase targeting
        if (isPostGameChase(mgr)) {
            // Uses the full killer list rather than the living-killer list, so any killer entity
            // still found is ticked.
            for (UUID killerId : mgr.getKillerUUIDs()) {
                List<Villager> found = findVillager(killerId, level);
                if (found.isEmpty())
                    continue;
                Villager killer = found.get(0);
                CONTROLLERS
                        .computeIfAbsent(killer, v -> new PsychoAIController(v, false))
                        .tick(level);
            }
        }
    }

    // ── NightWanderGoal attachment (all living villagers) ────────────────────

    private static void tickNightWander(MysteryGameManager mgr, ServerLevel level) {
        // Returns early unless level.m_46462_() holds.
        if (!level.m_46462_())
            return;
        for (VillagerProfile p : mgr.getAllProfiles()) {
            if (!p.isAlive())
                continue;
            List<Villager> found = findVillager(p.getEntityId(), level);
            if (found.isEmpty())
                continue;
            Villager v = found.get(0);
            if (!WANDER_ATTACHED.containsKey(v)) {
                // Added at priority 6 and recorded so later passes do not add it again to the same
                // entity.
                v.f_21345_.m_25352_(6, new NightWanderGoal(v));
                WANDER_ATTACHED.put(v, true);
            }
        }
    }

    // ── Sweat particles ───────────────────────────────────────────────────────

    private static void tickSweat(MysteryGameManager mgr, ServerLevel level) {
        // Entries whose end is before now are removed; an entry with now equal to its end still
        // shows once more. Every matching entity gets particles, not just the first.
        long now = level.m_46467_();
        SWEAT_UNTIL.entrySet().removeIf(e -> {
            if (now > e.getValue())
                return true;
            List<Villager> found = findVillager(e.getKey(), level);
            found.forEach(v -> SweatParticleHelper.spawnSweatParticles(v, level));
            return false;
        });
    }

    private static void tickBlood(MysteryGameManager mgr, ServerLevel level) {
        for (UUID killerId : mgr.getLivingKillerUUIDs()) {
            for (Villager v : findVillager(killerId, level)) {
                ISuspicionCapability cap = SuspicionCapabilityHelper.getCached(v);
                // A negative last-murder time means none is recorded; otherwise blood shows while
                // the elapsed level time is under the effect duration.
                if (cap != null && cap.getLastMurderTime() >= 0
                        && level.m_46467_() - cap.getLastMurderTime() < BloodParticleHelper.BLOOD_EFFECT_DURATION_TICKS)
                    BloodParticleHelper.spawnBloodParticles(v, level);
            }
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static boolean isPostGameChase(MysteryGameManager mgr) {
        // True only when the round has ENDED with one of the two killer-win outcomes.
        return mgr.getPhase() == RoundPhase.ENDED && (mgr.getOutcome() == RoundOutcome.KILLERS_WIN_VILLAGERS
                || mgr.getOutcome() == RoundOutcome.KILLERS_WIN_PLAYER);
    }

    public static boolean isPlayerLookingAt(Villager villager, ServerLevel level,
                                            double maxDist, double dotThreshold) {
        // Returns at the first player within maxDist whose look dot reaches the threshold; the
        // distance test runs first to skip the vector math.
        for (ServerPlayer player : level.m_6907_()) {
            double dist = player.m_20270_(villager);
            if (dist > maxDist)
                continue;
            Vec3 eyePos = player.m_146892_();
            Vec3 toVillager = villager.m_20182_().m_82520_(0, villager.m_20206_() / 2, 0)
                    .m_82546_(eyePos).m_82541_();
            double dot = player.m_20154_().m_82526_(toVillager);
            if (dot >= dotThreshold)
                return true;
        }
        return false;
    }

    public static List<Villager> findVillager(UUID id, ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            // Searches a box grown by 256 around each player in turn and returns the first
            // non-empty match. With no players, or none near the villager, it returns an immutable
            // empty list.
            AABB box = player.m_20191_().m_82400_(256);
            List<Villager> found = level.m_6443_(Villager.class, box, v -> v.m_20148_().equals(id));
            if (!found.isEmpty())
                return found;
        }
        return List.of();
    }
}
