// Stand-in for Minecraft's VillagerData: an immutable profession and level; the setters return a new value.
package net.minecraft.world.entity.npc;

public final class VillagerData {
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        this.level = level;
    }

    // setProfession
    public VillagerData m_35565_(VillagerProfession profession) {
        return new VillagerData(profession, level);
    }

    // setLevel
    public VillagerData m_35561_(int level) {
        return new VillagerData(profession, level);
    }

    // getProfession
    public VillagerProfession m_35571_() {
        return profession;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return profession + " level " + level;
    }
}
