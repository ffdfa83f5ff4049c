// Stand-in for Minecraft's Direction: the type of a capability's side (the mod only passes null).
package net.minecraft.core;

/**
 * No constants here; the game's enum has the six sides.
 */
public enum Direction {
}
