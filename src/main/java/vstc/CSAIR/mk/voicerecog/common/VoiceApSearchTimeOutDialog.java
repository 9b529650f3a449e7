/*
 * A centred dialog shown when connecting to the AP-mode hotspot times out, offering to add again
 * or to exit. The constructor sets the content, makes the window 80% of the display in each
 * direction and blocks back and outside-tap cancelling. Each button dismisses the dialog and then
 * calls reAdd or exit on the optional listener.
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
 * ap模式连接热点超时
 */
public class VoiceApSearchTimeOutDialog extends Dialog{
    private Context ctxt;
    private ActionListenner okListenner;
    private TextView tv_re_add;
    private TextView tv_exit;

    public VoiceApSearchTimeOutDialog(Context context) {

        super(context, R.style.Theme_Light_FullScreenDialogAct);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_ap_search_timeout);

        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.mypopwindow_anim_style);
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        // Both sizes come from the display. The context must be an Activity, or the cast throws.
        lp.width = (int) (((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight() * 0.8);
        win.setAttributes(lp);

        // With cancelling blocked, the two buttons are the user's only way out, so one of the
        // callbacks always follows a user close.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tv_exit = findViewById(R.id.tv_exit);
        tv_re_add = findViewById(R.id.tv_re_add);

        tv_re_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener can start a new flow or show another
                // dialog cleanly.
                dismiss();
                if (okListenner != null) {
                    okListenner.reAdd();
                }
            }
        });

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null)
                    okListenner.exit();

            }
        });
    }


    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    public interface ActionListenner {
        void reAdd();
        void exit();
    }

}
