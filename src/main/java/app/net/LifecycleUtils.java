package app.net;

import android.content.Context;

import c.t.a.e.a_2;

import e.a.j_2;
import e.a.k_2;
import e.a.l_2;

public class LifecycleUtils {

    public static <T> k_2<T> bindUntilDestroy(Context context, j_2<T> observable) {
        c.t.a.b_2 lifecycleObservable;
        if (context instanceof a_2) {
            lifecycleObservable = ((a_2) context).a(c.t.a.d.a_2.DESTROY);
        } else if (context instanceof c.t.a.e.b.b_2) {
            lifecycleObservable = ((c.t.a.e.b.b_2) context).a(c.t.a.d.a_2.DESTROY);
        } else if (context instanceof c.t.a.e.b.a_2) {
            lifecycleObservable = ((c.t.a.e.b.a_2) context).a(c.t.a.d.a_2.DESTROY);
        } else {
            return observable;
        }
        return observable.a(lifecycleObservable);
    }

    public static <T> l_2<T, T> untilDestroyTransformer(Context context) {
        return upstream -> bindUntilDestroy(context,
                upstream.b(e.a.y.a_2.a())                // 设置工作线程
                        .a(e.a.r.b.a_2.a())); // 设置回调线程
    }
}
