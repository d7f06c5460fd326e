/*
 * Maps a request's platform name to a LoaderFactory and builds the loader for it. When no factory
 * is registered or the factory returns null, it builds an EmptyAdLoader instead. The static block
 * fills the map once, on the class's first use. One entry is always added; the second is added
 * only if its class can be loaded and instantiated by reflection.
 */
package ad.factory;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.listener.LoadListener;
import ad.loader.BaseAdLoader;
import ad.loader.EmptyAdLoader;
import ad.source.AdSource;
import com.gamesdk.core.ad.model.AdRequest;
import com.gamesdk.core.ad.model.AdSlot;
import com.gamesdk.core.ad.platform.pangle.LoaderFactoryImpl;

import java.util.HashMap;
import java.util.Map;

public class AdLoaderRegistry {

    /**
     * Keyed by the exact string that AdRequest.getPlatformName returns. A later put with the same
     * key replaces the earlier factory.
     */
    public static Map<String, LoaderFactory> loaderRegistry = new HashMap<>();

    static {
        registerDefaults();
    }

    public static BaseAdLoader createAdLoader(@NonNull Activity activity, @NonNull AdRequest request,
                                              @Nullable AdSource ks, @Nullable LoadListener listener,
                                              @Nullable AdSlot slot) {
        LoaderFactory loaderFactory = loaderRegistry.get(request.getPlatformName());
        BaseAdLoader loader = null;
        if (loaderFactory != null) {
            loader = loaderFactory.create(activity,request,ks,listener,slot);
        }
        // Callers therefore never get null. An unknown platform yields a loader whose startLoad
        // just hands off to the next loader in the chain.
        loader = (loader == null) ? new EmptyAdLoader(activity,request,ks,listener,slot) : loader;
        return loader;
    }

    public static void registerDefaults(){
        loaderRegistry.put("穿山甲", new LoaderFactoryImpl());
        // 优量汇的加载器是可选的，只有类存在时才注册
        try {
            // Any Exception here is swallowed and leaves this key unregistered. That covers a
            // missing class, no accessible no-arg constructor, or a class that is not a
            // LoaderFactory.
            Class clazz = Class.forName("com.cmgame.gdtfit.loader.GdtLoaderFactory");
            Object o = clazz.newInstance();
            LoaderFactory factory = (LoaderFactory) o;
            loaderRegistry.put("优量汇", factory);
        } catch (Exception e) {
        }
    }
}
