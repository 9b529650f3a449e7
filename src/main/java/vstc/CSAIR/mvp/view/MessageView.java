/*
 * Declares the single view callback for a message summary screen, beyond those inherited from
 * BaseMvpView.
 */
package vstc.CSAIR.mvp.view;

import vstc.CSAIR.bean.results.NewInterFaceResult;
import vstc.CSAIR.mvp.base.BaseMvpView;

public interface MessageView extends BaseMvpView {

    /**
     * 拿到对应年月下每天的概要信息（消息数量、服务时间）
     * @param result
     */
    void showSummaryChange(NewInterFaceResult result);


}
