package com.component.dly.xzzq_ywsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the Yw task wall screen (ad service, not rebuilt here): a plain page naming the user. */
public class YwSDK_WebActivity extends Activity {

    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("任务墙 " + YwSDK.mediaUserId);
        setContentView(text);
    }

    public static final class Companion {

        public void open(Activity activity) {
            activity.startActivity(new Intent(activity, YwSDK_WebActivity.class));
        }
    }
}
