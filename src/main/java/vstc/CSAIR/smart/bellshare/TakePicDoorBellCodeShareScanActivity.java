package vstc.CSAIR.smart.bellshare;

/** SKELETON */
public class TakePicDoorBellCodeShareScanActivity extends vstc.CSAIR.GlobalActivity {
}
