// Stand-in for Minecraft's Villager: a Mob with villager data (profession and level); no attack-damage attribute, as in the game.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Villager extends Mob {
    private VillagerData villagerData = new VillagerData(VillagerProfession.NONE);

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    // getVillagerData
    public VillagerData m_7141_() {
        return villagerData;
    }

    // setVillagerData
    public void m_34375_(VillagerData data) {
        this.villagerData = data;
    }
}
