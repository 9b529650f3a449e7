/*
 * Checks through GoogleApiAvailability whether Google Play services are usable on the device. It
 * returns true only for ConnectionResult.SUCCESS and false for every other status code, logging a
 * line either way.
 */
package vstc.CSAIR.utils.pay;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import vstc.CSAIR.utils.LogTools;

public class GoogleCheckUtils {

    public static boolean isGooglePhone(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            googleApiAvailability.isUserResolvableError(resultCode);
            LogTools.print("GoogleCheckUtils false");
            return false;
        }
        LogTools.print("GoogleCheckUtils ture");
        return true;
    }
}
