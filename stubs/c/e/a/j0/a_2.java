package c.e.a.j0;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.game.sdk.widget.DraggableHelper;

/** Stand-in: the mini-game host's float view under the name the app calls; see com.game.sdk.widget.DraggableHelper. */
public class a_2 extends DraggableHelper {

    /** TouchListener */
    public interface b_2 {

        /** onClick */
        void a();

        /** onTouch */
        void a(MotionEvent event);

        /** onTouchUp */
        void b(MotionEvent event);
    }

    public a_2(View view) {
        super(view);
    }

    /** setLayoutParams */
    public void a(FrameLayout.LayoutParams params) {
        setLayoutParams(params);
    }

    /** setDraggable */
    public void a(boolean draggable) {
        setDraggable(draggable);
    }

    /** setAutoAdsorb */
    public void b(boolean adsorb) {
        setAutoAdsorb(adsorb);
    }

    /** setTouchListener */
    public void a(b_2 listener) {
        setTouchListener(new TouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                listener.a(event);
            }

            @Override
            public void onClick() {
                listener.a();
            }

            @Override
            public void onTouchUp(MotionEvent event) {
                listener.b(event);
            }
        });
    }
}
