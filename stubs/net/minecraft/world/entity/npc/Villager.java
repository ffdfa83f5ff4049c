// Stand-in for Minecraft's Villager: a Mob with villager data (profession and level); no attack-damage attribute, as in the game.
// Of the game's villager AI it does only the walk home: it remembers where it was first placed in a level and, each
// morning, walks back there once no goal or path is moving it and its path was not stopped (as questioning stops it).
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Villager extends Mob {
    private static final double HOME_SPEED = 0.5;

    private VillagerData villagerData = new VillagerData(VillagerProfession.NONE);
    @Nullable
    private Vec3 home;
    private boolean wasNight, homeWalkDue;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    // getVillagerData
    public VillagerData m_7141_() {
        return villagerData;
    }

    // setVillagerData
    public void m_34375_(VillagerData data) {
        this.villagerData = data;
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        if (home == null) home = m_20182_();
    }

    /** Unloads this villager and loads it back as a new object, as leaving and re-entering its chunk does. */
    public Villager reload() {
        Villager loaded = new Villager(EntityType.f_20492_, m_9236_());
        loaded.loadFrom(this);
        loaded.villagerData = villagerData;
        loaded.home = home;
        m_146870_();
        ((ServerLevel) m_9236_()).m_7967_(loaded);
        return loaded;
    }

    @Override
    public void tickAi() {
        super.tickAi();
        if (!m_6084_() || home == null) return;
        boolean night = m_9236_().m_46462_();
        if (wasNight && !night) homeWalkDue = true;
        if (night) homeWalkDue = false;
        wasNight = night;
        if (!homeWalkDue || !m_21573_().m_26571_() || m_21573_().isHeld() || f_21345_.isRunning(Goal.Flag.MOVE)) return;
        homeWalkDue = false;
        m_21573_().m_26519_(home.f_82479_, home.f_82480_, home.f_82481_, HOME_SPEED);
    }
}
