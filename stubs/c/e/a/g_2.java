package c.e.a;

/** Stand-in: the mini-game host's play listener under the name the app calls; see com.game.sdk. */
public interface g_2 {

    /** onGamePlay */
    void a(String gameId, int playSeconds);
}
