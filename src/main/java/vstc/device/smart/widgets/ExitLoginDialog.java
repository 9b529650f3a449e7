/*
 * A two-button dialog reused for several confirmations. showDialog records the mode, sets the
 * title and the button texts, and shows the dialog. A tap on either button closes it and passes
 * SURE or CANCEL, together with that mode, to the callback set through setExitLoginCallback. The
 * callback is optional; without it, a tap only closes the dialog.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.device.smart.R;
import vstc.device.smart.able.ExitLoginCallBack;

/**
 * A confirm dialog with two buttons. The mode chooses the button texts; either button closes the
 * dialog and reports SURE or CANCEL with the mode to the callback.
 */
public class ExitLoginDialog extends Dialog implements View.OnClickListener {

    public static final int CANCEL = 1;
    public static final int SURE = 2;
    /** Explains a permission before the system asks for it; the title is the text given. */
    public static final int CHANGE_SETION_PERMISSION = 12;

    private final Context mContext;
    private final TextView del_title_tv;
    private final Button del_cancel_btn;
    private final Button del_confirm_btn;
    private ExitLoginCallBack exitLoginCallBack;
    /**
     * The mode from the latest showDialog call, echoed back to the callback so one listener can
     * tell which question was answered.
     */
    private int mode;

    public ExitLoginDialog(Context context) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        mContext = context;
        setContentView(R.layout.smart_dialog_exit_login);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 72 percent of the screen width, truncated; a 1080-pixel-wide screen gives
        // 777.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.72);
        window.setAttributes(params);
        // An outside tap neither closes the dialog nor reaches the callback.
        setCanceledOnTouchOutside(false);
        del_title_tv = (TextView) findViewById(R.id.del_title_tv);
        del_cancel_btn = (Button) findViewById(R.id.del_cancel_btn);
        del_confirm_btn = (Button) findViewById(R.id.del_confirm_btn);
        del_cancel_btn.setOnClickListener(this);
        del_confirm_btn.setOnClickListener(this);
    }

    public void setExitLoginCallback(ExitLoginCallBack exitLoginCallBack) {
        this.exitLoginCallBack = exitLoginCallBack;
    }

    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    public void showDialog(int mode, String title) {
        this.mode = mode;
        del_title_tv.setText(title);
        del_cancel_btn.setText(mContext.getString(R.string.smart_capture_cancle));
        // Only CHANGE_SETION_PERMISSION gets the next-step confirm text; every other mode gets the
        // OK text.
        if (mode == CHANGE_SETION_PERMISSION) {
            del_confirm_btn.setText(mContext.getString(R.string.smart_next));
        } else {
            del_confirm_btn.setText(mContext.getString(R.string.smart_str_ok));
        }
        show();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the callback runs; any view other than the confirm button
        // reports CANCEL.
        cancelDialog();
        if (exitLoginCallBack != null) {
            exitLoginCallBack.exitLogin(v.getId() == R.id.del_confirm_btn ? SURE : CANCEL, mode);
        }
    }
}
