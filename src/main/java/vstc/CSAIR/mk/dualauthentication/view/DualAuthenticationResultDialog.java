/*
 * Shows a centered result message, an icon plus text chosen by a result code, without dimming what
 * lies behind it. showDialog records the code and whether to auto-close, and the overridden show()
 * then displays the window and fills the views for that code. When auto-close is requested, a
 * Handler posts a cancel two seconds after the dialog appears.
 */
package vstc.CSAIR.mk.dualauthentication.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class DualAuthenticationResultDialog extends Dialog {

    private Context mContext;
    private ImageView iv_result;
    private TextView tv_result;

    /**
     * Result codes read by show(). Codes 1 and 4 use the error icon and codes 2 and 3 use the ok
     * icon, each with its own string.
     */
    public static final int RESULT_PWD_ERROR = 1;
    public static final int RESULT_BIND_SUCCESS = 2;
    public static final int RESULT_ADD_SUCCESS = 3;
    public static final int RESULT_ADD_FAILD = 4;

    private boolean dismiss;

    public DualAuthenticationResultDialog(Context mContext) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dualauthentication_result_dialog);  //加载自定义布局

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.0f;
        this.setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        iv_result = (ImageView) findViewById(R.id.iv_result);
        tv_result = (TextView) findViewById(R.id.tv_result);
    }

    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    /**
     * Defaults to 0, which matches no RESULT code. A plain show() then leaves the icon and text as
     * the layout or the previous showDialog left them.
     */
    private int mode;

    public void showDialog(int mode, boolean dismiss) {
        this.mode = mode;
        this.dismiss = dismiss;
        this.show();
    }

    @Override
    public void show() {
        // The window is shown first and the views are filled right after, within the same call.
        super.show();
        if (mode == RESULT_PWD_ERROR) {
            iv_result.setImageResource(R.drawable.selector_error_new);
            tv_result.setText(com.common.R.string.pppp_status_wrongpwd);
        } else if (mode == RESULT_BIND_SUCCESS) {
            iv_result.setImageResource(R.drawable.selector_ok_new);
            tv_result.setText(com.common.R.string.bind_success);
        } else if (mode == RESULT_ADD_SUCCESS) {
            iv_result.setImageResource(R.drawable.selector_ok_new);
            tv_result.setText(com.common.R.string.sensor_add_sucess);
        } else if (mode == RESULT_ADD_FAILD) {
            iv_result.setImageResource(R.drawable.selector_error_new);
            tv_result.setText(com.common.R.string.add_cacle_code_camera);
        }
        // new Handler() binds to the calling thread's Looper, so show must run on a thread that
        // has one. With dismiss false, the dialog stays up until it is closed elsewhere.
        if (dismiss) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // cancelDialog checks isShowing, so if the dialog was already closed during
                    // the two seconds this does nothing.
                    cancelDialog();
                }
            }, 2000);
        }
    }
}
