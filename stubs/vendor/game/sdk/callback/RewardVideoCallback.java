package vendor.game.sdk.callback;

/** Stand-in for the mini-game host's reward video callback (a host program, not rebuilt here). */
public interface RewardVideoCallback {

    void onReward(String gameId);
}
