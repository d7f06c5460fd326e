package i.a.a;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Stand-in: EventBus under the name the app calls. It is org.greenrobot's default bus, installed
 * with an index that also finds methods annotated {@link m}, so that a subscriber under either
 * annotation gets what is posted under either name.
 */
public final class c_2 {

    static final c_2 DEFAULT = new c_2(install());

    public final EventBus bus;

    c_2(EventBus bus) {
        this.bus = bus;
    }

    static EventBus install() {
        try {
            return EventBus.builder().addIndex(new Index()).installDefaultEventBus();
        } catch (EventBusException alreadyInstalled) {
            return EventBus.getDefault();
        }
    }

    /** getDefault */
    public static c_2 d() {
        return DEFAULT;
    }

    /** register */
    public void c(Object subscriber) {
        bus.register(subscriber);
    }

    /** unregister */
    public void d(Object subscriber) {
        bus.unregister(subscriber);
    }

    /** postSticky */
    public void b(Object event) {
        bus.postSticky(event);
    }

    /** Lists the methods of a class annotated {@link m}, beside its @Subscribe ones. */
    static final class Index implements SubscriberInfoIndex {

        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> type) {
            List<SubscriberMethodInfo> methods = new ArrayList<>();
            boolean found = false;
            for (Method method : type.getDeclaredMethods()) {
                m own = method.getAnnotation(m.class);
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (method.getParameterTypes().length != 1) {
                    continue;
                }
                if (own != null) {
                    found = true;
                    methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                            own.threadMode(), own.priority(), own.sticky()));
                } else if (subscribe != null) {
                    methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                            subscribe.threadMode(), subscribe.priority(), subscribe.sticky()));
                }
            }
            return found ? new SimpleSubscriberInfo(type, true, methods.toArray(new SubscriberMethodInfo[0])) : null;
        }
    }
}
