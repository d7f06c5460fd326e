package com.yj.mcsdk.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;

/** Stand-in for the task SDK's theme (an SDK the app carries, not rebuilt here): its colour on the screen, and its rich text. */
public final class ThemeStyleManager {

    public static final int THEME_COLOR = Color.rgb(0xFF, 0x6A, 0x00);

    static final ThemeStyleManager INSTANCE = new ThemeStyleManager();

    public static ThemeStyleManager getInstance() {
        return INSTANCE;
    }

    public void applyTheme(Activity activity) {
        activity.getWindow().setStatusBarColor(THEME_COLOR);
    }

    /** The SDK's texts are HTML (bold, colour, line breaks). */
    public static CharSequence formatText(String text) {
        return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
    }
}
