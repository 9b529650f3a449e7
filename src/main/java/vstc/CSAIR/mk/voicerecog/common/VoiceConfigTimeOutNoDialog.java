/*
 * Shows a full-screen, non-cancelable dialog with two text entries. Each entry dismisses the
 * dialog and then calls connect or reTry on the ActionListenner set through setOkListenner. The
 * constructor sizes the window against the host Activity's display, looks up the views, rewrites
 * one tip text and attaches both handlers. Nothing else needs to be called before show.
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
 * 重试与我知道了
 *
 */

public class VoiceConfigTimeOutNoDialog extends Dialog {

    private TextView tv_net_connect;//我知道了
    private TextView tv_re_try;//重试

    private ActionListenner okListenner;
    private Context ctxt;


    public VoiceConfigTimeOutNoDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_config_timeout_no);
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        win.setWindowAnimations(R.style.mypopwindow_anim_style); //添加动画效果
        WindowManager.LayoutParams lp = win.getAttributes();
        // Requires an Activity context for the cast. Width is 90% of the display width (1080 px
        // gives 972 px) and height is 80% of the display height, both truncated to int.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9); // 宽度
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        win.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        // Back key and outside touches are ignored, so the dialog leaves only through its two
        // entries.
        this.setCancelable(false);

        tv_net_connect = (TextView) findViewById(R.id.tv_net_connect);
        tv_re_try = (TextView) findViewById(R.id.tv_re_try);

        TextView tv_tip4 = (TextView) findViewById(R.id.tv_tip4);
        // Replaces every "5" in the tip text with "4", counting all occurrences.
        tv_tip4.setText(tv_tip4.getText().toString().replace("5", "4"));

        tv_net_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null) {
                    // tv_net_connect reports connect. Without a listener, the click only
                    // dismisses.
                    okListenner.connect();
                }
            }
        });

        tv_re_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null) {
                    // tv_re_try reports reTry, after the dialog is already dismissed.
                    okListenner.reTry();
                }
            }
        });


    }


    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    public interface ActionListenner {
        void connect();

        void reTry();
    }
}
