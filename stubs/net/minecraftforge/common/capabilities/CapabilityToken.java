// Stand-in for Forge's CapabilityToken: an anonymous subclass carries the capability type as its type argument.
package net.minecraftforge.common.capabilities;

public abstract class CapabilityToken<T> {
}
