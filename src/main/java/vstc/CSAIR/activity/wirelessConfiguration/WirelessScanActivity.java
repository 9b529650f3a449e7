package vstc.CSAIR.activity.wirelessConfiguration;

/** SKELETON */
public class WirelessScanActivity extends vstc.CSAIR.GlobalActivity {
}
