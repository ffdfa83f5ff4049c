// The example: a console game that does the game's part for the Murder Mystery mod (start-up, ticks, the player's hands and eyes).
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.GameHost;

public final class MurderMysteryExample {

    private final GameHost host;
    private int chatSeen, packetsSeen;
    private String lastScreen = "";

    public MurderMysteryExample(GameHost host) {
        this.host = host;
    }

    public static void main(String[] args) throws Exception {
        GameHost host = GameHost.start("io.github.valtetor.murdermystery");
        MurderMysteryExample game = new MurderMysteryExample(host);
        for (Item item : host.tabContents.get(CreativeModeTabs.f_256869_))
            if (item.toString().equals("murder_mystery:suspect_book"))
                host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        System.out.println("Murder Mystery is loaded. You hold the Suspect Book. Type /mm spawn easy, /mm start, /mm status,");
        System.out.println("tick N, use, use-on NAME, click TEXT, type TEXT, kill NAME, look NAME, name NAME NEW, quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            game.run(line.trim());
            game.print();
        }
    }

    /** Does what one console line asks. */
    public void run(String line) {
        // The first word picks the command, and arg is the trimmed rest after the first space. For
        // example, "name Ann Anna Lee" gives word "name" and arg "Ann Anna Lee".
        String word = line.split(" ", 2)[0];
        String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        ServerPlayer player = host.player;
        // The screen is read once, before any action, so click and type act on whatever was open
        // when the line arrived.
        Screen screen = Minecraft.m_91087_().f_91080_;
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        // Only use-on, kill and look search for a villager; every other command skips the search.
        Villager villager = word.equals("use-on") || word.equals("kill") || word.equals("look") ? find(arg) : null;
        switch (word) {
            case "tick" -> {
                int n;
                // An empty argument ticks once. A non-number returns early, which also skips
                // runQueuedWork at the end.
                try { n = arg.isEmpty() ? 1 : Integer.parseInt(arg); }
                catch (NumberFormatException e) { System.out.println("(not a number: " + arg + ")"); return; }
                host.tick(n);
            }
            case "use" -> {
                if (held.m_41619_()) { System.out.println("(your hand is empty)"); return; }
                // m_7203_ is called twice: once with the level held by the Minecraft instance and
                // once with the player's m_9236_ level.
                held.m_41720_().m_7203_(Minecraft.m_91087_().level, player, InteractionHand.MAIN_HAND);
                held.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
            }
            case "use-on" -> {
                if (villager == null || held.m_41619_()) { System.out.println("(no such villager, or your hand is empty)"); return; }
                // Shift is held only for the single m_6880_ call and released afterwards, so later
                // commands do not see it.
                player.setShiftKeyDown(true);
                System.out.println("(" + held.m_41720_().m_6880_(held, player, villager, InteractionHand.MAIN_HAND) + ")");
                player.setShiftKeyDown(false);
            }
            case "click" -> {
                // Picks the first widget whose f_93623_ is set, that is not an EditBox, and whose
                // plain label contains arg. The match is case-sensitive, and an empty arg matches
                // the first such widget.
                AbstractWidget button = screen == null ? null : screen.getWidgets().stream()
                        .filter(w -> w.f_93623_ && !(w instanceof EditBox) && plain(w.getMessage().getString()).contains(arg))
                        .findFirst().orElse(null);
                if (button == null) { System.out.println("(no active button \"" + arg + "\")"); return; }
                button.onPress();
            }
            case "type" -> {
                // The filter keeps only EditBox instances, so the cast holds.
                EditBox box = screen == null ? null : (EditBox) screen.getWidgets().stream()
                        .filter(w -> w instanceof EditBox).findFirst().orElse(null);
                if (box == null) { System.out.println("(no search box open)"); return; }
                box.m_94144_(arg);
            }
            case "kill" -> {
                if (villager == null) { System.out.println("(no such villager)"); return; }
                // Maximal damage from a player-attack source counts the death as the player's
                // kill.
                villager.m_6469_(host.level.m_269111_().playerAttack(player), Float.MAX_VALUE);
            }
            case "name" -> {
                // The new name may contain spaces; only the first word selects the villager.
                String[] names = arg.split(" ", 2);
                Villager named = names.length < 2 ? null : find(names[0]);
                if (named == null) { System.out.println("(no such villager)"); return; }
                // The message is printed before m_6593_ runs, so it still shows the old name.
                System.out.println("(" + plain(named.m_7770_().getString()) + " is now " + names[1] + ")");
                named.m_6593_(Component.m_237113_(names[1]));
            }
            case "look" -> {
                if (villager == null) { System.out.println("(no such villager)"); return; }
                // Aims from the player's m_146892_ point at the villager's mid-height. For a
                // target 5 along +z at the same height, x is 0, so yaw and pitch are both 0; a
                // target along +x gives a yaw of -90.
                Vec3 to = villager.m_20182_().m_82520_(0, villager.m_20206_() / 2, 0).m_82546_(player.m_146892_());
                double flat = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
                player.setRot((float) Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_)),
                        (float) -Math.toDegrees(Math.atan2(to.f_82480_, flat)));
            }
            default -> {
                // Only lines starting with "/" go to the host as commands.
                if (line.startsWith("/")) host.command(line);
                else System.out.println("(unknown: " + word + ")");
            }
        }
        // Runs queued network work after each command that finished, so its effects appear in the
        // print that follows.
        NetworkEvent.runQueuedWork();
    }

    /** The living villager named {@code name}, in any case, or else the first whose name contains it. */
    private Villager find(String name) {
        // The box spans ±3e7 horizontally and -512 to 512 vertically. Candidates need m_8077_ to
        // hold and a plain name containing the query, ignoring case.
        List<Villager> found = host.level.m_6443_(Villager.class, new AABB(-3e7, -512, -3e7, 3e7, 512, 3e7),
                v -> v.m_8077_() && plain(v.m_7770_().getString()).toLowerCase().contains(name.toLowerCase()));
        // An exact match, ignoring case, wins over partial ones. Given "Anna" and "Ann", the query
        // "Ann" returns "Ann". Otherwise the first partial match is returned, or null when none
        // match.
        return found.stream().filter(v -> plain(v.m_7770_().getString()).equalsIgnoreCase(name)).findFirst()
                .orElse(found.isEmpty() ? null : found.get(0));
    }

    /** Prints what the player received since the last line, and the open screen when it changed. */
    public void print() {
        List<Component> chat = host.player.chat;
        // chatSeen moves forward with each message, so every chat line is printed once.
        for (; chatSeen < chat.size(); chatSeen++) System.out.println("[chat] " + plain(chat.get(chatSeen).getString()));
        List<Packet> sent = host.player.f_8906_.sent;
        // Packets of other types are passed over, but the counter still moves past them.
        for (; packetsSeen < sent.size(); packetsSeen++) {
            Packet p = sent.get(packetsSeen);
            if (p instanceof ClientboundSetActionBarTextPacket a) System.out.println("[action bar] " + plain(a.getText().getString()));
            if (p instanceof ClientboundSetTitleTextPacket t) System.out.println("[title] " + plain(t.getText().getString()));
            if (p instanceof ClientboundSetSubtitleTextPacket s) System.out.println("[subtitle] " + plain(s.getText().getString()));
        }
        Screen screen = Minecraft.m_91087_().f_91080_;
        String text = "";
        if (screen != null) {
            GuiGraphics g = new GuiGraphics();
            // Renders with all three m_88315_ arguments set to 0, then joins every drawn string
            // with " | ".
            screen.m_88315_(g, 0, 0, 0);
            text = "[screen] " + plain(String.join(" | ", g.getDrawnStrings()));
        }
        // Closing a screen turns the text into "", so one empty line is printed and then nothing
        // more until a screen opens.
        if (!text.equals(lastScreen)) System.out.println(text);
        lastScreen = text;
    }

    /**
     * Removes each "§" and the character after it; "§fDexter" becomes "Dexter".
     */
    private static String plain(String s) {
        return s.replaceAll("§.", "");
    }
}
