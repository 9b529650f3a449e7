package vstc.CSAIR.adapter;

/** SKELETON */
public class AlarmLogAdapter extends android.widget.BaseAdapter {
}
