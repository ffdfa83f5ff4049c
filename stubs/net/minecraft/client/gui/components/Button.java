// Stand-in for Minecraft's Button with its Builder and OnPress: pressing runs the OnPress.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, Component message, OnPress onPress) {
        super(x, y, message);
        this.onPress = onPress;
    }

    @Override
    public void onPress() {
        onPress.onPress(this);
    }

    // builder
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        // bounds
        public Builder m_252987_(int x, int y, int width, int height) {
            // Width and height are dropped here, while Minecraft's builder keeps them as the
            // button's size.
            this.x = x;
            this.y = y;
            return this;
        }

        // build
        public Button m_253136_() {
            return new Button(x, y, message, onPress);
        }
    }
}
