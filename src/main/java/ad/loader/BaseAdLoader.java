/*
 * The base of a chain of ad loaders. Each loader tries one ad id, and on a missing id or an error
 * it passes control to the loader set with setNextLoader. load checks the id and then calls the
 * subclass's startLoad. Results go through listenerDelegate: on success it marks the loader loaded
 * and forwards to the caller's listener; on error it moves down the chain, then reports the
 * finished request and the error. Once the chain runs out, the caller's onError is handed to
 * MainThreadPoster. Setting paused stops further hand-offs.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.listener.LoadListener;
import ad.presenter.AdPresenter;
import ad.source.AdSource;
import com.gamesdk.core.report.ErrorReporter;
import com.gamesdk.core.report.EventReporter;
import com.gamesdk.core.util.MainThreadPoster;
import com.gamesdk.core.ad.model.AdRequest;
import com.gamesdk.core.ad.model.AdSlot;
import com.gamesdk.core.debug.log.Log2;

import java.util.List;

public abstract class BaseAdLoader {
    public String adId;// 广告id
    public AdSlot slot;
    public AdRequest request;
    public String adType;// 广告类型
    public Activity activity;
    public Context context;
    public AdSource source;
    public boolean paused = false;
    public boolean loaded;
    public BaseAdLoader nextLoader;
    public ListenerDelegate listenerDelegate;

    public BaseAdLoader(@NonNull Activity activity, @NonNull AdRequest request, AdSource source, @Nullable LoadListener listener, @Nullable AdSlot slot) {
        this.activity = activity;
        // Holds the application context rather than the activity itself.
        context = activity.getApplication();
        // Wraps the caller's listener, which may be null, so that errors advance the chain before
        // anything is reported.
        this.listenerDelegate = new ListenerDelegate(listener);
        this.slot = slot;
        this.source = source;
        adId = request.getAdId();
        adType = request.getAdType();
        this.request = request;
    }

    public abstract void startLoad();

    public void reportEvent(byte status) {
        EventReporter reporter = new EventReporter();
        reporter.report(getSlotId(), adId, "", status, getAppId(), getSlotId(), adType, getLoaderName());
    }

    public void setNextLoader(BaseAdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    public void logMessage(String message) {
        String body = String.format("%s, %s, %s, 广告类型：%s, adId:%s,",
                message, getAppId(), getSourceType(), adType, adId);
        Log2.log("gamesdk_AdLoader", body);
    }

    public void notifyError(String platformMessageId, int errorCode, String errorMsg) {
        ErrorReporter.report(platformMessageId + "-" + getAppId(), errorCode, errorMsg);
    }

    public abstract String getLoaderName();

    public final String getSlotId() {
        return slot != null ? slot.getSlotId() : "";
    }

    public int getSlotType() {
        // With no slot the type is 1.
        return slot != null ? slot.getSlotType() : 1;
    }

    public final String getAppId() {
        return request != null ? request.getAppId() : "";
    }

    public String getSourceType() {
        return source != null ? source.getSourceType() : null;
    }

    public void load() {
        // A null or empty ad id skips this loader. The chain moves on first, and the message is
        // logged afterwards unless shouldLogError returns false.
        if (TextUtils.isEmpty(adId)) {
            loadNext();
            if (shouldLogError()) {
                logMessage("load - 广告id 未设置 ");
            }
        } else {
            startLoad();
        }
    }

    public void loadNext() {
        // While paused, neither the next loader nor the caller's onError is reached, so the load
        // ends without any callback.
        if (paused) {
            return;
        }
        if (nextLoader != null) {
            nextLoader.load();
        } else {
            // 没有下一个加载器时，通知所有广告都加载失败
            MainThreadPoster.post(new Runnable() {
                public void run() {
                    if (listenerDelegate != null && listenerDelegate.listener != null) {
                        listenerDelegate.listener.onError("loadNext", 0, "所有广告都加载失败了");
                    }
                }
            });
        }
    }

    public boolean shouldLogError() {
        return true;
    }

    public static boolean setLoaded(BaseAdLoader baseAdLoader, boolean loaded) {
        // Assigns the flag and returns the new value.
        return baseAdLoader.loaded = loaded;
    }

    public static void notifyLoadFinished(BaseAdLoader baseAdLoader) {
        baseAdLoader.reportLoadRequest();
    }

    public final void reportLoadRequest() {
        reportEvent((byte) 21);
    }

    public class ListenerDelegate implements LoadListener {
        public LoadListener listener;

        public ListenerDelegate(LoadListener listener) {
            this.listener = listener;
        }

        public void onError(String platformMessageId, int errorCode, String errorMsg) {
            // The next loader starts before this failure is reported. For the last loader, that
            // means the caller's onError is scheduled before the status-21 event and the error
            // report are sent.
            loadNext();

            notifyLoadFinished(BaseAdLoader.this);
            notifyError(platformMessageId, errorCode, errorMsg);
        }

        public void onLoaded(List<AdPresenter<?>> fetched) {
            // The loader is marked loaded before the caller hears about it. An exception thrown by
            // the caller's onLoaded is caught and dropped.
            setLoaded(BaseAdLoader.this, true);

            try {
                if (listener != null) {
                    listener.onLoaded(fetched);
                }
            } catch (Exception localException) {
            }
        }
    }
}
