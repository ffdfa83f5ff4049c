/*
 * Plays whole rounds on a new GameHost. Tests spawn or place villagers, start a round, then kill,
 * tick, aim or change suspicion and check the outcome, trust, titles, action bars, AI goals,
 * particles and saved state. Helpers find the round's villagers through the manager's round IDs
 * and split them into killers and innocents, which every check relies on. They also kill with
 * maximal player damage, aim a player at an entity, and read chat and packets with colour codes
 * removed. Many tests call calm first so a killer does not murder while the test watches something
 * else.
 */
package io.github.valtetor.murdermystery;

import static org.junit.jupiter.api.Assertions.*;

import io.github.valtetor.murdermystery.common.capability.ISuspicionCapability;
import io.github.valtetor.murdermystery.common.capability.ModCapabilities;
import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;
import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityProvider;
import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.gamestate.RoundOutcome;
import io.github.valtetor.murdermystery.common.gamestate.RoundPhase;
import io.github.valtetor.murdermystery.common.psycho.BloodParticleHelper;
import io.github.valtetor.murdermystery.common.psycho.PsychoState;
import io.github.valtetor.murdermystery.common.psycho.PsychoTickHandler;
import io.github.valtetor.murdermystery.common.psycho.goal.AvoidPlayerGoal;
import io.github.valtetor.murdermystery.common.psycho.goal.MurderGoal;
import io.github.valtetor.murdermystery.common.psycho.goal.PanicFleeGoal;
import io.github.valtetor.murdermystery.common.psycho.goal.PlayerHuntGoal;
import io.github.valtetor.murdermystery.common.villager.NightWanderGoal;
import io.github.valtetor.murdermystery.common.villager.PlayerMarkStatus;
import io.github.valtetor.murdermystery.common.villager.VillagerProfile;
import io.github.valtetor.murdermystery.item.ModItems;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.server.GameHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RoundTest {

    /**
     * grows counts these two particle types to tell bleeding apart from sweating.
     */
    private static final ParticleTypes.Particle BLOOD = ParticleTypes.f_123798_, SWEAT = ParticleTypes.f_123803_;
    private GameHost host;

    @BeforeEach
    void startGame() throws Exception {
        host = GameHost.start("io.github.valtetor.murdermystery");
        host.player.setRot(0, -90); // looking straight up: nobody is watched
    }

    @Test
    void killingBothKillersWinsTheRoundWithFireworksWhereTheSurvivorsStood() {
        host.command("/mm spawn medium");
        host.command("/mm start medium");
        List<Villager> killers = killers();
        List<Villager> survivors = innocents();
        // The positions are stored as sorted strings so that the firework check below ignores
        // order.
        List<String> spots = survivors.stream().map(v -> at(v.m_20182_())).sorted().toList();

        playerKills(killers.get(0));
        // A medium round starts at 250 trust, as the status test shows, so killing a killer adds
        // 50.
        assertEquals(300, mgr().getTrust());
        assertTrue(actionBars().contains("☠ Killers eliminated: 1/2"));

        playerKills(killers.get(1));
        assertEquals(RoundOutcome.PLAYER_WIN, mgr().getOutcome());
        assertTrue(titles().contains("YOU GOT THEM!"));
        // On a win every survivor is removed, and each spot where one stood gets exactly one
        // firework rocket.
        assertTrue(survivors.stream().allMatch(Entity::isRemoved));
        assertEquals(spots, host.level.getEntities().stream().filter(e -> e instanceof FireworkRocketEntity)
                .map(e -> at(e.m_20182_())).sorted().toList());
    }

    @Test
    void killingThreeInnocentsSendsThePlayerToThePrisonOnceOneIsSet() {
        startRound();
        // With no prison set, three wrong kills still imprison the player but only send the "No
        // prison location" message.
        innocents().subList(0, 3).forEach(this::playerKills);
        assertEquals(RoundOutcome.PLAYER_IMPRISONED, mgr().getOutcome());
        assertTrue(chat().contains("No prison location set - use /mm prison to configure one."));

        // The prison is set where the player stands, which the check further down expects to be 0,
        // 64, 0.
        host.command("/mm prison");
        startRound();
        // Chat and sent packets are cleared so the following checks see only this round.
        host.player.chat.clear();
        host.player.f_8906_.sent.clear();
        // The book is handed over so that the emptied inventory can be checked afterwards.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SUSPECT_BOOK.get()));
        host.player.m_6034_(20, 64, 5);
        Villager killer = killers().get(0);
        List<Villager> victims = innocents();

        playerKills(victims.get(0));
        // One wrong kill leaves trust at 200 and raises the killer's suspicion to 40. The second
        // wrong kill switches the action bar to the upper-case warning.
        assertEquals(200, mgr().getTrust());
        assertEquals(40, cap(killer).getSuspicionLevel());
        assertTrue(chat().contains("Something might have happened..."));
        assertTrue(actionBars().contains("That wasn't the Killer!"));
        playerKills(victims.get(1));
        assertTrue(actionBars().contains("THAT WASN'T THE KILLER!"));
        playerKills(victims.get(2));

        assertEquals(RoundOutcome.PLAYER_IMPRISONED, mgr().getOutcome());
        assertTrue(titles().contains("SENT TO PRISON"));
        // Imprisonment removes every villager in the level, not only the round's.
        assertTrue(host.level.getEntities().stream().noneMatch(e -> e instanceof Villager));
        assertTrue(host.player.m_150109_().getItems().isEmpty());
        assertEquals(at(new Vec3(0, 64, 0)), at(host.player.m_20182_()));

        // The second prison lies in a separate level, and three wrong kills must move the player
        // into that level at 7, 80, 7.
        ServerLevel prison = otherLevel();
        startRound();
        mgr().setPrisonLocation(prison.m_46472_(), 7, 80, 7);
        innocents().subList(0, 3).forEach(this::playerKills);
        assertSame(prison, host.player.m_9236_());
        assertEquals(at(new Vec3(7, 80, 7)), at(host.player.m_20182_()));
    }

    @Test
    void anUnwatchedKillerMurdersEveryoneThenHuntsThePlayer() {
        // Three hand-placed villagers stand within 1.5 blocks of each other. The start command
        // turns them into the round, and 3 villagers give 1 killer.
        spawn("Ann", 20, 0);
        spawn("Ben", 21.5, 0);
        spawn("Cid", 20, 1.5);
        host.command("/mm start");
        Villager killer = killers().get(0);

        // The 100000-tick cap keeps the loop from running forever. The loop stops on the tick of
        // the first death.
        for (int i = 0; i < 100000 && deadCount() == 0; i++) host.tick();
        assertEquals(1, deadCount());
        assertEquals(230, mgr().getTrust()); // reported twice, counted once
        assertTrue(chat().contains("Something might have happened..."));
        // Because the loop stopped on the murder tick, the killer's last murder time equals the
        // current game time.
        assertEquals(host.level.m_46467_(), cap(killer).getLastMurderTime());

        // Ticking continues until the phase leaves RUNNING, which happens once the killer has
        // murdered the other villager.
        for (int i = 0; i < 100000 && mgr().getPhase() == RoundPhase.RUNNING; i++) host.tick();
        assertEquals(RoundOutcome.KILLERS_WIN_VILLAGERS, mgr().getOutcome());
        assertTrue(titles().contains("YOU LOST!"));
        // After the loss, the killer gets a PlayerHuntGoal, targets the player and closes in
        // within 20 ticks.
        float before = killer.m_20270_(host.player);
        host.tick(20);
        assertTrue(hasGoal(killer, PlayerHuntGoal.class));
        assertSame(host.player, killer.getTarget());
        assertTrue(killer.m_20270_(host.player) < before);
    }

    @Test
    void murderGoalHoldsBackOnDayCooldownAndWhileWatched() {
        host.command("/mm spawn");
        host.tick(600);
        host.command("/mm start");
        Villager killer = killers().get(0);
        // The goal is built by hand, and each check asks whether any of 200 calls to m_8036_
        // returns true. The last murder 600 ticks ago falls inside the day cooldown of stage 1.
        MurderGoal goal = new MurderGoal(killer, false);
        cap(killer).setLastMurderTime(host.level.m_46467_() - 600);

        assertFalse(IntStream.range(0, 200).anyMatch(i -> goal.m_8036_()), "day cooldown of stage 1");
        // Day time 14000 ends the cooldown, as the message notes. Aiming the player at the killer
        // then blocks the goal again.
        host.level.setDayTime(14000);
        assertTrue(IntStream.range(0, 200).anyMatch(i -> goal.m_8036_()), "night cooldown is over");
        lookAt(host.player, killer);
        assertFalse(IntStream.range(0, 200).anyMatch(i -> goal.m_8036_()), "watched");
    }

    @Test
    void dexterKillsAKillerAndWinsTheRound() {
        Villager dexter = spawn("Dexter", 10, 0);
        spawn("Ann", 14, 8);
        spawn("Ben", 10, 12);
        host.command("/mm start");
        Villager killer = killers().get(0);
        // The killer is placed 1.5 blocks from Dexter and calmed so it cannot murder first. Dexter
        // must kill it within 2000 ticks.
        killer.m_6034_(dexter.m_20185_() + 1.5, 64, dexter.m_20189_());
        calm(killer);

        for (int i = 0; i < 2000 && mgr().getPhase() == RoundPhase.RUNNING; i++) host.tick();
        assertFalse(killer.m_6084_());
        assertTrue(chat().contains("Tonight's the Night."));
        assertEquals(RoundOutcome.PLAYER_WIN, mgr().getOutcome());
    }

    @Test
    void killerStagesFollowSuspicionAndARevealedKillerChasesThePlayer() {
        startRound();
        Villager killer = killers().get(0);
        calm(killer);

        // Suspicion 50 gives stage 2 with an AvoidPlayerGoal, 80 gives stage 3, and 0 returns to
        // stage 1 and drops the goal.
        suspicion(killer, 50);
        assertEquals(PsychoState.STAGE_2_NOTICEABLE, cap(killer).getPsychoState());
        assertTrue(hasGoal(killer, AvoidPlayerGoal.class));
        suspicion(killer, 80);
        assertEquals(PsychoState.STAGE_3_HIGHLY_SUSPICIOUS, cap(killer).getPsychoState());
        suspicion(killer, 0);
        assertEquals(PsychoState.STAGE_1_SUBTLE, cap(killer).getPsychoState());
        assertFalse(hasGoal(killer, AvoidPlayerGoal.class));

        // Once revealed, suspicion 50 already gives stage 3. The killer then chases the player
        // instead of avoiding them and gets closer within 5 ticks.
        profile(killer).setRevealed(true);
        suspicion(killer, 50);
        assertEquals(PsychoState.STAGE_3_HIGHLY_SUSPICIOUS, cap(killer).getPsychoState());
        assertFalse(hasGoal(killer, AvoidPlayerGoal.class));
        assertSame(host.player, killer.getTarget());
        float before = killer.m_20270_(host.player);
        host.tick(5);
        assertTrue(killer.m_20270_(host.player) < before);
    }

    @Test
    void anAvoidingKillerLetsGoOfAPlayerWhoLeavesItsLevelOrRange() {
        startRound();
        Villager killer = killers().get(0);
        // Placing the killer 4 away with suspicion 50 lets the goal both start and continue.
        killer.m_6034_(4, 64, 0);
        cap(killer).setSuspicionLevel(50);
        AvoidPlayerGoal goal = new AvoidPlayerGoal(killer);
        assertTrue(goal.m_8036_());
        assertTrue(goal.m_8045_());

        // Moving the player into another level, and later to x = 40, must each end the goal.
        host.player.m_8999_(otherLevel(), 0, 64, 0, 0, 0);
        assertFalse(goal.m_8045_(), "in another level");
        host.player.m_8999_(host.level, 40, 64, 0, 0, 0);
        assertFalse(goal.m_8045_(), "out of range");
    }

    @Test
    void aKillerLoadedBackAsANewEntityGetsItsGoalsAgain() {
        startRound();
        // Five ticks let the controller give the killer its goals. reload creates a new entity,
        // which must get MurderGoal again within another 5 ticks.
        host.tick(5);
        Villager killer = killers().get(0);
        assertTrue(hasGoal(killer, MurderGoal.class));

        Villager loaded = killer.reload();
        host.tick(5);
        assertTrue(hasGoal(loaded, MurderGoal.class));
    }

    @Test
    void staringAtAVillagerRaisesOnlyItsSuspicion() {
        startRound();
        killers().forEach(this::calm);
        Villager watched = innocents().get(0);
        // A second player near the origin stares at one innocent for 100 ticks.
        ServerPlayer second = new ServerPlayer(host.server, host.level, "Second");
        second.m_6034_(0, 64, 0);
        host.level.m_7967_(second);
        host.player.m_6021_(0, 64, 1000); // the first listed player is far away and looks up
        lookAt(second, watched);
        host.tick(100);

        // Only the watched villager gains suspicion, and its profile and capability hold the same
        // value.
        assertTrue(profile(watched).getSuspicionLevel() > 0);
        assertEquals(profile(watched).getSuspicionLevel(), cap(watched).getSuspicionLevel());
        assertTrue(mgr().getAllProfiles().stream()
                .filter(p -> !p.getEntityId().equals(watched.m_20148_()))
                .allMatch(p -> p.getSuspicionLevel() == 0));
    }

    @Test
    void atNightVillagersWanderAndASuspiciousInnocentFleesThePlayer() {
        startRound();
        killers().forEach(this::calm);
        // Day time 13000 is night here: after one tick every round villager has a NightWanderGoal.
        host.level.setDayTime(13000);
        host.tick();
        assertTrue(roundVillagers().stream().allMatch(v -> hasGoal(v, NightWanderGoal.class)));

        // Suspicion 80 makes an innocent take a PanicFleeGoal and move more than 3 further from
        // the player within 40 ticks.
        Villager scared = innocents().get(0);
        cap(scared).setSuspicionLevel(80);
        float before = scared.m_20270_(host.player);
        host.tick(40);
        assertTrue(hasGoal(scared, PanicFleeGoal.class));
        assertTrue(scared.m_20270_(host.player) > before + 3);
    }

    @Test
    void marksColourTheNamesAndHungerStaysFull() {
        startRound();
        killers().forEach(this::calm);
        Villager suspect = innocents().get(0);
        Villager cleared = innocents().get(1);
        mgr().setPlayerMark(suspect.m_20148_(), PlayerMarkStatus.SUSPECT);
        mgr().setPlayerMark(cleared.m_20148_(), PlayerMarkStatus.INNOCENT);
        // The value held by m_36324_ is set to 5 and must read back as 20 after 40 ticks.
        host.player.m_36324_().m_38705_(5);
        host.tick(40);

        // A SUSPECT mark prefixes the name with "§c" and an INNOCENT mark with "§b".
        assertEquals("§c" + profile(suspect).getDisplayName(), suspect.m_7770_().getString());
        assertEquals("§b" + profile(cleared).getDisplayName(), cleared.m_7770_().getString());
        assertEquals(20, host.player.m_36324_().m_38702_());
    }

    @Test
    void thePlayerKilledByAVillagerLosesTheRound() {
        startRound();
        Villager killer = killers().get(0);
        // Phase is checked before each of three hits of 7 from the killer. After the third hit the
        // round ends as KILLERS_WIN_PLAYER.
        for (int hits = 1; hits <= 3; hits++) {
            assertEquals(RoundPhase.RUNNING, mgr().getPhase());
            host.player.m_6469_(host.level.m_269111_().m_269333_(killer), 7);
        }
        assertEquals(RoundOutcome.KILLERS_WIN_PLAYER, mgr().getOutcome());
        assertTrue(titles().contains("YOU WERE KILLED!"));
    }

    @Test
    void aRecentMurdererBleedsAndASweatingVillagerDripsForTenSeconds() {
        startRound();
        Villager killer = killers().get(0);
        killer.m_6034_(0, 64, 40); // no victim within its reach
        calm(killer);
        // calm set the last murder time to now, so bleeding and sweating start on the same tick.
        PsychoTickHandler.triggerSweat(innocents().get(0).m_20148_(), host.level);

        // Counting ticks: 10 + 10 + 190 reaches 210, so during ticks 210–230 the sweat has
        // stopped, ten seconds being 200 ticks. Blood still grows up to 240.
        assertTrue(grows(BLOOD, 10));
        assertTrue(grows(SWEAT, 10));
        host.tick(190);
        assertFalse(grows(SWEAT, 20));
        assertTrue(grows(BLOOD, 10));
        // Ticking to exactly BLOOD_EFFECT_DURATION_TICKS after calm means the next 20 ticks add no
        // blood.
        host.tick((int) BloodParticleHelper.BLOOD_EFFECT_DURATION_TICKS - 240);
        assertFalse(grows(BLOOD, 20));
    }

    @Test
    void aRunningRoundAndTheSuspicionCapabilitySurviveSaving() {
        host.player.m_6034_(3, 70, -9);
        host.command("/mm prison");
        startRound();
        mgr().setPlayerMark(innocents().get(0).m_20148_(), PlayerMarkStatus.SUSPECT);
        mgr().setPlayerMark(killers().get(0).m_20148_(), PlayerMarkStatus.SUSPECT);
        playerKills(innocents().get(1));

        // The manager is saved with m_7176_ and loaded into a new manager. Trust and the full
        // state string must survive, including marks, profiles and the prison.
        MysteryGameManager loaded = MysteryGameManager.load(mgr().m_7176_(new CompoundTag()));
        assertEquals(185, loaded.getTrust());
        assertEquals(state(mgr()), state(loaded));

        // The capability round trip sets all six fields, writes them to a tag, reads them into a
        // second provider and compares each value.
        SuspicionCapabilityProvider provider = new SuspicionCapabilityProvider();
        LazyOptional<ISuspicionCapability> held = provider.getCapability(ModCapabilities.SUSPICION, null);
        ISuspicionCapability cap = held.resolve().orElseThrow();
        cap.setKiller(true);
        cap.setPsychoState(PsychoState.STAGE_2_NOTICEABLE);
        cap.setSuspicionLevel(55);
        cap.setLastMurderTime(1234);
        cap.setRevealed(true);
        cap.setTargetUUID(host.player.m_20148_());
        SuspicionCapabilityProvider copy = new SuspicionCapabilityProvider();
        copy.deserializeNBT(provider.serializeNBT());
        ISuspicionCapability read = copy.getCapability(ModCapabilities.SUSPICION, null).resolve().orElseThrow();
        assertEquals(List.of(true, PsychoState.STAGE_2_NOTICEABLE, 55, 1234L, true, host.player.m_20148_()),
                List.of(read.isKiller(), read.getPsychoState(), read.getSuspicionLevel(), read.getLastMurderTime(),
                        read.isRevealed(), read.getTargetUUID()));
        // A capability built from a CapabilityToken<String> is not SUSPICION, so the provider
        // returns nothing for it.
        assertFalse(provider.getCapability(CapabilityManager.get(new CapabilityToken<String>() {}), null).isPresent());

        // Invalidating the provider empties the optional handed out earlier.
        provider.invalidate();
        assertTrue(held.resolve().isEmpty());
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    private MysteryGameManager mgr() {
        return MysteryGameManager.get(host.level);
    }

    /**
     * Keeps villagers for which m_6084_ holds and whose ID is among the manager's round villager
     * IDs.
     */
    private List<Villager> roundVillagers() {
        return host.level.getEntities().stream().filter(e -> e instanceof Villager v && v.m_6084_()
                && mgr().getRoundVillagerEntityIds().contains(v.m_20148_())).map(e -> (Villager) e).toList();
    }

    private List<Villager> killers() {
        return roundVillagers().stream().filter(v -> mgr().isKiller(v.m_20148_())).toList();
    }

    private List<Villager> innocents() {
        // killers() is re-read for each villager, so a killer that died meanwhile is simply absent
        // from both lists.
        return roundVillagers().stream().filter(v -> !killers().contains(v)).toList();
    }

    private Villager spawn(String name, double x, double z) {
        Villager v = new Villager(EntityType.f_20492_, host.level);
        v.m_6034_(x, 64, z);
        v.m_6593_(Component.m_237113_(name));
        host.level.m_7967_(v);
        return v;
    }

    private void startRound() {
        // A spawn with no argument defaults to EASY, as the commands test shows.
        host.command("/mm spawn");
        host.command("/mm start");
    }

    // a killer on its murder cooldown keeps still while a test looks at something else
    private void calm(Villager killer) {
        cap(killer).setLastMurderTime(host.level.m_46467_());
    }

    private boolean grows(ParticleTypes.Particle type, int ticks) {
        // Returns true only if the count rises during the given ticks; a steady or falling count
        // gives false.
        int before = host.level.particleCount(type);
        host.tick(ticks);
        return host.level.particleCount(type) > before;
    }

    private void playerKills(Villager v) {
        // Damage of Float.MAX_VALUE from a player-attack source makes the death count as a kill by
        // this player.
        v.m_6469_(host.level.m_269111_().playerAttack(host.player), Float.MAX_VALUE);
    }

    private static void lookAt(ServerPlayer player, Entity e) {
        // Aims at the entity's mid-height from the player's m_146892_ point. Yaw is atan2(-x, z)
        // and pitch is -atan2(y, flat). A target straight along +x gives a yaw of -90, and one
        // level along +z gives 0, 0.
        Vec3 to = e.m_20182_().m_82520_(0, e.m_20206_() / 2, 0).m_82546_(player.m_146892_());
        double flat = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
        player.setRot((float) Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_)),
                (float) -Math.toDegrees(Math.atan2(to.f_82480_, flat)));
    }

    // as the mod does: the profile, then the capability; then the controller acts
    private void suspicion(Villager v, int level) {
        profile(v).setSuspicionLevel(level);
        SuspicionCapabilityHelper.syncFromManager(v, host.level);
        // Ten ticks give the controller time to react to the new capability value.
        host.tick(10);
    }

    private VillagerProfile profile(Villager v) {
        return mgr().getProfile(v.m_20148_());
    }

    private ISuspicionCapability cap(Villager v) {
        return SuspicionCapabilityHelper.getCached(v);
    }

    private boolean hasGoal(Villager v, Class<? extends Goal> type) {
        return v.f_21345_.getGoals().stream().anyMatch(type::isInstance);
    }

    private long deadCount() {
        return mgr().getAllProfiles().stream().filter(p -> !p.isAlive()).count();
    }

    private static String state(MysteryGameManager m) {
        // Sorting the killer IDs makes the string independent of set order, so equal strings mean
        // the save kept every listed value.
        return m.getPhase() + " " + m.getOutcome() + " " + m.getDifficulty() + " " + m.getTrust() + " "
                + m.getKillerUUIDs().stream().sorted().toList() + " " + m.getPrisonDimension() + " " + m.getPrisonX()
                + " " + m.getPrisonY() + " " + m.getPrisonZ() + m.getAllProfiles().stream().map(p -> p.getEntityId()
                + p.getDisplayName() + p.isAlive() + p.isKiller() + p.getSuspicionLevel() + p.getPlayerMark()).toList();
    }

    private ServerLevel otherLevel() {
        // Each call creates a new nether level on the server.
        return host.server.createLevel(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.parse("minecraft:the_nether")));
    }

    private static String at(Vec3 v) {
        // Exact doubles as text let positions be compared and sorted as strings.
        return v.f_82479_ + "," + v.f_82480_ + "," + v.f_82481_;
    }

    private String chat() {
        return String.join("\n", host.player.chat.stream().map(c -> plain(c.getString())).toList());
    }

    private List<String> actionBars() {
        // Collects every action bar sent to the player since the last clear, in the order sent.
        return host.player.f_8906_.sent.stream().filter(p -> p instanceof ClientboundSetActionBarTextPacket)
                .map(p -> plain(((ClientboundSetActionBarTextPacket) p).getText().getString())).toList();
    }

    private List<String> titles() {
        // Collects title packets the same way as actionBars, so older titles stay in the list
        // until cleared.
        return host.player.f_8906_.sent.stream().filter(p -> p instanceof ClientboundSetTitleTextPacket)
                .map(p -> plain(((ClientboundSetTitleTextPacket) p).getText().getString())).toList();
    }

    private static String plain(String s) {
        return s.replaceAll("§.", "");
    }
}
