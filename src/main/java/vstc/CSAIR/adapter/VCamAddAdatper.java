package vstc.CSAIR.adapter;

/** SKELETON */
public class VCamAddAdatper extends android.widget.BaseAdapter {
}
