package c.j.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/** Stand-in: the progress HUD library under the name the app calls: a dialog with a spinner. */
public final class f_2 {

    /** Style */
    public enum d_2 {
        SPIN_INDETERMINATE
    }

    public final Dialog dialog;
    final ProgressBar spinner;
    final float density;

    f_2(Context context) {
        dialog = new Dialog(context);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        dialog.setContentView(spinner);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        density = context.getResources().getDisplayMetrics().density;
    }

    /** create */
    public static f_2 a(Context context) {
        return new f_2(context);
    }

    /** setStyle */
    public f_2 a(d_2 style) {
        return this;
    }

    /** setSize, in dp */
    public f_2 a(int width, int height) {
        spinner.setMinimumWidth((int) (width * density));
        spinner.setMinimumHeight((int) (height * density));
        return this;
    }

    /** show */
    public f_2 c() {
        dialog.show();
        return this;
    }

    /** isShowing */
    public boolean b() {
        return dialog.isShowing();
    }

    /** dismiss */
    public void a() {
        dialog.dismiss();
    }
}
