/*
 * Shows a result string wrapped in 【】 brackets in a full-screen dialog, and can close itself after
 * 3 seconds. showDialog stores the auto-close flag and sets the text, then calls the overridden
 * show. That method reads the flag and schedules cancelDialog if it is set.
 */
package vstc.CSAIR.mk.voicerecog.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;

/**
 * 互动结果显示对话框
 */
public class VoiceHomeResultDialog extends Dialog {
    private Context mContext;
    /**
     * Kept from the last showDialog call. A later direct show() therefore also auto-closes if that
     * call passed true.
     */
    private boolean dismiss;

    private TextView tv_result;


    public VoiceHomeResultDialog(Context mContext) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.voice_home_result_dialog);
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0f;
        tv_result = (TextView) findViewById(R.id.tv_result);
        // Only outside touches are blocked. Cancelable is left untouched here, so the back key can
        // still close it.
        this.setCanceledOnTouchOutside(false);
        this.mContext = mContext;
    }


    /**
     * 关闭对话框
     */
    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    /**
     * 显示对话框
     *
     * @param dismiss 是否要自动关闭
     */

    public void showDialog(boolean dismiss, String result) {
        this.dismiss = dismiss;
        // A result of "ok" is displayed as 【ok】. A null result appears as 【null】.
        tv_result.setText("【" + result + "】");
        this.show();

    }

    @Override
    public void show() {
        super.show();
        if (dismiss) {
            // A Handler created with no arguments uses the calling thread's Looper, so show must
            // be called on a thread that has one, such as the main thread.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Goes through cancelDialog, so if the user already closed the dialog, the
                    // delayed run does nothing.
                    cancelDialog();
                }
            };
            handler.postDelayed(runnable, 3000);//表示3000毫秒后执行run的方法
        }
    }
}
