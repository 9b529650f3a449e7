package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei HMS in-app purchase SDK (com.huawei.hms.iap), which no registry serves and cannot be had here.
 * Owned purchases: each purchase's JSON data and, at the same index, its signature.
 */
public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList, List<String> inAppSignature) {
        this.inAppPurchaseDataList = inAppPurchaseDataList == null ? new ArrayList<String>() : inAppPurchaseDataList;
        this.inAppSignature = inAppSignature == null ? new ArrayList<String>() : inAppSignature;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}
