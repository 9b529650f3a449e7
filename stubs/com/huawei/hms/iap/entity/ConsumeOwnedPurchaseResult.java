package com.huawei.hms.iap.entity;

/**
 * Stand-in for the Huawei HMS in-app purchase SDK (com.huawei.hms.iap), which no registry serves and cannot be had here.
 */
public class ConsumeOwnedPurchaseResult {
    private final String consumePurchaseData;

    public ConsumeOwnedPurchaseResult(String consumePurchaseData) {
        this.consumePurchaseData = consumePurchaseData;
    }

    public String getConsumePurchaseData() {
        return consumePurchaseData;
    }
}
