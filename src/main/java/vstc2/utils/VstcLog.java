package vstc2.utils;

import android.util.Log;

/**
 * Request log of the network layer. Prints only while isShow is on; the about screen toggles it.
 */
public class VstcLog {
    private static final String TAG = "vstc";

    public static boolean isShow = false;

    private static final VstcLog instance = new VstcLog();

    public static VstcLog L() {
        return instance;
    }

    public void print(String msg) {
        if (isShow) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    /**
     * An empty line, to set a block of lines apart.
     */
    public void nextLine() {
        if (isShow) {
            Log.i(TAG, " ");
        }
    }
}
