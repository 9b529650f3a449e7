package vstc.CSAIR.adapter;

/** SKELETON */
public class MenuAdapter extends android.widget.BaseAdapter {
}
