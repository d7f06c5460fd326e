package mc.sdk.core.image.loader;

import android.net.Uri;
import android.widget.ImageView;

/** Stand-in for the task SDK's image loader (an SDK the app carries, not rebuilt here): local pictures directly, web ones through c.a.a.b_2. */
public final class ImageLoader {

    static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView view) {
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            c.a.a.b_2.a(view.getContext()).a(url).a(view);
        } else {
            view.setImageURI(uri);
        }
    }
}
