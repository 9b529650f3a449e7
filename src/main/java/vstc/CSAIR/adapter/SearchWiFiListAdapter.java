package vstc.CSAIR.adapter;

/** SKELETON */
public class SearchWiFiListAdapter extends android.widget.BaseAdapter {
}
