/*
 * Gives client code static entry points for the suspect book: two open a new SuspectBookScreen,
 * one of them jumping to a villager, and three forward packet data to SuspectBookScreen's static
 * handlers, which refresh the book only if it is the screen showing.
 */
package io.github.valtetor.murdermystery.client;

import io.github.valtetor.murdermystery.client.gui.SuspectBookScreen;

import net.minecraft.client.Minecraft;

public final class ClientBookOpener {

    private ClientBookOpener() {}

    public static void openSuspectBookScreen() {
        Minecraft.m_91087_().m_91152_(new SuspectBookScreen());
    }

    /**
     * focusOn runs only after the new screen is handed to the client; it clears any saved search
     * so the target villager's page can be found among all entries.
     */
    public static void openSuspectBookScreenAt(java.util.UUID villagerId) {
        SuspectBookScreen screen = new SuspectBookScreen();
        Minecraft.m_91087_().m_91152_(screen);
        screen.focusOn(villagerId);
    }

    public static void updateScreenData(java.util.List<io.github.valtetor.murdermystery.network.stc.SyncSuspectBookPacket.Entry> entries) {
        SuspectBookScreen.updateDataFromServer(entries);
    }

    public static void handleQuestionResponse(io.github.valtetor.murdermystery.network.stc.QuestionResponsePacket pkt) {
        SuspectBookScreen.handleQuestionResponse(pkt);
    }

    public static void handlePocketItem(io.github.valtetor.murdermystery.network.stc.PocketItemPacket pkt) {
        SuspectBookScreen.handlePocketItem(pkt);
    }
}
