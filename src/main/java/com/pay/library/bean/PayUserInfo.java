package com.pay.library.bean;

/**
 * Who pays (user id and auth key), for which device (uid), and what (the page's pay params).
 */
public class PayUserInfo {

    private final String userid;
    private final String authkey;
    private final String uid;
    private final JsPayParams payParams;

    public PayUserInfo(String userid, String authkey, String uid, JsPayParams payParams) {
        this.userid = userid;
        this.authkey = authkey;
        this.uid = uid;
        this.payParams = payParams;
    }

    public String getUserid() {
        return userid;
    }

    public String getAuthkey() {
        return authkey;
    }

    public String getUid() {
        return uid;
    }

    public JsPayParams getPayParams() {
        return payParams;
    }
}
