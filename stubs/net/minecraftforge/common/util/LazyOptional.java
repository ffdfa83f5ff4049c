// Stand-in for Forge's LazyOptional: a lazily resolved value that can be invalidated.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<T> supplier;
    private T value;
    private boolean resolved;
    private boolean valid = true;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    public synchronized Optional<T> resolve() {
        if (!valid || supplier == null) {
            return Optional.empty();
        }
        if (!resolved) {
            // A null from the supplier gives an empty result, unlike Forge, which throws
            // IllegalStateException.
            value = supplier.get();
            resolved = true;
        }
        return Optional.ofNullable(value);
    }

    public boolean isPresent() {
        return resolve().isPresent();
    }

    public synchronized void invalidate() {
        if (this != EMPTY) {
            valid = false;
            value = null;
        }
    }

    // The same holder seen as another type (shares its state, so invalidation shows through).
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }
}
