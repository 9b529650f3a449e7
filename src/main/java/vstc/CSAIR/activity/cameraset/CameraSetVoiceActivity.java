/*
 * Shows the voice service settings screen, opens the Alexa screen when its row is tapped, and
 * checks the camera's video format when H.265 may be involved. On creation it registers itself as
 * BridgeService's piecemeal update listener and reads the camera id and password from the intent.
 * If the device qualifies, it shows a progress dialog and sends a native video format request. The
 * reply arrives in updateCallBack, which records whether the format is H.265, closes the dialog on
 * the UI thread and, for H.265, shows the ExitLoginDialog in mode 14. The listener is cleared
 * again in onDestroy.
 */
package vstc.CSAIR.activity.cameraset;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.common.mvp.MVPBaseActivity;
import com.common.util.IntentUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.view.BaseTitle;
import com.pay.library.R;

import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.common.ExitLoginDialog;
import vstc.device.smart.widgets.CustomProgressStarDialog;

import vstc2.nativecaller.Native_CGI;

public class CameraSetVoiceActivity extends MVPBaseActivity<CameraSetVoicePresenter> implements CameraSetContac.View, BridgeService.UpdatePiecemealInterface, CustomProgressStarDialog.OnTimeOutListener {
    ConstraintLayout voice_re;

    private CustomProgressStarDialog progressDialog;
    private ExitLoginDialog mExitLoginDialog;
    /**
     * Holds the last H.265 flag parsed from a command 2105 reply. It starts at 0 and keeps its
     * value across later callbacks.
     */
    private int isH265Support = 0;
    private String did;
    private String pwd;


    @Override
    protected void initView() {
        // The toolbar id comes from com.pay.library.R, while the other ids and the layout come
        // from vstc.CSAIR.client.R.
        toolbar=(BaseTitle)findViewById(R.id.toolbar);
        voice_re = (ConstraintLayout) findViewById(vstc.CSAIR.client.R.id.voice_re);
        voice_re.setOnClickListener(this);

        mExitLoginDialog = new ExitLoginDialog(CameraSetVoiceActivity.this);
        mExitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int type, int value) {
                // Type 2 hands result code 1017 back to the caller before closing; any other type
                // closes without setting a result.
                if (type == 2) {
                    CameraSetVoiceActivity.this.setResult(1017);
                    finish();
                } else {
                    CameraSetVoiceActivity.this.finish();
                }

            }
        });

        // Assigning the static field replaces any listener set earlier; onDestroy sets it back to
        // null.
        BridgeService.mUpdatePiecemealInterface=this;
        did=getIntent().getStringExtra("cameraid");
        pwd=getIntent().getStringExtra("camera_pwd");
        // query the video format only when the device is known to support H.265
        if (did!=null&&did.length()>0&&pwd!=null&&pwd.length()>0&&!((MySharedPreferenceUtil.getDeviceInformation(this,did,"camera_haveh265")==null||!"1".equals(MySharedPreferenceUtil.getDeviceInformation(this,did,"camera_haveh265")))&&!SystemVer.support265(did,getSystemVer(did)))
                ) {

            // Reached when the stored camera_haveh265 flag is "1" or SystemVer.support265 accepts
            // the firmware string from getSystemVer. The dialog stays up until updateCallBack
            // runs.
            startProgressDialog();
            Native_CGI.getDeviceVideoFormat(did, pwd);
        }

    }

    @Override
    protected void initData() {
        toolbar.setTitle(com.common.R.string.voice_service);
    }

    @Override
    protected CameraSetVoicePresenter getPresenter() {
        return new CameraSetVoicePresenter(this);
    }

    @Override
    protected void onClickEvent(View v) {
        // Tapping the voice row opens AlexaActivity; taps on other views are ignored.
        if (v.getId() == vstc.CSAIR.client.R.id.voice_re) {
            IntentUtil.startActivity(CameraSetVoiceActivity.this, AlexaActivity.class);
        }

    }

    @Override
    protected void initBundleData(Intent intent) {

    }

    @Override
    protected int getLayout() {
        return vstc.CSAIR.client.R.layout.activity_camera_set_voice;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateCallBack(String... arr) {
        // Only a reply with at least four fields whose command field is "2105" updates the flag.
        // For example, arr[3] "1" gives 1, while text such as "x" fails to parse and gives 0.
        if (arr != null && arr.length >= 4) {
            if (arr[1].equals("2105")) {
                try {
                    isH265Support = Integer.valueOf(arr[3]);
                } catch (Exception e) {
                    isH265Support = 0;
                }
            }

        }
        // Runs for every callback, matched or not, so any reply closes the progress dialog.
        // Because the flag is a field, once it is 1 each later callback shows the dialog again.
        CameraSetVoiceActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {


                stopProgressDialog();
                if (isH265Support == 1 && mExitLoginDialog != null) {
                    mExitLoginDialog.showDialog(14);

                }

            }
        });
    }

    @Override
    public void onTimeOut(Dialog dialog) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopProgressDialog();
        BridgeService.mUpdatePiecemealInterface = null;

    }

    private void startProgressDialog() {
        try {
            if (progressDialog == null) {
                // The dialog is created once and reused while non-null. 30000 is the timeout
                // handed to it, with this activity as the listener, and onTimeOut does nothing.
                // Errors from show are printed and ignored.
                progressDialog = CustomProgressStarDialog.createDialog(this, 30000, "", this);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void stopProgressDialog() {
        // Nothing is dismissed while the activity is finishing. The reference is cleared only
        // after a dismiss, so the next startProgressDialog builds a new dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

    }
    private String getSystemVer(String deviceID) {
        // Returns the firmware version string stored per device id in the system_firm preferences;
        // a device with no entry yields "0".
        SharedPreferences preferences = getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return preferences.getString(deviceID, "0");
    }
}
