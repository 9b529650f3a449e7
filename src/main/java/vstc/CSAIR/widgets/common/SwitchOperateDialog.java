/*
 * Shows a one-action message dialog whose title and button text come from a mode code. showDialog
 * stores the mode and an optional click listener and then shows the dialog; show displays it first
 * and then fills the texts. Tapping the action text cancels the dialog and then calls the stored
 * listener. In LOGIN_AGAIN mode it also schedules a logout that returns to the login page.
 */
package vstc.CSAIR.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.logout.LogoutHelper;

public class SwitchOperateDialog extends Dialog implements View.OnClickListener {
    private TextView dso_title;
    private TextView dso_operate_tv;
    // 重新登录
    public static final int LOGIN_AGAIN = 1;
    // 提示弱密码
    public static final int MODIFY_WEAK_PWD = 2;
    public static final int SEARCH_FAILURE = 3;
    public static final int MESSAGE_DZ = 4;
    public static final int MESSAGE_UID = 5;
    public static final int MESSAGE_NO = 6;
    public static final int ADD_AGAIN = 7;
    public static final int SWITCH_ADD_AGAIN = 8;
    public static final int INITIAL_PASSWORD = 9;
    public static final int CHECK_LOGIN = 10;
    /**
     * Defaults to 0, which matches no constant, so show without showDialog leaves the layout's own
     * texts.
     */
    private int mode;
    private Context mContext;
    /**
     * Kept between calls: show on its own reuses the listener from the last showDialog, and
     * passing null means a tap only closes the dialog.
     */
    private View.OnClickListener onClickListener;

    public SwitchOperateDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.dialog_switch_operate);
        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1f;
        // Touches outside are ignored, so the dialog closes only through the action text, the back
        // key or cancelDialog.
        setCanceledOnTouchOutside(false);
        mContext = context;
        dso_title = (TextView) findViewById(R.id.dso_title);
        dso_operate_tv = (TextView) findViewById(R.id.dso_operate_tv);
        dso_operate_tv.setOnClickListener(this);
    }

    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    public void showDialog(int mode, View.OnClickListener onClickListener) {
        this.mode = mode;
        this.onClickListener = onClickListener;
        show();
    }

    @Override
    public void show() {
        // The dialog is made visible before its texts are set, so the texts change right after it
        // appears.
        super.show();
        if (mode == LOGIN_AGAIN) {
            dso_title.setText(mContext.getString(com.common.R.string.smart_login_again));
            // Gravity persists on the view. Modes that do not set it, such as MODIFY_WEAK_PWD,
            // MESSAGE_NO, SWITCH_ADD_AGAIN and CHECK_LOGIN, keep the gravity left by any earlier
            // show of this instance.
            dso_title.setGravity(Gravity.CENTER);
            dso_operate_tv.setText(mContext.getString(com.pay.library.R.string.str_ok));
        } else if (mode == MODIFY_WEAK_PWD) {// 设置弱密码
            dso_title.setText(mContext.getString(com.common.R.string.smart_tip_pwd));
            dso_operate_tv.setText(mContext.getString(com.pay.library.R.string.str_ok));
        } else if (mode == SEARCH_FAILURE) {// 没有搜索到设备
            dso_title.setText(mContext.getString(com.common.R.string.smart_add_search_no));
            dso_title.setGravity(Gravity.CENTER);
            dso_operate_tv.setText(mContext.getString(com.pay.library.R.string.str_ok));
        } else if (mode == MESSAGE_DZ) {
            dso_title.setText(mContext.getString(com.common.R.string.smart_message_nochoose_dz));
            dso_title.setGravity(Gravity.CENTER);
            dso_operate_tv.setText(mContext.getString(com.pay.library.R.string.str_ok));
        } else if (mode == MESSAGE_UID) {
            dso_title.setText(mContext.getString(com.common.R.string.smart_message_nochoose_uid));
            dso_title.setGravity(Gravity.CENTER);
            dso_operate_tv.setText(mContext.getString(com.pay.library.R.string.str_ok));
        } else if (mode == MESSAGE_NO) {
            dso_title.setText(mContext.getString(com.common.R.string.smart_message_nochoose_all));
            dso_operate_tv.setText(mContext.getString(com.pay.library.R.string.str_ok));
        } else if (mode == ADD_AGAIN) { // 设备添加超时
            dso_title.setText(mContext.getString(com.common.R.string.smart_timeout_add_again));
            dso_title.setGravity(Gravity.CENTER);
            dso_operate_tv.setText(mContext.getString(com.pay.library.R.string.str_ok));
        } else if (mode == SWITCH_ADD_AGAIN) {
            dso_title.setText(mContext.getString(com.common.R.string.smart_timeout_switch_add_again));
            dso_operate_tv.setText(mContext.getString(com.pay.library.R.string.str_ok));
        } else if (mode == INITIAL_PASSWORD) {
            dso_title.setText(mContext.getString(com.common.R.string.smart_not_input_weak_pwd));
            dso_title.setGravity(Gravity.CENTER);
            // This is the only mode besides CHECK_LOGIN whose button does not read the shared OK
            // string.
            dso_operate_tv.setText(mContext.getString(com.common.R.string.smart_input_again));
        } else if (mode == CHECK_LOGIN) {

            dso_title.setText(mContext.getString(com.common.R.string.smart_account_islogin));
            dso_operate_tv.setText(mContext.getString(com.common.R.string.know));
        }

    }

    @Override
    public void onClick(View view) {
        // The dialog is cancelled first in every mode, before any follow-up work runs.
        cancelDialog();
        if (mode == LOGIN_AGAIN) {
            // The Handler is bound to the looper of the thread handling the click, so the logout
            // runs on that thread about 100 ms later, after the cancel has taken effect.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogoutHelper.L().clearDataAndGoToLoginPage(getContext(), false);
                }
            }, 100);
        }
        if (onClickListener != null) {
            // The listener always receives the action text view, whichever mode was shown, and
            // runs right away, before the delayed logout.
            onClickListener.onClick(dso_operate_tv);
        }
    }
}
