/*
 * Plays a full-screen video ad with an app card over it, then turns the card into a link or an
 * install target. The ad values are static fields that setAdData fills before the view is built.
 * a(View) reads them to fill the widgets, wires three click handlers that branch on flag, and
 * starts playback through the shared MediaPlayerManager singleton. The player's PROGRESS events
 * drive the countdown and the end screen. Show and click events are reported to the ad server on
 * background threads, onResume restarts the shared player, and onDestroy releases it.
 */
package tech.renlelor.hope.DqyADVideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import c.a.a.b_2;
import c.f.a.e.c.a_2;

import com.de.rocket.ue.frag.RoFragment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import app.core.common.media.MediaPlayerManager;
import app.core.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

import tech.renlelor.hope.R;
import tech.renlelor.hope.WebViewActivity;

public class Frag_mediaplayer extends RoFragment {
    /**
     * These are static, so every instance of this fragment shares one set of ad values. Each
     * setAdData call replaces all of them, and a(View), the click handlers and both report threads
     * read whatever was stored last.
     */
    public static String videoUrl;
    public static String userId;
    public static String adId;
    public static String url;
    public static String imageUrl;
    public static String title;
    public static String subtitle;
    public static String rating;
    public static String reviewCount;
    /**
     * endFlag "0" shows the end layout on COMPLETE. flag "1" sends clicks to the in-app web page,
     * and any other value starts an app install. Both are compared with equals, so both must be
     * set before playback or any click.
     */
    public static String endFlag;
    public static String flag;

    @a_2(R.id.surfaceView)
    public SurfaceView surfaceView;
    @a_2(R.id.closeButton)
    public ImageView closeButton;
    @a_2(R.id.icon)
    public ImageView icon;
    @a_2(R.id.titleText)
    public TextView titleText;
    @a_2(R.id.subtitleText)
    public TextView subtitleText;
    @a_2(R.id.coverImage)
    public ImageView coverImage;
    @a_2(R.id.nameText)
    public TextView nameText;
    @a_2(R.id.reviewCountText)
    public TextView reviewCountText;
    @a_2(R.id.descText)
    public TextView descText;
    @a_2(R.id.countdownText)
    public TextView countdownText;
    @a_2(R.id.ratingBar)
    public RatingBar ratingBar;
    @a_2(R.id.bottomLayout)
    public LinearLayout bottomLayout;
    @a_2(R.id.playButton)
    public ImageView playButton;
    @a_2(R.id.actionButton)
    public ImageView actionButton;
    @a_2(R.id.overlayImage)
    public ImageView overlayImage;
    @a_2(R.id.endLayout)
    public LinearLayout endLayout;

    public Frag_mediaplayer() {
    }

    /**
     * The click handlers call these getters when they fire, so they see the current static values
     * rather than values captured when the view was bound.
     */
    public static String getFlag() {
        return flag;
    }

    public static String getUrl() {
        return url;
    }

    public static String getTitle() {
        return title;
    }

    @Override
    public int x() {
        return R.layout.fragment_media_player;
    }

    /**
     * Requires API 23 and must run after setAdData. rating has to be an integer string, or
     * Integer.parseInt throws before the listeners and the player are set up.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void a(View rootView) {
        b_2.a(a).a(imageUrl).a(60, 60).a(icon);
        b_2.a(a).a(imageUrl).a(60, 60).a(coverImage);
        titleText.setText(title);
        subtitleText.setText(subtitle);
        nameText.setText(title);
        // A reviewCount of "1200" gives "(1200个评分)".
        String countText = String.format("(%s个评分)", reviewCount);
        reviewCountText.setText(countText);
        descText.setText(subtitle);
        // Start state: the close button and end layout are hidden while the countdown shows. The
        // overlay is visible but has alpha 0, so it is fully transparent yet still takes clicks;
        // the end-of-video branch raises its alpha to 100.
        closeButton.setVisibility(View.INVISIBLE);
        endLayout.setVisibility(View.INVISIBLE);
        countdownText.setVisibility(View.VISIBLE);
        overlayImage.setVisibility(View.VISIBLE);
        overlayImage.getBackground().setAlpha(0);
        // "4" sets four stars, while "4.5" throws NumberFormatException.
        ratingBar.setRating(Integer.parseInt(rating));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.finish();
            }
        });

        // For flag "1" the shared player is paused before the web page opens. onResume calls start
        // again, so the video continues when the user comes back. The install branch reports the
        // click first.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Frag_mediaplayer.getFlag().equals("1")) {
                    MediaPlayer mp = MediaPlayerManager.getInstance().getMediaPlayer();
                    Log.d("mp", mp.toString());
                    mp.pause();
                    Intent browserIntent = new Intent(a, WebViewActivity.class);
                    browserIntent.putExtra("url", Frag_mediaplayer.getUrl());
                    browserIntent.putExtra("title", Frag_mediaplayer.getTitle());
                    startActivity(browserIntent);
                } else {
                    reportAdClick();
                    c("正在下载应用");
                    AppUtil.installApp(Frag_mediaplayer.getUrl(), a);
                }
            }
        });

        // Same branching as the play button, but the player is not paused before the web page
        // opens.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Frag_mediaplayer.getFlag().equals("1")) {
                    Intent browserIntent = new Intent(a, WebViewActivity.class);
                    browserIntent.putExtra("url", Frag_mediaplayer.getUrl());
                    browserIntent.putExtra("title", Frag_mediaplayer.getTitle());
                    startActivity(browserIntent);
                } else {
                    reportAdClick();
                    c("正在下载应用");
                    AppUtil.installApp(Frag_mediaplayer.getUrl(), a);
                }
            }
        });

        overlayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Frag_mediaplayer.getFlag().equals("1")) {
                    Intent browserIntent = new Intent(a, WebViewActivity.class);
                    browserIntent.putExtra("url", Frag_mediaplayer.getUrl());
                    browserIntent.putExtra("title", Frag_mediaplayer.getTitle());
                    startActivity(browserIntent);
                } else {
                    reportAdClick();
                    c("正在下载应用");
                    AppUtil.installApp(Frag_mediaplayer.getUrl(), a);
                }
            }
        });
        // The player is a singleton shared by every instance, so it is reset before this fragment
        // attaches its own surface and listener.
        MediaPlayerManager.getInstance().reset();
        MediaPlayerManager.getInstance().setSurfaceView(surfaceView).setProgressInterval(50).setListener((playerErrorCode, varargs) -> {

            Log.v("frag_mediaplayer", "--" + playerErrorCode.toString());

            switch (playerErrorCode) {
                case PROGRESS:
                    // du is milliseconds left, from MediaPlayer's duration and position. A
                    // duration of 30000 with position 12500 gives 17500, shown as "17" because
                    // integer division truncates.
                    int du = MediaPlayerManager.getInstance().getMediaPlayer().getDuration() - MediaPlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                    String remainingText = String.valueOf(du / 1000);
                    countdownText.setText(remainingText);
                    // Once fewer than 180 ms remain, the video is paused short of its end and the
                    // countdown is forced to 0. The show is reported, the close button and end
                    // layout appear, the bottom bar hides, and the overlay background darkens to
                    // alpha 100 of 255.
                    if (du < 180) {
                        MediaPlayerManager.getInstance().getMediaPlayer().pause();
                        countdownText.setText("0");
                        reportAdShow();
                        closeButton.setVisibility(View.VISIBLE);
                        endLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        overlayImage.getBackground().setAlpha(100);
                    }
                    break;
                // bringToFront keeps the close button above the surface and the overlay. The end
                // layout appears here only when endFlag is "0".
                case COMPLETE:
                    countdownText.setText("0");
                    closeButton.bringToFront();
                    closeButton.setVisibility(View.VISIBLE);
                    if (endFlag.equals("0")) {
                        endLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // 缓冲
                case BUFFER_UPDATE:
                    int bufferSize = varargs.length;
                    break;

                // An error with no arguments returns without closing. Otherwise the first argument
                // is shown in the message, then a.finish() is called. EXCEPTION below follows the
                // same path.
                case ERROR:
                    if (varargs.length <= 0) {

                        return;
                    }

                    c("播放错误:" + varargs[0]);
                    a.finish();
                    break;

                case EXCEPTION:
                    if (varargs.length <= 0) {

                        return;
                    }

                    c("播放异常:" + varargs[0]);
                    a.finish();
                    break;

                default:
                    break;
            }
        }).play(a, videoUrl, true);
    }

    @Override
    public void a(Object data) {
    }

    /**
     * Writes go to the static fields even though they use this, so the last call wins for all
     * instances. It must be called before the fragment's view is built.
     */
    public void setAdData(String videoUrl, String userId, String adId, String url, String imageUrl, String title, String subtitle, String rating, String reviewCount, String endTitle, String endFlag, String flag) {
        this.videoUrl = videoUrl;
        this.userId = userId;
        this.adId = adId;
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.rating = rating;
        this.reviewCount = reviewCount;
        this.endFlag = endFlag;
        this.flag = flag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaPlayerManager.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaPlayer mp = MediaPlayerManager.getInstance().getMediaPlayer();
        Log.d("mp", mp.toString());
        mp.start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fire-and-forget GET on a new thread. The token header comes from AppUtil.makeToken using the
     * same timestamp sent in the timestamp header. A non-200 status returns quietly, and
     * IOException or JSONException is swallowed, so a failed report never reaches the UI.
     */
    public void reportAdClick() {
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient.Builder().build();
            long timestamp = System.currentTimeMillis();
            String url = String.format("%s/ad/click?user_id=%s&ad_id=%s", "https://m.adserver.example", userId, adId);
            Request.Builder rb = new Request.Builder();
            rb.header("timestamp", String.valueOf(timestamp));
            rb.header("token", AppUtil.makeToken(timestamp));
            rb.get();
            rb.url(url);
            Request request = rb.build();
            try {
                Response response = client.newCall(request).execute();
                String dataString = (response.body() == null) ? null : response.body().string();
                if (response.code() != 200) {

                    return;
                }

                new JSONObject(dataString).optJSONObject("ad_creative");
            } catch (IOException | JSONException e) {

            }
        }).start();
    }

    /**
     * Reports the ad impression the same way as reportAdClick, against the show endpoint. It is
     * called when the PROGRESS branch detects the end of the video.
     */
    public void reportAdShow() {
        new Thread(() -> {

            OkHttpClient client = new OkHttpClient.Builder().build();
            long timestamp = System.currentTimeMillis();
            String url = String.format("%s/ad/show?user_id=%s&ad_id=%s", "https://m.adserver.example", userId, adId);
            Request.Builder rb = new Request.Builder();
            rb.header("timestamp", String.valueOf(timestamp));
            rb.header("token", AppUtil.makeToken(timestamp));
            rb.get();
            rb.url(url);
            Request request = rb.build();

            try {
                Response response = client.newCall(request).execute();
                String dataString = (response.body() == null) ? null : response.body().string();
                if (response.code() != 200) {
                    return;
                }
                JSONObject data = new JSONObject(dataString);
                JSONObject creative = data.optJSONObject("ad_creative");
            } catch (IOException | JSONException e) {
            }
        }).start();
    }
}
