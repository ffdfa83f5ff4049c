/*
 * Gives each villager one suspicion capability and stores it with the entity's data. getCapability
 * hands out the held instance only when asked for ModCapabilities.SUSPICION. serializeNBT and
 * deserializeNBT move it through a CompoundTag. invalidate empties every optional already handed
 * out.
 */
package io.github.valtetor.murdermystery.common.capability;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attaches one {@link SuspicionCapability} to a villager and saves it with the entity.
 */
public class SuspicionCapabilityProvider implements ICapabilitySerializable<CompoundTag> {

    private final ISuspicionCapability instance = new SuspicionCapability();
    private final LazyOptional<ISuspicionCapability> optional = LazyOptional.of(() -> instance);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Any other capability gets an empty optional, so callers must check whether a value is
        // present.
        return cap == ModCapabilities.SUSPICION ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // The instance fills a new tag here. deserializeNBT loads back into this same instance
        // instead of replacing it, so optionals already handed out still see the loaded values.
        instance.saveNBT(tag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        instance.loadNBT(tag);
    }

    public void invalidate() {
        optional.invalidate();
    }
}
