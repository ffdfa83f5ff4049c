// Stand-in for Minecraft's Level: a dimension key, a side, and the game and day clocks.
package net.minecraft.world.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private long gameTime;
    private long dayTime;

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    // isClientSide
    public boolean m_5776_() {
        return clientSide;
    }

    // getGameTime
    public long m_46467_() {
        return gameTime;
    }

    // isNight: day time 13000 up to 23000 of each 24000-tick day
    public boolean m_46462_() {
        // Time alone decides here; Minecraft uses sky darkness, which rain also affects.
        long t = Math.floorMod(dayTime, 24000L);
        return t >= 13000L && t < 23000L;
    }

    // dimension
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }
}
