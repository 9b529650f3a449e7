package vstc.CSAIR.fragment;

/** SKELETON */
public class SAlarmFragment extends vstc.CSAIR.BaseMenuFragment {
}
