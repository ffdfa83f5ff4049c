// Stand-in for Forge's Capability: one identity object per capability interface.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
}
