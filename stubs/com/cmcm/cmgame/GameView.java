package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.SdkMain;

/**
 * Stand-in for the mini-game host's game view (a host program, not rebuilt here): lists the host's
 * games; a tap plays one (a plain placeholder page with an exit button) and exiting ends it.
 */
public class GameView extends LinearLayout {

    public static final String[] GAMES = {"2048", "snake", "tetris"};

    Activity activity;

    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the game list in the given activity. */
    public void b(Activity activity) {
        this.activity = activity;
        removeAllViews();
        for (String game : GAMES) {
            Button button = new Button(getContext());
            button.setText(game);
            button.setOnClickListener(v -> play(game));
            addView(button);
        }
        vendor.game.sdk.GameSdk.listReady();
    }

    /** Shows the game list in the given activity. */
    public void c(Activity activity) {
        b(activity);
    }

    public void play(String game) {
        removeAllViews();
        TextView page = new TextView(getContext());
        page.setText("正在玩 " + game);
        addView(page);
        Button exit = new Button(getContext());
        exit.setText("退出游戏");
        exit.setOnClickListener(v -> {
            SdkMain.gameEnded();
            b(activity);
        });
        addView(exit);
        SdkMain.gameStarted(activity, game);
    }
}
