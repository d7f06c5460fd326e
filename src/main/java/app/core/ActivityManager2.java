package app.core;

import android.app.Activity;

import java.util.Stack;

public final class ActivityManager2 {

    public boolean useWeakStack = false;

    public WeakActivityStack weakStack;
    public Stack<Activity> activityStack;

    public ActivityManager2(boolean useWeakStack) {
        this.useWeakStack = useWeakStack;
        weakStack = WeakActivityStack.getInstance();
    }

    public volatile static ActivityManager2 instance;

    public static ActivityManager2 getInstance() {
        if (instance == null) {
            synchronized (ActivityManager2.class) {
                if (instance == null) {
                    instance = new ActivityManager2(true);
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (useWeakStack) {
            weakStack.push(activity);
        } else {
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
                for (Activity activity : activityStack.toArray(new Activity[0])) {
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
                if (activityStack != null && activityStack.contains(activity)) {
                    activityStack.remove(activity);
                }
                activity.finish();
            }
        }
    }
}
