/*
 * Holds the fields of a coupon request: always a user id and auth key, plus either a product id or
 * a coupon id with its check code, depending on the constructor used. Fields a constructor does
 * not take stay null, and the setters can change any field afterwards.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * 优惠券的请求体
 */

public class CouponBody implements BaseEntity {
    /**
     * 用户id
     */
    private String userid;
    /**
     * authkey
     */
    private String authkey;
    /**
     * 产品id
     */
    private String productId;
    /**
     * 优惠券的id
     */
    private String couponID;
    /**
     * 验证码
     */
    private String check_code;

    public CouponBody() {
    }

    /**
     * Sets only the user id and auth key, leaving productId, couponID and check_code null.
     */
    public CouponBody(String userid, String authkey) {
        this.userid = userid;
        this.authkey = authkey;
    }

    public CouponBody(String userid, String authkey, String productId) {
        this.userid = userid;
        this.authkey = authkey;
        this.productId = productId;
    }

    /**
     * Takes couponID before check_code; both are Strings, so swapped arguments still compile.
     */
    public CouponBody(String userid, String authkey, String couponID, String check_code) {
        this.userid = userid;
        this.authkey = authkey;
        this.couponID = couponID;
        this.check_code = check_code;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAuthkey() {
        return authkey;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getCheck_code() {
        return check_code;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }

    @Override
    public String toString() {
        // Lists every field, the auth key included.
        return "CouponBody{" + "userid='" + userid + '\'' + ", authkey='" + authkey + '\'' + ", productId='" + productId + '\'' + ", couponID='" + couponID + '\'' + ", check_code='" + check_code + '\'' + '}';
    }
}
