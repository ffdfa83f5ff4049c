/*
 * Drives the /mm commands on a new GameHost for each test, then checks three things: the level's
 * villagers, the game manager's state, and the chat text with colour codes removed. Helpers read
 * chat as one newline-joined string, collect villagers inside a ±1e4 box and fetch the manager
 * from the level. The last test builds a MysteryGameManager directly to check the bounds on killer
 * counts without any host.
 */
package io.github.valtetor.murdermystery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.valtetor.murdermystery.client.gui.SuspectBookScreen;
import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;
import io.github.valtetor.murdermystery.common.gamestate.Difficulty;
import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.gamestate.RoundPhase;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.server.GameHost;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest {

    private GameHost host;

    @BeforeEach
    void start() throws Exception {
        // Each test starts a new host, so no villagers, chat or round carry over from an earlier
        // test.
        host = GameHost.start("io.github.valtetor.murdermystery");
    }

    private String chat() {
        // Joining with newlines lets contains() match a whole message and lets the status test
        // split the output back into lines.
        return host.player.chat.stream().map(c -> c.getString().replaceAll("§.", "")).collect(Collectors.joining("\n"));
    }

    private List<Villager> villagers() {
        // The box spans ±1e4 horizontally and ±1e3 vertically, which covers the rings spawned
        // around the player.
        return host.level.m_6443_(Villager.class, new AABB(-1e4, -1e3, -1e4, 1e4, 1e3, 1e4), v -> true);
    }

    private MysteryGameManager mgr() {
        return MysteryGameManager.get(host.level);
    }

    @Test
    void spawnPutsTheDifficultysNamedVillagersInARing() {
        host.command("/mm spawn medium");
        List<Villager> spawned = villagers();
        // Medium spawns 30 villagers, and the next check requires all 30 names to differ.
        assertEquals(30, spawned.size());
        assertEquals(30, spawned.stream().map(v -> v.m_7770_().getString()).distinct().count());
        for (Villager v : spawned) {
            assertTrue(v.isCustomNameVisible());
            // Every villager stands at a horizontal distance of exactly 8 from the player, within
            // 1e-6.
            assertEquals(8.0, Math.hypot(v.m_20185_() - host.player.m_20185_(), v.m_20189_() - host.player.m_20189_()), 1e-6);
            assertNotEquals(VillagerProfession.NONE, v.m_7141_().m_35571_());
        }
        assertTrue(chat().contains("30 villagers spawned! (MEDIUM) — Now run: /mm start medium"));
    }

    @Test
    void difficultyIsReadFromWordsAndNumbersAndDefaultsToEasy() {
        // "3" is read as HARD: 40 villagers at distance 10. "whatever" then falls back to EASY and
        // adds 20, giving 60, because a spawn does not clear earlier villagers.
        host.command("/mm spawn 3");
        assertEquals(40, villagers().size());
        assertEquals(10.0, villagers().get(0).m_20270_(host.player), 1e-6);
        host.command("/mm spawn whatever");
        assertEquals(60, villagers().size());
        assertTrue(chat().contains("40 villagers spawned! (HARD)"));
        assertTrue(chat().contains("20 villagers spawned! (EASY)"));
    }

    @Test
    void startMakesTheNamedVillagersTheRound() {
        host.command("/mm spawn medium");
        host.command("/mm start medium");

        assertEquals(RoundPhase.RUNNING, mgr().getPhase());
        // A medium round has 2 killers, and each villager's cached capability must agree with the
        // manager on whether it is a killer.
        assertEquals(2, mgr().getTotalKillerCount());
        for (Villager v : villagers()) {
            assertEquals(mgr().isKiller(v.m_20148_()), SuspicionCapabilityHelper.getCached(v).isKiller());
            // Starting the round gives every name a "§f" prefix.
            assertTrue(v.m_7770_().getString().startsWith("§f"));
        }
        assertTrue(chat().contains("Round started! 30 participants, 2 killer(s)."));

        // The Suspect Book is opened and rendered into a GuiGraphics, and one drawn string must
        // end in "/30".
        Minecraft.m_91087_().m_91152_(new SuspectBookScreen());
        GuiGraphics g = new GuiGraphics();
        Minecraft.m_91087_().f_91080_.m_88315_(g, 0, 0, 0);
        assertTrue(g.getDrawnStrings().stream().anyMatch(t -> t.endsWith("/30")), "the book lists the 30 villagers");
    }

    @Test
    void startIsRefusedWithoutEnoughVillagersOrWhileARoundRuns() {
        // With no villagers, start is refused. The message names the minimum of 3 for 1 killer,
        // and the phase stays LOBBY.
        host.command("/mm start");
        assertTrue(chat().contains("Not enough villagers (0). Need at least 3 for 1 killer(s). Run /mm spawn easy first!"));
        assertEquals(RoundPhase.LOBBY, mgr().getPhase());

        host.command("/mm spawn easy");
        host.command("/mm start");
        Set<UUID> killers = new HashSet<>(mgr().getKillerUUIDs());
        // A second start during a running round is refused and leaves the killer set unchanged.
        host.command("/mm start");
        assertTrue(chat().contains("Round already running! Use /mm stop first."));
        assertEquals(killers, mgr().getKillerUUIDs());
    }

    @Test
    void statusListsThePhaseAndEveryVillager() {
        host.command("/mm spawn medium");
        host.command("/mm start medium");
        // Chat is cleared here so that the split below sees only the status output.
        host.player.chat.clear();
        host.command("/mm status");

        String[] lines = chat().split("\n");
        assertEquals("=== Murder Mystery 3.0 Status ===", lines[0]);
        assertEquals("Phase: RUNNING | Difficulty: MEDIUM | Killers: 2/2 | Trust: 250 | Innocents killed by you: 0/3", lines[1]);
        // 32 lines are the header, the summary line and one line for each of the 30 villagers.
        assertEquals(32, lines.length);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // "[KILLER]" tags. Two killers give 3 pieces.
        assertEquals(2, chat().split("\\[KILLER\\]", -1).length - 1);
    }

    @Test
    void stopDespawnsTheRoundAndResetsIt() {
        host.command("/mm spawn easy");
        host.command("/mm start");
        // The long /murdermystery form runs the same stop as /mm.
        host.command("/murdermystery stop");

        assertTrue(villagers().isEmpty());
        assertEquals(RoundPhase.LOBBY, mgr().getPhase());
        assertTrue(mgr().getAllProfiles().isEmpty());
        assertTrue(chat().contains("Round stopped. All round villagers despawned."));
    }

    @Test
    void prisonStoresThePlayersPosition() {
        host.player.m_6021_(3, 70, -2);
        host.command("/mm prison");

        assertTrue(chat().contains("Prison location set to 3, 70, -2 (minecraft:overworld)"));
        assertEquals(Level.OVERWORLD, mgr().getPrisonDimension());
        assertEquals(70, mgr().getPrisonY());
    }

    @Test
    void playersBelowPermissionLevelTwoAreRefused() {
        // At permission level 1, below 2, the spawn command neither spawns villagers nor sends its
        // success message.
        host.player.permissionLevel = 1;
        host.command("/mm spawn easy");
        assertTrue(villagers().isEmpty());
        assertFalse(chat().contains("villagers spawned"));
    }

    @Test
    void killerCountIsBoundedAndDexterIsNeverAKiller() {
        // The manager is used without a level. A LinkedHashMap keeps the villagers in insertion
        // order.
        MysteryGameManager m = new MysteryGameManager();
        Map<UUID, String> three = new LinkedHashMap<>();
        UUID dexter = UUID.randomUUID();
        // Dexter keeps the "§f" colour prefix in his name and must still be recognised as Dexter.
        three.put(dexter, "§fDexter");
        three.put(UUID.randomUUID(), "Anna");
        three.put(UUID.randomUUID(), "Bob");
        // Thirty rounds are started so the Dexter check holds over many killer picks. With only 3
        // villagers, even HELL yields just 1 killer.
        for (int i = 0; i < 30; i++) {
            m.startNewRound(three, Difficulty.HELL, 0);
            assertFalse(m.isKiller(dexter));
            assertEquals(1, m.getTotalKillerCount());
            assertTrue(m.getProfile(dexter).isDexter());
        }

        Map<UUID, String> two = new LinkedHashMap<>();
        two.put(UUID.randomUUID(), "Anna");
        two.put(UUID.randomUUID(), "Bob");
        // With 2 villagers, MEDIUM still yields only 1 killer, although a 30-villager medium round
        // has 2.
        m.startNewRound(two, Difficulty.MEDIUM, 0);
        assertEquals(1, m.getTotalKillerCount());

        Map<UUID, String> many = new LinkedHashMap<>();
        for (int i = 0; i < 20; i++) many.put(UUID.randomUUID(), "V" + i);
        m.startNewRound(many, Difficulty.HARD, 0);
        assertEquals(3, m.getTotalKillerCount());
    }
}
