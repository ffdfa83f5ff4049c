/*
 * Handles a client's question to a villager during a running round. Type 3 only clears the frozen
 * flag on the villager's entities, type 0 asks for a hint and adds 3 suspicion, and type 1
 * accuses, adding 20 suspicion and marking the villager SUSPECT. The answer depends on whether the
 * profile is a killer, on its suspicion against a threshold of 40, and, for innocents, on the
 * shared trust value. Every accepted request then syncs the entity capability, chats any answer,
 * sends a QuestionResponsePacket to the asker and refreshes the book for all players.
 */
package io.github.valtetor.murdermystery.network.cts;

import io.github.valtetor.murdermystery.common.capability.ISuspicionCapability;
import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;
import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.gamestate.RoundPhase;
import io.github.valtetor.murdermystery.common.gamestate.WinConditionHandler;
import io.github.valtetor.murdermystery.common.psycho.PsychoTickHandler;
import io.github.valtetor.murdermystery.common.villager.PlayerMarkStatus;
import io.github.valtetor.murdermystery.common.villager.VillagerProfile;
import io.github.valtetor.murdermystery.network.ModNetworking;
import io.github.valtetor.murdermystery.network.stc.QuestionResponsePacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record QuestionVillagerPacket(UUID villagerEntityId, int questionType) {

    /**
     * Field order is UUID then int, and decode reads them in the same order.
     */
    public static void encode(QuestionVillagerPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.villagerEntityId);
        buf.writeInt(pkt.questionType);
    }

    public static QuestionVillagerPacket decode(FriendlyByteBuf buf) {
        return new QuestionVillagerPacket(buf.m_130259_(), buf.readInt());
    }

    private static final Random RNG = new Random();

    /**
     * Vague lines serve killers who still blend in, and innocents whose trust is between 1 and 99
     * or who have no one to name.
     */
    private static final String[] VAGUE_HINTS = {
            "I don't know, but I saw someone sneaking around at night.",
            "Look at the quiet ones more carefully.",
            "I trust everyone here. But stay careful.",
            "No idea. I hope you find them.",
            "Everyone looks suspicious to me at this point.",
            "I mind my own business, always have.",
            "Whoever it is, they're good at hiding it.",
            "I wouldn't know where to start looking.",
            "Maybe it's someone we'd never suspect.",
            "I've been too scared to pay attention, honestly."
    };

    private static final String[] NO_TRUST_HINTS = {
            "I ain't a snitch, dude.",
            "Get lost.",
            "Why should I tell you anything?",
            "Figure it out yourself.",
            "...",
            "Not talking to you."
    };

    /**
     * Given to a killer at 40 or more suspicion when asked a type 0 question.
     */
    private static final String[] KILLER_NERVOUS_HINTS = {
            "I have no idea what you're talking about.",
            "Maybe you should look elsewhere.",
            "I've been here the whole time.",
            "That's a strange question...",
            "W-why are you asking me that?",
            "You're wasting your time on me.",
            "I don't like your tone.",
            "Stop looking at me like that."
    };

    /**
     * Given to accused innocents and to accused killers still below 40 after the +20.
     */
    private static final String[] DENY_HINTS = {
            "I'm not the killer! How dare you!",
            "You've got the wrong person!",
            "This is insulting, I've done nothing wrong!",
            "Please, you have to believe me!",
            "I would never do such a thing!"
    };

    private static final String[] KILLER_ACCUSED_HINTS = {
            "Me?! That's absurd!",
            "You have no proof of that!",
            "I-I don't know what you mean...",
            "Don't point that finger at me!",
            "This is a mistake, I swear!"
    };

    public static void handle(QuestionVillagerPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            ServerLevel level = (ServerLevel) player.m_9236_();
            MysteryGameManager mgr = MysteryGameManager.get(level);

            if (mgr.getPhase() != RoundPhase.RUNNING) return;

            VillagerProfile profile = mgr.getProfile(pkt.villagerEntityId());
            if (profile == null || !profile.isAlive()) return;

            // Type 3 and unknown types leave resp empty, so no chat line is sent, but the response
            // packet still goes out with empty text and attack false.
            String resp = "";
            boolean attack = false;

            if (pkt.questionType() == 3) {
                unfreezeVillager(pkt.villagerEntityId(), level);
            }  else if (pkt.questionType() == 0) {
                // Suspicion rises before the threshold check, so a killer at 37 reaches 40 on this
                // question and answers nervously.
                profile.incrementQuestionCount();
                profile.addSuspicion(3);

                // Blends in: not a killer, or a killer with suspicion below 40
                boolean blendsIn = !profile.isKiller() || profile.getSuspicionLevel() < 40;
                // Three cases: a nervous killer, an innocent's trust hint, or a killer still
                // blending in who gives a vague line.
                if (!blendsIn) {
                    resp = KILLER_NERVOUS_HINTS[RNG.nextInt(KILLER_NERVOUS_HINTS.length)];
                } else if (!profile.isKiller()) {
                    resp = buildTrustHint(mgr, profile, level, pkt.villagerEntityId());
                } else {
                    resp = VAGUE_HINTS[RNG.nextInt(VAGUE_HINTS.length)];
                }

            } else if (pkt.questionType() == 1) {
                // The +20 is applied first, so the flag below reflects the new level: a killer at
                // 15 ends at 35 and still denies, while one at 20 ends at 40 and gets an accused
                // line.
                profile.addSuspicion(20);
                boolean wasAlreadyHighlySuspicious = profile.getSuspicionLevel() >= 40 && profile.isKiller();
                // The mark is set for every accusation, killer or not.
                mgr.setPlayerMark(pkt.villagerEntityId(), PlayerMarkStatus.SUSPECT);

                if (profile.isKiller()) {
                    // Revealed killers answer with a threat and set attack, with no sweat effect.
                    if (profile.isRevealed()) {
                        resp = "§4§lYOU'LL PAY FOR THAT!";
                        attack = true;
                    } else if (!wasAlreadyHighlySuspicious && profile.getSuspicionLevel() < 40) {
                        // Still “blending in” → show DENY + sweat
                        resp = DENY_HINTS[RNG.nextInt(DENY_HINTS.length)];
                        PsychoTickHandler.triggerSweat(pkt.villagerEntityId(), level);
                    } else {
                        // No longer blending in → KILLER_ACCUSED + sweat
                        resp = KILLER_ACCUSED_HINTS[RNG.nextInt(KILLER_ACCUSED_HINTS.length)];
                        PsychoTickHandler.triggerSweat(pkt.villagerEntityId(), level);
                    }
                } else {
                    resp = DENY_HINTS[RNG.nextInt(DENY_HINTS.length)];
                    PsychoTickHandler.triggerSweat(pkt.villagerEntityId(), level);
                }
            }

            // Runs for every accepted type, so the entity capability mirrors the manager after any
            // suspicion change.
            SuspicionCapabilityHelper.syncFromManager(pkt.villagerEntityId(), level);

            if (!resp.isEmpty()) {
                player.m_5661_(
                        Component.m_237113_("§7" + profile.getDisplayName() + ": \""  + resp + "\""), false);
            }

            // Always sent, even with empty text, so the asking client gets a reply.
            ModNetworking.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new QuestionResponsePacket(pkt.villagerEntityId(),
                            profile.getDisplayName(), resp, attack));

            // Every question refreshes the book for all players, not only the asker.
            WinConditionHandler.syncBookToAll(mgr, level);
        });
        ctx.get().setPacketHandled(true);
    }


    /**
     * Trust-based hint system:
     *  • 0 or less trust → refuses to talk
     *  • 1–99 trust   → vague random
     *  • 100+ trust   → names a living villager to ask, a living killer 60% of the time
     *  • 500+ trust   → first tries to reveal the profession of a living killer
     */
    private static String buildTrustHint(MysteryGameManager mgr,
                                         VillagerProfile respondent,
                                         ServerLevel level, UUID respondentId) {
        // Trust is a single value read from the manager, not a per-villager value.
        int trust = mgr.getTrust();

        if (trust <= 0) {
            return NO_TRUST_HINTS[RNG.nextInt(NO_TRUST_HINTS.length)];
        }
        if (trust < 100) {
            return VAGUE_HINTS[RNG.nextInt(VAGUE_HINTS.length)];
        }

        // Ids without a profile are skipped, so this list may be shorter than the id set.
        List<VillagerProfile> livingKillers = new ArrayList<>();
        for (UUID killerId : mgr.getLivingKillerUUIDs()) {
            VillagerProfile p = mgr.getProfile(killerId);
            if (p != null) livingKillers.add(p);
        }

        // If the chosen killer's entity is not found, no profession hint is given and the 100+
        // path runs instead.
        if (trust >= 500 && !livingKillers.isEmpty()) {
            VillagerProfile killer = livingKillers.get(RNG.nextInt(livingKillers.size()));
            List<Villager> found =
                    PsychoTickHandler.findVillager(killer.getEntityId(), level);
            if (!found.isEmpty()) {
                VillagerProfession prof =
                        found.get(0).m_7141_().m_35571_();
                // Uses the profession's string form with any minecraft: prefix removed, plus a
                // trailing s.
                String profName = prof.toString().replace("minecraft:", "");
                return "idk man but keep an eye on those " + profName + "s";
            }
        }

        if (trust >= 100) {
            List<VillagerProfile> candidates = new ArrayList<>();
            // Candidates are living villagers other than the one answering.
            for (VillagerProfile p : mgr.getAllProfiles()) {
                if (p.isAlive() && !p.getEntityId().equals(respondentId)) candidates.add(p);
            }
            if (!candidates.isEmpty()) {
                VillagerProfile target;
                // 60% of the time a living killer is named, drawn from the killer list rather than
                // the candidates; otherwise any candidate is named, and that candidate may also be
                // a killer.
                if (!livingKillers.isEmpty() && RNG.nextDouble() < 0.6) {
                    target = livingKillers.get(RNG.nextInt(livingKillers.size()));
                } else {
                    target = candidates.get(RNG.nextInt(candidates.size()));
                }
                return "You should ask " + target.getDisplayName();
            }
        }

        // Reached when no other villager is alive to name.
        return VAGUE_HINTS[RNG.nextInt(VAGUE_HINTS.length)];

    }

    /**
     * Clears the frozen flag on every entity found with this UUID that has a cached capability;
     * nothing happens if none is found.
     */
    private static void unfreezeVillager(UUID id, ServerLevel level) {
        List<Villager> found = PsychoTickHandler.findVillager(id, level);
        for (Villager v : found) {
            ISuspicionCapability cap =
                    SuspicionCapabilityHelper.getCached(v);
            if (cap != null) cap.setFrozen(false);
        }
    }
}
