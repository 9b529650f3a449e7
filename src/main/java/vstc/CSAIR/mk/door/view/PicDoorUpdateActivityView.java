/*
 * Drives the firmware upgrade screen: it shows the installed and server versions, waits for the
 * server version behind a progress dialog, and turns button taps into callback calls.
 * onInitializeView opens the dialog, and setServerVersion closes it and reveals the extra update
 * button when the two versions differ. An update tap calls the callback, then reuses the dialog
 * with a new timeout whose expiry shows a tip dialog, and confirming that tip reports a successful
 * update.
 */
package vstc.CSAIR.mk.door.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.mk.widgts.TipDialog;
import vstc.CSAIR.utils.ToastUtils;

public class PicDoorUpdateActivityView extends AbsBaseView implements IPicDoorUpdateActivityView, View.OnClickListener {
    private IPicDoorUpdateActivityViewCallBack mCallBack;
    private TextView currentVersionTV;
    private TextView serviceVersionTv;
    private View backBtn;
    private View updateBtn;
    private TextView titleTv;
    private TipDialog tipDialog;
    /**
     * Milliseconds, so 5 s, used both for the initial wait and for the wait after an update tap.
     */
    private final int TIMEOUT = 5 * 1000;

    public PicDoorUpdateActivityView(Context context) {
        super(context);
    }

    public PicDoorUpdateActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicDoorUpdateActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitializeView() {
        currentVersionTV = (TextView) findViewById(R.id.sysver);
        serviceVersionTv = (TextView) findViewById(R.id.service_sysver_text);
        backBtn = findViewById(R.id.back_btn);
        updateBtn = findViewById(R.id.update_btn);
        titleTv = (TextView) findViewById(com.share_mob.sdk.R.id.title_tv);

        titleTv.setText(getResources().getString(com.common.R.string.smart_cameraset_camera_fir_update));
        backBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        // If no server version arrives within TIMEOUT, the dialog just closes and the server
        // version field keeps its earlier text.
        cProgressDialog = CustomProgressDialog.createDialog(getContext(), TIMEOUT,new CustomProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {
                cProgressDialog.dismiss();
            }
        });
        cProgressDialog.show();
        findViewById(R.id.btn_update).setOnClickListener(this);
    }

    @Override
    public void setIPicDoorUpdateActivityViewCallBack(IPicDoorUpdateActivityViewCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void setCurrentVersion(String version) {
        currentVersionTV.setText(version);
    }

    @Override
    public void setServerVersion(String serverVersion) {
        serviceVersionTv.setText(serverVersion);
        // Plain string comparison: "1.0" against "1.1" shows btn_update, while equal strings leave
        // its visibility unchanged.
        if (!serverVersion.equals(currentVersionTV.getText().toString())){
           findViewById(R.id.btn_update).setVisibility(View.VISIBLE);
        }

        cProgressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Clicks before a callback is set are ignored.
        if (mCallBack == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_btn:
                mCallBack.backActivity();
                break;
            case R.id.btn_update:
            case R.id.update_btn:
                // Equal non-empty versions mean the firmware is already current, so only a toast
                // appears; when both texts are empty the update still proceeds.
                if (currentVersionTV.getText().equals(serviceVersionTv.getText()) && !serviceVersionTv.getText().equals("")) {
                    ToastUtils.showToast(getContext(), com.common.R.string.smart_others_sysverisnew, 1);
                } else {
                    mCallBack.update();
                    cProgressDialog.setTimeOut(TIMEOUT, new CustomProgressDialog.OnTimeOutListener() {

                        @Override
                        public void onTimeOut(Dialog dialog) {
                            // The tip dialog is built once and reused on later timeouts, keeping
                            // its first callback.
                            if (tipDialog == null){
                                tipDialog = new TipDialog(getContext());

                                tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {
                                    @Override
                                    public void submit() {
                                        // Confirming the tip is the only path to updateSucess; no
                                        // device reply is checked here.
                                        mCallBack.updateSucess();
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                            }
                            tipDialog.showDialog(getResources().getString(com.common.R.string.door_update_hind),
                                    getResources().getString(com.pay.library.R.string.str_ok));
                       }
                    });
                    cProgressDialog.show();
                }
                break;
        }

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_firmware_upgrade;
    }
}
