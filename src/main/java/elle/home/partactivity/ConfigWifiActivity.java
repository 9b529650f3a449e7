package elle.home.partactivity;

import vstc.device.smart.activity.search.SmartConfigWifiActivity;

/**
 * Gives a device (extra "dev", a OneDev) new router settings; the screen of the smart-home
 * module, opened from the app's device details.
 */
public class ConfigWifiActivity extends SmartConfigWifiActivity {
}
