/*
 * An ad source names its type and initialises itself from a context and an AdConfig.
 */
package ad.source;

import android.content.Context;

import com.gamesdk.core.config.AdConfig;

public abstract class AdSource {

    public abstract String getSourceType();

    public abstract void initConfig(Context application, AdConfig adConfig);
}
