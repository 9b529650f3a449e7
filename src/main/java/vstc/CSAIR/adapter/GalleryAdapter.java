package vstc.CSAIR.adapter;

/** SKELETON */
public class GalleryAdapter extends android.widget.BaseAdapter {
}
