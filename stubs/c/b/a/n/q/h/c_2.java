package c.b.a.n.q.h;

import android.graphics.drawable.AnimationDrawable;

/** Stand-in: Glide's GifDrawable under the name the app calls: frames with a loop count. */
public class c_2 extends AnimationDrawable {

    public int loopCount;

    /** setLoopCount; -1 loops forever */
    public void a(int loopCount) {
        this.loopCount = loopCount;
        setOneShot(loopCount == 1);
    }
}
