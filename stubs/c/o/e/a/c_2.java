package c.o.e.a;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in: the trial SDK's ad manager under the name the app calls (an SDK the app carries, not rebuilt here): keeps each downloaded ad's file. */
public class c_2 {

    public final Map<String, String> downloaded = new LinkedHashMap<>();

    /** The ad's package was downloaded to the path. */
    public void a(e_2 ad, String path) {
        downloaded.put(ad.q, path);
    }
}
