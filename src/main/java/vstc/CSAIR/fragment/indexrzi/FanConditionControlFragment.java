package vstc.CSAIR.fragment.indexrzi;

/** SKELETON */
public class FanConditionControlFragment extends vstc.CSAIR.rzi.factory.DeviceDetailsBaseFragment {
}
