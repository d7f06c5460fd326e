/*
 * Carries the generic type Map<String, ShareBean> for Gson by subclassing TypeToken; the
 * constructor ignores its activity argument.
 */
package app.main;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import tech.renlelor.hope.activity.MainActivity;
import tech.renlelor.hope.bean.ShareBean;

public class ShareListCallback extends TypeToken<Map<String, ShareBean>> {
    public ShareListCallback(final MainActivity activity) {
    }
}
