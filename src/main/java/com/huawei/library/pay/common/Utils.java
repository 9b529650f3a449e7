/*
 * Small UI helper that shows a short toast message.
 */
package com.huawei.library.pay.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class Utils {

    private Utils() {
    }

    /**
     * Shows a short toast, from any thread.
     */
    public static void showMessage(final Context context, final String message) {
        // A null context or a null or empty message shows nothing.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        };
        // Only an Activity provides runOnUiThread; any other context makes the toast on the
        // calling thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(show);
        } else {
            show.run();
        }
    }
}
