package vendor.game.sdk;

import com.game.sdk.SdkMain;

import vendor.game.sdk.callback.RewardVideoCallback;

/**
 * Stand-in for the mini-game host under the readable names of another version (a host program, not
 * rebuilt here); hands on to com.game.sdk.SdkMain and passes the host's reports to the listeners set.
 */
public final class GameSdk {

    public static GameStateListener stateListener;
    public static GameExitListener exitListener;
    public static GameListListener listListener;
    public static GameAccountListener accountListener;
    public static GameAdListener adListener;
    public static GamePlayListener playListener;
    public static GameMessageListener messageListener;
    public static RewardVideoCallback rewardVideoCallback;
    static com.game.sdk.GamePlayListener registered;

    public static void setGameStateListener(GameStateListener listener) {
        stateListener = listener;
    }

    public static void setGameExitListener(GameExitListener listener) {
        exitListener = listener;
    }

    public static void setGameListListener(GameListListener listener) {
        listListener = listener;
    }

    public static void setGameAccountListener(GameAccountListener listener) {
        accountListener = listener;
    }

    public static void setGameAdListener(GameAdListener listener) {
        adListener = listener;
    }

    public static void setGamePlayListener(GamePlayListener listener) {
        SdkMain.playListeners.remove(registered);
        playListener = listener;
        registered = listener::onGamePlayed;
        SdkMain.addGamePlayListener(registered);
    }

    public static void setGameMessageListener(GameMessageListener listener) {
        messageListener = listener;
    }

    public static void setRewardVideoCallback(RewardVideoCallback callback) {
        rewardVideoCallback = callback;
    }

    public static void releaseGameView() {
        SdkMain.release();
    }

    public static void removeGameStateListener() {
        stateListener = null;
    }

    public static void removeGameExitListener() {
        exitListener = null;
    }

    public static void removeGameListListener() {
        listListener = null;
    }

    public static void removeGameAccountListener() {
        accountListener = null;
    }

    public static void removeGameAdListener() {
        adListener = null;
    }

    /** Removes the play and message listeners. */
    public static void removeGameEventListener() {
        SdkMain.playListeners.remove(registered);
        playListener = null;
        messageListener = null;
    }

    /** The host's game list is shown. */
    public static void listReady() {
        if (listListener != null) {
            listListener.onGameListReady();
        }
    }

    /** A game started (1) or ended (2). */
    public static void stateChanged(int state) {
        if (stateListener != null) {
            stateListener.onGameStateChanged(state);
        }
    }

    /** A game was left. */
    public static void exited(String gameId) {
        if (exitListener != null) {
            exitListener.onGameExitInfo(gameId);
        }
    }
}
