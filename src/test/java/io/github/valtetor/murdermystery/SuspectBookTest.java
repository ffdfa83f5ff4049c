/*
 * Drives the suspect book through a started easy round. Each test gets a fresh GameHost, a
 * MurderMysteryExample that runs text commands, uses and clicks, and the round's
 * MysteryGameManager. Tests act as the player does: use, sneak-use on a villager, typing into the
 * search, and clicking buttons by label. They then read the results back from the redrawn screen
 * text, the chat, the manager's profiles and trust, and each villager's capability. Because the
 * screen keeps its state in static fields, setup resets those fields by reflection before anything
 * else runs. After a direct item call the test runs NetworkEvent.runQueuedWork, so the queued work
 * reaches the screen before it is read.
 */
package io.github.valtetor.murdermystery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import example.MurderMysteryExample;
import io.github.valtetor.murdermystery.client.gui.SuspectBookScreen;
import io.github.valtetor.murdermystery.client.render.DexterSkinLayer;
import io.github.valtetor.murdermystery.client.render.KillerFaceLayer;
import io.github.valtetor.murdermystery.common.capability.ISuspicionCapability;
import io.github.valtetor.murdermystery.common.capability.SuspicionCapabilityHelper;
import io.github.valtetor.murdermystery.common.gamestate.MysteryGameManager;
import io.github.valtetor.murdermystery.common.psycho.PsychoState;
import io.github.valtetor.murdermystery.common.villager.PlayerMarkStatus;
import io.github.valtetor.murdermystery.common.villager.VillagerProfile;
import io.github.valtetor.murdermystery.item.ModItems;
import io.github.valtetor.murdermystery.item.SuspectBookItem;
import io.github.valtetor.murdermystery.network.cts.EmptyPocketsPacket;
import io.github.valtetor.murdermystery.network.cts.QuestionVillagerPacket;
import io.github.valtetor.murdermystery.network.cts.SetVillagerMarkPacket;
import io.github.valtetor.murdermystery.network.cts.TeleportVillagerPacket;
import io.github.valtetor.murdermystery.network.stc.OpenBookAtPacket;
import io.github.valtetor.murdermystery.network.stc.PocketItemPacket;
import io.github.valtetor.murdermystery.network.stc.QuestionResponsePacket;
import io.github.valtetor.murdermystery.network.stc.SyncSuspectBookPacket;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.GameHost;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SuspectBookTest {

    /**
     * Button labels of the four questions. Tests expect them drawn while a villager is called, and
     * gone after Leave or after the book opens on another villager.
     */
    private static final List<String> QUESTIONS = List.of("1. Who might be the Killer?",
            "2. YOU ARE THE KILLER!", "3. Empty your Pockets.", "4. Leave.");

    private GameHost host;
    private MurderMysteryExample game;
    private MysteryGameManager mgr;

    @BeforeEach
    void startRound() throws Exception {
        host = GameHost.start("io.github.valtetor.murdermystery");
        game = new MurderMysteryExample(host);
        // The book state is cleared before the round so that a page or search left by an earlier
        // test cannot skew the first page drawn. The book goes into the main hand before spawning
        // so that use and use-on have it to act on.
        clearBookState();
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SUSPECT_BOOK.get()));
        game.run("/mm spawn easy");
        game.run("/mm start");
        mgr = MysteryGameManager.get(host.level);
    }

    @Test
    void theBookIsRegisteredOnlyInTheToolsTab() {
        var book = ModItems.SUSPECT_BOOK.get();
        assertInstanceOf(SuspectBookItem.class, book);
        assertEquals(1, book.getMaxStackSize());
        assertSame(book, ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("murder_mystery:suspect_book")));
        // Every tab the host collected is checked both ways: the f_256869_ tab must contain the
        // book, and any other tab must not.
        host.tabContents.forEach((tab, items) ->
                assertEquals(tab.equals(CreativeModeTabs.f_256869_), items.contains(book), tab.toString()));
    }

    @Test
    void usingTheBookShowsTheFirstVillagerAndLocksTheDeadOnes() {
        // Profile iteration order is the page order, so the first profile is the villager drawn on
        // page 1 of 20.
        VillagerProfile first = mgr.getAllProfiles().iterator().next();
        game.run("use");
        assertInstanceOf(SuspectBookScreen.class, Minecraft.m_91087_().f_91080_);
        assertDrawn("1/20", first.getDisplayName());
        assertFalse(drawn().contains("✝ Deceased"));

        // The first villager is hit with Float.MAX_VALUE from a player attack. The queued work
        // then has to run before the page shows it as deceased.
        villager(first).m_6469_(host.level.m_269111_().playerAttack(host.player), Float.MAX_VALUE);
        NetworkEvent.runQueuedWork();
        assertDrawn(first.getDisplayName(), "✝ Deceased");
        // The check fails only if a widget whose f_93623_ flag is set has a label ending in one of
        // these words. An inactive or missing button passes.
        for (String label : List.of("Unknown", "Innocent", "Suspect", "Call for Questioning (TP)"))
            assertFalse(Minecraft.m_91087_().f_91080_.getWidgets().stream()
                    .anyMatch(w -> w.f_93623_ && w.getMessage().getString().endsWith(label)), label);
    }

    @Test
    void searchFiltersThePagesAndTheArrowsTurnThem() {
        List<VillagerProfile> all = new ArrayList<>(mgr.getAllProfiles());
        VillagerProfile named = uniquelyNamed();
        game.run("use");
        // A query matching no name shows "No results." with a 0/0 counter. The unique name typed
        // in lower case narrows the list to one page, so the search ignores case. An empty query
        // brings back all 20.
        game.run("type zzz");
        assertDrawn("No results.", "0/0");
        game.run("type " + named.getDisplayName().toLowerCase());
        assertDrawn("1/1", named.getDisplayName());
        game.run("type");
        assertDrawn("1/20");

        // Next and Prev each step one page through the unfiltered list in profile order.
        game.run("click Next");
        assertDrawn("2/20", all.get(1).getDisplayName());
        game.run("click Prev");
        assertDrawn("1/20", all.get(0).getDisplayName());
    }

    @Test
    void sneakUseOnAVillagerOpensItsPageAndAnythingElsePasses() {
        List<VillagerProfile> all = new ArrayList<>(mgr.getAllProfiles());
        VillagerProfile named = uniquelyNamed();
        // use-on finds the villager by name, which is why a name contained in no other is needed.
        // The counter shows its 1-based position in profile order.
        game.run("use-on " + named.getDisplayName());
        assertDrawn((all.indexOf(named) + 1) + "/20", named.getDisplayName());

        // With the screen closed, a use without sneaking on a villager passes, and so does a
        // sneaking use on a player. Neither opens the book, even after queued work runs.
        Minecraft.m_91087_().m_91152_(null);
        ItemStack book = host.player.m_21120_(InteractionHand.MAIN_HAND);
        assertEquals(InteractionResult.PASS,
                book.m_41720_().m_6880_(book, host.player, villager(named), InteractionHand.MAIN_HAND));
        host.player.setShiftKeyDown(true);
        ServerPlayer other = new ServerPlayer(host.server, host.level, "Other");
        assertEquals(InteractionResult.PASS,
                book.m_41720_().m_6880_(book, host.player, other, InteractionHand.MAIN_HAND));
        NetworkEvent.runQueuedWork();
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void markingAnInnocentSuspectCostsTrustAndASuspiciousKillerIsRevealed() {
        VillagerProfile innocent = innocent();
        openAt(innocent);
        game.run("click Suspect");
        assertEquals(PlayerMarkStatus.SUSPECT, innocent.getPlayerMark());
        // Marking one innocent as Suspect counts as one false accusation and leaves trust at 235
        // in this fresh round.
        assertEquals(1, mgr.getFalseAccusationCount());
        assertEquals(235, mgr.getTrust());
        assertDrawn("[✓] Suspect");

        VillagerProfile killer = killer();
        openAt(killer);
        game.run("click Suspect");  // below 40: +15 for the mark, +10 for the suspect step, still hidden
        assertFalse(killer.isRevealed());
        assertEquals(25, killer.getSuspicionLevel());
        // The mark is reset to Unknown before suspicion is raised to 40. From 40, the Suspect
        // click reveals the killer, lifts suspicion to 100 and sets the revealed flag in its
        // capability as well. Trust stays at 235, so marking a killer costs nothing.
        game.run("click Unknown");
        killer.setSuspicionLevel(40);
        game.run("click Suspect");
        assertTrue(killer.isRevealed());
        assertEquals(100, killer.getSuspicionLevel());
        assertTrue(cap(villager(killer)).isRevealed());
        assertEquals(235, mgr.getTrust());
    }

    @Test
    void aCalledVillagerStaysFrozenUntilToldToLeaveOrLeftAlone() {
        calmKillers();
        VillagerProfile innocent = innocent();
        Villager v = villager(innocent);
        // m_26519_ is given (30, 64, 30, 1.0) first, so the assertions show that the call
        // overrides it: the villager ends at exactly (0, 64, 2) and m_26571_ reports true.
        v.m_21573_().m_26519_(30, 64, 30, 1.0);
        openAt(innocent);
        game.run("click Call for Questioning");
        assertEquals(0, v.m_20185_(), 1e-9);
        assertEquals(64, v.m_20186_(), 1e-9);
        assertEquals(2, v.m_20189_(), 1e-9);
        assertTrue(v.m_21573_().m_26571_());
        assertTrue(cap(v).isFrozen());
        assertDrawn(QUESTIONS.toArray(String[]::new));
        // Leave releases the freeze and removes every question label from the screen.
        game.run("click Leave");
        assertFalse(cap(v).isFrozen());
        assertTrue(drawn().stream().noneMatch(QUESTIONS::contains));

        game.run("click Call for Questioning");
        // Twenty ticks with the player nearby keep the villager frozen. Moving the player to z =
        // -20, about 22 blocks from the villager at z = 2, releases it within the next 20 ticks.
        host.tick(20);
        assertTrue(cap(v).isFrozen());
        host.player.m_6021_(0, 64, -20);
        host.tick(20);
        assertFalse(cap(v).isFrozen());

        // A second player at the origin becomes the client's player, while the first player is
        // moved 1000 blocks away. The call and Leave still freeze and release the villager for the
        // second player.
        ServerPlayer second = new ServerPlayer(host.server, host.level, "Second");
        second.m_6034_(0, 64, 0);
        host.level.m_7967_(second);
        Minecraft.m_91087_().player = second;
        host.player.m_6021_(0, 64, 1000);
        game.run("click Call for Questioning");
        assertTrue(cap(v).isFrozen());
        game.run("click Leave");
        assertFalse(cap(v).isFrozen());
    }

    @Test
    void theBookOpenedOnAnotherVillagerDropsTheCallAndItsAnswer() {
        calmKillers();
        VillagerProfile called = innocent();
        openAt(called);
        game.run("click Call for Questioning");
        game.run("click Empty your Pockets");
        // Reopening the called villager's page keeps its questions. Opening any other non-killer's
        // page drops both the question buttons and the earlier pocket answer.
        openAt(called);
        assertDrawn(QUESTIONS.toArray(String[]::new));
        openAt(mgr.getAllProfiles().stream().filter(p -> !p.isKiller() && p != called).findFirst().orElseThrow());
        assertTrue(drawn().stream().noneMatch(t -> QUESTIONS.contains(t) || t.contains("handed you")), drawn().toString());
    }

    @Test
    void whoMightBeTheKillerAnswersByTrust() throws Exception {
        VillagerProfile innocent = innocent();
        // The profession string comes from the first killer's entity, in the form the high-trust
        // tip uses ("those <profession>s").
        String profession = villager(killer()).m_7141_().m_35571_().toString();
        openAt(innocent);

        // Trust is set directly to 0, 50, 100 and 500 to reach each answer tier in turn: a refusal
        // from NO_TRUST_HINTS, a vague line, a living villager other than the one asked, and the
        // first killer's profession.
        mgr.setTrust(0);
        String refusal = ask(innocent, "Who might be the Killer?");
        assertTrue(hints("NO_TRUST_HINTS").contains(refusal), refusal);
        assertDrawn(refusal);

        mgr.setTrust(50);
        String vague = ask(innocent, "Who might be the Killer?");
        assertFalse(vague.contains("You should ask") || vague.contains("keep an eye")
                || hints("NO_TRUST_HINTS").contains(vague), vague);

        mgr.setTrust(100);
        String lead = ask(innocent, "Who might be the Killer?");
        assertTrue(mgr.getAllProfiles().stream().anyMatch(p -> p.isAlive() && p != innocent
                && lead.equals("You should ask " + p.getDisplayName())), lead);

        mgr.setTrust(500);
        String tip = ask(innocent, "Who might be the Killer?");
        assertTrue(tip.contains("keep an eye on those " + profession + "s"), tip);
    }

    @Test
    void accusingAnInnocentMakesItDenyAndSweatAndARevealedKillerAttacks() throws Exception {
        calmKillers();
        VillagerProfile innocent = innocent();
        openAt(innocent);
        // Sixteen ticks before asking show no f_123803_ particles, so any that appear later follow
        // the accusation.
        host.tick(16);
        assertEquals(0, host.level.particleCount(ParticleTypes.f_123803_));
        String denial = ask(innocent, "YOU ARE THE KILLER!");
        assertTrue(hints("DENY_HINTS").contains(denial), denial);
        // Ticks at most 40 times and stops at the first tick that shows such particles.
        for (int i = 0; i < 40 && host.level.particleCount(ParticleTypes.f_123803_) == 0; i++) host.tick();
        assertTrue(host.level.particleCount(ParticleTypes.f_123803_) > 0);

        VillagerProfile killer = killer();
        // A revealed killer at suspicion 100 answers the accusation with a threat, and the screen
        // reports the attack.
        killer.setSuspicionLevel(100);
        killer.setRevealed(true);
        openAt(killer);
        assertEquals("YOU'LL PAY FOR THAT!", ask(killer, "YOU ARE THE KILLER!"));
        assertDrawn("He attacks you!");
    }

    @Test
    void emptyPocketsHandsOverTheProfessionItemOnlyOnce() {
        VillagerProfile innocent = innocent();
        Villager v = villager(innocent);
        // The villager's profession is set to VillagerProfession.f_35594_, so the pocket item is
        // the Book counted below.
        v.m_34375_(v.m_7141_().m_35565_(VillagerProfession.f_35594_));
        openAt(innocent);
        game.run("click Call for Questioning");
        game.run("click Empty your Pockets");
        // Between one and three books arrive. Trust is 260 afterwards, and the screen repeats the
        // same count in its message.
        int books = books();
        assertTrue(books >= 1 && books <= 3, "books: " + books);
        assertEquals(260, mgr.getTrust());
        assertDrawn(innocent.getDisplayName() + " handed you " + books + "x Book");

        // A second request gives the "nothing left" line and changes neither trust nor the book
        // count.
        game.run("click Empty your Pockets");
        assertTrue(lastChat().contains("I've got nothing left to give you."), lastChat());
        assertEquals(260, mgr.getTrust());
        assertEquals(books, books());
    }

    @Test
    void villagerLayersDrawKillerFacesByStageAndDextersSkin() {
        // Both layers must be on the renderer. The killer then draws one face texture per stage,
        // the terrifying one only at STAGE_3_HIGHLY_SUSPICIOUS, while an innocent draws nothing
        // until it is named Dexter.
        assertTrue(host.villagerRenderer.getLayers().stream().anyMatch(l -> l instanceof KillerFaceLayer));
        assertTrue(host.villagerRenderer.getLayers().stream().anyMatch(l -> l instanceof DexterSkinLayer));

        Villager killer = villager(killer());
        for (PsychoState stage : PsychoState.values()) {
            cap(killer).setPsychoState(stage);
            assertEquals(List.of(stage == PsychoState.STAGE_3_HIGHLY_SUSPICIOUS
                    ? "textures/terrifying_face.png" : "textures/scared_face.png"), textures(killer), stage.name());
        }

        Villager innocent = villager(innocent());
        assertEquals(List.of(), textures(innocent));
        // The name starts with a §f code, so this shows the skin is chosen even with a formatting
        // code in front of the name.
        innocent.m_6593_(Component.m_237113_("§fDexter"));
        assertEquals(List.of("textures/dexter_skin.png"), textures(innocent));
    }

    @Test
    void everyPacketSurvivesItsCodec() {
        UUID id = UUID.randomUUID();
        // Each packet must come back equal and leave no bytes unread. The entries cover a
        // §-coloured name with ✝, both alive values and two mark values.
        assertRoundTrip(new SyncSuspectBookPacket(List.of(
                new SyncSuspectBookPacket.Entry(id, "Anna", true, PlayerMarkStatus.SUSPECT),
                new SyncSuspectBookPacket.Entry(UUID.randomUUID(), "§fBob ✝", false, PlayerMarkStatus.INNOCENT))),
                SyncSuspectBookPacket::encode, SyncSuspectBookPacket::decode);
        assertRoundTrip(new QuestionResponsePacket(id, "Anna", "§4§lYOU'LL PAY FOR THAT!", true),
                QuestionResponsePacket::encode, QuestionResponsePacket::decode);
        assertRoundTrip(new OpenBookAtPacket(id), OpenBookAtPacket::encode, OpenBookAtPacket::decode);
        assertRoundTrip(new SetVillagerMarkPacket(id), SetVillagerMarkPacket::encode, SetVillagerMarkPacket::decode);
        assertRoundTrip(new TeleportVillagerPacket(id), TeleportVillagerPacket::encode, TeleportVillagerPacket::decode);
        assertRoundTrip(new QuestionVillagerPacket(id, 2),
                QuestionVillagerPacket::encode, QuestionVillagerPacket::decode);
        assertRoundTrip(new EmptyPocketsPacket(id), EmptyPocketsPacket::encode, EmptyPocketsPacket::decode);

        // PocketItemPacket is checked by item, count and villager name, not through
        // assertRoundTrip's equals.
        PocketItemPacket back = roundTrip(new PocketItemPacket(new ItemStack(Items.f_42517_, 3), "Anna"),
                PocketItemPacket::encode, PocketItemPacket::decode);
        assertSame(Items.f_42517_, back.item().m_41720_());
        assertEquals(3, back.item().m_41613_());
        assertEquals("Anna", back.villagerName());
    }

    // ── helpers ───────────────────────────────────────────────────────────────

    /** The book keeps its page, search, answer and "called" flag in static fields, which outlive a world. */
    private static void clearBookState() throws ReflectiveOperationException {
        // Each pair holds a static field name on SuspectBookScreen and its reset value. A renamed
        // field makes getDeclaredField throw, which fails every test during setup.
        Object[][] values = {{"currentPage", 0}, {"searchQuery", ""}, {"lastResponse", null},
                {"villagerCalled", false}, {"pendingFocus", null}};
        for (Object[] value : values) {
            Field field = SuspectBookScreen.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(null, value[1]);
        }
    }

    private static List<String> hints(String name) throws ReflectiveOperationException {
        // Reads a private static String[] by name. Answers can then be checked against the pool
        // they come from without fixing which one was picked.
        Field field = QuestionVillagerPacket.class.getDeclaredField(name);
        field.setAccessible(true);
        return List.of((String[]) field.get(null));
    }

    private static String plain(String s) {
        // Removes each § together with the character after it. For example, "§4§lYOU'LL PAY"
        // becomes "YOU'LL PAY", so assertions compare plain text.
        return s.replaceAll("§.", "");
    }

    private List<String> drawn() {
        GuiGraphics g = new GuiGraphics();
        // Renders whatever screen is open into a fresh GuiGraphics, with zeros for the remaining
        // arguments, and collects its drawn strings. A screen must be open.
        Minecraft.m_91087_().f_91080_.m_88315_(g, 0, 0, 0);
        return g.getDrawnStrings().stream().map(SuspectBookTest::plain).toList();
    }

    private void assertDrawn(String... texts) {
        // Passes when every expected text is among the drawn strings, in any order. The failure
        // message draws the screen again to list them.
        assertTrue(drawn().containsAll(List.of(texts)), drawn().toString());
    }

    private String lastChat() {
        // Throws IndexOutOfBoundsException when the player has no chat yet.
        return plain(host.player.chat.get(host.player.chat.size() - 1).getString());
    }

    /** Calls the villager whose page is open, asks it a question and returns its answer from the chat. */
    private String ask(VillagerProfile p, String question) {
        // The call comes first because the question buttons show only while the villager is
        // called. The answer must be the last chat line, shaped Name: "answer", and the quotes are
        // cut off.
        game.run("click Call for Questioning");
        game.run("click " + question);
        String line = lastChat();
        String prefix = p.getDisplayName() + ": \"";
        assertTrue(line.startsWith(prefix) && line.endsWith("\""), line);
        return line.substring(prefix.length(), line.length() - 1);
    }

    /** Sneak-uses the held book on a villager, as use-on does, but found by id rather than by name. */
    private void openAt(VillagerProfile p) {
        ItemStack book = host.player.m_21120_(InteractionHand.MAIN_HAND);
        // Sneaking is switched on for this one call only, so later plain uses are unaffected. The
        // queued work then runs so the book opens at this villager.
        host.player.setShiftKeyDown(true);
        book.m_41720_().m_6880_(book, host.player, villager(p), InteractionHand.MAIN_HAND);
        host.player.setShiftKeyDown(false);
        NetworkEvent.runQueuedWork();
    }

    /** Puts the killers on their murder cooldown, so the round's AI kills no one while a test ticks. */
    private void calmKillers() {
        for (UUID id : mgr.getKillerUUIDs()) cap(villager(mgr.getProfile(id))).setLastMurderTime(host.level.m_46467_());
    }

    /** The last villager whose name is in no other's, so use-on and the search find only it. */
    private VillagerProfile uniquelyNamed() {
        // A name always contains itself, so a count of one means no other name contains it,
        // ignoring case. For example, with Ann and Anna, Ann is skipped and Anna is kept if
        // nothing else contains it. reduce keeps the last match, and orElseThrow fails when there
        // is none.
        return mgr.getAllProfiles().stream().filter(p -> mgr.getAllProfiles().stream().filter(o ->
                o.getDisplayName().toLowerCase().contains(p.getDisplayName().toLowerCase())).count() == 1)
                .reduce((a, b) -> b).orElseThrow();
    }

    private VillagerProfile innocent() {
        // First non-killer in profile order.
        return mgr.getAllProfiles().stream().filter(p -> !p.isKiller()).findFirst().orElseThrow();
    }

    private VillagerProfile killer() {
        // First id from the manager's killer set.
        return mgr.getProfile(mgr.getKillerUUIDs().iterator().next());
    }

    private Villager villager(VillagerProfile p) {
        // Searches a box of ±3e7 horizontally and ±512 vertically for the entity with the
        // profile's id. get(0) throws if that entity is not in the level.
        return host.level.m_6443_(Villager.class, new AABB(-3e7, -512, -3e7, 3e7, 512, 3e7),
                v -> v.m_20148_().equals(p.getEntityId())).get(0);
    }

    private static ISuspicionCapability cap(Villager v) {
        return SuspicionCapabilityHelper.getCached(v);
    }

    private int books() {
        // Adds up the stack sizes of every inventory stack of Items.f_42517_, so books split
        // across several slots still count.
        return host.player.m_150109_().getItems().stream()
                .filter(s -> s.m_150930_(Items.f_42517_)).mapToInt(ItemStack::m_41613_).sum();
    }

    /** The texture paths the villager renderer asks buffers for when it draws this villager. */
    private List<String> textures(Villager v) {
        List<String> asked = new ArrayList<>();
        // The buffer source records each requested render type's texture path and returns a
        // VertexConsumer with no methods, so nothing is drawn.
        host.villagerRenderer.render(v, new PoseStack(), type -> {
            asked.add(type.getTexture().getPath());
            return new VertexConsumer() { };
        }, 0xF000F0);
        return asked;
    }

    private static <T> void assertRoundTrip(T pkt, BiConsumer<T, FriendlyByteBuf> encode,
                                            Function<FriendlyByteBuf, T> decode) {
        // Relies on the packet's equals comparing contents, because the decoded object is compared
        // against the one that was encoded.
        assertEquals(pkt, roundTrip(pkt, encode, decode));
    }

    /** Encodes, decodes and checks that the decoder read every byte. */
    private static <T> T roundTrip(T pkt, BiConsumer<T, FriendlyByteBuf> encode, Function<FriendlyByteBuf, T> decode) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        encode.accept(pkt, buf);
        T back = decode.apply(buf);
        assertEquals(0, buf.unwrap().readableBytes());
        return back;
    }
}
