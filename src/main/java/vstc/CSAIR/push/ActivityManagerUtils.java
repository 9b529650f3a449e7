/*
 * One list of activities, guarded by the instance's lock: addActivity records each activity once,
 * and only the finish methods remove entries, dropping each one before finishing it.
 */
package vstc.CSAIR.push;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the screens opened for pushes, so a push handler can close them again.
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // The contains check stops a repeated add from making a duplicate entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes the activity and forgets it.
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        // An activity that is already finishing is only dropped from the list.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every kept activity of the given class.
     */
    public synchronized void finishActivityclass(Class<?> cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // The match is on the exact runtime class, so subclasses of cls stay; removing through
            // the iterator lets entries go mid-loop without ConcurrentModificationException.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
