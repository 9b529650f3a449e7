/*
 * initStrategy checks the lower-cased Build.MANUFACTURER against maker names in a fixed order,
 * then falls back to a Play services check, and wraps the chosen code in a StrategyPara.
 */
package vstc.CSAIR.push.strategy;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Chooses the push channel for this phone: the maker's own push on Xiaomi, Huawei/Honor, vivo and
 * OPPO phones, Google's where Google services are present, GeTui otherwise.
 */
public class StrategyConfig {

    public static final int GETUI = 0;
    public static final int XIAOMI = 1;
    public static final int HUAWEI = 2;
    public static final int GOOGLE = 3;
    public static final int OPPO = 7;
    public static final int VIVO = 8;

    public StrategyPara initStrategy(Context context) {
        // A null manufacturer becomes "", which matches no maker and falls through to the Google
        // check.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        int type;
        // Makers are tested before Google, so a Xiaomi phone with Play services still gets XIAOMI.
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            type = XIAOMI;
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            type = HUAWEI;
        } else if (maker.contains("vivo")) {
            type = VIVO;
        } else if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            type = OPPO;
        } else if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS) {
            // Any availability result other than SUCCESS, such as Play services needing an update,
            // leads to GETUI.
            type = GOOGLE;
        } else {
            type = GETUI;
        }
        return new StrategyPara(type);
    }
}
