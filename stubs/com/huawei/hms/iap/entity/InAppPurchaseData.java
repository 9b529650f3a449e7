package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Huawei HMS in-app purchase SDK (com.huawei.hms.iap), which no registry serves and cannot be had here.
 * Reads a purchase's JSON data.
 */
public class InAppPurchaseData {
    private final int purchaseState;
    private final String purchaseToken;
    private final String productId;
    private final String orderID;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        purchaseState = object.optInt("purchaseState", -1);
        purchaseToken = object.optString("purchaseToken");
        productId = object.optString("productId");
        orderID = object.optString("orderId");
    }

    /**
     * 0 paid, 1 cancelled, 2 refunded; -1 when not given.
     */
    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderID() {
        return orderID;
    }
}
