/*
 * Holds the details of one product to be bought at a price the app sets itself. Setters store
 * values and getters return them, with no checks or formatting, so a field stays null (priceType
 * 0) until it is set.
 */
package com.huawei.library.pay.common;

/**
 * A product bought at a price the app sets itself (not one listed in the store).
 */
public class ProductItem {

    /**
     * Nothing here validates these values; amount keeps exactly the text it was given, and every
     * String field may be null.
     */
    private String productId;
    private String productName;
    /**
     * Price as text, e.g. "6.00".
     */
    private String amount;
    private String currency;
    private String country;
    /**
     * An int, so it reads as 0 until setPriceType is called.
     */
    private int priceType;
    private String developerPayload;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
