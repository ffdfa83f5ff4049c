// Stand-in for Minecraft's SimpleSoundInstance: a sound and its pitch, nothing is played.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    private final SoundEvent sound;
    private final float pitch;

    private SimpleSoundInstance(SoundEvent sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    // forUI
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, pitch);
    }

    public SoundEvent getSound() {
        return sound;
    }

    public float getPitch() {
        return pitch;
    }
}
