package com.common.dao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A Huawei purchase that the server has not yet confirmed. It is kept until the server answers,
 * so the purchase can be reported again.
 */
@Entity
public class HmsPay {
    @Id(autoincrement = true)
    private Long id;
    private String orderID;
    private String productId;
    /** Purchase token from the Huawei store. */
    private String token;

    public HmsPay(Long id, String orderID, String productId, String token) {
        this.id = id;
        this.orderID = orderID;
        this.productId = productId;
        this.token = token;
    }

    public HmsPay() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderID() {
        return this.orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
