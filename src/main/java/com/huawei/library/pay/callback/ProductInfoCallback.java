package com.huawei.library.pay.callback;

import com.huawei.hms.iap.entity.ProductInfoResult;

/**
 * Result of asking the store for product details.
 */
public interface ProductInfoCallback {
    void onSuccess(ProductInfoResult result);

    void onFail(Exception e);
}
