// Stand-in for Minecraft's GuiGraphics: fills are dropped, drawn strings are kept so a console run can read the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final List<String> drawnStrings = new ArrayList<>();

    // fill (plain)
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    // renderOutline (plain)
    public void m_280637_(int x, int y, int width, int height, int color) {
    }

    // drawCenteredString
    public void m_280137_(Font font, String text, int x, int y, int color) {
        drawnStrings.add(text);
    }

    // drawString
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawnStrings.add(text);
        return x + font.width(text);
    }

    public List<String> getDrawnStrings() {
        return drawnStrings;
    }
}
