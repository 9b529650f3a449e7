package vstc.CSAIR.activity.alarmnotice;

/** SKELETON */
public class EmailNoticeActivity extends vstc.CSAIR.GlobalActivity {
}
