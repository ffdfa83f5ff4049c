/*
 * Holds the game state of one villager, keyed by its entity UUID, and converts it to and from NBT
 * through save and load. The constructor derives the Dexter flag from the name with section-sign
 * codes removed. That flag is not saved, and load rebuilds it by going through the constructor.
 * Suspicion is clamped to 0-100 on every set and add. Gaze ticks are transient and not written by
 * save, so they restart at 0 after load.
 */
package io.github.valtetor.murdermystery.common.villager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

/**
 * Persistent state of a tracked villager.
 */
public class VillagerProfile {
    private final UUID entityId;
    private String displayName;
    private boolean alive;
    private boolean isKiller;
    private boolean isDexter;
    private int suspicionLevel; // 0-100
    private PlayerMarkStatus playerMark;
    /**
     * The getter hands out this set itself, so callers add to it directly, and duplicate ids
     * collapse.
     */
    private final Set<String> shownHintIds = new HashSet<>();
    /**
     * Starts at 0 and is only incremented here, never reset.
     */
    private int questionCount;
    private boolean pocketsEmptied = false;
    private boolean revealed = false;
    /**
     * Java transient does not affect NBT; save simply never writes this field.
     */
    private transient int gazeTicks = 0;

    public VillagerProfile(UUID id, String name, boolean killer) {
        this.entityId = id;
        this.displayName = name;
        this.isKiller = killer;
        // Detect Dexter by name without color codes
        String plain = name.replaceAll("§[0-9a-fklmnorA-FKLMNOR]", "");
        this.isDexter = plain.equalsIgnoreCase("Dexter");
        this.alive = true;
        this.suspicionLevel = 0;
        this.playerMark = PlayerMarkStatus.UNKNOWN;
    }

    // --- Basic accessors ---
    public UUID getEntityId() {
        return entityId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public boolean isKiller() {
        return isKiller;
    }

    public boolean isDexter() {
        return isDexter;
    }

    public int getSuspicionLevel() {
        return suspicionLevel;
    }

    public void setSuspicionLevel(int lvl) {
        // Example: 95 plus 10 gives 100, and -5 gives 0.
        this.suspicionLevel = Math.max(0, Math.min(100, lvl));
    }

    public void addSuspicion(int amount) {
        setSuspicionLevel(suspicionLevel + amount);
    }

    public PlayerMarkStatus getPlayerMark() {
        return playerMark;
    }

    public void setPlayerMark(PlayerMarkStatus m) {
        this.playerMark = m;
    }

    public Set<String> getShownHintIds() {
        return shownHintIds;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void incrementQuestionCount() {
        this.questionCount++;
    }

    public int getGazeTicks() {
        return gazeTicks;
    }

    public void setGazeTicks(int t) {
        this.gazeTicks = t;
    }

    public boolean isPocketsEmptied() {
        return pocketsEmptied;
    }

    public void setPocketsEmptied(boolean v) {
        this.pocketsEmptied = v;
    }

    public boolean isRevealed() {
        return revealed;
    }

    public void setRevealed(boolean r) {
        this.revealed = r;
    }

    // --- Serialization ---
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("EntityId", entityId);
        tag.m_128359_("DisplayName", displayName);
        tag.m_128379_("Alive", alive);
        tag.m_128379_("IsKiller", isKiller);
        tag.m_128405_("Suspicion", suspicionLevel);
        // The mark is stored by enum name, so renaming a constant makes older saves fall back to
        // UNKNOWN in load.
        tag.m_128359_("Mark", playerMark.name());
        tag.m_128405_("Questions", questionCount);
        tag.m_128379_("PocketsEmptied", pocketsEmptied);
        tag.m_128379_("Revealed", revealed);
        ListTag hintList = new ListTag();
        // A HashSet has no order, so the order of hints in the list is arbitrary.
        for (String h : shownHintIds) hintList.add(StringTag.m_129297_(h));
        tag.m_128365_("Hints", hintList);
        return tag;
    }

    public static VillagerProfile load(CompoundTag tag) {
        VillagerProfile p = new VillagerProfile(
                tag.m_128342_("EntityId"), tag.m_128461_("DisplayName"), tag.m_128471_("IsKiller"));
        p.setAlive(tag.m_128471_("Alive"));
        // The value goes through the setter, so an out-of-range saved value is clamped.
        p.setSuspicionLevel(tag.m_128451_("Suspicion"));
        p.questionCount = tag.m_128451_("Questions");
        p.pocketsEmptied = tag.m_128471_("PocketsEmptied");
        p.revealed = tag.m_128471_("Revealed");
        // An unknown mark name makes valueOf throw, the exception is swallowed, and the mark stays
        // UNKNOWN.
        try {
            p.setPlayerMark(PlayerMarkStatus.valueOf(tag.m_128461_("Mark")));
        } catch (Exception ignored) {
        }
        ListTag hintList = tag.m_128437_("Hints", 8);
        // Hints go into the set, so repeated entries in the list load once.
        for (int i = 0; i < hintList.size(); i++) p.shownHintIds.add(hintList.m_128778_(i));
        return p;
    }
}
