package vstc.CSAIR.activity.versionup;

/** SKELETON */
public class HandAddViewDoorBellActivity extends vstc.CSAIR.GlobalActivity {
}
