/*
 * Shows a full-screen themed dialog with one success or notice message picked by a mode constant,
 * optionally closing itself after 2.5 seconds. showDialog stores the mode and dismiss flag and
 * then calls show, which fills in the text after the window is displayed. Calling show directly
 * reuses the last stored mode and flag.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;

/**
 * 成功XX dialog
 */
public class ResultDialog extends Dialog {

    /**
     * Mode codes for showDialog; each one maps to one string resource in show.
     */
    public static final int SEND_SUCCESS = 1;
    public static final int SAVE_TO_ALBUM_SUCCESS = 2;
    public static final int ADD_SUCCESS = 3;
    public static final int BIND_SUCCESS = 4;
    public static final int CONFIG_SUCCESS = 5;
    public static final int DOWNLOAD_SUCCESS = 6;
    public static final int HD_NOTIFICATION = 7;
    public static final int NOTIFY_SUCCESS = 8;
    public static final int FORMAT_SUCCESS = 9;
    public static final int SUB_SUCCESS = 10;
    private Context mContext;
    private TextView ds_result_tv;
    private int mode;
    private boolean dismiss;

    /**
     * Touching outside does not cancel the dialog. ds_result_tv is the only view the dialog
     * updates.
     */
    public ResultDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_result);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f; // 设置透明度
        lp.dimAmount = 0f; // 黑暗度
        setCanceledOnTouchOutside(false);
        this.mContext = context;
        ds_result_tv = (TextView) findViewById(R.id.ds_result_tv);

    }

    public void cancelDialog() {
        // Checking isShowing makes the delayed auto-cancel harmless if the dialog was already
        // closed.
        if (this.isShowing()) this.cancel();
    }

    /**
     * mode should be one of the constants above; dismiss requests the automatic close.
     */
    public void showDialog(int mode, boolean dismiss) {
        this.mode = mode;
        this.dismiss = dismiss;
        this.show();
    }

    @Override
    public void show() {
        super.show();
        // A mode with no match, including the initial 0, leaves the text as it was.
        if (mode == SEND_SUCCESS) {
            ds_result_tv.setText(mContext.getString(com.common.R.string.smart_send_suc));
        } else if (mode == SAVE_TO_ALBUM_SUCCESS) {
            ds_result_tv.setText(mContext.getString(com.common.R.string.smart_save_to_album_success));
        } else if (mode == ADD_SUCCESS) {
            ds_result_tv.setText(mContext.getString(com.common.R.string.smart_sensor_add_sucess));
        } else if (mode == BIND_SUCCESS) {
            ds_result_tv.setText(mContext.getString(com.common.R.string.userset_binding_suecss));
        } else if (mode == CONFIG_SUCCESS) {
            ds_result_tv.setText(mContext.getString(com.common.R.string.smart_ipc_bind_suc));
        } else if (mode == DOWNLOAD_SUCCESS) {
            ds_result_tv.setText(mContext.getString(com.common.R.string.smart_download_bind_suc));
        } else if (mode == HD_NOTIFICATION) {
            ds_result_tv.setText(mContext.getString(com.common.R.string.DVlowConfigureRemind));
        } else if (mode == NOTIFY_SUCCESS) {
            ds_result_tv.setText(mContext.getString(com.common.R.string.notify_success));
        } else if (mode == FORMAT_SUCCESS) {
            ds_result_tv.setText(mContext.getString(com.common.R.string.sdcard_format_hint));
        } else if (mode == SUB_SUCCESS) {
            ds_result_tv.setText(mContext.getString(com.common.R.string.safety_success_pwd_check));
        }
        // The Handler binds to the calling thread's looper, so show must run on a thread that has
        // one. Each show with dismiss set queues its own cancel 2500 ms later.
        if (dismiss) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelDialog();
                }
            }, 2500);
        }
    }
}
