/*
 * Passes a message for a failed store call to Utils.showMessage and returns a code the caller can
 * branch on. That code is the store's status code when the failure is an IapApiException, and
 * SOLVED for any other failure.
 */
package com.huawei.library.pay.common;

import android.app.Activity;
import android.util.Log;

import com.common.R;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.OrderStatusCode;

/**
 * Turns a store call failure into a message for the user and the store's status code.
 */
public class ExceptionHandle {

    private static final String TAG = "ExceptionHandle";

    /**
     * Returned for a failure that carries no store status.
     */
    public static final int SOLVED = 0;

    private ExceptionHandle() {
    }

    /**
     * @return the store status code, or SOLVED for any other failure
     */
    public static int handle(Activity activity, Exception e) {
        if (e instanceof IapApiException) {
            IapApiException iapApiException = (IapApiException) e;
            int code = iapApiException.getStatusCode();
            Log.i(TAG, "returnCode: " + code);
            // Cancel, not logged in and already owned each get their own text. Any other status
            // gets the generic failure text with the code in parentheses.
            switch (code) {
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    Utils.showMessage(activity, string(activity, R.string.hw_order_has_been_canceled));
                    break;
                case OrderStatusCode.ORDER_HWID_NOT_LOGIN:
                    Utils.showMessage(activity, string(activity, R.string.hw_not_logged_in));
                    break;
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    Utils.showMessage(activity, string(activity, R.string.hw_product_already_owned));
                    break;
                default:
                    Utils.showMessage(activity, string(activity, R.string.hw_pay_failed) + " (" + code + ")");
                    break;
            }
            return code;
        }
        // A null exception also ends up here and is logged as null.
        Log.e(TAG, "external error: " + (e == null ? null : e.getMessage()));
        Utils.showMessage(activity, string(activity, R.string.hw_pay_failed));
        return SOLVED;
    }

    /**
     * Gives null when there is no activity, so showMessage then gets a null text.
     */
    private static String string(Activity activity, int resId) {
        return activity == null ? null : activity.getString(resId);
    }
}
