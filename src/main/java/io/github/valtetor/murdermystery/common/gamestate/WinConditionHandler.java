/*
 * Turns server-side deaths during a running round into game-state updates and round-end effects.
 * Each death is handed to MysteryGameManager first. The suspect book is then re-sent to every
 * player, and the outcome is broadcast, which does nothing until the manager's phase is ENDED.
 * When the round has ended, the outcome picks a cleanup helper and a title for all players. The
 * cleanup helpers find villagers through findVillager, which only searches near players.
 */
package io.github.valtetor.murdermystery.common.gamestate;

import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;
import io.github.valtetor.murdermystery.common.villager.VillagerProfile;
import io.github.valtetor.murdermystery.network.ModNetworking;
import io.github.valtetor.murdermystery.network.stc.SyncSuspectBookPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Evaluates win conditions on every death and broadcasts round outcomes.
 */
@Mod.EventBusSubscriber(modid = "murder_mystery", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WinConditionHandler {

    // -------------------------------------------------------------------------
    // DEATH  →  win-condition check + outcome delivery
    // -------------------------------------------------------------------------
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Deaths seen on the client side fail this check and are ignored, so manager state is only
        // changed on the server.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;

        MysteryGameManager mgr = MysteryGameManager.get(level);

        // Only process if a round is actually running.
        if (mgr.getPhase() != RoundPhase.RUNNING) return;

        // ------------------------------------------------------------------
        // A. Villager died
        // ------------------------------------------------------------------
        if (event.getEntity() instanceof Villager villager) {
            // The death counts as a player kill only when the source's entity is a server player.
            // Deaths from mobs, fire or falling all go to the third branch.
            boolean killedByPlayer = event.getSource().m_7639_() instanceof ServerPlayer;
            // The killer flag comes from the manager's round records for this UUID, not from
            // anything stored on the entity.
            boolean isKiller = mgr.isKiller(villager.m_20148_());

            // Each villager death takes exactly one of three branches. A player killing a killer,
            // a player killing an innocent, and a non-player death each update the manager
            // differently.
            if (killedByPlayer && isKiller) {
                // Case 1: a player killed a killer villager.
                mgr.onVillagerDeath(villager.m_20148_(), false, true);

            } else if (killedByPlayer) {
                // Case 2: a player killed an innocent villager.
                mgr.onPlayerKilledInnocent(villager.m_20148_());
                // Sync suspicion state of every living killer
                for (UUID killerId : mgr.getLivingKillerUUIDs()) {
                    // Innocent kills change the manager's suspicion data, so each living killer's
                    // capability is refreshed from the manager before anything else reads it.
                    SuspicionCapabilityHelper.syncFromManager(killerId, level);
                }
                // Vague all-clients notice
                for (ServerPlayer p : level.m_6907_()) {
                    // Every player gets the same vague grey notice, so no one can tell who caused
                    // the death.
                    p.m_5661_(Component.m_237113_("§7Something might have happened..."), false);
                }
                // Direct escalating warning to the offending player
                if (event.getSource().m_7639_() instanceof ServerPlayer killerPlayer) {
                    // The source entity is matched again to bind it as a ServerPlayer. The stage
                    // is read after onPlayerKilledInnocent, so it already counts this kill.
                    sendInnocentKillWarning(killerPlayer, mgr.getInnocentKillWarningStage());
                }

            } else {
                // Case 3: villager died to something other than a player.
                mgr.onVillagerDeath(villager.m_20148_(), true, false);
                // This runs after the manager records the death. Its profile filter then excludes
                // the dead villager by UUID rather than by alive state.
                triggerNearbyPanic(villager, level, mgr);
                // Vague all-clients notice
                for (ServerPlayer p : level.m_6907_()) {
                    p.m_5661_(Component.m_237113_("§7Something might have happened..."), false);
                }
            }

            // The book is synced before the outcome is broadcast, so clients have the final
            // profile states even when the round has just ended.
            syncBookToAll(mgr, level);
            // If this death ended the round, the manager's phase is now ENDED and the outcome is
            // delivered right here.
            broadcastOutcome(mgr, level);
            // Update killer progress in actionbar (if manager still running)
            if (mgr.getPhase() == RoundPhase.RUNNING) updateKillerActionbar(mgr, level);
        }

        // ------------------------------------------------------------------
        // B. Player died
        // ------------------------------------------------------------------
        if (event.getEntity() instanceof ServerPlayer) {
            // Any player death is reported to the manager, whatever killed the player.
            mgr.onPlayerDeath();
            syncBookToAll(mgr, level);
            broadcastOutcome(mgr, level);
        }
    }

    /**
     * The message reaches every player in this level, and the kill count bar is refreshed
     * afterwards. The killerName argument is not used.
     */
    public static void onDexterKill(String killerName, ServerLevel level, MysteryGameManager mgr) {
        for (ServerPlayer p : level.m_6907_()) {
            p.m_5661_(Component.m_237113_("§5Tonight's the Night."), false);
        }
        updateKillerActionbar(mgr, level);

    }

    // -------------------------------------------------------------------------
    // KILLER PROGRESS — actionbar for everyone while multiple killers remain
    // -------------------------------------------------------------------------
    public static void updateKillerActionbar(MysteryGameManager mgr, ServerLevel level) {
        // With one killer or none, no progress bar is shown. A count of "0/1" or "1/1" would only
        // give away that the round has a single killer.
        int total = mgr.getTotalKillerCount();
        if (total <= 1) return;
        int alive = mgr.getLivingKillerCount();
        // The eliminated count is the total minus the living killers. For example, 3 killers with
        // 1 alive shows "2/3".
        Component bar = Component.m_237113_("§c☠ Killers eliminated: " + (total - alive) + "/" + total);
        for (ServerPlayer p : level.m_6907_()) {
            p.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(bar));
        }
    }

    // -------------------------------------------------------------------------
    // OUTCOME DELIVERY
    // -------------------------------------------------------------------------
    public static void broadcastOutcome(MysteryGameManager mgr, ServerLevel level) {
        // Any call before the round has ended returns here, so onDeath can call this after every
        // death.
        if (mgr.getPhase() != RoundPhase.ENDED) return;
        // The player list is copied before the cleanup helpers run. handleImprison can move
        // players into another dimension, and the copy keeps them as title recipients.
        List<ServerPlayer> players = List.copyOf(level.m_6907_());

        String titleText;
        String subtitleText;

        // Each outcome runs its cleanup helper first and then chooses its title text. Any other
        // outcome returns without sending titles.
        switch (mgr.getOutcome()) {
            case PLAYER_WIN -> {
                handleWin(mgr, level);
                titleText = "§a§lYOU GOT THEM!";
                subtitleText = "§eAll killers have been eliminated!";
            }
            case KILLERS_WIN_VILLAGERS -> {
                handleLose(mgr, level);
                titleText = "§c§lYOU LOST!";
                subtitleText = "§7All innocent villagers are dead.";
            }
            case KILLERS_WIN_PLAYER -> {
                handleLose(mgr, level);
                titleText = "§c§lYOU WERE KILLED!";
                subtitleText = "§7The killers have won.";
            }
            case TIME_EXPIRED -> {
                handleLose(mgr, level);
                titleText = "§e§lTIME'S UP!";
                subtitleText = "§7The killers escaped into the night.";
            }
            case PLAYER_IMPRISONED -> {
                handleImprison(mgr, level);
                titleText = "§4§lSENT TO PRISON";
                subtitleText = "§7Looks like you are the Killer.";
            }
            default -> { return; }
        }

        Component title    = Component.m_237113_(titleText);
        Component subtitle = Component.m_237113_(subtitleText);

        for (ServerPlayer p : players) {
            // Timings are in ticks: 20 to fade in, 60 to stay and 20 to fade out. At 20 ticks per
            // second that is 1 s, 3 s and 1 s. The timing packet is sent before the text packets.
            p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(20, 60, 20));
            p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
            p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
        }
    }

    // -------------------------------------------------------------------------
    // HELPERS
    // -------------------------------------------------------------------------
    private static void sendInnocentKillWarning(ServerPlayer player, int stage) {
        // Only stages 1 and 2 have text. Stage 0 or any stage above 2 gives null, and no warning
        // is sent.
        String text = switch (stage) {
            case 1 -> "§eThat wasn't the Killer!";           // yellow, after 1st kill
            case 2 -> "§c§lTHAT WASN'T THE KILLER!";        // red bold, after 2nd kill
            default -> null;
        };
        if (text == null) return;
        // The warning goes only to the player who made the kill, and it appears on the action bar
        // rather than in chat.
        player.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
            Component.m_237113_(text)
        ));
    }

    /**
     * Unlike handleLose, this removes killers as well. Every round villager whose profile is still
     * alive is removed.
     */
    private static void handleImprison(MysteryGameManager mgr, ServerLevel level) {
        // Clear villagers
        for (UUID id : mgr.getRoundVillagerEntityIds()) {
            VillagerProfile p = mgr.getProfile(id);
            if (p != null && p.isAlive()) {
                // Removal depends on findVillager, so a living villager more than 512 blocks from
                // every player stays in the world.
                findVillager(id, level).forEach(Entity::m_146870_);
            }
        }

        // Clear inventories and teleport players to the prison
        ResourceKey<Level> prisonDim = mgr.getPrisonDimension();
        for (ServerPlayer p : List.copyOf(level.m_6907_())) {
            // Inventories are cleared for every player in the level, whether or not a prison
            // location is set.
            p.m_150109_().m_6211_();
            
            if (prisonDim != null) {
                // The prison dimension key is resolved through the server. If that level does not
                // exist, the player is moved to the prison coordinates in their current level
                // instead.
                ServerLevel prisonLevel = p.m_20194_().m_129880_(prisonDim);
                if (prisonLevel != null) {
                    // The player's current yaw and pitch are passed along, so only position and
                    // dimension change.
                    p.m_8999_(prisonLevel, mgr.getPrisonX(), mgr.getPrisonY(), mgr.getPrisonZ(), p.m_146908_(), p.m_146909_());
                } else {
                    p.m_6021_(mgr.getPrisonX(), mgr.getPrisonY(), mgr.getPrisonZ());
                }
            } else {
                // With no prison dimension configured, players are not moved. They only get a hint
                // pointing to the configuration command.
                p.m_5661_(Component.m_237113_("§7(No prison location set - use §e/mm prison§7 to configure one.)"), false);
            }
        }
    }

    /**
     * This only acts on villagers whose profile is still alive; dead or unknown profiles are
     * skipped. Each survivor gets a firework at its position and is then removed.
     */
    private static void handleWin(MysteryGameManager mgr, ServerLevel level) {
        // Celebrate and remove remaining innocents
        for (UUID id : mgr.getRoundVillagerEntityIds()) {
            VillagerProfile profile = mgr.getProfile(id);
            if (profile != null && profile.isAlive()) {
                List<Villager> found = findVillager(id, level);
                for (Villager v : found) {
                    // Firework effect on survivors
                    spawnFirework(v.m_20185_(), v.m_20186_(), v.m_20189_(), level);
                    v.m_146870_();
                }
            }
        }
    }

    private static void handleLose(MysteryGameManager mgr, ServerLevel level) {
        // Remove remaining innocent villagers
        for (UUID id : mgr.getRoundVillagerEntityIds()) {
            // Killers are skipped, so killer villagers stay in the world after a loss.
            // PsychoAIController attaches the hunt goal to them in that case.
            if (!mgr.isKiller(id)) {
                VillagerProfile p = mgr.getProfile(id);
                if (p != null && p.isAlive()) {
                    findVillager(id, level).forEach(Entity::m_146870_);
                }
            }
        }
    }

    private static void spawnFirework(double x, double y, double z, ServerLevel level) {
        FireworkRocketEntity firework = new FireworkRocketEntity(level, x, y, z, ItemStack.f_41583_);
        level.m_7967_(firework);
    }

    private static void triggerNearbyPanic(Villager deadVillager, ServerLevel level, MysteryGameManager mgr) {
        // The search box is the dead villager's bounding box grown by 5 blocks on every side.
        AABB panicBox = deadVillager.m_20191_().m_82400_(5.0);
        List<Villager> nearby = level.m_6443_(Villager.class, panicBox,
                other -> {
                    // The dead villager is excluded by UUID. Villagers without a living profile
                    // are also excluded, so only round villagers that are still alive react.
                    if (other.m_20148_().equals(deadVillager.m_20148_())) return false;
                    VillagerProfile p = mgr.getProfile(other.m_20148_());
                    return p != null && p.isAlive();
                });

        // The effect lasts 60 ticks, which is 3 seconds. Amplifier 1 means effect level II.
        for (Villager v : nearby) {
            // Brief panic effect on nearby living villagers
            v.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, 1));
        }

        // Particle burst at death site
        level.m_8767_(ParticleTypes.f_123803_,
                deadVillager.m_20185_(), deadVillager.m_20186_() + 1, deadVillager.m_20189_(),
                10, 1.0, 0.5, 1.0, 0.0);
    }

    // -------------------------------------------------------------------------
    // BOOK SYNC UTILITY
    // -------------------------------------------------------------------------
    public static void syncBookToAll(MysteryGameManager mgr, ServerLevel level) {
        // One packet is built from all profiles and sent to each player. Players outside this
        // level get nothing.
        SyncSuspectBookPacket pkt = SyncSuspectBookPacket.fromProfiles(mgr.getAllProfiles());
        for (ServerPlayer p : level.m_6907_()) {
            ModNetworking.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), pkt);
        }
    }

    /**
     * Each player's bounding box is grown by 512 blocks and searched in turn. The first player
     * whose area holds the UUID decides the result.
     */
    private static List<Villager> findVillager(UUID id, ServerLevel level) {
        // Only villagers within 512 blocks of a player in this level are found
        for (ServerPlayer lp : level.m_6907_()) {
            List<Villager> found = level.m_6443_(Villager.class, lp.m_20191_().m_82400_(512),
                    v -> v.m_20148_().equals(id));
            if (!found.isEmpty()) return found;
        }
        // The result is empty when there are no players in the level or the villager is out of
        // range of all of them. Callers then remove nothing.
        return List.of();
    }
}
