// Stand-in for Minecraft's EditBox: a text value with a max length, a hint and a responder called on change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, message);
        this.font = font;
    }

    // setMaxLength
    public void m_94199_(int length) {
        // Unlike Minecraft's box, a value already longer than the new limit is not cut here.
        maxLength = length;
    }

    // setValue
    public void m_94144_(String text) {
        String next = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (next.equals(value)) return;
        value = next;
        if (responder != null) responder.accept(value);
    }

    // setHint
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    // setResponder
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public void render(GuiGraphics graphics) {
        String shown = value.isEmpty() && hint != null ? hint.getString() : value;
        graphics.m_280056_(font, shown, x + 4, y + 3, 0xE0E0E0, false);
    }
}
