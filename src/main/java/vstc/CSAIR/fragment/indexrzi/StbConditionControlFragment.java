package vstc.CSAIR.fragment.indexrzi;

/** SKELETON */
public class StbConditionControlFragment extends vstc.CSAIR.rzi.factory.DeviceDetailsBaseFragment {
}
