/*
 * Round lifecycle: LOBBY before startNewRound and after reset, RUNNING during a round, ENDED after
 * endRound.
 */
package io.github.valtetor.murdermystery.common.gamestate;

public enum RoundPhase {
    LOBBY,
    RUNNING,
    ENDED
}
