/*
 * Shows a full-screen, non-cancelable dialog with two text entries. Each entry dismisses the
 * dialog and then reports its choice as yes or no to the ActionListenner set through
 * setOkListenner. All window sizing, view lookup and click wiring happens in the constructor, so
 * the dialog is ready to show once it is built.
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
 * 重新配置
 *
 */

public class VoiceConfigTimeOutNoApDialog extends Dialog {

    private TextView tv_net_connect;//检查网络
    private TextView tv_re_try;//重试

    private ActionListenner okListenner;
    private Context ctxt;


    public VoiceConfigTimeOutNoApDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_config_timeout_no_ap);
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        win.setWindowAnimations(R.style.mypopwindow_anim_style); //添加动画效果
        WindowManager.LayoutParams lp = win.getAttributes();
        // The cast requires an Activity context. Width is 80% of the display width, truncated: 720
        // px gives 576 px. Height is 80% of the display height.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8); // 宽度
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        win.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes it. Only the two entries do.
        this.setCancelable(false);

        tv_net_connect = (TextView) findViewById(R.id.tv_net_connect);
        tv_re_try = (TextView) findViewById(R.id.tv_re_try);

        tv_net_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener may safely
                // show another dialog.
                dismiss();
                if (okListenner != null) {
                    // tv_net_connect maps to yes and tv_re_try maps to no. With no listener set,
                    // the click only dismisses.
                    okListenner.yes();
                }
            }
        });

        tv_re_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null) {
                    okListenner.no();
                }
            }
        });


    }


    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    public interface ActionListenner {
        void yes();

        void no();
    }
}
