package com.track.core.web;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK's hooks (a reporting service, not rebuilt here), also under the
 * name c.c.a.s0.a_2: keeps each tracked event in {@link #events} and logs it.
 */
public final class WebStatsHelper {

    public static final List<String> events = new ArrayList<>();

    public static void trackPageStarted(WebViewClient client, WebView view, String url, Bitmap favicon) {
        track("page started " + url);
    }

    public static void trackPageFinished(WebViewClient client, WebView view, String url) {
        track("page finished " + url);
    }

    public static void trackClick(View view) {
        track("click " + view);
    }

    static void track(String event) {
        events.add(event);
        Log.d("WebStats", event);
    }
}
