package com.pay.library.itf;

/**
 * Outcome of a store purchase; exactly one of these is called per purchase.
 */
public interface PayResultCallBack {

    void pay_success();

    void pay_fail();

    void pay_cancel();

    /**
     * The product is already owned and not yet consumed.
     */
    void multiple_purchases();

    /**
     * The purchase went through but could not be reported; status and apiStatus tell where.
     */
    void error(String status, String apiStatus);
}
