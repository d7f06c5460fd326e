package mc.sdk.core.base;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/** Stand-in for the task SDK's screen base (an SDK the app carries, not rebuilt here): knows the SDK's screen in front, for the router. */
public class BaseActivity extends AppCompatActivity {

    public static Activity current;

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }
}
