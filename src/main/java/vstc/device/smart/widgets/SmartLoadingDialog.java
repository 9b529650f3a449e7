/*
 * A dialog that shows a progress layout and ignores taps outside it. showDialog and cancelDialog
 * check isShowing first, so calling either twice in a row has no further effect.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import vstc.device.smart.R;

/**
 * A spinning wait indicator over the screen; taps outside do not close it.
 */
public class SmartLoadingDialog extends Dialog {

    public SmartLoadingDialog(Context context) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        setContentView(R.layout.smart_progress_dialog);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }
}
