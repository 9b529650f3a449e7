package vstc.CSAIR.adapter;

/** SKELETON */
public class VOtherAddAdapter extends android.widget.BaseAdapter {
}
