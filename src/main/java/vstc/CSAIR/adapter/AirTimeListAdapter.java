package vstc.CSAIR.adapter;

/** SKELETON */
public class AirTimeListAdapter extends android.widget.BaseAdapter {
}
