package vstc.CSAIR.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The time plans of a camera's alarm push or recording, shown like the timed-defence list (start
 * to end time and weekdays of each packed plan word). Each row is a one-entry map from the plan's
 * slot on the camera to its packed word.
 */
public class PushVideoTimingAdapter extends OtherSettingListAdapter {

    public ArrayList<Map<Integer, Integer>> movetiming;

    public PushVideoTimingAdapter(Context context) {
        super(context);
        movetiming = defense;
    }

    /**
     * Adds a row for the plan in slot key.
     */
    public void addPlan(int key, int value) {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(key, value);
        movetiming.add(map);
    }

    /**
     * Changes the plan of slot key.
     */
    public void notify(int key, int value) {
        for (Map<Integer, Integer> map : movetiming) {
            if (map.containsKey(key)) {
                map.put(key, value);
                return;
            }
        }
    }

    /**
     * Removes the row of slot key.
     */
    public void removePlan(int key) {
        Iterator<Map<Integer, Integer>> iterator = movetiming.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().containsKey(key)) {
                iterator.remove();
            }
        }
    }

    public void removePlanAll() {
        movetiming.clear();
    }
}
