package vstc.CSAIR.fragment.indexrzi;

/** SKELETON */
public class BoxConditionControlFragment extends vstc.CSAIR.rzi.factory.DeviceDetailsBaseFragment {
}
