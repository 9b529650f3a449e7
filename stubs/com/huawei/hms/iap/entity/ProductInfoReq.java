package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Stand-in for the Huawei HMS in-app purchase SDK (com.huawei.hms.iap), which no registry serves and cannot be had here.
 */
public class ProductInfoReq {
    private int priceType;
    private List<String> productIds;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}
