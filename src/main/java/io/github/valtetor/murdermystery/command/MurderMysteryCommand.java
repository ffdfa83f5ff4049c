/*
 * Defines the permission-gated chat command, registered under both murdermystery and mm, that
 * drives a round. spawn places named villagers in a ring around the caller, start gathers nearby
 * named villagers and hands them to MysteryGameManager, stop despawns them and resets the manager,
 * status prints the manager's state, and prison records the caller's position. Each subcommand
 * works on the MysteryGameManager obtained for the caller's level. The expected order is spawn,
 * then start, then stop; start refuses while a round is RUNNING.
 */
package io.github.valtetor.murdermystery.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;
import io.github.valtetor.murdermystery.common.gamestate.Difficulty;
import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.gamestate.RoundPhase;
import io.github.valtetor.murdermystery.common.gamestate.WinConditionHandler;
import io.github.valtetor.murdermystery.common.psycho.PsychoTickHandler;
import io.github.valtetor.murdermystery.common.villager.VillagerProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class MurderMysteryCommand {

    /**
     * Pool a profession is drawn from, uniformly, for each spawned villager; each draw is
     * independent, so villagers can share a profession.
     */
    private static final List<VillagerProfession> RANDOM_PROFESSIONS = List.of(
            VillagerProfession.f_35590_, VillagerProfession.f_35594_,
            VillagerProfession.f_35586_,
            VillagerProfession.f_35599_, VillagerProfession.f_35598_,
            VillagerProfession.f_35587_, VillagerProfession.f_35589_,
            VillagerProfession.f_35588_, VillagerProfession.f_35591_,
            VillagerProfession.f_35597_, VillagerProfession.f_35592_,
            VillagerProfession.f_35593_,VillagerProfession.f_35595_
    );

    /**
     * Name pool for spawned villagers. spawnVillagers shuffles a copy and takes names from the
     * front, so names within one spawn never repeat, and the pool's size caps how many villagers
     * one spawn can create.
     */
    private static final List<String> ALL_NAMES = List.of(
            "Aaron", "Adam", "Alan", "Albert", "Alex", "Alfred", "Alice", "Amanda",
            "Andrew", "Angela", "Anna", "Anthony", "Arthur",
            "Barbara", "Benjamin", "Betty", "Bob", "Brandon", "Brian",
            "Carl", "Carol", "Charles", "Charlotte", "Chris", "Christina", "Christopher",
            "Claire", "Colin", "Craig",
            "Daniel", "David", "Deborah", "Diana", "Donald", "Dorothy", "Douglas", "Dylan",
            "Edward", "Elizabeth", "Emily", "Emma", "Eric", "Eugene", "Eva", "Evelyn",
            "Frank", "Fred",
            "Gary", "George", "Gerald", "Gloria", "Gordon", "Grace",
            "Hannah", "Harold", "Harry", "Helen", "Henry", "Howard",
            "Ian",
            "Jack", "James", "Jane", "Janet", "Jason", "Jennifer", "Jeremy", "Jessica",
            "John", "Jonathan", "Joseph", "Joyce", "Julian",
            "Karen", "Keith", "Kenneth", "Kevin",
            "Laura", "Lawrence", "Leonard", "Linda", "Lisa", "Louis", "Louise", "Luke",
            "Margaret", "Mark", "Martin", "Mary", "Matthew", "Michael", "Michelle",
            "Nathan", "Neil", "Nicholas", "Nicole", "Norman",
            "Oliver", "Oscar",
            "Patricia", "Patrick", "Paul", "Peter", "Philip",
            "Rachel", "Raymond", "Rebecca", "Richard", "Robert", "Roger", "Ronald", "Rose",
            "Russell", "Ruth", "Ryan",
            "Sandra", "Sarah", "Scott", "Sharon", "Simon", "Stanley", "Stephanie",
            "Stephen", "Steven", "Susan",
            "Thomas", "Timothy",
            "Victoria",
            "Walter", "William"
    );

    /**
     * Both aliases get an identical command tree, so /murdermystery and /mm behave the same.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        registerAlias(dispatcher, "murdermystery");
        registerAlias(dispatcher, "mm");
    }

    private static void registerAlias(CommandDispatcher<CommandSourceStack> dispatcher, String name) {
        // The whole tree is available only to sources for which m_6761_(2) holds. spawn and start
        // fall back to "easy" when no argument is given.
        dispatcher.register(
                Commands.m_82127_(name)
                        .requires(src -> src.m_6761_(2))

                        // /mm spawn [easy|medium|hard|nightmare|hell]
                        .then(Commands.m_82127_("spawn")
                                .then(Commands.m_82129_("difficulty", StringArgumentType.word())
                                        .executes(ctx -> spawnVillagers(ctx,
                                                StringArgumentType.getString(ctx, "difficulty"))))
                                .executes(ctx -> spawnVillagers(ctx, "easy")))

                        // /mm start [difficulty]
                        .then(Commands.m_82127_("start")
                                .then(Commands.m_82129_("difficulty", StringArgumentType.word())
                                        .executes(ctx -> startRound(ctx,
                                                StringArgumentType.getString(ctx, "difficulty"))))
                                .executes(ctx -> startRound(ctx, "easy")))

                        // /mm stop
                        .then(Commands.m_82127_("stop")
                                .executes(ctx -> stopRound(ctx)))

                        // /mm status
                        .then(Commands.m_82127_("status")
                                .executes(ctx -> status(ctx)))

                        // /mm prison  — sets prison at caller's current position
                        .then(Commands.m_82127_("prison")
                                .executes(ctx -> setPrison(ctx)))
        );
    }

    /**
     * Spawns one named villager per chosen name, evenly spaced on a circle centred on the command
     * source, and reports the count. It never touches MysteryGameManager; the villagers join a
     * round only when start collects them.
     */
    private static int spawnVillagers(CommandContext<CommandSourceStack> ctx, String diffStr) {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        Difficulty diff = parseDifficulty(diffStr);

        List<String> names = new ArrayList<>(ALL_NAMES);
        Collections.shuffle(names);
        // If villagerCount exceeds the pool, all names are used and fewer villagers spawn than the
        // difficulty asks for.
        names = names.subList(0, Math.min(diff.villagerCount, names.size()));

        int spawned = 0;
        // The ring radius grows with the head count: for example, a villagerCount of 20 gives 6,
        // 25 gives 8 and 40 gives 10.
        double radius = diff.villagerCount <= 20 ? 6 : diff.villagerCount <= 30 ? 8 : 10;

        for (int i = 0; i < names.size(); i++) {
            // Angles are 2π/n apart, so with 4 names the villagers sit at 0, π/2, π and 3π/2. The
            // cosine offset goes to f_82479_, the sine offset to f_82481_, and the height stays
            // that of the source.
            double angle = (2 * Math.PI / names.size()) * i;
            double x = src.m_81371_().f_82479_ + Math.cos(angle) * radius;
            double z = src.m_81371_().f_82481_ + Math.sin(angle) * radius;
            double y = src.m_81371_().f_82480_;

            Villager v = new Villager(EntityType.f_20492_, level);
            v.m_6034_(x, y, z);
            v.m_6593_(Component.m_237113_(names.get(i)));
            v.m_20340_(true);
            v.m_6518_(level, level.m_6436_(v.m_20183_()), MobSpawnType.COMMAND, null, null);

            // Give each villager a random profession
            VillagerProfession profession = RANDOM_PROFESSIONS.get(new Random().nextInt(RANDOM_PROFESSIONS.size()));
            // The second value passed is 1 + nextInt(3), so it lies between 1 and 3 inclusive.
            v.m_34375_(v.m_7141_().m_35565_(profession).m_35561_(1 + new Random().nextInt(3)));

            level.m_7967_(v);
            spawned++;
        }

        // spawned changes inside the loop, so it is copied to an effectively final local for the
        // lambda. The message repeats diffStr as typed, so /mm spawn foo suggests /mm start foo,
        // which also parses to EASY.
        int count = spawned;
        src.m_288197_(() -> Component.m_237113_("§a" + count + " villagers spawned! (§e" + diff.name() + "§a) — Now run: §e/mm start " + diffStr), true);
        return 1;
    }

    /**
     * Collects named villagers around the source and checks there are enough for the difficulty.
     * It then starts a new round in the level's manager with their UUIDs and name strings.
     */
    private static int startRound(CommandContext<CommandSourceStack> ctx, String diffStr) {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        Difficulty diff = parseDifficulty(diffStr);
        MysteryGameManager mgr = MysteryGameManager.get(level);

        // Rejected with 0 rather than restarting, so a running round is not overwritten here.
        if (mgr.getPhase() == RoundPhase.RUNNING) {
            src.m_81352_(Component.m_237113_("Round already running! Use /mm stop first."));
            return 0;
        }

        // The box reaches 256 blocks each way horizontally and 64 vertically from the source; for
        // example, a source at y=70 searches y from 6 to 134.
        AABB box = new AABB(
                src.m_81371_().f_82479_ - 256, src.m_81371_().f_82480_ - 64, src.m_81371_().f_82481_ - 256,
                src.m_81371_().f_82479_ + 256, src.m_81371_().f_82480_ + 64, src.m_81371_().f_82481_ + 256
        );
        // Only villagers whose m_8077_() is true and whose m_7770_() is non-null count, so unnamed
        // villagers nearby are ignored.
        List<Villager> named = level.m_6443_(Villager.class, box,
                v -> v.m_8077_() && v.m_7770_() != null);

        // Fails before touching the manager, so the previous phase is kept. For example, if
        // minVillagers were 20 and 18 villagers were found, only the error is sent.
        if (named.size() < diff.minVillagers) {
            src.m_81352_(Component.m_237113_("Not enough villagers (" + named.size() + "). Need at least "
                    + diff.minVillagers + " for " + diff.killerCount + " killer(s). Run /mm spawn " + diffStr + " first!"));
            return 0;
        }

        // LinkedHashMap keeps the order in which the level query returned the villagers, and the
        // manager receives them in that order.
        Map<UUID, String> map = new LinkedHashMap<>();
        for (Villager v : named) map.put(v.m_20148_(), v.m_7770_().getString());
        mgr.startNewRound(map, diff, level.m_46467_());
        PsychoTickHandler.onRoundStart();

        // Syncing happens only after startNewRound, so the manager already holds this round's
        // participants when each villager is synced.
        for (Villager v : named) {
            SuspicionCapabilityHelper.syncFromManager(v, level);
        }
        for (Villager v : named) {
            v.m_20340_(true);
            // The §f prefix is a formatting code, and DexterSkinLayer strips such codes, so a
            // villager named Dexter is still recognised.
            v.m_6593_(Component.m_237113_("§f" + v.m_7770_().getString()));
        }

        WinConditionHandler.syncBookToAll(mgr, level);

        int count = named.size();
        int killers = diff.killerCount;
        src.m_288197_(() -> Component.m_237113_(
                "§aRound started! §e" + count + " participants, " + killers + " killer(s). §aGood luck!"), true);
        return 1;
    }

    /**
     * Despawning comes before reset because despawnRoundVillagers takes its UUIDs from the
     * manager; stop also calls the same PsychoTickHandler.onRoundStart hook that start uses.
     */
    private static int stopRound(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        MysteryGameManager mgr = MysteryGameManager.get(level);

        // Despawn all round villagers
        despawnRoundVillagers(mgr, level);
        mgr.reset();
        PsychoTickHandler.onRoundStart();

        src.m_288197_(() -> Component.m_237113_("§aRound stopped. All round villagers despawned."), true);
        return 1;
    }

    /**
     * Stores the source's exact coordinates and dimension key. The confirmation rounds each
     * coordinate with Math.round, so 12.6 shows as 13 and -3.5 as -3.
     */
    private static int setPrison(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        MysteryGameManager mgr = MysteryGameManager.get(level);
        Vec3 pos = src.m_81371_();

        mgr.setPrisonLocation(level.m_46472_(), pos.f_82479_, pos.f_82480_, pos.f_82481_);
        src.m_288197_(() -> Component.m_237113_(
                "§aPrison location set to §e" + Math.round(pos.f_82479_) + ", " + Math.round(pos.f_82480_) + ", " + Math.round(pos.f_82481_)
                        + " §7(" + level.m_46472_().m_135782_() + ")"), true);
        return 1;
    }

    /**
     * Read-only: prints a header, one summary line, then one line per profile held by the manager.
     */
    private static int status(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        MysteryGameManager mgr = MysteryGameManager.get(src.m_81372_());
        src.m_288197_(() -> Component.m_237113_("§6=== Murder Mystery 3.0 Status ==="), false);
        src.m_288197_(() -> Component.m_237113_("Phase: §e" + mgr.getPhase() + " §7| Difficulty: §e" + mgr.getDifficulty()
                + " §7| Killers: §c" + mgr.getLivingKillerCount() + "/" + mgr.getTotalKillerCount()
                + " §7| Trust: §b" + mgr.getTrust() + " §7| Innocents killed by you: §c" + mgr.getInnocentKillCount() + "/3"), false);
        for (VillagerProfile p : mgr.getAllProfiles()) {
            // A profile flagged as both killer and Dexter shows only [KILLER], because that check
            // comes first. Unflagged profiles get blank padding instead.
            String prefix = p.isKiller() ? "§c[KILLER]§r " : p.isDexter() ? "§5[DEXTER]§r " : "       ";
            // [DEAD] follows the role prefix, so a dead killer reads as [KILLER] [DEAD] followed
            // by its name.
            String line = prefix + (p.isAlive() ? "" : "§8[DEAD]§r ") + p.getDisplayName()
                    + " §7susp=" + p.getSuspicionLevel() + " mark=" + p.getPlayerMark();
            src.m_288197_(() -> Component.m_237113_(line), false);
        }
        return 1;
    }

    /** Discards tracked round villagers found within 512 blocks of any player in the level. */
    public static void despawnRoundVillagers(MysteryGameManager mgr, ServerLevel level) {
        // Each tracked UUID costs one entity query per player. With no players in the level,
        // nothing is discarded, even if the villagers exist.
        for (UUID id : mgr.getRoundVillagerEntityIds()) {
            if (!level.m_6907_().isEmpty()) {
                for (ServerPlayer p : level.m_6907_()) {
                    level.m_6443_(Villager.class, p.m_20191_().m_82400_(512),
                            v -> v.m_20148_().equals(id)).forEach(Entity::m_146870_);
                }
            }
        }
    }

    /**
     * Lower-cases the input, then accepts a difficulty word or its number from 2 to 5. Anything
     * else, including easy, 1, HELLO or 6, maps to EASY, so parsing never fails.
     */
    private static Difficulty parseDifficulty(String s) {
        return switch (s.toLowerCase()) {
            case "medium", "2"    -> Difficulty.MEDIUM;
            case "hard", "3"      -> Difficulty.HARD;
            case "nightmare", "4" -> Difficulty.NIGHTMARE;
            case "hell", "5"      -> Difficulty.HELL;
            default               -> Difficulty.EASY;
        };
    }
}
