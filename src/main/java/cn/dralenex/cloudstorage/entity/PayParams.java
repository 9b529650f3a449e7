package cn.dralenex.cloudstorage.entity;

import com.pay.library.bean.JsPayParams;

/**
 * What the recharge page asks the pay screen to charge, sent to it as JSON ("payParams"): the pay library's
 * JsPayParams, as an entity of this module.
 */
public class PayParams extends JsPayParams implements BaseEntity {

    public PayParams() {
    }

    public PayParams(String iap, String type, String orderId, String productId, String title, String desc, int price, String money) {
        setIap(iap);
        setType(type);
        setOrderId(orderId);
        setProductId(productId);
        setTitle(title);
        setDesc(desc);
        setPrice(price);
        setMoney(money);
    }
}
