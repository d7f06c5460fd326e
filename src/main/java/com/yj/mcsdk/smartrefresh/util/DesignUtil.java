/*
 * When the given view is a CoordinatorLayout, turns off nested scrolling on the host's layout and
 * then registers an empty AppBarLayout.d_2 callback, through a, on each AppBarLayout that is a
 * direct child. Any Throwable raised along the way is swallowed.
 */
package com.yj.mcsdk.smartrefresh.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import vendor.refresh.layout.core.api.SmartRefreshHost;
import vendor.refresh.layout.core.listener.AppBarOffsetListener;

import com.google.android.material.appbar.AppBarLayout;
import com.yj.mcsdk.annotation.Keep;

@Keep
public class DesignUtil {
    public static void attachAppBarListeners(ViewGroup vg, final AppBarOffsetListener listener) {
        // Walks the direct children from last to first, so an AppBarLayout nested deeper in the
        // tree is never reached.
        for (int i = vg.getChildCount() - 1; i >= 0; i--) {
            View child = vg.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout) child).a(new AppBarLayout.d_2() {
                });
            }
        }
    }

    @Keep
    public static void checkCoordinatorLayout(View view, SmartRefreshHost host, AppBarOffsetListener listener) {
        // Nested scrolling is disabled before the children are visited, so if attaching throws,
        // scrolling stays disabled and no further AppBarLayouts get the callback.
        try {
            if (view instanceof CoordinatorLayout) {
                host.getLayout().setNestedScrollEnabled(false);
                attachAppBarListeners((ViewGroup) view, listener);
            }
        } catch (Throwable e) {
            // failures while wiring the layout are ignored
        }
    }
}
