// Stand-in for Minecraft's InteractionResult: what an item's use on something came to.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    PASS
}
