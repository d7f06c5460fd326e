/*
 * A loader with no ad behind it. Starting it simply hands off to the next loader. It also silences
 * event reports, error reports and the missing-id log. AdLoaderRegistry returns it when no factory
 * produces a loader, so the chain still continues or ends in the caller's onError.
 */
package ad.loader;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.listener.LoadListener;
import ad.source.AdSource;
import com.gamesdk.core.ad.model.AdRequest;
import com.gamesdk.core.ad.model.AdSlot;

public class EmptyAdLoader extends BaseAdLoader {
    public EmptyAdLoader(@NonNull Activity activity, @NonNull AdRequest request, AdSource source,
                                @Nullable LoadListener listener, @Nullable AdSlot slot) {
        super(activity, request, source, listener, slot);
    }

    @Override
    public void startLoad() {
        loadNext();
    }

    @Override
    public void reportEvent(byte status) {

    }

    @Override
    public void notifyError(String platformMessageId, int errorCode, String errorMsg) {

    }

    @Override
    public String getLoaderName() {
        return "empty";
    }

    @Override
    public boolean shouldLogError() {
        return false;
    }
}
