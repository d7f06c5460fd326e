/*
 * Drives one shared MediaPlayer and reports what happens to a single listener as typed events with
 * varargs values. Preparing is asynchronous: the prepared callback may start playback and always
 * starts a self-reposting progress runnable on the main looper. Completion, error, reset and
 * release each remove that runnable. Setters return this so they can be chained. surfaceView must
 * be set before play, because play reads it then; the listener is read at each event, so it can be
 * swapped at any time.
 */
package app.core.common.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * One MediaPlayer that plays a URL on a SurfaceView and tells its listener of the progress at the
 * set interval while it plays, of buffering, of the end and of errors.
 */
public final class MediaPlayerManager {

    /**
     * Values sent with each event: PROGRESS gets position and duration in milliseconds,
     * BUFFER_UPDATE a percent, ERROR the what and extra codes, EXCEPTION the message text, and
     * COMPLETE nothing.
     */
    public enum Event {
        PROGRESS, BUFFER_UPDATE, COMPLETE, ERROR, EXCEPTION
    }

    public interface Listener {

        void onEvent(Event event, Object... values);
    }

    static MediaPlayerManager instance;

    MediaPlayer mediaPlayer = new MediaPlayer();
    final Handler main = new Handler(Looper.getMainLooper());
    SurfaceView surfaceView;
    /**
     * Milliseconds between progress ticks. It is read at each repost, so a change takes effect
     * from the next tick.
     */
    long progressInterval = 1000;
    /**
     * A no-op default, so events raised before setListener do not hit null.
     */
    Listener listener = (event, values) -> { };
    /**
     * Reposts itself every progressInterval until it is removed, but reports only while playing,
     * so a paused player keeps ticking without sending events.
     */
    final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                listener.onEvent(Event.PROGRESS, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
            main.postDelayed(this, progressInterval);
        }
    };

    /**
     * A synchronized lazy singleton, so every caller shares the one player.
     */
    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public MediaPlayerManager setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        return this;
    }

    public MediaPlayerManager setProgressInterval(long millis) {
        progressInterval = millis;
        return this;
    }

    public MediaPlayerManager setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /** Plays the URL on the surface view; it starts once prepared where autoStart is set. */
    public void play(Context context, String url, boolean autoStart) {
        try {
            // reset returns the player to idle, which setDataSource requires even after an earlier
            // play.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.setOnPreparedListener(mp -> {
                if (autoStart) {
                    mp.start();
                }
                // Progress starts even without autoStart; it stays silent until something starts
                // the player.
                main.post(progress);
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> listener.onEvent(Event.BUFFER_UPDATE, percent));
            mediaPlayer.setOnCompletionListener(mp -> {
                // Removing the runnable first means no PROGRESS event follows COMPLETE.
                main.removeCallbacks(progress);
                listener.onEvent(Event.COMPLETE);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                main.removeCallbacks(progress);
                listener.onEvent(Event.ERROR, what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            });
            if (surfaceView != null) {
                // The display is attached only when the holder reports that its surface has been
                // created.
                surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        mediaPlayer.setDisplay(holder);
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                    }
                });
            }
            // Returns at once; the prepared listener above carries on once preparing finishes.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // the listener.
            listener.onEvent(Event.EXCEPTION, String.valueOf(e.getMessage()));
        }
    }

    /** Stops the progress and sets the player back to idle. */
    public void reset() {
        main.removeCallbacks(progress);
        mediaPlayer.reset();
    }

    /** Frees the player; the next use gets a new one. */
    public void release() {
        main.removeCallbacks(progress);
        mediaPlayer.release();
        // A released player cannot be reused, so a new one takes its place; anyone still holding
        // the old instance from getMediaPlayer holds a released player.
        mediaPlayer = new MediaPlayer();
    }
}
