// Stand-in for Minecraft's PathNavigation: walks the mob in a straight line toward a point or an entity.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private static final double BLOCKS_PER_SPEED = 0.5;
    private static final double ARRIVED = 0.5;

    private final Mob mob;
    private boolean done = true, held;
    private double targetX, targetY, targetZ;
    @Nullable
    private Entity targetEntity;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    // moveTo(x, y, z, speed)
    public boolean m_26519_(double x, double y, double z, double speed) {
        targetEntity = null;
        targetX = x;
        targetY = y;
        targetZ = z;
        this.speed = speed;
        done = false;
        held = false;
        return true;
    }

    // moveTo(entity, speed): follows the entity as it moves
    public boolean m_5624_(Entity entity, double speed) {
        // This stub keeps tracking the entity; the game paths once to where the entity stands.
        m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
        targetEntity = entity;
        return true;
    }

    // stop: the mob is held where it stands until it is moved again
    public void m_26573_() {
        done = true;
        held = true;
        targetEntity = null;
    }

    public boolean isHeld() {
        return held;
    }

    // isDone
    public boolean m_26571_() {
        return done;
    }

    // one step of 0.5 * speed blocks; within 0.5 block of the target the path is done
    public void tick() {
        if (done) return;
        if (targetEntity != null) {
            if (targetEntity.isRemoved()) {
                done = true;
                targetEntity = null;
                return;
            }
            targetX = targetEntity.m_20185_();
            targetY = targetEntity.m_20186_();
            targetZ = targetEntity.m_20189_();
        }
        double dx = targetX - mob.m_20185_(), dy = targetY - mob.m_20186_(), dz = targetZ - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist > ARRIVED) {
            double step = Math.min(dist, BLOCKS_PER_SPEED * speed);
            mob.m_6034_(mob.m_20185_() + dx / dist * step, mob.m_20186_() + dy / dist * step,
                    mob.m_20189_() + dz / dist * step);
            if (dx != 0 || dz != 0) mob.setRot((float) Math.toDegrees(Math.atan2(-dx, dz)), mob.m_146909_());
            dist -= step;
        }
        if (dist <= ARRIVED) done = true;
    }
}
