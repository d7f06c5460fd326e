package mc.sdk.core.util;

import com.common.ui.toast.ToastUtils;

/** Stand-in for the task SDK's toast (an SDK the app carries, not rebuilt here); hands on to the app's toast. */
public final class ToastUtil {

    static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(String text) {
        ToastUtils.show(text);
    }
}
