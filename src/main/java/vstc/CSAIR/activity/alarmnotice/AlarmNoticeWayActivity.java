package vstc.CSAIR.activity.alarmnotice;

/** SKELETON */
public class AlarmNoticeWayActivity extends vstc.CSAIR.GlobalActivity {
}
