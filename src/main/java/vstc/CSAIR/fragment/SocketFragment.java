package vstc.CSAIR.fragment;

/** SKELETON */
public class SocketFragment extends android.support.v4.app.Fragment {
}
