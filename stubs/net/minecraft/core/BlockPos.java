// Stand-in for Minecraft's BlockPos: an integer block position.
package net.minecraft.core;

public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // getX
    public int m_123341_() {
        return x;
    }

    // getY
    public int m_123342_() {
        return y;
    }

    // getZ
    public int m_123343_() {
        return z;
    }
}
