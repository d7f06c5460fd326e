/*
 * A platform's factory, registered in AdLoaderRegistry under its platform name, builds that
 * platform's loader. If create returns null, the registry uses an EmptyAdLoader instead.
 */
package ad.factory;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.listener.LoadListener;
import ad.loader.BaseAdLoader;
import ad.source.AdSource;
import com.gamesdk.core.ad.model.AdRequest;
import com.gamesdk.core.ad.model.AdSlot;

public abstract class LoaderFactory {
    public abstract BaseAdLoader create(@NonNull Activity activity, @NonNull AdRequest request,
                                        @Nullable AdSource ks, @Nullable LoadListener listener,
                                        @Nullable AdSlot slot);
}
