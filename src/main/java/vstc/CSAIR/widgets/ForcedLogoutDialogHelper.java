/*
 * Holds one process-wide ForcedLogoutDialog behind a lazy-holder singleton. showDialog keeps
 * reusing the static dialog while callers pass the same Context, builds a new one when the Context
 * changes, and shows it only if it is not already visible. The listener setters forward to
 * whichever dialog is current, so they take effect only after showDialog or setDialog has supplied
 * one.
 */
package vstc.CSAIR.widgets;

import android.content.Context;

/*
 * 弹窗帮助类
 *
 * */
public class ForcedLogoutDialogHelper {

    /**
     * Static reference to the dialog, built with the Context of the screen that last showed it; a
     * call from a different screen builds a new one.
     */
    private static ForcedLogoutDialog dialog;
    /**
     * Context the current dialog was built with; setDialog resets it to null, so showDialog keeps
     * an injected dialog whatever Context it is given.
     */
    private static Context dialogContext;
    public onButtonClickListenner listenner;

    /**
     * 监听接口
     */
    public interface onButtonClickListenner {
        void onClick();
    }

    public static ForcedLogoutDialog getDialog() {
        return dialog;
    }

    public static void setDialog(ForcedLogoutDialog dialog) {
        ForcedLogoutDialogHelper.dialog = dialog;
        dialogContext = null;
    }

    public static boolean isShow = false;

    /**
     * The nested Holder class creates the instance the first time it is used; getInstance returns
     * the same object.
     */
    public static ForcedLogoutDialogHelper L() {
        return Holder.instance;
    }

    public static ForcedLogoutDialogHelper getInstance() {
        return L();
    }

    private static class Holder {
        private static ForcedLogoutDialogHelper instance = new ForcedLogoutDialogHelper();
    }


    public void showDialog(Context mContext, String time, String clientName) {

        // The dialog is created again when a different context calls.
        if (dialog == null || (dialogContext != null && dialogContext != mContext)) {
            //创建新弹窗
            dialog = new ForcedLogoutDialog(mContext);
            dialogContext = mContext;
        }

        // Skips showing when the dialog is already visible, so a repeated call does not rebuild
        // the hint text.
        if (!dialog.isShowing()) {
            dialog.showDialog(time, clientName);
        }
    }

    /**
     * Does nothing if no dialog exists yet.
     */
    public void setOnButtonClickListenner(ForcedLogoutDialog.onButtonClickListenner onButtonClickListenner) {

        if (dialog != null) {
            dialog.setOnButtonClickListenner(onButtonClickListenner);
        }
    }

    public void setListenner(onButtonClickListenner onButtonClickListenner) {
        this.listenner = onButtonClickListenner;
    }

    public void dissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Unlike the other setters, this has no null check, so calling it before a dialog exists
     * throws NullPointerException.
     */
    public void setLoginSuccessLinstenner(ForcedLogoutDialog.onLoginSuccessLinstenner linstenner) {
        dialog.setLoginSuccessLinstenner(linstenner);
    }


}
