/*
 * Shows the result of an account removal. The "isPass" extra chooses between the cannot-remove
 * panel and the passed panel. When removal passed, exit runs after five seconds or on the done
 * button, the back icon or the back key. exit shows a loading dialog and, on a worker thread,
 * deletes the local device records and clears the "userdata" and "meaagsebacksave" files and the
 * login type. It then logs out of push and messaging and finally calls BridgeService.SignOut.
 */
package vstc.CSAIR.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import elle.home.database.OneDev;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.helper.VstCamMsgHelper;
import vstc.CSAIR.push.console.PushConsoleManager;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.common.LoadingDialog;

public class RemoveAccountResultActicity extends BaseActivity {

    private boolean isPass = false;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.ll_cannot_remove)
    LinearLayout llCannotRemove;
    @BindView(R.id.rl_remove_pass)
    RelativeLayout rlRemovePass;
    @BindView(R.id.btn_exit_done)
    Button btnExitDone;
    private LoadingDialog loadingDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_remove_account_result);
        BaseApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
    }

    /**
     * The handler is created on the main thread, so message 1 and the exit it triggers run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                exit();
            }
        }
    };

    @Override
    public void initData() {
        // A missing extra counts as not passed, so only the cannot-remove panel is shown.
        isPass = getIntent().getBooleanExtra("isPass", false);
        if (!isPass) {
            llCannotRemove.setVisibility(View.VISIBLE);
            rlRemovePass.setVisibility(View.GONE);
        } else {
            llCannotRemove.setVisibility(View.GONE);
            rlRemovePass.setVisibility(View.VISIBLE);
            //清除相关功能
            handler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
    }

    @Override
    public void setListenner() {
    }


    @OnClick({R.id.btn_back, R.id.btn_exit_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back on a failed removal only closes the screen; on a passed removal it runs the
                // full exit.
                if (!isPass) {
                    finish();
                } else {
                    exit();
                }
                break;
            case R.id.btn_exit_done:
                exit();
                break;
        }
    }

    private void exit() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.showDialog();
        //清除local的密碼
        MySharedPreferenceUtil.putString(this, "save_device_pwd_key", "");
        // The database and preference work runs on a single background thread rather than the main
        // thread.
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                OneDev oneDev = new OneDev();
                oneDev.delFromDatabaseAll(RemoveAccountResultActicity.this);
                LocalCameraData.LowerPowerDevices.clear();

                SharedPreferences dzChchoose = getSharedPreferences("userdata", MODE_PRIVATE);
                // These are the same preference files that LMessageFiltrateActivity writes its
                // filter choices to.
                dzChchoose.edit().clear().commit();

                SharedPreferences meaagseback = getSharedPreferences("meaagsebacksave", MODE_PRIVATE);
                meaagseback.edit().clear().commit();
                SharedPreferences dataSavedForLogin = getSharedPreferences("login_type", MODE_PRIVATE);
                dataSavedForLogin.edit().putString("login_type", "").commit();
                MySharedPreferenceUtil.putString(RemoveAccountResultActicity.this, "login_type", "");
                MySharedPreferenceUtil.putBoolean(RemoveAccountResultActicity.this, Custom.firstUID, false);
                PushConsoleManager.getInstance().exitLoginOut();//反註冊
                VstCamMsgHelper.l().logout(RemoveAccountResultActicity.this);
                // The dialog is dismissed on the main thread because views can only be changed
                // from the UI thread.
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
                // Sign-out runs last, after local data is cleared and the push and message
                // services are logged out.
                BridgeService.SignOut(RemoveAccountResultActicity.this, true, true, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; on a passed removal, exit still runs
        // afterwards.
        super.onBackPressed();
        if (isPass) {
            exit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing message 1 stops the delayed exit from running after the activity is destroyed.
        handler.removeMessages(1);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
