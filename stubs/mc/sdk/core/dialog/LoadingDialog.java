package mc.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stand-in for the task SDK's loading dialog (an SDK the app carries, not rebuilt here): a spinner and a message. */
public class LoadingDialog extends Dialog {

    final TextView message;

    LoadingDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setPadding(40, 40, 40, 40);
        content.addView(new ProgressBar(context));
        message = new TextView(context);
        content.addView(message);
        setContentView(content);
    }

    public static LoadingDialog builder(Context context) {
        return new LoadingDialog(context);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
