package mc.sdk.core.router;

import android.app.Activity;
import android.os.Bundle;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.ImageViewerActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the task SDK's router (an SDK the app carries, not rebuilt here): opens a page by
 * its name; a page opened for a task is kept under the task's id until released.
 */
public final class Router {

    static final Map<String, Class<? extends Activity>> PAGES = new HashMap<>();
    static final Map<String, PageHandle> pages = new HashMap<>();

    static {
        PAGES.put("SCREENSHOT_EXAMPLE_PAGE", ImageViewerActivity.class);
    }

    public static PageHandle open(String page, Bundle data) {
        Bundle extras = new Bundle(data);
        Object task = data.getSerializable("data");
        if (task instanceof AsoTaskInfo) {
            extras.putString("from", "1");
        }
        String key = task instanceof AsoTaskInfo ? String.valueOf(((AsoTaskInfo) task).getId()) : page;
        PageHandle handle = new PageHandle(key, PAGES.get(page), extras);
        pages.put(key, handle);
        return handle;
    }

    public static PageHandle find(String key) {
        return pages.get(key);
    }
}
