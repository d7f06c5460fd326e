package com.game.sdk;

/** Stand-in for the mini-game host's play listener (a host program, not rebuilt here). */
public interface GamePlayListener {

    /** A game ended after the given seconds of play. */
    void onGamePlay(String gameId, int playSeconds);
}
