package vstc.CSAIR.apconnection;

/** SKELETON */
public class NewWifiReceiver extends android.content.BroadcastReceiver {
}
