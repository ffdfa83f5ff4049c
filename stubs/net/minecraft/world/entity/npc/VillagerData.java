// Stand-in for Minecraft's VillagerData: an immutable profession; the setters return a new value.
package net.minecraft.world.entity.npc;

public final class VillagerData {
    private final VillagerProfession profession;

    public VillagerData(VillagerProfession profession) {
        this.profession = profession;
    }

    // setProfession
    public VillagerData m_35565_(VillagerProfession profession) {
        return new VillagerData(profession);
    }

    // setLevel (plain: the stand-in keeps no level)
    public VillagerData m_35561_(int level) {
        return this;
    }

    // getProfession
    public VillagerProfession m_35571_() {
        return profession;
    }
}
