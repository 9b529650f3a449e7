package vstc.CSAIR.activity.apcamera;

/** SKELETON */
public class ApSearchActivity extends vstc.CSAIR.GlobalActivity {
}
