package mc.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the task SDK's message dialog (an SDK the app carries, not rebuilt here): an icon,
 * a title, a message and buttons; a button closes the dialog and then calls its listener.
 */
public class MessageDialog extends Dialog {

    public interface ConfirmListener {

        void onConfirm();
    }

    public interface CancelListener {

        void onCancel();
    }

    public interface DismissListener {

        void onDismiss();
    }

    final LinearLayout content;
    final ImageView icon;
    final TextView title;
    final TextView message;
    final LinearLayout buttons;

    MessageDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(40, 40, 40, 40);
        icon = new ImageView(context);
        title = new TextView(context);
        message = new TextView(context);
        buttons = new LinearLayout(context);
        content.addView(icon);
        content.addView(title);
        content.addView(message);
        content.addView(buttons);
        setContentView(content);
    }

    public static MessageDialog builder(Context context) {
        return new MessageDialog(context);
    }

    public void setIcon(int resourceId) {
        icon.setImageResource(resourceId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setButton(String text, ConfirmListener listener) {
        addButton(text, listener == null ? null : listener::onConfirm);
    }

    public void setButton(String text, CancelListener listener) {
        addButton(text, listener == null ? null : listener::onCancel);
    }

    void addButton(String text, Runnable action) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            dismiss();
            if (action != null) {
                action.run();
            }
        });
        buttons.addView(button);
    }

    public void setOnDismissListener(DismissListener listener) {
        setOnDismissListener(dialog -> listener.onDismiss());
    }
}
