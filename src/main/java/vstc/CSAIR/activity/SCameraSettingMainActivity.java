package vstc.CSAIR.activity;

/** SKELETON */
public class SCameraSettingMainActivity extends vstc.CSAIR.GlobalFragmentActivity {
}
