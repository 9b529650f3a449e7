/*
 * A centred, full-screen-themed yes/no dialog that reports the user's choice through an optional
 * ActionListenner. The constructor does all the setup: it sets the content, sizes the window and
 * wires both buttons. Each button closes the dialog first and then calls yes or no on the
 * listener, if one is set.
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

public class VoiceApChoiceDialog extends Dialog {
    private Context ctxt;
    private ActionListenner okListenner;

    //文本信息
    private TextView tv_yes;
    private TextView tv_no;

    public VoiceApChoiceDialog(Context context) {

        super(context, R.style.Theme_Light_FullScreenDialogAct);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_ap_choice);

        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.mypopwindow_anim_style);
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        // The window is 80% of the display's width and height. The context must be an Activity, or
        // this cast throws ClassCastException.
        lp.width = (int) (((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight() * 0.8);
        win.setAttributes(lp);

        // The back key and outside taps do not close the dialog, so the user has to press one of
        // the two buttons.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tv_yes = findViewById(R.id.tv_yes);
        tv_no = findViewById(R.id.tv_no);

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the listener can open another dialog. A
                // missing listener just closes the dialog.
                dismiss();
                if (okListenner != null) {
                    okListenner.yes();
                }
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null)
                    okListenner.no();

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
