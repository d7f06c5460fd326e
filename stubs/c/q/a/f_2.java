package c.q.a;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Stand-in: the keyboard helper under the name the app calls: focuses the field and shows the soft keyboard. */
public final class f_2 {

    /** showSoftInput */
    public static void a(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
