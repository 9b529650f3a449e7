package cn.dralenex.cloudstorage.entity;

/**
 * What the recharge page asks the pay screen to charge, sent to it as JSON ("payParams"). iap is
 * "true" for an in-app store purchase; price is in the smallest unit (cents); money is the
 * currency the page names.
 */
public class PayParams implements BaseEntity {

    private String iap;
    private String type;
    private String orderId;
    private String productId;
    private String title;
    private String desc;
    private int price;
    private String money;

    public PayParams() {
    }

    public PayParams(String iap, String type, String orderId, String productId, String title, String desc, int price, String money) {
        this.iap = iap;
        this.type = type;
        this.orderId = orderId;
        this.productId = productId;
        this.title = title;
        this.desc = desc;
        this.price = price;
        this.money = money;
    }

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
}
