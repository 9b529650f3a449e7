/*
 * Shows a centered, non-cancelable message with a title and optional content, sized to 80 percent
 * of the screen. The texts can be replaced while the dialog is open. setDismissCall can schedule a
 * delayed main-thread task that notifies the listener and then closes the dialog.
 */
package vstc.CSAIR.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.ThreadUtils;

public class CheckWifiSetDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_content;
    private Context ctxt;
    private ActionListenner okListenner;
    private long dismissTime = 0;

    /**
     * Null or empty content hides the content view. The context must be an Activity for the size
     * cast.
     */
    public CheckWifiSetDialog(Context context, String title, String content) {
        // 创建对话框使用这个构造函数
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_check_wifiset);
        tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.MypopwindowAnimStyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tv_title.setText(title);
        if (content != null && !content.equals("")) {
            tv_content.setText(content);
        } else {
            tv_content.setVisibility(View.GONE);
        }


    }

    public void reSetContent(String title, String content) {
        tv_title.setText(title);
        // Unlike the constructor, this also makes the view visible, so content hidden earlier
        // reappears when non-empty text arrives.
        if (content != null && !content.equals("")) {
            tv_content.setText(content);
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }
    }

    /**
     * A time of 0 only stores the listener and schedules nothing. Any other value posts the task
     * through ThreadUtils with that delay. The task does not check the dialog's state, so it fires
     * even after an earlier dismiss, and each call adds another task. The task uses the listener
     * passed in rather than the field, so a later call does not change an earlier task.
     */
    public void setDismissCall(long time, final ActionListenner listenner) {
        this.okListenner = listenner;
        this.dismissTime = time;
        if (dismissTime == 0) {
            return;
        }
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is told before the dismiss runs.
                if (listenner != null) {
                    listenner.dismissCall();
                }
                CheckWifiSetDialog.this.dismiss();
            }
        }, dismissTime);
    }

    public interface ActionListenner {
        void dismissCall();
    }

}
