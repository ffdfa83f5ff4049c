// Stand-in for Minecraft's Goal: the AI step the mod's villager goals extend, with its control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    // canUse
    public abstract boolean m_8036_();

    // canContinueToUse
    public boolean m_8045_() {
        return m_8036_();
    }

    // start
    public void m_8056_() {
    }

    // stop
    public void m_8041_() {
    }

    // tick
    public void m_8037_() {
    }

    // setFlags
    public void m_7021_(EnumSet<Flag> newFlags) {
        flags.clear();
        flags.addAll(newFlags);
    }

    public EnumSet<Flag> getFlags() {
        return EnumSet.copyOf(flags);
    }

    public enum Flag {
        MOVE, LOOK, TARGET
    }
}
