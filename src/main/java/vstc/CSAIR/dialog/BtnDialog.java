package vstc.CSAIR.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Process-wide holder of one shared progress dialog.
 */
public class BtnDialog {

    public static BtnDialog ins;
    public static ProgressDialog customProgressDialog;

    public static BtnDialog getDialog() {
        if (null == ins) {
            synchronized (BtnDialog.class) {
                if (null == ins) {
                    ins = new BtnDialog();

                }
            }
        }
        return ins;
    }

    public void show(Context context) {

        if (customProgressDialog == null || customProgressDialog.getOwnerActivity() != context) {
            // Created with the context passed; a call from another context builds a new one
            // so the dialog is never bound to a window that is gone.
            customProgressDialog = new ProgressDialog(context);
            if (context instanceof Activity) {
                customProgressDialog.setOwnerActivity((Activity) context);
            }
        }
        customProgressDialog.setMessage("");
        customProgressDialog.show();
    }

    public void hide() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }
}
