package io.github.valtetor.murdermystery.common.villager;

/** Mark a player assigns to a villager. */
public enum PlayerMarkStatus {
    /**
     * Marks are saved by name, so renaming a constant makes old saved marks load as UNKNOWN.
     */
    UNKNOWN,
    INNOCENT,
    SUSPECT;

    /** Next value in cycle order. */
    public PlayerMarkStatus next() {
        return switch (this) {
            case UNKNOWN -> INNOCENT;
            case INNOCENT -> SUSPECT;
            case SUSPECT -> UNKNOWN;
        };
    }
}
