package mc.sdk.core.module.aso.list.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the task SDK's step row (an SDK the app carries, not rebuilt here): a line above, the step, its keyword, a line below. */
public class StepView extends LinearLayout {

    public final View lineTop;
    public final TextView desc;
    public final TextView keyword;
    public final View lineBottom;

    public StepView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        lineTop = line(context);
        desc = new TextView(context);
        keyword = new TextView(context);
        keyword.setVisibility(GONE);
        lineBottom = line(context);
        addView(lineTop);
        addView(desc);
        addView(keyword);
        addView(lineBottom);
    }

    static View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        line.setLayoutParams(new LayoutParams(2, 16));
        return line;
    }

    public void setStepDesc(String text) {
        desc.setText(text);
    }

    public void setKeyword(String text) {
        keyword.setText(text);
        keyword.setVisibility(VISIBLE);
    }

    public void setLineTopVisibility(int visibility) {
        lineTop.setVisibility(visibility);
    }

    public void setLineBottomVisibility(int visibility) {
        lineBottom.setVisibility(visibility);
    }
}
