/*
 * World-level saved data for a single murder-mystery round. It holds the phase, outcome and
 * difficulty, villager profiles by entity UUID, the chosen killers, trust, false accusations,
 * innocent kills and a prison location. startNewRound resets the counters and picks the killers.
 * The event methods then change profiles and trust and can finish the round through endRound,
 * which sets the outcome and moves the phase to ENDED. Mutators call m_77762_, and the whole state
 * is written by m_7176_ and rebuilt by load.
 */
package io.github.valtetor.murdermystery.common.gamestate;

import io.github.valtetor.murdermystery.common.villager.PlayerMarkStatus;
import io.github.valtetor.murdermystery.common.villager.VillagerProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class MysteryGameManager extends SavedData {

    /**
     * Passed to get together with load and the constructor; data stored under another name would
     * not be found here.
     */
    private static final String DATA_NAME = "murder_mystery_3";

    private RoundPhase phase = RoundPhase.LOBBY;
    private RoundOutcome outcome = RoundOutcome.NONE;
    private Difficulty difficulty = Difficulty.EASY;

    /**
     * Insertion-ordered, so getAllProfiles and the saved Villagers list keep the order in which
     * villagers were added.
     */
    private final Map<UUID, VillagerProfile> villagers = new LinkedHashMap<>();
    private final Set<UUID> killerUUIDs = new HashSet<>();
    /**
     * Filled with the same ids as villagers in startNewRound, but saved and loaded as a separate
     * list.
     */
    private final Set<UUID> roundVillagerEntityIds = new HashSet<>();

    private int falseAccusationCount = 0;
    /**
     * -1 until a round starts; startNewRound sets it to the given game time and reset restores -1.
     */
    private long roundStartGameTime = -1L;

    /**
     * Starts at 250 each round; setTrust floors it at 0 and sets no upper bound.
     */
    private int trust = 250;
    private int innocentKillCount = 0;

    /**
     * The prison fields are untouched by reset and startNewRound; only setPrisonLocation and load
     * change them.
     */
    private String prisonDimension = null;
    private double prisonX, prisonY, prisonZ;
    private boolean prisonSet = false;

    /**
     * Hands load, the constructor and DATA_NAME to the level's data storage, so callers get the
     * instance tied to that level.
     */
    public static MysteryGameManager get(ServerLevel level) {
        return level.m_8895_().m_164861_(MysteryGameManager::load, MysteryGameManager::new, DATA_NAME);
    }

    public void startNewRound(Map<UUID, String> idToName, Difficulty diff, long gameTime) {
        villagers.clear();
        killerUUIDs.clear();
        roundVillagerEntityIds.clear();
        outcome = RoundOutcome.NONE;
        falseAccusationCount = 0;
        difficulty = diff;
        trust = 250;
        innocentKillCount = 0;

        List<UUID> ids = new ArrayList<>(idToName.keySet());
        Collections.shuffle(ids);
        // Caps killers at the difficulty's count and at half of the remaining villagers, with a
        // minimum of 1. HARD with 9 villagers gives min(3, max(1, 4)) = 3, and with 4 villagers
        // min(3, max(1, 1)) = 1. The loop below can still pick fewer if too few ids remain.
        int killerCount = Math.min(diff.killerCount, Math.max(1, (ids.size() - 1) / 2));

        // A villager named "Dexter" (ignoring formatting codes) is never a killer
        for (var entry : idToName.entrySet()) {
            // Strips each § plus a colour or format character before comparing the name.
            String stripped = entry.getValue().replaceAll("§[0-9a-fklmnorA-FKLMNOR]", "");
            if (stripped.equalsIgnoreCase("Dexter"))
                ids.remove(entry.getKey());
        }
        // Killers are the first killerCount ids of the shuffled list with any Dexter removed; if
        // only Dexter was present, no killer is chosen.
        for (int i = 0; i < killerCount && i < ids.size(); i++) killerUUIDs.add(ids.get(i));

        for (var entry : idToName.entrySet()) {
            boolean killer = killerUUIDs.contains(entry.getKey());
            // Every id gets a profile, killer or not, including any Dexter.
            villagers.put(entry.getKey(), new VillagerProfile(entry.getKey(), entry.getValue(), killer));
            roundVillagerEntityIds.add(entry.getKey());
        }

        phase = RoundPhase.RUNNING;
        roundStartGameTime = gameTime;
        m_77762_();
    }

    public RoundPhase getPhase() {
        return phase;
    }

    public RoundOutcome getOutcome() {
        return outcome;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public Set<UUID> getKillerUUIDs() {
        // Read-only views of the live sets: callers cannot modify them but do see later changes.
        return Collections.unmodifiableSet(killerUUIDs);
    }

    public Set<UUID> getRoundVillagerEntityIds() {
        return Collections.unmodifiableSet(roundVillagerEntityIds);
    }

    public int getFalseAccusationCount() {
        return falseAccusationCount;
    }


    public boolean isKiller(UUID id) {
        return killerUUIDs.contains(id);
    }

    public @Nullable VillagerProfile getProfile(UUID id) {
        return villagers.get(id);
    }

    public Collection<VillagerProfile> getAllProfiles() {
        return Collections.unmodifiableCollection(villagers.values());
    }

    /**
     * Built fresh on each call from killers whose profile exists and is alive, in HashSet
     * iteration order.
     */
    public List<UUID> getLivingKillerUUIDs() {
        List<UUID> result = new ArrayList<>();
        for (UUID id : killerUUIDs) {
            VillagerProfile p = villagers.get(id);
            if (p != null && p.isAlive()) result.add(id);
        }
        return result;
    }

    public int getTotalKillerCount() {
        return killerUUIDs.size();
    }

    public int getLivingKillerCount() {
        return getLivingKillerUUIDs().size();
    }

    public int getTrust() {
        return trust;
    }

    public void setTrust(int v) {
        // Floored at 0: trust 10 after addTrust(-15) becomes 0.
        trust = Math.max(0, v);
        m_77762_();
    }

    public void addTrust(int delta) {
        setTrust(trust + delta);
    }

    public int getInnocentKillCount() {
        return innocentKillCount;
    }

    /**
     * Only the dimension id string is stored; getPrisonDimension rebuilds the key from it.
     */
    public void setPrisonLocation(ResourceKey<Level> dim, double x, double y, double z) {
        prisonDimension = dim.m_135782_().toString();
        prisonX = x;
        prisonY = y;
        prisonZ = z;
        prisonSet = true;
        m_77762_();
    }

    public boolean hasPrisonLocation() {
        return prisonSet;
    }

    public @Nullable ResourceKey<Level> getPrisonDimension() {
        if (!prisonSet || prisonDimension == null) return null;
        // Rebuilds the ResourceKey in the dimension registry from the stored string.
        return ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.parse(prisonDimension));
    }

    public double getPrisonX() {
        return prisonX;
    }

    public double getPrisonY() {
        return prisonY;
    }

    public double getPrisonZ() {
        return prisonZ;
    }

    public void setPlayerMark(UUID id, PlayerMarkStatus status) {
        VillagerProfile p = villagers.get(id);
        // Ignored for unknown ids and outside a RUNNING round.
        if (p == null || phase != RoundPhase.RUNNING) return;

        PlayerMarkStatus old = p.getPlayerMark();
        // Only a change into SUSPECT counts, so re-marking an already suspected villager only
        // stores the mark again.
        boolean newlyMarkedSuspect = status == PlayerMarkStatus.SUSPECT && old != PlayerMarkStatus.SUSPECT;
        p.setPlayerMark(status);

        if (p.isKiller() && newlyMarkedSuspect) {
            // A killer at 40 or more suspicion is fully exposed, so 45 becomes 100 and revealed;
            // at 30 it instead gets addSuspicion(15).
            if (p.getSuspicionLevel() >= 40) {
                p.setSuspicionLevel(100);
                p.setRevealed(true);
            } else {
                p.addSuspicion(15);
            }
        }

        if (!p.isKiller() && newlyMarkedSuspect) {
            // Suspecting an innocent counts one false accusation and costs 15 trust.
            falseAccusationCount++;
            addTrust(-15);
        }

        m_77762_();
    }

    /**
     * Unlike onVillagerDeath, there is no phase or alive check, so each call adds to the
     * penalties.
     */
    public void onPlayerKilledInnocent(UUID innocentId) {
        VillagerProfile victim = villagers.get(innocentId);
        if (victim == null) return;

        victim.setAlive(false);

        for (UUID kId : killerUUIDs) {
            VillagerProfile k = villagers.get(kId);
            // Each living killer gains 40 suspicion for every innocent the player kills.
            if (k != null && k.isAlive()) k.addSuspicion(40);
        }
        addTrust(-50);
        innocentKillCount++;
        m_77762_();

        // The third innocent kill ends the round as PLAYER_IMPRISONED, before the villager-win
        // check; with no other trust changes, trust has fallen from 250 to 100 by then.
        if (innocentKillCount >= 3) {
            endRound(RoundOutcome.PLAYER_IMPRISONED);
            return;
        }
        checkWinConditions();
    }

    /**
     * Returns the raw count, so stage 3 coincides with imprisonment.
     */
    public int getInnocentKillWarningStage() {
        return innocentKillCount;
    }

    public void onVillagerDeath(UUID id, boolean killedByKiller, boolean killedByPlayer) {
        VillagerProfile p = villagers.get(id);
        // Unknown ids, villagers already dead and any phase other than RUNNING are ignored, so a
        // repeated death event has no effect.
        if (p == null || !p.isAlive() || phase != RoundPhase.RUNNING) return;
        p.setAlive(false);
        m_77762_();

        // A player killing a killer earns 50 trust and skips checkWinConditions; the round ends as
        // PLAYER_WIN once no killer is alive.
        if (killedByPlayer && p.isKiller()) {
            addTrust(50);
            if (getLivingKillerUUIDs().isEmpty()) endRound(RoundOutcome.PLAYER_WIN);
            return;
        }

        // An innocent killed by a killer costs 20 trust; other deaths cost nothing here.
        if (killedByKiller && !p.isKiller()) {
            addTrust(-20);
        }

        checkWinConditions();
    }

    /**
     * Runs in any phase; even without a profile for the id the win check runs, and an empty killer
     * set ends the round as PLAYER_WIN.
     */
    public void onKillerEliminatedByDexter(UUID killerId) {
        VillagerProfile p = villagers.get(killerId);
        if (p != null) {
            p.setAlive(false);
            m_77762_();
        }

        if (getLivingKillerUUIDs().isEmpty()) {
            endRound(RoundOutcome.PLAYER_WIN);
        }
    }

    public void onPlayerDeath() {
        // Ends the round only while it is RUNNING.
        if (phase != RoundPhase.RUNNING) return;
        endRound(RoundOutcome.KILLERS_WIN_PLAYER);
    }

    /**
     * Killers win once no non-killer profile is alive; with 20 villagers and 1 killer, the 19th
     * innocent death triggers it.
     */
    private void checkWinConditions() {
        long aliveInnocent = villagers.values().stream()
                .filter(VillagerProfile::isAlive)
                .filter(p -> !p.isKiller())
                .count();
        if (aliveInnocent == 0) endRound(RoundOutcome.KILLERS_WIN_VILLAGERS);
    }

    /**
     * Does not check the current phase, so a later call overwrites an earlier outcome.
     */
    private void endRound(RoundOutcome result) {
        outcome = result;
        phase = RoundPhase.ENDED;
        m_77762_();
    }

    /**
     * Returns to lobby defaults but keeps the prison location.
     */
    public void reset() {
        villagers.clear();
        killerUUIDs.clear();
        roundVillagerEntityIds.clear();
        phase = RoundPhase.LOBBY;
        outcome = RoundOutcome.NONE;
        falseAccusationCount = 0;
        roundStartGameTime = -1L;
        difficulty = Difficulty.EASY;
        trust = 250;
        innocentKillCount = 0;
        m_77762_();
    }

    /**
     * Writes every field under fixed keys that load must read back: prison values only when
     * prisonSet, killers and round ids as lists of compounds with an Id entry, and villagers
     * through VillagerProfile.save.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128359_("Phase", phase.name());
        tag.m_128359_("Outcome", outcome.name());
        tag.m_128359_("Difficulty", difficulty.name());
        tag.m_128405_("FalseAcc", falseAccusationCount);
        tag.m_128356_("RoundStart", roundStartGameTime);
        tag.m_128405_("Trust", trust);
        tag.m_128405_("InnocentKillCount", innocentKillCount);
        tag.m_128379_("PrisonSet", prisonSet);
        if (prisonSet) {
            tag.m_128359_("PrisonDim", prisonDimension);
            tag.m_128347_("PrisonX", prisonX);
            tag.m_128347_("PrisonY", prisonY);
            tag.m_128347_("PrisonZ", prisonZ);
        }

        ListTag kl = new ListTag();
        for (UUID id : killerUUIDs) {
            CompoundTag kt = new CompoundTag();
            kt.m_128362_("Id", id);
            kl.add(kt);
        }
        tag.m_128365_("Killers", kl);

        ListTag rvl = new ListTag();
        for (UUID id : roundVillagerEntityIds) {
            CompoundTag rt = new CompoundTag();
            rt.m_128362_("Id", id);
            rvl.add(rt);
        }
        tag.m_128365_("RoundVillagers", rvl);

        ListTag vl = new ListTag();
        for (VillagerProfile p : villagers.values()) vl.add(p.save());
        tag.m_128365_("Villagers", vl);
        return tag;
    }

    /**
     * Starts from constructor defaults, so a missing or unknown enum name leaves LOBBY, NONE or
     * EASY.
     */
    public static MysteryGameManager load(CompoundTag tag) {
        MysteryGameManager m = new MysteryGameManager();
        try {
            m.phase = RoundPhase.valueOf(tag.m_128461_("Phase"));
        } catch (Exception ignored) {
        }
        try {
            m.outcome = RoundOutcome.valueOf(tag.m_128461_("Outcome"));
        } catch (Exception ignored) {
        }
        try {
            m.difficulty = Difficulty.valueOf(tag.m_128461_("Difficulty"));
        } catch (Exception ignored) {
        }
        m.falseAccusationCount = tag.m_128451_("FalseAcc");
        m.roundStartGameTime = tag.m_128454_("RoundStart");
        // A tag without Trust gets 250 instead of 0.
        m.trust = tag.m_128441_("Trust") ? tag.m_128451_("Trust") : 250;
        m.innocentKillCount = tag.m_128451_("InnocentKillCount");
        m.prisonSet = tag.m_128471_("PrisonSet");
        if (m.prisonSet) {
            m.prisonDimension = tag.m_128461_("PrisonDim");
            m.prisonX = tag.m_128459_("PrisonX");
            m.prisonY = tag.m_128459_("PrisonY");
            m.prisonZ = tag.m_128459_("PrisonZ");
        }

        ListTag kl = tag.m_128437_("Killers", 10);
        for (int i = 0; i < kl.size(); i++)
            m.killerUUIDs.add(kl.m_128728_(i).m_128342_("Id"));

        ListTag rvl = tag.m_128437_("RoundVillagers", 10);
        for (int i = 0; i < rvl.size(); i++)
            m.roundVillagerEntityIds.add(rvl.m_128728_(i).m_128342_("Id"));

        ListTag vl = tag.m_128437_("Villagers", 10);
        for (int i = 0; i < vl.size(); i++) {
            VillagerProfile p = VillagerProfile.load(vl.m_128728_(i));
            // Keyed by each profile's own entity id, so a duplicate id keeps the last profile
            // loaded.
            m.villagers.put(p.getEntityId(), p);
        }
        return m;
    }
}
