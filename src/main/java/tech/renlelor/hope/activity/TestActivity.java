/*
 * Shows a layout with one button; tapping it fires an ACTION_VIEW intent for a fixed sslocal
 * microapp URI, which goes to whichever installed app handles that scheme.
 */
package tech.renlelor.hope.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import tech.renlelor.hope.R;

public class TestActivity extends AppCompatActivity {

    View openWechatBtn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        openWechatBtn = findViewById(R.id.h5_open_wechat);

        openWechatBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The URI is already percent-encoded and is passed unchanged to Uri.parse.
            intent.setData(Uri.parse(
                    "sslocal://microapp?version=v2&app_id=YOUR_APP_ID&scene=000000&version_type=current&start_page=pages%2Findex%2Findex%3Factivity_id%3D100005&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=cde7341"));
            this.startActivity(intent);
        });

    }
}
