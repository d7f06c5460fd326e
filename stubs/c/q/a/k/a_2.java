package c.q.a.k;

import com.common.ui.toast.ToastUtils;

/** Stand-in: the toast library under the name the app calls; see com.common.ui.toast.ToastUtils. */
public final class a_2 {

    /** show */
    public static void c(CharSequence text) {
        ToastUtils.show(text);
    }
}
