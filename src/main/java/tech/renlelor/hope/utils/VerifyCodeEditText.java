/*
 * Inflates a layout holding one EditText and watches its text. After every change it calls the
 * listener's onComplete with the text when exactly LENGTH characters are present, and onIncomplete
 * otherwise. Changes made before a listener is set are ignored and never replayed.
 */
package tech.renlelor.hope.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import tech.renlelor.hope.R;

/** An SMS code input (its field is R.id.et_input) that tells when the code is complete. */
public class VerifyCodeEditText extends LinearLayout {

    /**
     * Only this exact length counts as complete, so seven characters are reported as incomplete.
     */
    public static final int LENGTH = 6;

    public interface InputCompleteListener {

        void onIncomplete();

        void onComplete(String content);
    }

    public final EditText input;
    InputCompleteListener listener;

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views as children of this layout, which is why the
        // findViewById on the next line finds the field.
        LayoutInflater.from(context).inflate(R.layout.view_verify_code, this, true);
        input = findViewById(R.id.et_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                // Runs on every edit: deleting one character of a full code gives onIncomplete,
                // and typing it again calls onComplete a second time.
                if (s.length() == LENGTH) {
                    listener.onComplete(s.toString());
                } else {
                    listener.onIncomplete();
                }
            }
        });
    }

    /**
     * Passing null stops the callbacks.
     */
    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }
}
