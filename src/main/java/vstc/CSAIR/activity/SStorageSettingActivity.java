package vstc.CSAIR.activity;

/** SKELETON */
public class SStorageSettingActivity extends vstc.CSAIR.GlobalActivity {
}
