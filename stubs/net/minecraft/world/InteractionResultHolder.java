// Stand-in for Minecraft's InteractionResultHolder: a use result together with the object (the held stack).
package net.minecraft.world;

public class InteractionResultHolder<T> {
    // success
    public static <T> InteractionResultHolder<T> m_19090_(T object) {
        // The object is dropped in this stub; the game's holder keeps it with the result.
        return new InteractionResultHolder<>();
    }

    public static <T> InteractionResultHolder<T> pass(T object) {
        return new InteractionResultHolder<>();
    }
}
