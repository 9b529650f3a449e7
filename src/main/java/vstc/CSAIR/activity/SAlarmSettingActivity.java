package vstc.CSAIR.activity;

/** SKELETON */
public class SAlarmSettingActivity extends vstc.CSAIR.GlobalActivity {
}
