/*
 * Shows a full-screen, non-cancelable dialog for entering a Wi-Fi password, with confirm and exit
 * entries. The constructor sizes the window to 80% of the host Activity's display, looks up the
 * field and the two entries, and attaches their handlers. Both entries dismiss the dialog first
 * and then report to the ActionListenner set through setOkListenner. Confirm also passes along the
 * trimmed text from the field.
 */
package vstc.CSAIR.mk.voicerecog.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import vstc.CSAIR.client.R;

/**
 * wifi密码
 *
 */

public class VoicePwdDialog extends Dialog {

    private ActionListenner okListenner;
    private Context ctxt;
    private EditText ev_pwd;
    private TextView tv_exit;//退出
    private TextView tv_ok;//确认

    public VoicePwdDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_pwd);
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.mypopwindow_anim_style); //添加动画效果
        WindowManager.LayoutParams lp = win.getAttributes();
        // Requires an Activity context for the cast. On a 720 × 1280 display this gives 576 × 1024
        // px.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8); // 宽度
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        win.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        // The back key and outside touches are ignored, so only the confirm and exit entries close
        // the dialog.
        this.setCancelable(false);

        ev_pwd = (EditText) findViewById(R.id.ev_pwd);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null) {
                    // The text is read after dismiss. That still works because dismiss only hides
                    // the window. Leading and trailing spaces are removed, and an empty field
                    // yields "".
                    okListenner.ok(ev_pwd.getText().toString().trim());
                }
            }
        });

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null) {
                    // exit passes no value. Without a listener, the click only dismisses the
                    // dialog.
                    okListenner.exit();
                }
            }
        });

    }

    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    public interface ActionListenner {
        void ok(String pwd);

        void exit();
    }

}
