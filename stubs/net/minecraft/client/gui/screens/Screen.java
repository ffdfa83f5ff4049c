// Stand-in for Minecraft's Screen: a title, a size, a font and the widgets it renders.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final List<AbstractWidget> widgets = new ArrayList<>();
    protected int f_96543_; // width
    protected int f_96544_; // height
    protected Font f_96547_; // font

    /**
     * Drops the title, which Minecraft's Screen keeps and returns from getTitle.
     */
    protected Screen(Component title) {
    }

    public void init(Minecraft minecraft, int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        f_96547_ = minecraft.font;
        widgets.clear();
        m_7856_();
    }

    // init
    protected void m_7856_() {
    }

    // addRenderableWidget
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    // clearWidgets
    protected void m_169413_() {
        widgets.clear();
    }

    // removeWidget
    protected void m_169411_(AbstractWidget widget) {
        widgets.remove(widget);
    }

    // setInitialFocus (plain)
    protected void m_264313_(AbstractWidget widget) {
    }

    // render: draws the widgets
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : List.copyOf(widgets)) widget.render(graphics);
    }

    // isPauseScreen
    public boolean m_7043_() {
        return true;
    }

    public List<AbstractWidget> getWidgets() {
        return List.copyOf(widgets);
    }
}
