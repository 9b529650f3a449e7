package vstc.CSAIR.adapter;

/** SKELETON */
public class ShareAccountAdapter extends android.widget.BaseAdapter {
}
