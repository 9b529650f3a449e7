package com.huawei.library.pay.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers which purchase tokens were already delivered, so a purchase found again is only
 * consumed, not delivered twice.
 */
public class DeliveryUtils {

    private static final String PREFERENCES = "hms_pay_delivery";

    private DeliveryUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isDelivered(Context context, String purchaseToken) {
        return !TextUtils.isEmpty(purchaseToken) && preferences(context).contains(purchaseToken);
    }

    /**
     * Records the token as delivered for productId; false when either is empty or the record
     * could not be written.
     */
    public static boolean deliverProduct(Context context, String productId, String purchaseToken) {
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseToken)) {
            return false;
        }
        return preferences(context).edit().putString(purchaseToken, productId).commit();
    }
}
