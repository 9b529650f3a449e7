package vstc.CSAIR.activity.tools;

/** SKELETON */
public class BindOtherWifiActivity extends vstc.CSAIR.GlobalActivity {
}
