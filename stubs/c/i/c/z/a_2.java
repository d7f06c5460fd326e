package c.i.c.z;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Stand-in: Gson's TypeToken under the name the app calls: subclassed to capture a type. */
public abstract class a_2<T> {

    /** getType */
    public Type b() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
