/*
 * Holds one coupon's id, product, unit, check code, expiry date and two image strings, plus two
 * flags: whether the coupon is usable and whether a line is drawn under it. compareTo looks only
 * at the id and the usable flag.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * 优惠券
 */

public class Coupon implements BaseEntity, Comparable<Coupon> {
    /**
     * 编号
     */
    private long id;
    private String productID;
    private String unit;
    private String check_code;
    private String expirationDate;
    private String iOSx2;
    private String iOSx3;
    /**
     * 是否可用：用于自己标记是否可用
     */
    private boolean isAvailable;
    /**
     * 是否显示下划线
     */
    private boolean showLine;

    @Override
    public int compareTo(Coupon coupon) {
        // Gives -1 for null, and 0 or 1 for any other coupon, never a negative value. (local ^ 1)
        // is 0 only when this coupon is usable, and otherUnavailable is 1 only when the other is
        // not, so 0 comes out only when this coupon is usable, the other is not and this id is
        // smaller. For example, this id 3 usable against id 5 unusable gives 0; swapped, it gives
        // 1.
        if (coupon == null) return -1;
        int local = isAvailable ? 1 : 0;
        int otherUnavailable = !coupon.isAvailable ? 1 : 0;
        //自己可用、对方不可用且自己的id小于对方时返回0，其余返回1
        return id < coupon.id && (local ^ 1) < otherUnavailable ? 0 : 1;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCheck_code() {
        return check_code;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getIOSx2() {
        return iOSx2;
    }

    public void setIOSx2(String iOSx2) {
        this.iOSx2 = iOSx2;
    }

    public String getIOSx3() {
        return iOSx3;
    }

    public void setIOSx3(String iOSx3) {
        this.iOSx3 = iOSx3;
    }

    public boolean isIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    @Override
    public String toString() {
        return "Coupon{" + "id='" + id + '\'' + ", productID='" + productID + '\'' + ", unit='" + unit + '\'' + ", check_code='" + check_code + '\'' + ", expirationDate='" + expirationDate + '\'' + ", iOSx2='" + iOSx2 + '\'' + ", iOSx3='" + iOSx3 + '\'' + ", isAvailable=" + isAvailable + '}';
    }
}
