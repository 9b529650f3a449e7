/*
 * Shows a centered single-button notice sized to 80 percent of the screen. The button closes the
 * notice and then tells the OkListenner, always passing the string "0".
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

public class AlertNoticeDialog extends Dialog {
    private Context ctxt;
    private TextView tv_content;
    private TextView tv_button;
    private OkListenner okListenner;

    /**
     * Needs an Activity context for the display-size cast. Cancel flags stay at the Dialog
     * defaults, so a back press closes it without calling the listener.
     */
    public AlertNoticeDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_alert);
        Window dialogWindow = this.getWindow();
        ctxt = context;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (((Activity) ctxt).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) ctxt).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        dialogWindow.setAttributes(lp);
        tv_button = (TextView) findViewById(R.id.tv_ikonw);
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss comes first, so the callback runs with the notice already closing;
                // with no listener, a tap only closes it.
                dismiss();
                if (okListenner != null) {
                    okListenner.ok("0");
                }
            }
        });
    }


    public interface OkListenner {
        void ok(String url);
    }


    public void setOkListenner(OkListenner Listenner) {
        this.okListenner = Listenner;
    }
}
