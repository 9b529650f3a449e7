/*
 * Pairs the AP-connect presenter and view: the view reports timeout choices and back actions, and
 * the presenter restarts the timer or closes.
 */
package vstc.CSAIR.mk.apconnect;

import vstc.CSAIR.mk.BasePresenter;
import vstc.CSAIR.mk.BaseView;

public interface ApConnectContract {
    interface Presenter extends BasePresenter {
        void resetTimeOutTimer();
        void backActivity();
    }
    interface IApConnectView extends BaseView<Presenter>{
        void showTimeOutTips();
        void backKeyDown();
    }
}
