package vstc.CSAIR.activity;

/** SKELETON */
public class ATwoDimensionCodeScanActivity extends vstc.CSAIR.GlobalActivity {
}
