// Stand-in for Minecraft's Mob: goal selector, navigation, look control and target; the host ticks its AI.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    // goalSelector
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    @Nullable
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    // one server tick of AI: goals, then the navigation step, then the look control
    public void tickAi() {
        if (!m_6084_()) return;
        f_21345_.tick();
        if (!m_6084_()) return;
        navigation.tick();
        lookControl.tick();
    }

    // getNavigation
    public PathNavigation m_21573_() {
        return navigation;
    }

    // getLookControl
    public LookControl m_21563_() {
        return lookControl;
    }

    // setTarget
    public void m_6710_(@Nullable LivingEntity target) {
        this.target = target;
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    // finalizeSpawn: nothing to settle in the stand-in
    @Nullable
    public Object m_6518_(ServerLevel level, ServerLevel.Difficulty difficulty, MobSpawnType reason,
                          @Nullable Object spawnData, @Nullable CompoundTag tag) {
        return spawnData;
    }
}
