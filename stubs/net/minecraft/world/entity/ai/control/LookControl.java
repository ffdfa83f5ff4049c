// Stand-in for Minecraft's LookControl: turns the mob's yaw and pitch toward a point, a limited amount per tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Stores a look target and, on the next tick, turns the mob toward it within the given per-tick
 * limits.
 */
public class LookControl {
    private final Mob mob;
    private boolean hasWanted;
    private double wantedX, wantedY, wantedZ;
    private float yMaxRotSpeed, xMaxRotAngle;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    // setLookAt(x, y, z, yMax, xMax)
    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        hasWanted = true;
    }

    // setLookAt(entity, yMax, xMax): at the entity's eyes
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void tick() {
        if (!hasWanted) return;
        hasWanted = false;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yRot = mob.m_146908_(), xRot = mob.m_146909_();
        // This turns the body yaw, where the game turns the head yaw.
        if (horizontal > 1.0E-5) yRot = rotateTowards(yRot, (float) Math.toDegrees(Math.atan2(-dx, dz)), yMaxRotSpeed);
        if (horizontal > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
            xRot = rotateTowards(xRot, (float) -Math.toDegrees(Math.atan2(dy, horizontal)), xMaxRotAngle);
        }
        mob.setRot(yRot, Math.max(-90.0f, Math.min(90.0f, xRot)));
    }

    private static float rotateTowards(float from, float to, float maxDelta) {
        float delta = ((to - from) % 360.0f + 540.0f) % 360.0f - 180.0f;
        return from + Math.max(-maxDelta, Math.min(maxDelta, delta));
    }
}
