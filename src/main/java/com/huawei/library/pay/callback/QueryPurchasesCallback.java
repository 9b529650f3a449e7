package com.huawei.library.pay.callback;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;

/**
 * Result of asking the store which purchases the user owns.
 */
public interface QueryPurchasesCallback {
    void onSuccess(OwnedPurchasesResult result);

    void onFail(Exception e);
}
