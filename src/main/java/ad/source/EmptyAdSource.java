/*
 * An AdSource whose type is "empty" and whose initConfig does nothing, so it needs no
 * configuration.
 */
package ad.source;

import android.content.Context;

import com.gamesdk.core.config.AdConfig;

public class EmptyAdSource extends AdSource {
    @Override
    public String getSourceType() {
        return "empty";
    }

    @Override
    public void initConfig(Context application, AdConfig adConfig) {

    }
}
