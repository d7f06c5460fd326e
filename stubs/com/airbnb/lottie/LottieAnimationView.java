package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Lottie's view: runs a ValueAnimator whose update listeners fire with the real
 * fraction, and shows the JSON animation it is given (read from assets) as a plain placeholder, a
 * solid colour told from its name.
 */
public class LottieAnimationView extends ImageView {

    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public String animation;
    public String imageAssetsFolder;
    float minProgress;
    float progress;
    final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
    final Runnable start = animator::start;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1000);
    }

    public void setImageAssetsFolder(String folder) {
        // The folder is stored, but this stub never loads images from it, whereas Lottie reads an
        // animation's image assets from that folder.
        imageAssetsFolder = folder;
    }

    /** Reads the animation's JSON from assets, for its duration, and shows its placeholder. */
    public void setAnimation(String assetName) {
        animation = assetName;
        try (InputStream in = getContext().getAssets().open(assetName)) {
            org.json.JSONObject json = new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8"));
            double frames = json.optDouble("op", 30) - json.optDouble("ip", 0);
            animator.setDuration((long) (1000 * frames / json.optDouble("fr", 30)));
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("Unable to parse composition " + assetName, e);
        }
        // No frame of the composition is drawn in this stub: the view shows only this background
        // colour, whereas Lottie renders the animation itself.
        setBackgroundColor(Color.HSVToColor(new float[]{Math.abs(assetName.hashCode()) % 360, 0.6f, 0.9f}));
    }

    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void setMinProgress(float progress) {
        minProgress = progress;
    }

    /** Moves to the given progress; listeners hear of it when it changes, as with Lottie. */
    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            animator.setCurrentFraction(progress);
        }
    }

    /** As with Lottie, the frames come after the call, not from inside it. */
    public void playAnimation() {
        animator.setFloatValues(minProgress, 1f);
        progress = -1;
        main.removeCallbacks(start);
        main.post(start);
    }

    public void cancelAnimation() {
        main.removeCallbacks(start);
        animator.cancel();
    }
}
