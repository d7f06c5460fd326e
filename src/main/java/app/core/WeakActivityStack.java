package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public final class WeakActivityStack {

    public Stack<WeakReference<Activity>> activityRefs;

    public volatile static WeakActivityStack instance;

    public static WeakActivityStack getInstance() {
        if (instance == null) {
            synchronized (WeakActivityStack.class) {
                if (instance == null) {
                    instance = new WeakActivityStack();
                }
            }
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activityRefs == null) {
            activityRefs = new Stack<>();
        }
        activityRefs.add(new WeakReference<>(activity));
    }

    public void finishActivitiesOf(Class<?> cls) {
        if (activityRefs != null) {
            for (Iterator<WeakReference<Activity>> iterator = activityRefs.iterator(); iterator.hasNext(); ) {
                WeakReference<Activity> activityRef = iterator.next();
                Activity activity = activityRef.get();
                if (activity == null) {
                    iterator.remove();
                } else if (activity.getClass().equals(cls)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activityRefs != null) {
                for (Iterator<WeakReference<Activity>> iterator = activityRefs.iterator(); iterator.hasNext(); ) {
                    WeakReference<Activity> activityRef = iterator.next();
                    Activity instance = activityRef.get();
                    if (instance == null || instance == activity) {
                        iterator.remove();
                    }
                }
            }
            activity.finish();
        }
    }
}
