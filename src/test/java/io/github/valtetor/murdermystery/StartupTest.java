/*
 * Boots the mod in the test host, runs the status command under both its short and long names, and
 * checks that the loaded mod is a ModMainEntry and that both runs printed the status header.
 */
package io.github.valtetor.murdermystery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraftforge.server.GameHost;

import org.junit.jupiter.api.Test;

class StartupTest {

    @Test
    void startUpLoadsTheModAndRegistersBothCommands() throws Exception {
        GameHost host = GameHost.start("io.github.valtetor.murdermystery");
        host.command("/mm status");
        host.command("/murdermystery status");
        assertEquals(ModMainEntry.class, host.mod.getClass());
        assertEquals(2, host.player.chat.stream()
                .filter(c -> c.getString().contains("=== Murder Mystery 3.0 Status ===")).count());
    }
}
