package vstc.CSAIR.mk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.utils.LogTools;
import vstc2.utils.VstcLog;

/**
 * Debug output of server answers: always logged, and also shown as a toast while debug logging
 * (VstcLog.isShow) is on.
 */
public class LogToastTools {
    private static final String TAG = "service";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Logs an unexpected server answer (a status code or the reply body). May be called from any
     * thread; the toast is posted to the main thread.
     */
    public static void showServiceToast(final String msg) {
        LogTools.debug(TAG, "service answer: " + msg);
        if (!VstcLog.isShow) {
            return;
        }
        final Context context = BaseApplication.getContext();
        if (context == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
