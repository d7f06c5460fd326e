package c.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in: Glide's RequestManager under the name the app calls. */
public final class j_2 {

    final Context context;

    j_2(Context context) {
        this.context = context;
    }

    /** load a drawable resource */
    public i_2<Drawable> a(Integer resourceId) {
        return new i_2<>(context, resourceId);
    }
}
