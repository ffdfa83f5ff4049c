// Stand-in for Minecraft's SoundEvents: the sounds the Murder Mystery mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    // BOOK_PAGE_TURN
    public static final SoundEvent f_11713_ = new SoundEvent();
}
