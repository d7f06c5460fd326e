package com.game.sdk.widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the mini-game host's float view (a host program, not rebuilt here): a view shown
 * over a game, dragged by touch where draggable, snapped to the nearer side where it adsorbs, and
 * telling its listener of every touch, of the press and the lift (not the moves) and of a tap.
 */
public class DraggableHelper {

    public interface TouchListener {

        void onTouch(MotionEvent event);

        void onClick();

        void onTouchUp(MotionEvent event);
    }

    public final View view;
    public FrameLayout.LayoutParams layoutParams;
    public boolean draggable;
    public boolean autoAdsorb;
    public TouchListener touchListener;
    float downX;
    float downY;
    boolean moved;

    @SuppressLint("ClickableViewAccessibility")
    public DraggableHelper(View view) {
        this.view = view;
        view.setOnTouchListener((v, event) -> {
            if (touchListener != null) {
                touchListener.onTouch(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    moved = false;
                    if (touchListener != null) {
                        touchListener.onTouchUp(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    moved |= Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (draggable && moved) {
                        v.setTranslationX(v.getTranslationX() + dx);
                        v.setTranslationY(v.getTranslationY() + dy);
                        downX = event.getRawX();
                        downY = event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (autoAdsorb && moved && v.getParent() instanceof ViewGroup) {
                        int parentWidth = ((ViewGroup) v.getParent()).getWidth();
                        float center = v.getX() + v.getWidth() / 2f;
                        v.setTranslationX(v.getTranslationX() + (center < parentWidth / 2f ? -v.getX() : parentWidth - v.getWidth() - v.getX()));
                    }
                    if (touchListener != null) {
                        touchListener.onTouchUp(event);
                        if (!moved) {
                            touchListener.onClick();
                        }
                    }
                    break;
                default:
            }
            return true;
        });
    }

    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setAutoAdsorb(boolean autoAdsorb) {
        this.autoAdsorb = autoAdsorb;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
