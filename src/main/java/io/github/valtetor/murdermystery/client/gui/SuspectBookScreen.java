/*
 * Shows a client-side book with one page per villager entry received from the server, filtered by
 * a name search, with buttons to mark a villager, call it, question it and flip pages. Entries,
 * page index, search text, last response and the called flag are static, so they persist across
 * reopening and can be updated by the static packet handlers, which rebuild the screen only if it
 * is open. Every state change funnels through the m_7856_ override, which recomputes layout, the
 * filter and the page widgets; m_88315_ then draws the book and the current entry's text around
 * them. Buttons only send packets through ModNetworking.CHANNEL; entries and their marks change
 * only when updateDataFromServer replaces the list.
 */
package io.github.valtetor.murdermystery.client.gui;

import io.github.valtetor.murdermystery.common.villager.PlayerMarkStatus;
import io.github.valtetor.murdermystery.network.ModNetworking;
import io.github.valtetor.murdermystery.network.cts.EmptyPocketsPacket;
import io.github.valtetor.murdermystery.network.cts.QuestionVillagerPacket;
import io.github.valtetor.murdermystery.network.cts.SetVillagerMarkPacket;
import io.github.valtetor.murdermystery.network.cts.TeleportVillagerPacket;
import io.github.valtetor.murdermystery.network.stc.PocketItemPacket;
import io.github.valtetor.murdermystery.network.stc.QuestionResponsePacket;
import io.github.valtetor.murdermystery.network.stc.SyncSuspectBookPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class SuspectBookScreen extends Screen {

    // ── palette ───────────────────────────────────────────────────────────────
    private static final int BG_DARK       = 0xFF1A2B4A;
    private static final int BG_PAGE       = 0xFFF5F5F0;
    private static final int BADGE         = 0xFFD4A017;
    private static final int LINE          = 0xFFAACCFF;
    private static final int TXT_DARK      = 0xFF1A1A2E;
    private static final int TXT_GREY      = 0xFF888899;
    private static final int COL_UNKNOWN   = 0xFFEEEEDD;
    private static final int COL_INNOCENT  = 0xFF44AAFF;
    private static final int COL_SUSPECT   = 0xFFCC2200;
    private static final int COL_DEAD      = 0xFF666677;

    // ── static data (survives re-open) ────────────────────────────────────────
    private static List<SyncSuspectBookPacket.Entry> entries         = new ArrayList<>();
    /**
     * Resets to 0 on each search edit; m_7856_ clamps it into 0..filtered.size()-1, or to 0 when
     * nothing matches.
     */
    private static int     currentPage      = 0;   // index into filtered list
    private static String  searchQuery      = "";
    /**
     * The single feedback line drawn near the bottom; packets set it, and a page flip, a call,
     * leaving or a change of shown villager clear it.
     */
    @Nullable private static String  lastResponse    = null;
    /**
     * Gates the four question buttons; the Call button sets it, while any question response,
     * leaving, a page flip or a change of shown villager clears it, so asking one question hides
     * the buttons again once the reply arrives.
     */
    private static boolean villagerCalled  = false;
    /** If non-null, screen navigates to this villager on next init. */
    @Nullable private static UUID pendingFocus = null;

    /** Filtered indices into {@link #entries}. */
    private final List<Integer> filtered = new ArrayList<>();

    // ── layout ────────────────────────────────────────────────────────────────
    private int bx, by, bw, bh;

    /**
     * Recreated on every m_7856_, with its text restored from searchQuery.
     */
    @Nullable private EditBox searchBox;
    /** Widgets below the header that get rebuilt on every page change. */
    private final List<AbstractWidget> pageWidgets = new ArrayList<>();

    /**
     * Registers the widget with the screen and also records it, so rebuildBottomWidgets can remove
     * just the page buttons and leave the search box in place.
     */
    private <T extends AbstractWidget> T addPageWidget(T w) {
        m_142416_(w);
        pageWidgets.add(w);
        return w;
    }

    // ── constructor ───────────────────────────────────────────────────────────

    public SuspectBookScreen() {
        super(Component.m_237113_("Suspect Book"));
    }

    // ── data push (client side) ───────────────────────────────────────────────

    public static void updateDataFromServer(List<SyncSuspectBookPacket.Entry> data) {
        // The list is replaced whole while currentPage is kept, so if the order changed the same
        // index can show another villager; m_7856_ clamps it if the list shrank.
        entries = data;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof SuspectBookScreen s) s.m_7856_();
    }

    // ── question response ─────────────────────────────────────────────────────

    public static void handleQuestionResponse(QuestionResponsePacket pkt) {
        // An empty response shows no text; an attack flag overrides any response with the fixed
        // red line.
        lastResponse = pkt.response().isEmpty() ? null : pkt.response();
        if (pkt.triggerAttack()) lastResponse = "§c§lHe attacks you!";
        villagerCalled = false;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof SuspectBookScreen s) s.m_7856_();
    }

    public static void handlePocketItem(PocketItemPacket pkt) {
        // Unlike a question response, this leaves villagerCalled untouched, so the question
        // buttons stay up after pockets are emptied.
        lastResponse = pkt.villagerName() + " handed you " + pkt.item().m_41613_() + "x " + pkt.item().m_41786_().getString();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof SuspectBookScreen s) s.m_7856_();
    }

    // ── focus on specific villager ────────────────────────────────────────────

    /** Focuses the book on a specific villager by entity UUID. */
    public void focusOn(UUID villagerId) {
        // The check runs against the page shown now, before any jump, so focusing the villager
        // already on screen keeps its call state and last answer.
        dropCallUnlessShown(villagerId);
        pendingFocus = villagerId;
        // Clearing the query makes every entry a candidate, so the lookup in m_7856_ can find the
        // target even if an old search would have hidden it.
        searchQuery  = "";
        m_7856_();
    }

    /** Drops the call and the last answer unless {@code villagerId} is the villager on the shown page. */
    private void dropCallUnlessShown(@Nullable UUID villagerId) {
        // An empty filter means nothing is shown, so the state is always dropped; a null id never
        // matches and drops it too. Callers must leave currentPage valid for filtered.
        if (filtered.isEmpty() || !entries.get(filtered.get(currentPage)).entityId().equals(villagerId)) {
            villagerCalled = false;
            lastResponse   = null;
        }
    }

    // ── init ──────────────────────────────────────────────────────────────────

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The book is at most 260 by 340 and keeps margins of at least 40 and 30; e.g. a width of
        // 200 gives bw 160 and bx 20, while 300 gives bw 260 and bx 20.
        bw = Math.min(260, f_96543_  - 40);
        bh = Math.min(340, f_96544_ - 30);
        bx = (f_96543_  - bw) / 2;
        by = (f_96544_ - bh) / 2;

        m_169413_();
        // Emptied because buildPage below adds every page widget again.
        pageWidgets.clear();

        // Rebuilt before the focus lookup and clamping, since both index into filtered.
        rebuildFilter();

        // pendingFocus is one-shot; if the villager is not among the entries, currentPage keeps
        // its old value and is only clamped.
        if (pendingFocus != null) {
            for (int i = 0; i < filtered.size(); i++) {
                if (entries.get(filtered.get(i)).entityId().equals(pendingFocus)) {
                    currentPage = i;
                    break;
                }
            }
            pendingFocus = null;
        }

        // E.g. if the list shrank from 5 matches to 3 while currentPage was 4, it becomes 2.
        currentPage = filtered.isEmpty() ? 0 : Math.max(0, Math.min(currentPage, filtered.size() - 1));

        // Search bar
        int barX = bx + 18;
        int barW = bw - 36;

        searchBox = new EditBox(f_96547_, barX, by + 44, barW, 14, Component.m_237113_("Search"));
        searchBox.m_94199_(32);
        searchBox.m_94144_(searchQuery);
        searchBox.m_257771_(Component.m_237113_("§7Search name..."));
        // The shown villager is read before the query changes; the page then jumps to the first
        // match, and only page widgets are rebuilt, because a full m_7856_ would recreate this
        // box.
        searchBox.m_94151_(text -> {
            UUID shown = filtered.isEmpty() ? null : entries.get(filtered.get(currentPage)).entityId();
            searchQuery = text;
            currentPage = 0;
            rebuildFilter();
            dropCallUnlessShown(shown);
            rebuildBottomWidgets();
        });
        m_142416_(searchBox);
        m_264313_(searchBox);

        // With no matches no page widgets exist and m_88315_ draws "No results." instead.
        if (!filtered.isEmpty()) buildPage();
    }

    // ── filtering ─────────────────────────────────────────────────────────────

    private void rebuildFilter() {
        filtered.clear();
        // Case-insensitive substring match on the trimmed query, so "  smi" matches "Smith"; a
        // blank query keeps every entry, in entries order.
        String q = searchQuery.trim().toLowerCase();
        for (int i = 0; i < entries.size(); i++) {
            if (q.isEmpty() || entries.get(i).displayName().toLowerCase().contains(q))
                filtered.add(i);
        }
    }

    private void rebuildBottomWidgets() {
        // Remove only page-specific buttons, keep the search box
        for (AbstractWidget w : pageWidgets) m_169411_(w);
        pageWidgets.clear();
        if (!filtered.isEmpty()) buildPage();
    }

    // ── page ──────────────────────────────────────────────────────────────────

    private void buildPage() {
        // Callers already check for matches; the clamp keeps the index valid if filtered shrank.
        if (filtered.isEmpty()) return;
        if (currentPage >= filtered.size()) currentPage = filtered.size() - 1;

        SyncSuspectBookPacket.Entry e = entries.get(filtered.get(currentPage));
        int cx = bx + 18;
        int cw = bw - 36;

        // ── 3-way status buttons ──────────────────────────────────────────────
        int by0 = by + 88;
        for (PlayerMarkStatus s : PlayerMarkStatus.values()) {
            boolean active = e.mark() == s;
            String label = (active ? "§l[✓] " : "[ ] ");
            // The switch expression has no default, so it compiles only while these three cases
            // cover every PlayerMarkStatus constant.
            label += switch (s) {
                case UNKNOWN  -> "§fUnknown";
                case INNOCENT -> "§bInnocent";
                case SUSPECT  -> "§cSuspect";
            };
            Button statusBtn = addPageWidget(
                Button.m_253074_(Component.m_237113_(label), b -> {
                    // The click handler re-checks the captured entry, so marks are changed only
                    // for a living villager.
                    if (e.alive()) setStatus(e.entityId(), s);
                }).m_252987_(cx, by0, cw, 14).m_253136_());
            statusBtn.f_93623_ = e.alive();
            by0 += 16;
        }

        // ── Call for Questioning (TP) ─────────────────────────────────────────
        by0 += 6;
        // Pressing it asks the server to teleport the villager and re-inits so the question
        // buttons appear beneath.
        Button callBtn = addPageWidget(
            Button.m_253074_(Component.m_237113_("§6→ Call for Questioning (TP)"), b -> {
                ModNetworking.CHANNEL.sendToServer(new TeleportVillagerPacket(e.entityId()));
                villagerCalled = true;
                lastResponse   = null;
                m_7856_();
            }).m_252987_(cx, by0, cw, 16).m_253136_());
        callBtn.f_93623_ = e.alive();
        by0 += 20;

        // ── Questions (only after called) ─────────────────────────────────────
        if (villagerCalled && e.alive()) {
            // A button's index is its question type: sendQuestion sends 0 and 1 as questions,
            // turns 2 into an EmptyPocketsPacket, and treats 3 as leaving.
            String[] qs  = {"§71. Who might be the Killer?", "§c2. YOU ARE THE KILLER!", "§e3. Empty your Pockets.", "§74. Leave."};
            for (int i = 0; i < qs.length; i++) {
                final int qType = i;
                addPageWidget(
                    Button.m_253074_(Component.m_237113_(qs[i]), b -> sendQuestion(e.entityId(), qType))
                        .m_252987_(cx, by0, cw, 13).m_253136_());
                by0 += 15;
            }
        }

        // ── Page navigation ───────────────────────────────────────────────────
        int navY = by + bh - 22;
        if (currentPage > 0)
            addPageWidget(Button.m_253074_(Component.m_237113_("← Prev"), b -> flipPage(-1))
                .m_252987_(bx + 8, navY, 55, 14).m_253136_());
        if (currentPage < filtered.size() - 1)
            addPageWidget(Button.m_253074_(Component.m_237113_("Next →"), b -> flipPage(1))
                .m_252987_(bx + bw - 63, navY, 55, 14).m_253136_());
    }

    private void flipPage(int dir) {
        // Flipping clamps at the ends and never wraps; it also drops the call and the last answer.
        currentPage = Math.max(0, Math.min(filtered.size() - 1, currentPage + dir));
        villagerCalled = false;
        lastResponse   = null;
        Minecraft.m_91087_().m_91106_()
            .m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_11713_, 1.0F));
        m_7856_();
    }

    /**
     * SetVillagerMarkPacket carries only the id, so the target mark is reached by sending one
     * packet per next() step from the current mark; e.g. if next() from UNKNOWN gives INNOCENT and
     * then SUSPECT, choosing SUSPECT sends two packets. An unknown id counts as UNKNOWN, and the
     * cap of 3 bounds the loop.
     */
    private void setStatus(UUID id, PlayerMarkStatus target) {
        PlayerMarkStatus current = entries.stream()
            .filter(e -> e.entityId().equals(id))
            .findFirst()
            .map(SyncSuspectBookPacket.Entry::mark)
            .orElse(PlayerMarkStatus.UNKNOWN);
        
        // Cycle from current until we hit target
        int steps = 0;
        while (current != target && steps < 3) {
            ModNetworking.CHANNEL.sendToServer(new SetVillagerMarkPacket(id));
            // Only the local copy advances; entries keep the old mark until the server sends a new
            // list.
            current = current.next();
            steps++;
        }
    }

    /**
     * Every path re-inits; only leaving (type 3) clears the call, so after emptying pockets the
     * questions stay available.
     */
    private void sendQuestion(UUID id, int type) {
        if (type == 2) {
            ModNetworking.CHANNEL.sendToServer(new EmptyPocketsPacket(id));
        } else if (type == 3) {
            ModNetworking.CHANNEL.sendToServer(new QuestionVillagerPacket(id, 3));
            villagerCalled = false;
            lastResponse   = null;
        } else {
            ModNetworking.CHANNEL.sendToServer(new QuestionVillagerPacket(id, type));
        }
        m_7856_();
    }

    // ── render ────────────────────────────────────────────────────────────────

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // A translucent black wash covers the whole screen before the book is drawn.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xBB000000);

        // ── cover ─────────────────────────────────────────────────────────────
        g.m_280509_(bx, by, bx + bw, by + 40, BG_DARK);

        // Badge with star
        int shieldX = bx + bw - 24;
        g.m_280509_(bx + bw - 42, by + 6, bx + bw - 6, by + 34, BADGE);
        g.m_280137_(f_96547_, "§0★", shieldX, by + 17, 0xFFFFFF);

        // Title and Page Label
        g.m_280137_(f_96547_, "§b§lSUSPECT BOOK", bx + (bw - 36) / 2, by + 10, 0xFFFFFF);
        // The page label is 1-based, e.g. "2/5", and reads "0/0" when nothing matches.
        String pageStr = filtered.isEmpty() ? "0/0" : (currentPage + 1) + "/" + filtered.size();
        g.m_280137_(f_96547_, "§7" + pageStr, bx + (bw - 36) / 2, by + 24, 0xCCCCCC);

        // ── parchment body ────────────────────────────────────────────────────
        g.m_280509_(bx, by + 40, bx + bw, by + bh, BG_PAGE);

        // Ruled lines
        for (int i = 1; i <= 13; i++) {
            int ly = by + 62 + (i * 18);
            if (ly < (by + bh - 20)) {
                g.m_280509_(bx + 10, ly, bx + bw - 10, ly + 1, LINE);
            }
        }

        g.m_280637_(bx, by, bw, bh, BG_DARK);

        // Guards the index as well as emptiness, since render reads the static currentPage
        // directly.
        if (!filtered.isEmpty() && currentPage < filtered.size()) {
            SyncSuspectBookPacket.Entry e = entries.get(filtered.get(currentPage));

            // ── name + status ─────────────────────────────────────────────────
            int nameColor = e.alive() ? switch (e.mark()) {
                case UNKNOWN  -> TXT_DARK;
                case INNOCENT -> COL_INNOCENT;
                case SUSPECT  -> COL_SUSPECT;
            } : COL_DEAD;

            // Disambiguate duplicate names
            String displayName = e.displayName();
            // Numbering counts over all entries, not the filtered ones, ignoring case, so it stays
            // the same while searching: with three entries named "Farmer", the second in list
            // order reads "Farmer (2)".
            long sameNameCount = entries.stream()
                .filter(x -> x.displayName().equalsIgnoreCase(e.displayName()))
                .count();
            if (sameNameCount > 1) {
                long idx = entries.stream()
                    .filter(x -> x.displayName().equalsIgnoreCase(e.displayName()))
                    .takeWhile(x -> !x.entityId().equals(e.entityId()))
                    .count() + 1;
                displayName = e.displayName() + " §7(" + idx + ")";
            }
            
            g.m_280056_(f_96547_, "§l" + displayName, bx + 18, by + 66,
                e.alive() ? nameColor : COL_DEAD, false);
            if (!e.alive())
                g.m_280056_(f_96547_, "§8✝ Deceased", bx + 18, by + 78, COL_DEAD, false);
            // Drawn 36 pixels above the bottom, just over the navigation row at 22.
            if (lastResponse != null)
                g.m_280056_(f_96547_, lastResponse, bx + 18, by + bh - 36, TXT_DARK, false);
        } else {
            g.m_280137_(f_96547_, "§7No results.", bx + bw / 2, by + bh / 2, TXT_GREY);
        }

        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_7043_() { return false; }
}
