package elle.home.database;

import android.content.Context;

import java.util.ArrayList;

/**
 * All stored devices as a list, read when it is built.
 */
public class AllDevInfo {

    public ArrayList<OneDev> devs;

    public AllDevInfo(Context context) {
        devs = new ArrayList<OneDev>(DevLocationInfo.getAllDev(context));
    }

    public ArrayList<OneDev> getDevs() {
        return devs;
    }
}
