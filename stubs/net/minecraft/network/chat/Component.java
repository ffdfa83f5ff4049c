// Stand-in for Minecraft's Component: a plain literal text (formatting codes kept in the string).
package net.minecraft.network.chat;

public class Component {
    private final String text;

    protected Component(String text) {
        this.text = text;
    }

    // literal
    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }
}
