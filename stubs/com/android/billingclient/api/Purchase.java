package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Google Play Billing Library (com.android.billingclient), which no registry reachable here serves.
 * A purchase, read from its JSON ("productId", "purchaseToken").
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String purchaseToken;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject object = new JSONObject(jsonPurchaseInfo);
        this.sku = object.optString("productId");
        this.purchaseToken = object.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
