package c.b.a;

import android.content.Context;

/** Stand-in: Glide under the name the app calls; loads a drawable resource into an ImageView. */
public final class b_2 {

    /** with */
    public static j_2 a(Context context) {
        return new j_2(context);
    }
}
