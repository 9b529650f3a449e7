/*
 * Presenter for the coupon screen: it lists coupons of a given type and binds a coupon the user
 * picked, through a CouponModel built for the given language. Both calls reject missing input
 * before any request and report failure to the view. The bind call adds an optional message for
 * the server's 550 status.
 */
package cn.dralenex.cloudstorage.feature.presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.http.RxDataProcessFactory;
import cn.dralenex.cloudstorage.entity.Coupon;
import cn.dralenex.cloudstorage.feature.contract.CouponContract;
import cn.dralenex.cloudstorage.feature.model.CouponModel;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONObject;

import retrofit2.HttpException;

public class CouponPresenter implements CouponContract.Presenter {
    CouponContract.View mView;
    CouponContract.Model mModel;

    /**
     * lan is handed to CouponModel unchanged; the presenter itself does not read it.
     */
    public CouponPresenter(CouponContract.View view, String lan) {
        this.mView = view;
        this.mModel = new CouponModel(lan);
    }


    @Override
    public void queryCoupons(String userId, String auth, String type) {
        // Any empty argument skips the request and sends null, the same value the view gets on a
        // network error.
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(auth) || TextUtils.isEmpty(type)){
            mView.updateCouponsData(null);
            return;
        }

        final Observable<List<Coupon>> result = mModel.queryCoupons(userId, auth, type);

        result.compose(mView.bindToLife())
                .subscribe(new RxDataProcessFactory.AutoLoadObserver<List<Coupon>>(mView) {
                    @Override
                    public void onNext(List<Coupon> coupons) {
                        mView.updateCouponsData(coupons);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        mView.updateCouponsData(null);
                    }
                });
    }


    @Override
    public void bindCoupon(String userId, String auth, String couponJson) {
        String cId = null;
        String cCode = null;
        // optString returns empty text for a missing key, and malformed JSON leaves both values
        // null; either way the check below rejects the bind.
        try {
            JSONObject jsonObject = new JSONObject(couponJson);
            cId = jsonObject.optString("id");
            cCode = jsonObject.optString("code");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(auth) || TextUtils.isEmpty(cId) || TextUtils.isEmpty(cCode)){
            mView.updateBindCouponResult(false, null);
            return;
        }

        final Observable<String> result = mModel.bindCoupon(userId, auth, cId, cCode);
        result.compose(mView.bindToLife())
                .subscribe(new RxDataProcessFactory.AutoLoadObserver<String>(mView) {
                    @Override
                    public void onNext(String o) {
                        mView.updateBindCouponResult(true, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // Only a retrofit HttpException carries a status; anything else keeps -1
                        // and so gets no message.
                        int code = -1;
                        if(e instanceof HttpException){
                            HttpException cause = (HttpException)e;
                            code = cause.code();
                        }

                        String info = null;
                        // Status 550 is shown as the already-bound message, and the cast requires
                        // the view to be an Activity; other codes, e.g. 404, pass null info.
                        if(code == 550)
                            info = ((Activity)mView).getString(R.string.cstorage_msg_coupon_is_bound);

                        mView.updateBindCouponResult(false, info);
                    }
                });
    }


}
