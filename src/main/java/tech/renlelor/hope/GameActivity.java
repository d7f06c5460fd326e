/*
 * Hosts the game view screen and registers itself with GameSdk for seven kinds of callbacks:
 * state, exit, list, account, ad, play and message. Every callback only writes a debug log under
 * one shared tag and changes no state. Setup happens in onCreate. onDestroy releases the game
 * view, clears the reward video callback and calls the SDK's remove methods. The up arrow closes
 * the screen.
 */
package tech.renlelor.hope;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import vendor.game.sdk.GameSdk;
import vendor.game.sdk.GameStateListener;
import vendor.game.sdk.GameAccountListener;
import vendor.game.sdk.GameListListener;
import vendor.game.sdk.GameAdListener;
import vendor.game.sdk.GameMessageListener;
import vendor.game.sdk.GameExitListener;
import vendor.game.sdk.GamePlayListener;
import vendor.game.sdk.callback.RewardVideoCallback;

import com.cmcm.cmgame.GameView;

public class GameActivity extends AppCompatActivity implements GameStateListener,GameExitListener,GameListListener,GameAccountListener,GameAdListener,GamePlayListener,GameMessageListener {
    public ActionBar actionBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        actionBar = getSupportActionBar();
        // Without a support action bar, onCreate returns here. The game view and the SDK listeners
        // are then never set up, but onDestroy still runs its release and remove calls.
        if (actionBar == null) return;
        actionBar.setTitle("小游戏");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Must come after setContentView, because findViewById searches the inflated activity_game
        // layout.
        GameView gameView = findViewById(R.id.cmgame_sdk_game_view);
        gameView.b(this);
        // The casts only pick the overload that matches each listener interface. The same activity
        // instance serves as all seven listeners.
        GameSdk.setGameStateListener((GameStateListener) this);
        GameSdk.setGameExitListener((GameExitListener) this);
        GameSdk.setGameListListener((GameListListener) this);
        GameSdk.setGameAccountListener((GameAccountListener) this);
        GameSdk.setGameAdListener((GameAdListener) this);
        GameSdk.setGamePlayListener((GamePlayListener) this);
        GameSdk.setGameMessageListener((GameMessageListener) this);
    }

    @Override
    public void onGameStateChanged(int state) {
        Log.d("cmgamesdk_Main2Activity","gameStateCallback: " + state);
    }

    @Override
    public void onGamePlayed(String gameId, int playTimeInSeconds) {
        Log.d("cmgamesdk_Main2Activity","play game ：" + gameId + "playTimeInSeconds : " + playTimeInSeconds);
    }

    @Override
    public void onGameAdAction(String gameId, int adType, int adAction) {
        Log.d("cmgamesdk_Main2Activity", "onGameAdAction gameId: "+gameId+
                " adType: "+adType+" adAction: "+adAction);
    }

    @Override
    public void onGameMessage(String gameId, String message) {
        Log.d("cmgamesdk_Main2Activity",message+"----"+gameId);
    }

    @Override
    public void onGameExitInfo(String exitInfo) {
        Log.d("cmgamesdk_Main2Activity","gameExitInfoCallback: " + exitInfo);
    }

    @Override
    public void onGameAccountLogin(String loginInfo) {
        Log.d("cmgamesdk_Main2Activity","onGameAccount loginInfo: " + loginInfo);
    }

    @Override
    public void onGameListReady() {
        Log.d("cmgamesdk_Main2Activity","onGameListReady");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the game view first, then passes null to reset the reward video callback, then
        // removes the registered listeners one kind at a time.
        GameSdk.releaseGameView();
        GameSdk.setRewardVideoCallback((RewardVideoCallback) null);
        GameSdk.removeGameStateListener();
        GameSdk.removeGameExitListener();
        GameSdk.removeGameListListener();
        GameSdk.removeGameAccountListener();
        GameSdk.removeGameAdListener();
        GameSdk.removeGameEventListener();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish() closes this screen whatever parent activity is declared. The super call's
        // result is still returned to the framework.
        finish();
        return super.onSupportNavigateUp();
    }
}
