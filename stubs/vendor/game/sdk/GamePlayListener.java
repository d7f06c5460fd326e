package vendor.game.sdk;

/** Stand-in for the mini-game host's listener (a host program, not rebuilt here); see GameSdk. */
public interface GamePlayListener {

    void onGamePlayed(String gameId, int playTimeInSeconds);
}
