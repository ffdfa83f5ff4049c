// Stand-in for Minecraft's Entity: position, box, look, names, removal and Forge capabilities, as the mod uses them.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * Keeps an entity's position, look, names and removal state, and gathers its capability providers
 * from an AttachCapabilitiesEvent posted on the Forge bus while the entity is being constructed.
 */
public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    @Nullable
    private Component customName;
    private boolean customNameVisible;
    private boolean shiftKeyDown;
    private boolean removed;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private final List<Runnable> capabilityListeners;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = event.getCapabilities();
        this.capabilityListeners = event.getListeners();
    }

    // Forge: the first attached provider that has the capability
    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, null);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    // level
    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    // getUUID
    public UUID m_20148_() {
        return uuid;
    }

    // getX / getY / getZ
    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    // position
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    // setPos
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // teleportTo
    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    // blockPosition
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    // getBoundingBox: the entity's size standing on its position
    public AABB m_20191_() {
        // Size comes only from the type, so pose has no effect here: a crouching player keeps the
        // standing 1.8-block box, where the game shrinks it.
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    // getBbHeight
    public float m_20206_() {
        return type.getHeight();
    }

    // getEyeY
    public double m_20188_() {
        // Eye height is fixed per type here; the game lowers it for a crouching player, and
        // setShiftKeyDown does not change it here.
        return y + type.getEyeHeight();
    }

    // getEyePosition
    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    // getYRot / getXRot (degrees)
    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    // getLookAngle: unit vector from yaw and pitch
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(-Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    // distanceTo
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    // distanceToSqr
    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    // setCustomName
    public void m_6593_(@Nullable Component name) {
        this.customName = name;
    }

    // getCustomName
    @Nullable
    public Component m_7770_() {
        return customName;
    }

    // hasCustomName
    public boolean m_8077_() {
        return customName != null;
    }

    // getDisplayName: the custom name, else the type's name
    public Component m_5446_() {
        // Unlike the game, no team formatting or hover text is added; only the custom name or the
        // type's plain name comes back.
        return customName != null ? customName : Component.m_237113_(type.getName());
    }

    // setCustomNameVisible
    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    // isShiftKeyDown
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    // discard: leaves the level and invalidates the attached capabilities
    public void m_146870_() {
        if (removed) return;
        removed = true;
        for (Runnable listener : List.copyOf(capabilityListeners)) listener.run();
        if (level instanceof ServerLevel serverLevel) serverLevel.removeEntity(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Takes what a saved entity brings back when it is loaded: UUID, place, look, name and its capabilities' data. */
    @SuppressWarnings("unchecked")
    protected void loadFrom(Entity saved) {
        uuid = saved.uuid;
        m_6034_(saved.x, saved.y, saved.z);
        setRot(saved.yRot, saved.xRot);
        customName = saved.customName;
        customNameVisible = saved.customNameVisible;
        saved.capabilities.forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> from && capabilities.get(key) instanceof ICapabilitySerializable<?> to)
                ((ICapabilitySerializable<Tag>) to).deserializeNBT(from.serializeNBT());
        });
    }
}
