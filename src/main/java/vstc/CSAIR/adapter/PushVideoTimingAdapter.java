package vstc.CSAIR.adapter;

/** SKELETON */
public class PushVideoTimingAdapter extends android.widget.BaseAdapter {
}
