/*
 * Holds the recharge page's payment request as plain properties, one getter and one setter each,
 * with no checks on any value. Because it is Serializable, it can be placed in an Intent or Bundle
 * extra.
 */
package com.pay.library.bean;

import java.io.Serializable;

/**
 * What the recharge page asks to be paid, read from its "payParams" JSON: iap is "true" for an
 * in-app store purchase, price is in the smallest unit (cents), money names the currency.
 */
public class JsPayParams implements Serializable {

    /**
     * Kept as a string, so the value is stored exactly as given and any check on it must compare
     * text.
     */
    private String iap;
    private String type;
    private String orderId;
    private String productId;
    private String title;
    private String desc;
    /**
     * Example: 199 with money "USD" stands for 1.99; the value is 0 until it is set.
     */
    private int price;
    private String money;

    public String getIap() {
        return iap;
    }

    public void setIap(String iap) {
        this.iap = iap;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        // Lists every field, so a logged object shows the order and product ids together.
        return "JsPayParams{iap='" + iap + "', type='" + type + "', orderId='" + orderId + "', productId='" + productId
                + "', title='" + title + "', desc='" + desc + "', price=" + price + ", money='" + money + "'}";
    }
}
