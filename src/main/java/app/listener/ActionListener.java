/*
 * Listener contract; implementers receive each outcome as a plain primitive value.
 */
package app.listener;

/** Tells the page how a login or a reward video ended. */
public interface ActionListener {

    /** The user id logged in, or -1. */
    void onLoginResult(int userId);

    void onRewardResult(boolean rewarded);
}
