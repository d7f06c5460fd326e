package c.c.a.s0;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.track.core.web.WebStatsHelper;

/** Stand-in: the analytics hooks under the name the app calls; hands on to com.track.core.web.WebStatsHelper. */
public final class a_2 {

    /** onClick */
    public static void a(View view) {
        WebStatsHelper.trackClick(view);
    }

    /** onPageFinished */
    public static void a(WebViewClient client, WebView view, String url) {
        WebStatsHelper.trackPageFinished(client, view, url);
    }

    /** onPageStarted */
    public static void a(WebViewClient client, WebView view, String url, Bitmap favicon) {
        WebStatsHelper.trackPageStarted(client, view, url, favicon);
    }
}
