// Stand-in for Minecraft's SimpleSoundInstance: a sound and its pitch, nothing is played.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    // forUI
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        // Sound and pitch are dropped; the game's instance keeps both.
        return new SimpleSoundInstance();
    }
}
