package com.game.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.game.sdk.widget.DraggableHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mini-game host (a host program, not rebuilt here), also under the names c.e.a.*
 * and vendor.game.sdk.GameSdk: keeps the play listeners and the float view; com.cmcm.cmgame.GameView
 * plays the games and calls {@link #gameStarted} and {@link #gameEnded}.
 */
public final class SdkMain {

    public static final List<GamePlayListener> playListeners = new ArrayList<>();
    public static DraggableHelper floatView;
    public static String playing;
    static long startedAt;

    public static void addGamePlayListener(GamePlayListener listener) {
        playListeners.add(listener);
    }

    public static void setFloatView(DraggableHelper helper) {
        floatView = helper;
    }

    public static void release() {
        playListeners.clear();
        floatView = null;
        playing = null;
    }

    /** A game starts: the float view set for play shows over it. */
    public static void gameStarted(Activity activity, String gameId) {
        playing = gameId;
        startedAt = System.currentTimeMillis();
        if (floatView != null && floatView.view.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(floatView.view, floatView.layoutParams);
        }
        vendor.game.sdk.GameSdk.stateChanged(1);
    }

    /** The game ends: the float view goes and the play listeners hear how long it was played. */
    public static void gameEnded() {
        if (playing == null) {
            return;
        }
        String gameId = playing;
        playing = null;
        int seconds = (int) ((System.currentTimeMillis() - startedAt) / 1000);
        if (floatView != null && floatView.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.view.getParent()).removeView(floatView.view);
        }
        for (GamePlayListener listener : new ArrayList<>(playListeners)) {
            listener.onGamePlay(gameId, seconds);
        }
        vendor.game.sdk.GameSdk.stateChanged(2);
        vendor.game.sdk.GameSdk.exited(gameId);
    }
}
