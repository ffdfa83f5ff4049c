// Stand-in for Minecraft's DamageSource: a kind of damage and the entity that caused it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    @Nullable
    private final Entity attacker;

    public DamageSource(String msgId, @Nullable Entity attacker) {
        this.msgId = msgId;
        this.attacker = attacker;
    }

    // getEntity: the attacker, if any
    @Nullable
    public Entity m_7639_() {
        return attacker;
    }

    public String getMsgId() {
        return msgId;
    }

    @Override
    public String toString() {
        return "DamageSource(" + msgId + (attacker != null ? ", " + attacker : "") + ")";
    }
}
