package c.b.a;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import c.b.a.n.o.q;
import c.b.a.r.e_2;
import c.b.a.r.f_2;

/**
 * Stand-in: Glide's RequestBuilder under the name the app calls: loads the resource into the view,
 * telling the listener, and shows the options' error drawable where the resource can't be had.
 */
public final class i_2<T> {

    final Context context;
    final Integer model;
    Integer error;
    e_2<Drawable> listener;

    i_2(Context context, Integer model) {
        this.context = context;
        this.model = model;
    }

    /** apply */
    public i_2<T> a(f_2 options) {
        if (options.error != null) {
            error = options.error;
        }
        return this;
    }

    /** listener */
    public i_2<T> b(e_2<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    /** into */
    public void a(ImageView view) {
        c.b.a.r.j.h_2<Drawable> target = view::setImageDrawable;
        Drawable drawable;
        try {
            drawable = context.getDrawable(model);
        } catch (Resources.NotFoundException e) {
            if (listener == null || !listener.a(new q(e.getMessage()), model, target, true)) {
                if (error != null) {
                    view.setImageResource(error);
                }
            }
            return;
        }
        if (listener == null || !listener.a(drawable, model, target, c.b.a.n.a_2.LOCAL, true)) {
            target.a(drawable);
        }
    }
}
