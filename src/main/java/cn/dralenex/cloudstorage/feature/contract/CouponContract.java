/*
 * MVP contract for binding and listing coupons. The Presenter forwards uid and channel to the
 * Model, which returns Observables. The results reach the View as a coupon list or as a bind
 * result.
 */
package cn.dralenex.cloudstorage.feature.contract;

import cn.dralenex.cloudstorage.base.BaseModel;
import cn.dralenex.cloudstorage.base.BasePresenter;
import cn.dralenex.cloudstorage.base.BaseView;
import cn.dralenex.cloudstorage.entity.Coupon;

import io.reactivex.Observable;

import java.util.List;

/**
 * 绑定优惠卷
 */

public interface CouponContract {

    interface Model extends BaseModel {
        /**
         * Takes one more argument, source, than Presenter.bindCoupon, so the presenter has to
         * supply that value itself.
         */
        Observable<String> bindCoupon(String uid, String channel, String code, String source);

        Observable<List<Coupon>> queryCoupons(String uid, String channel, String isBind);
    }

    interface View extends BaseView {
        void updateCouponsData(List<Coupon> coupons);

        /**
         * Reports the outcome as a success flag plus a message, so a failure can still show text
         * from the reply.
         */
        void updateBindCouponResult(boolean success, String message);
    }

    interface Presenter extends BasePresenter {
        void queryCoupons(String uid, String channel, String isBind);

        void bindCoupon(String uid, String channel, String code);
    }

}
