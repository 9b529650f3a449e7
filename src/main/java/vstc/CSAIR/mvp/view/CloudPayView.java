/*
 * Declares the view callbacks for a cloud payment screen's result and time refresh.
 */
package vstc.CSAIR.mvp.view;

import vstc.CSAIR.mvp.base.BaseMvpView;
import vstc.CSAIR.utils.pay.PayType;

public interface CloudPayView extends BaseMvpView {

    void showPayResult(PayType status);

    //更新时间
    void onRefrashTime();
}
