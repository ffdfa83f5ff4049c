// Stand-in for Minecraft's Packet: a marker for what the server sends a player's connection.
package net.minecraft.network.protocol;

public interface Packet {
}
