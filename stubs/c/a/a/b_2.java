package c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in: an image loader under the name the app calls: fetches the URL's image through OkHttp
 * (OkHttp, so the hope.server setting applies), scales it and sets it into the view.
 */
public final class b_2 {

    final Context context;
    String url;
    int width;
    int height;

    b_2(Context context) {
        this.context = context;
    }

    /** with */
    public static b_2 a(Context context) {
        return new b_2(context);
    }

    /** load */
    public b_2 a(String url) {
        this.url = url;
        return this;
    }

    /** resize */
    public b_2 a(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** into */
    public void a(ImageView view) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                 InputStream in = response.body().byteStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    Bitmap scaled = width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
                    main.post(() -> view.setImageBitmap(scaled));
                }
            } catch (IOException | RuntimeException e) {
                Log.w("ImageLoader", "can't load " + url, e);
            }
        }).start();
    }
}
