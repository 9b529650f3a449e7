package vstc.CSAIR.dialog;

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

        if (customProgressDialog == null) {
            // Created once with the first context passed; later calls reuse it even if that
            // context is gone.
            customProgressDialog = new ProgressDialog(context);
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
