/*
 * Round size for each difficulty: villagers to spawn and killers to pick, with minVillagers
 * derived from the killer count.
 */
package io.github.valtetor.murdermystery.common.gamestate;

public enum Difficulty {

    EASY(20, 1),
    MEDIUM(30, 2),
    HARD(40, 3),
    NIGHTMARE(50, 4),
    HELL(60, 5);

    public final int villagerCount;
    public final int killerCount;
    public final int minVillagers;

    Difficulty(int villagerCount, int killerCount) {
        this.villagerCount = villagerCount;
        this.killerCount = killerCount;
        // Twice the killers plus one; for example, HARD gives 3*2+1 = 7.
        this.minVillagers = killerCount * 2 + 1;
    }
}
