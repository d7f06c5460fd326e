package c.i.b.b;

import com.google.common.collect.Lists;

import java.util.ArrayList;

/** Stand-in: Guava's Lists under the name the app calls. */
public final class b_2 {

    /** newArrayList */
    @SafeVarargs
    public static <E> ArrayList<E> a(E... elements) {
        return Lists.newArrayList(elements);
    }
}
