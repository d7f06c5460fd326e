package c.n.h.a.d;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in: the trial SDK's record of packages being fetched for a try, under the name the app calls (an SDK the app carries, not rebuilt here). */
public final class g_2 {

    static final g_2 INSTANCE = new g_2();
    public final Map<String, String> fetching = new LinkedHashMap<>();

    public static g_2 a() {
        return INSTANCE;
    }

    public void a(String packageName, String kind) {
        fetching.put(packageName, kind);
    }
}
