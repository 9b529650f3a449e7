package vstc.CSAIR.activity.ai;

/** SKELETON */
public class AISportAlarmActivity extends vstc.CSAIR.GlobalActivity {
}
