// Stand-in for Minecraft's SoundEvents: the sounds the Murder Mystery mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    // BOOK_PAGE_TURN
    public static final SoundEvent f_11713_ = new SoundEvent(ResourceLocation.parse("item.book.page_turn"));

    private SoundEvents() {
    }
}
