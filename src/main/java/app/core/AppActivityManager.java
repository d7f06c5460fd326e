/*
 * Tracks open activities so every activity of a given class can be finished together. When
 * useWeakStack is set, each call is forwarded to the shared WeakActivityStack; otherwise the
 * manager keeps its own lazily created Stack. getInstance always builds the singleton with
 * useWeakStack true, so the plain-stack path is reached only through the public constructor or by
 * changing the public field.
 */
package app.core;

import android.app.Activity;

import java.util.Stack;

public final class AppActivityManager {

    /**
     * Read on every call rather than once, so the add and finish methods must see the same value
     * or activities go to one store and are looked for in the other.
     */
    public boolean useWeakStack = false;

    public WeakActivityStack weakStack;
    public Stack<Activity> activityStack;

    public AppActivityManager(boolean useWeakStack) {
        this.useWeakStack = useWeakStack;
        weakStack = WeakActivityStack.getInstance();
    }

    public volatile static AppActivityManager instance;

    /**
     * Double-checked locking: the unsynchronized first test keeps later calls cheap, and the
     * volatile field makes the finished object visible to other threads.
     */
    public static AppActivityManager getInstance() {
        if (instance == null) {
            synchronized (AppActivityManager.class) {
                if (instance == null) {
                    instance = new AppActivityManager(true);
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (useWeakStack) {
            weakStack.push(activity);
        } else {
            // Created on the first add; until then finishActivitiesOf and finishActivity skip the
            // stack on this path.
            if (activityStack == null) {
                activityStack = new Stack<>();
            }
            activityStack.add(activity);
        }
    }

    public void finishActivitiesOf(Class<?> cls) {
        if (useWeakStack) {
            weakStack.finishActivitiesOf(cls);
        } else {
            if (activityStack != null) {
                // Iterates over an array copy because finishActivity removes entries from
                // activityStack, which would break an iterator over the live stack.
                for (Activity activity : activityStack.toArray(new Activity[0])) {
                    // An exact class match, so instances of subclasses of cls are left open.
                    if (activity.getClass().equals(cls)) {
                        finishActivity(activity);
                    }
                }
            }
        }
    }

    public void finishActivity(Activity activity) {
        if (useWeakStack) {
            weakStack.finishActivity(activity);
        } else {
            if (activity != null) {
                // An activity that was never added is still finished; only the removal depends on
                // its presence.
                if (activityStack != null && activityStack.contains(activity)) {
                    activityStack.remove(activity);
                }
                activity.finish();
            }
        }
    }
}
