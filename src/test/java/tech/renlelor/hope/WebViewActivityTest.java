/*
 * Starts WebViewActivity with a title and a URL in its intent, then checks that the action bar
 * shows the title, that the WebView loaded that URL, and that the page's settings never allow
 * mixed content.
 */
package tech.renlelor.hope;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheTitleAndLoadsTheUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "Rules").putExtra("url", "https://example.com/rules");
        // setup() runs the whole start-up through resume, so the title and the page load are
        // already done when the asserts read them.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Rules", activity.getSupportActionBar().getTitle());
        assertEquals("https://example.com/rules", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
    }
}
