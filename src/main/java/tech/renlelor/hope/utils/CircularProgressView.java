/*
 * Draws a faint full circle as a track and, over it, a rounded arc whose sweep is progress percent
 * of 360 degrees, starting at the top. progress changes in two ways: at once through setProgress,
 * or over time through a ValueAnimator. Both paths cancel any running animation first, so only one
 * writer changes progress at a time.
 */
package tech.renlelor.hope.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress, from 0 to 100. */
public class CircularProgressView extends View {

    public float progress;
    final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF bounds = new RectF();
    ValueAnimator animator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp stroke turned into pixels; at density 2.0, for example, it is 8 px.
        float width = 4 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(width);
        // White at alpha 0x40 of 0xFF, which is about a quarter opaque.
        track.setColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(width);
        ring.setStrokeCap(Paint.Cap.ROUND);
        ring.setColor(Color.rgb(0xFF, 0xCE, 0x84));
    }

    public void setProgress(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        // The value is not clamped to 0 to 100; onDraw uses it as given.
        this.progress = progress;
        invalidate();
    }

    /** Fills the ring from where it stands to the given progress over the given time. */
    public void animateProgress(float to, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current progress, so an interrupted animation carries on from where it
        // stopped instead of jumping.
        animator = ValueAnimator.ofFloat(progress, to).setDuration(duration);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the box by half the stroke so that the stroke's outer edge meets the view's edges
        // and is not clipped; with an 8 px stroke in a 100 px view, the box runs from 4 to 96.
        float inset = ring.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        // -90 degrees is the top of the circle; progress 25 sweeps 90 degrees, ending at the right
        // side.
        canvas.drawArc(bounds, -90, 360 * progress / 100, false, ring);
    }
}
