package c.o;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: the trial SDK's service registry under the name the app calls (an SDK the app carries, not rebuilt here): one instance a class. */
public final class c_2 {

    static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static synchronized <T> T b(Class<T> type) {
        return type.cast(SERVICES.computeIfAbsent(type, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
