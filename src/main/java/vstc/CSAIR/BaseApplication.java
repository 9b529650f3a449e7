package vstc.CSAIR;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.common.app.BaseCApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.apconnection.WifiReceiver;

/**
 * The app's Application: keeps the process-wide context and the list of open screens, so that one call can end them
 * all (exit) or go back to the home screen (backHome).
 */
public class BaseApplication extends BaseCApplication {

    private static BaseApplication instance;
    private final List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The screens' adapters show camera snapshots through the image loader, configured once here.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The Wi-Fi broadcasts that WifiReceiver passes on to the screen listening on it (a hotspot set-up waits on it).
        IntentFilter wifiFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        wifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(new WifiReceiver(), wifiFilter);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public void addActivity(Activity activity) {
        activityList.remove(activity);
        activityList.add(activity);
    }

    public List<Activity> getAllActivitys() {
        return activityList;
    }

    /**
     * Finishes every screen that addActivity recorded.
     */
    public void exit() {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    public void exit0() {
        exit();
    }

    /**
     * Finishes every recorded screen but the home screen.
     */
    public void backHome() {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (!(activity instanceof IHomeMainActivity)) {
                activity.finish();
                activityList.remove(activity);
            }
        }
    }
}
