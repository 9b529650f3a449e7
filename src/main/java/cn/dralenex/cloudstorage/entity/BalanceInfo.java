/*
 * Holds an account's point balance and coupon count as a plain value object; as a BaseEntity it is
 * Serializable, and toString prints both counts.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * 余额实体
 */

public class BalanceInfo implements BaseEntity {
    /**
     * 点数类的余额
     */
    private int pointBalance;
    /**
     * 优惠券的数量
     */
    private int couponsCount;

    public BalanceInfo() {
    }

    /**
     * With the no-argument constructor both counts stay 0.
     */
    public BalanceInfo(int pointBalance, int couponsCount) {
        this.pointBalance = pointBalance;
        this.couponsCount = couponsCount;
    }

    public int getPointBalance() {
        return pointBalance;
    }

    public void setPointBalance(int pointBalance) {
        this.pointBalance = pointBalance;
    }

    public int getCouponsCount() {
        return couponsCount;
    }

    public void setCouponsCount(int couponsCount) {
        this.couponsCount = couponsCount;
    }

    @Override
    public String toString() {
        return "BalanceInfo{" + "pointBalance=" + pointBalance + ", couponsCount=" + couponsCount + '}';
    }
}
