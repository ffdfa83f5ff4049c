// Stand-in for Minecraft's Font: a fixed-width font that only measures text.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        // Every character counts 6 pixels; the game's font measures each glyph.
        return text.replaceAll("§.", "").length() * 6;
    }
}
