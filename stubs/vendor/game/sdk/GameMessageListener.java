package vendor.game.sdk;

/** Stand-in for the mini-game host's listener (a host program, not rebuilt here); see GameSdk. */
public interface GameMessageListener {

    void onGameMessage(String gameId, String message);
}
