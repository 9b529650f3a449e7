package vstc.CSAIR.fragment.indexrzi;

/** SKELETON */
public class SwitchConditionControlFragment extends vstc.CSAIR.rzi.factory.DeviceDetailsBaseFragment {
}
