/*
 * Shows a full-screen, non-cancelable dialog with a single action. That action dismisses the
 * dialog and calls reAdd on the listener set through setOkListenner. The constructor does all the
 * setup, including sizing the window to 80% of the host Activity's display in each dimension.
 */
package vstc.CSAIR.mk.voicerecog.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;

/**
 * 添加失败超时提示
 *
 */

public class VoiceConnectTimeOutDialog extends Dialog {

    private TextView tv_re_add;//重新添加

    private ActionListenner okListenner;
    private Context ctxt;


    public VoiceConnectTimeOutDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_connect_timeout);
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        win.setWindowAnimations(R.style.mypopwindow_anim_style); //添加动画效果
        WindowManager.LayoutParams lp = win.getAttributes();
        // The cast means context must be an Activity. A 720 px wide display gives a 576 px wide
        // dialog.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8); // 宽度
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        win.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        // Since both back and outside touches are disabled, the tv_try view is the only way out.
        this.setCancelable(false);
        // The field named tv_re_add is bound to the view with id tv_try.
        tv_re_add = (TextView) findViewById(R.id.tv_try);

        tv_re_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so reAdd runs with this dialog already closed. A null listener
                // just leaves the dialog dismissed.
                dismiss();
                if (okListenner != null) {
                    okListenner.reAdd();
                }
            }
        });


    }


    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    public interface ActionListenner {
        void reAdd();
    }
}
