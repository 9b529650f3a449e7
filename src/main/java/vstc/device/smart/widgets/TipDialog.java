package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.device.smart.R;

/**
 * A notice with a confirm and a cancel button; Back and taps outside do not close it, only the
 * buttons do, and each reports to the callback.
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    public interface TipDialogCallBack {
        void submit();

        void cancel();
    }

    private final TextView del_title_tv;
    private final Button del_cancel_btn;
    private final Button del_confirm_btn;
    private TipDialogCallBack mTipDialogCallBack;

    public TipDialog(Context context) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        setContentView(R.layout.smart_dialog_exit_login);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.72);
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
        del_title_tv = (TextView) findViewById(R.id.del_title_tv);
        del_cancel_btn = (Button) findViewById(R.id.del_cancel_btn);
        del_confirm_btn = (Button) findViewById(R.id.del_confirm_btn);
        del_cancel_btn.setText(context.getString(R.string.smart_capture_cancle));
        del_cancel_btn.setOnClickListener(this);
        del_confirm_btn.setOnClickListener(this);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public void setTipDialogCallBack(TipDialogCallBack callBack) {
        mTipDialogCallBack = callBack;
    }

    public void showDialog(String title, String confirm) {
        del_title_tv.setText(title);
        del_confirm_btn.setText(confirm);
        show();
    }

    @Override
    public void onClick(View v) {
        if (isShowing()) {
            dismiss();
        }
        if (mTipDialogCallBack == null) {
            return;
        }
        if (v.getId() == R.id.del_confirm_btn) {
            mTipDialogCallBack.submit();
        } else {
            mTipDialogCallBack.cancel();
        }
    }
}
