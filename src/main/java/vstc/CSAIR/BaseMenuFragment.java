package vstc.CSAIR;

/** SKELETON */
public class BaseMenuFragment extends android.support.v4.app.Fragment {
}
