/*
 * Shows the hotspot search screen with a radar scan animation. Every way out goes through the
 * private onClick(int), which stops the animation and asks the presenter to close. On timeout it
 * shows a dialog whose choice either leaves or asks the presenter to restart the timer.
 */
package vstc.CSAIR.mk.apconnect.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.mk.apconnect.ApConnectContract;
import vstc.CSAIR.mk.widgts.MKRendarView;
import vstc.CSAIR.widgets.common.ExitLoginDialog;

public class ApConnectView extends AbsBaseView implements ApConnectContract.IApConnectView, View.OnClickListener {
    private ApConnectContract.Presenter presenter;//presenter逻辑控制层
    private ExitLoginDialog exitDialog;
    private View titleView;
    private TextView titleTV;
    private MKRendarView rendarView;

    public ApConnectView(Context context) {
        super(context);
    }

    @Override
    public void onInitializeView() {
        titleView = findViewById(R.id.top_title);
        titleTV = (TextView) titleView.findViewById(com.share_mob.sdk.R.id.title_tv);
        titleTV.setText(getResources().getString(com.common.R.string.setting_device_wifi_hostap_title));
        titleView.findViewById(R.id.back_btn).setOnClickListener(this);
        rendarView = (MKRendarView) findViewById(R.id.rendar_view);
        rendarView.startScanAnimation();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_wifi_ap_search;
    }

    @Override
    public void setPresenter(ApConnectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        onClick(view.getId());
    }

    /**
     * Does nothing until setPresenter has been called; the dialog and back-key paths reuse this
     * with R.id.back_btn.
     */
    private void onClick(int viewId) {
        if (presenter == null) {
            return;
        }
        if (viewId == R.id.back_btn) {
            rendarView.stopScanAnimation();
            presenter.backActivity();
        }
    }

    @Override
    public void showTimeOutTips() {

        // The dialog and its callback are built once and reused on later timeouts.
        if (exitDialog == null) {
            exitDialog = new ExitLoginDialog(getContext());
            exitDialog.setExitLoginCallback(new ExitLoginCallBack() {
                @Override
                public void exitLogin(int type, int which) {
                    // which 1 leaves the screen; any other value restarts the timeout and keeps
                    // searching.
                    if (which == 1) {
                        onClick(R.id.back_btn);
                    } else {
                        presenter.resetTimeOutTimer();
                    }
                }
            });
        }
        exitDialog.showDialog(6);
    }

    @Override
    public void backKeyDown() {
        // With the dialog open, back closes it and restarts the timeout instead of leaving;
        // otherwise back behaves like the title's back button.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            presenter.resetTimeOutTimer();
        }else{
            onClick(R.id.back_btn);
        }
    }

}
