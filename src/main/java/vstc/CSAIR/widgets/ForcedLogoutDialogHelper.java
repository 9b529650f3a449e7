package vstc.CSAIR.widgets;

import android.content.Context;

/*
 * 弹窗帮助类
 *
 * */
public class ForcedLogoutDialogHelper {

    /**
     * Static reference to a dialog built with the first caller's Context; later calls reuse it
     * even from a different screen.
     */
    private static ForcedLogoutDialog dialog;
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
    }

    public static boolean isShow = false;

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

        // Only the first call's context is used to create the dialog.
        if (dialog == null) {
            //创建新弹窗
            dialog = new ForcedLogoutDialog(mContext);
        }

        // While the dialog is visible, later time and clientName values are ignored.
        if (!dialog.isShowing()) {
            dialog.showDialog(time, clientName);
        }
    }

    public void setOnButtonClickListenner(ForcedLogoutDialog.onButtonClickListenner onButtonClickListenner) {

        // Listeners set before the first showDialog are dropped, because the dialog does not exist
        // yet.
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

    public void setLoginSuccessLinstenner(ForcedLogoutDialog.onLoginSuccessLinstenner linstenner) {
        // Throws NullPointerException if called before the first showDialog.
        dialog.setLoginSuccessLinstenner(linstenner);
    }


}
