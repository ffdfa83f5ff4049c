/*
 * How a round finished: NONE while it runs or in the lobby, with endRound recording one of the
 * others.
 */
package io.github.valtetor.murdermystery.common.gamestate;

public enum RoundOutcome {
    NONE,
    PLAYER_WIN,
    KILLERS_WIN_VILLAGERS,
    KILLERS_WIN_PLAYER,
    TIME_EXPIRED,
    PLAYER_IMPRISONED
}
