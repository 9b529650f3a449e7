package com.huawei.library.pay.callback;

import com.huawei.hms.iap.entity.PurchaseIntentResult;

/**
 * Result of asking the store to open its payment screen.
 */
public interface PurchaseIntentResultCallback {
    void onSuccess(PurchaseIntentResult result);

    void onFail(Exception e);
}
