// Stand-in for Minecraft's AbstractWidget: bounds, a label and the active flag.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's, stores no size or visibility; render draws just the label.
 */
public abstract class AbstractWidget {
    public boolean f_93623_ = true; // active
    protected final int x, y;
    private final Component message;

    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void onPress() {
    }

    public void render(GuiGraphics graphics) {
        graphics.m_280056_(Minecraft.m_91087_().font, message.getString(), x + 4, y + 4, 0xFFFFFF, false);
    }
}
