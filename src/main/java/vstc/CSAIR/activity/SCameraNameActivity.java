/*
 * Screen for renaming a camera: it shows the current name and any saved snapshot. On the back
 * control or the Back key, it sends the new alias to the device through NativeCaller. After that,
 * unless DualauthenticationUtils.netAp returns true, it also posts the change to the cloud API
 * from a worker thread. Results return as rHandler messages: success hands the new name back with
 * result code 1004, failure shows a toast, and both finish the screen. The intent must carry
 * camera_name, because modifyCameraName calls equals on it.
 */
package vstc.CSAIR.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.GetSnapshotImage;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class SCameraNameActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
    private RelativeLayout back;
    private EditText tv_name;
    private ImageView snapshot;
    private String did;
    private String name;
    private String pwd;

    private CustomProgressDialog customProgressDialog;
    private Context mContext;
    /**
     * Trimmed text from modifyCameraName, later read by doModifyCameraName and the handler's
     * success branch.
     */
    private String et_new_name;
    private String userid;
    private final int MODIFY_NAME_FAILURE = 1000;
    private final int MODIFY_NAME_SUCCESS = 1001;

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it, which
     * is the main thread for this field, so the worker thread's messages are handled on the UI
     * thread.
     */
    private Handler rHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case MODIFY_NAME_FAILURE:
                    stopProgressDialog();
                    // The same timeout text is shown for both a non-200 response and a network
                    // failure.
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    finish();
                    break;
                case MODIFY_NAME_SUCCESS:
                    stopProgressDialog();
                    Intent intent = new Intent();
                    intent.putExtra("camera_name", et_new_name);
                    // The caller gets the new name under camera_name with result code 1004.
                    setResult(1004, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_camera_name);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }


    private void initViews() {
        back = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.back);
        snapshot = (ImageView) findViewById(vstc.CSAIR.client.R.id.snapshot);
        tv_name = (EditText) SCameraNameActivity.this
                .findViewById(vstc.CSAIR.client.R.id.camername);
    }


    private void initValues() {
        Intent intent = getIntent();
        did = intent.getStringExtra("cameraid");
        name = intent.getStringExtra("camera_name");
        pwd = intent.getStringExtra("camera_pwd");
        tv_name.setText(name);
        //检测抓拍图片
        Drawable d = GetSnapshotImage.getDrawableFromPath(did);
        if ( d != null) {
            snapshot.setBackgroundDrawable(d);
        } else {
            snapshot.setBackgroundResource(vstc.CSAIR.client.R.drawable.snapshot_default);
        }
        // Falls back to an empty string when no user id has been saved.
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
    }

    private void initListener() {
        back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The progress dialog appears before saving so the wait is visible, and the dialog is
        // dismissed again on every outcome.
        if (id == vstc.CSAIR.client.R.id.back) {
            startProgressDialog();
            modifyCameraName();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware Back runs the same save without starting the dialog, and returns true so the
        // screen is not closed before the save finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            modifyCameraName();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void modifyCameraName() {
        et_new_name = tv_name.getText().toString().trim();

        // An unchanged name closes the screen at once, with no device or cloud call.
        if (name.equals(et_new_name)) {
            this.finish();
            stopProgressDialog();
        } else {
            // A name that is empty after trimming shows a toast and keeps the screen open for
            // editing.
            if (StringUtils.isEmpty(et_new_name)
                    ) {
                ToastUtils.showToast(mContext, getString(R.string.smart_set_cameraname_tipno));
                stopProgressDialog();
            } else {
                // Only the alias is URL-encoded, so "Front Door" becomes "Front%20Door", while the
                // password is added as-is.
                NativeCaller.TransferMessage(did, "set_alias.cgi" + "?alias=" + Uri.encode(et_new_name) + "&sensorid=255" + "&loginuse=admin&loginpas=" + pwd + "&user=admin" + "&pwd=" +
                        pwd, 1);
                NativeCaller.TransferMessage(did, "set_update_push_user.cgi" + "?loginuse=admin&loginpas=" + pwd + "&user=admin" + "&pwd=" + pwd, 1);
                // netAp runs off the main thread; when it returns true the cloud update is skipped
                // and success is reported directly.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (DualauthenticationUtils.netAp(mContext)) {
                            rHandler.sendEmptyMessage(MODIFY_NAME_SUCCESS);
                        } else {
                            doModifyCameraName();
                        }
                    }
                }).start();
            }


        }
    }

    private void doModifyCameraName() {
        // The form carries the auth key, the user id, "0", the device id, the field name "name"
        // and the new value.
        String params = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid,
                "0", did, "name", et_new_name);
        // params carry the auth key, so only the device id is logged
        LogTools.debug("set", "modify name, did=" + did);
        VscamApi.getInstance().runPost("https://api.device-cloud.example/device/update", params, new ApiCallBack() {
            @Override
            public void onResponse(int code, String info) {
                LogTools.debug("set", "onResponse code" + code + ", json" + info);
                if (code == 200) {
                    // On 200 the push-user command is sent to the device again before success is
                    // reported.
                    NativeCaller.TransferMessage(did, "set_update_push_user.cgi" + "?loginuse=admin&loginpas=" + pwd + "&user=admin" + "&pwd=" + pwd, 1);
                    rHandler.sendEmptyMessage(MODIFY_NAME_SUCCESS);
                }else {
                    rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                LogTools.debug("set", "failure=" + errorMsg);
                rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
            }
        });
    }



    private void startProgressDialog() {
        if (customProgressDialog == null) {
            // The dialog is created only once with a 30000 ms timeout; later calls reuse the
            // existing instance.
            customProgressDialog = CustomProgressDialog.createDialog(mContext, 30000,this);
        }
        customProgressDialog.show();

    }

    /**
     * Calling this with no dialog open, as on the Back key path, does nothing; dismiss errors are
     * caught and printed.
     */
    private void stopProgressDialog() {
        try {
            if (customProgressDialog != null) {
                customProgressDialog.dismiss();
                // Setting the field to null makes the next startProgressDialog build a fresh
                // dialog.
                customProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTimeOut(Dialog dialog) {

    }

    private void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
