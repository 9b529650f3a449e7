/*
 * Shows short messages as toasts, keeping one static Toast per style so a new message replaces the
 * text of the toast already showing instead of stacking another. Plain and debug toasts use the
 * system layout. The custom, result, top and position variants inflate their own layouts and only
 * swap in a new view when reused. The showInThread methods post to the main looper, so they can be
 * called from any thread.
 */
package vstc.CSAIR.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.AppUtils;

import vstc.CSAIR.client.R;

public class ToastUtils {
    private static boolean showLog = false;
    /**
     * Shared plain toast used by every showToast overload and cancelled by clearToast; it keeps
     * the context and duration it was first created with.
     */
    private static Toast mToast = null;
    private static Toast mDebugToast = null;
    private static Toast customToast = null;
    private static Toast resultToast = null;
    private static Toast topToast = null;
    private static Toast positionToast = null;

    public static void showToast(Context mContext, String msg, int duration) {
        // On reuse only the text changes, so the duration argument has no effect after the first
        // call.
        if (mToast != null) {
            mToast.setText(msg);
        } else {
            mToast = Toast.makeText(mContext, msg, duration);
        }
        mToast.show();
    }

    public static void showInThread(final Context mContext, final String msg) {
        // Posting to the main looper lets background threads trigger a toast, which has to be
        // shown from a thread with a looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            public void run() {
                showToast(mContext, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showInThread(final Context msg, final int strRes2) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                showToast(msg, msg.getResources().getString(strRes2), Toast.LENGTH_SHORT);
            }
        });
    }


    public static void showInThreadLong(final Context mContext, final int strRes2) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                showToast(mContext, mContext.getResources().getString(strRes2), 5000);
            }
        });
    }

    public static void showInThreadLong(final Context mContext, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Builds a new toast on each call rather than using the shared one, so clearToast
                // does not cancel it.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showToast(Context mContext, String str) {
        showToast(mContext, str, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context msg, int strRes2) {
        showToast(msg, msg.getResources().getString(strRes2), Toast.LENGTH_SHORT);
    }

    /**
     * The string resource is formatted with the varargs, as String.format would do.
     */
    public static void showToast(Context msg, int strRes2, Object... f) {
        showToast(msg, msg.getResources().getString(strRes2, f), Toast.LENGTH_SHORT);
    }

    /**
     * num is passed through as the toast duration.
     */
    public static void showToast(Context msg, int strRes2, int num) {
        showToast(msg, msg.getResources().getString(strRes2), num);
    }

    /**
     * Cancels only the shared plain toast and ignores any exception from cancel; the instance is
     * kept, so the next showToast reuses it.
     */
    public static void clearToast() {
        if (mToast != null) {
            try {
                mToast.cancel();
            } catch (Exception e) {
            }
        }
    }

    /********************************** function for debug **************************************/
    public static void showDebugToast(Context mContext, String msg, int duration) {
        // Kept separate from mToast so debug messages never overwrite the normal toast text.
        if (mDebugToast != null) {
            mDebugToast.setText(msg);
        } else {
            mDebugToast = Toast.makeText(mContext, msg, duration);
        }
        mDebugToast.show();
    }

    public static void showDebugToast(Context mContext, String msg) {
        showDebugToast(mContext, msg, Toast.LENGTH_SHORT);
    }

    public static void showRequestLog(Context mContext, int code, String json) {
        // Request details are shown only while showLog is true.
        if (!showLog) return;

        showToast(mContext, "code:" + code + ",json:" + json);
    }

    public static void showRequestFailure(Context mContext) {
        if (!showLog) return;

        showToast(mContext, "failure");
    }

    public static void showCustomToast(Context mContext, String str, int duration) {
        // A fresh view is inflated on every call and set on the cached toast; the layout gets no
        // parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dualauthentication_clear_toast, null);
        TextView text = (TextView) view.findViewById(R.id.tv_toast_clear);
        text.setText(str);
        // Duration and gravity are set only when the toast is first made, so later calls keep the
        // first duration.
        if (customToast != null) {
            customToast.setView(view);
        } else {
            customToast = new Toast(mContext);
            customToast.setDuration(duration);//飘提示的时长
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.setView(view);
        }
        customToast.show();
    }

    public static void showResultToast(Context mContext, String str, int duration) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dualauthentication_result_toast, null);
        TextView text = (TextView) view.findViewById(R.id.tv_result);
        text.setText(str);
        if (resultToast != null) {
            resultToast.setView(view);
        } else {
            resultToast = new Toast(mContext);
            resultToast.setDuration(duration);
            resultToast.setGravity(Gravity.CENTER, 0, 0);
            resultToast.setView(view);
        }
        resultToast.show();
    }

    public static void showTopToast(Context mContext, String str, int duration) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dualauthentication_clear_toast, null);
        TextView text = (TextView) view.findViewById(R.id.tv_toast_clear);
        text.setText(str);
        if (topToast != null) {
            topToast.setView(view);
        } else {
            topToast = new Toast(mContext);
            topToast.setDuration(duration);
            // Placed at the top and pushed down by a quarter of AppUtils.getHeight: a value of
            // 1920 gives a 480 pixel offset.
            topToast.setGravity(Gravity.TOP, 0, AppUtils.getHeight(mContext) / 4);
            topToast.setView(view);
        }
        topToast.show();
    }

    public static void showPositionToast(Context mContext, String str, int duration) {
        // Same placement as the top toast but with the position_toast layout, whose text view is
        // found by the same id.
        View view = LayoutInflater.from(mContext).inflate(R.layout.position_toast, null);
        TextView text = (TextView) view.findViewById(R.id.tv_toast_clear);
        text.setText(str);
        if (positionToast != null) {
            positionToast.setView(view);
        } else {
            positionToast = new Toast(mContext);
            positionToast.setDuration(duration);//飘提示的时长
            positionToast.setGravity(Gravity.TOP, 0, AppUtils.getHeight(mContext) / 4);
            positionToast.setView(view);
        }
        positionToast.show();
    }
}
