// Stand-in for Minecraft's client (Minecraft): the open screen, the client player and level, a font and the sound manager.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance = new Minecraft();

    public Screen f_91080_; // screen
    public ServerPlayer player;
    public Level level;
    public final Font font = new Font();
    public int width = 427;
    public int height = 240;
    private final SoundManager soundManager = new SoundManager();

    // getInstance
    public static Minecraft m_91087_() {
        return instance;
    }

    public static void reset() {
        instance = new Minecraft();
    }

    // setScreen
    public void m_91152_(Screen screen) {
        // Unlike the game, the screen being replaced is not told it was removed.
        f_91080_ = screen;
        if (screen != null) screen.init(this, width, height);
    }

    // getSoundManager
    public SoundManager m_91106_() {
        return soundManager;
    }

    public static class SoundManager {
        // play (plain)
        public void m_120367_(SimpleSoundInstance sound) {
        }
    }
}
