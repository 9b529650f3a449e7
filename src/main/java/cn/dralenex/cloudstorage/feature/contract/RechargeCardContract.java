/*
 * MVP contract for the recharge-card web page. The Presenter wires a BridgeWebView and relays
 * coupon choices and scan results to it. The View receives page navigation, pay results and
 * bar-styling requests.
 */
package cn.dralenex.cloudstorage.feature.contract;

import cn.dralenex.cloudstorage.base.BaseModel;
import cn.dralenex.cloudstorage.base.BasePresenter;
import cn.dralenex.cloudstorage.base.BaseView;
import cn.dralenex.cloudstorage.entity.Coupon;
import cn.dralenex.cloudstorage.entity.PayParams;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 充卡
 */
public interface RechargeCardContract {

    /**
     * Declares nothing beyond BaseModel.
     */
    interface Model extends BaseModel {

    }

    interface View extends BaseView {

        void payPage(PayParams payParams);

        void paySuccessPage(String uid, String price, String msg, String payResult);

        void newPage(String url);

        void displayDiscountCoupon(String msg);

        void configStatusBarStyle(boolean isDark);

        void configStatusBarHidden(boolean hidden);

        void configNavigationBarHidden(boolean hidden);

        void configNavigationBarColor(String color);

        void configNavigationBarRightButtoninfo(String rightButtoninfo);

        void configNavigationBarOrder(String order);

        void configNavigationBarOrderCno(String orderCno);

        void setTitle(String webUrl);

        void scanPage();

        void showMessage(String msg);
    }

    interface Presenter extends BasePresenter {

        /**
         * Apart from the web view, every argument is a String: device id, product id, start URL
         * and a long run of flags. Arguments can therefore be swapped without any compile error,
         * and the order must match exactly.
         */
        void initWeb(BridgeWebView webView, String did, String prodId, String url, String isXgPushCoupon_StoreCheck, String isUseNative_closeLive_onSettlement, String isUseNative_coupnCer_onSettlement, String toCloseVertify_onSoftTerm, String isSoftTerm_ActSet, String isPushNative_cate, String isSoftTerm_cloudServiceBuy_close, String isPushNative_actBirthday, String flowPackCTA, String isUseNative_recList, String showCou_recBuy);


        /**
         * Sends the coupon the user picked back into the given web view.
         */
        void ticketSelect(BridgeWebView webView, Coupon coupon);

        void setClearHistory();

        /**
         * Receives the scanned text after the View's scanPage has run.
         */
        void scanCouponResult(String content);

    }

}
