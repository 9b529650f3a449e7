package vstc.CSAIR.fragment;

/** SKELETON */
public class MenuIndexFragment extends vstc.CSAIR.BaseMenuFragment {
}
