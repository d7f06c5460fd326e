package c.n.h.a.d;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import c.o.e.a.e_2;

/** Stand-in: the trial SDK's play count report under the name the app calls (an SDK the app carries, not rebuilt here). */
public final class p {

    static final p INSTANCE = new p();
    public final Map<String, Integer> plays = new LinkedHashMap<>();

    public static p a() {
        return INSTANCE;
    }

    public void a(e_2 ad, String packageName, int count) {
        plays.put(packageName, count);
        Log.d("DKTMSDK", "played " + packageName + " " + count + " times");
    }
}
