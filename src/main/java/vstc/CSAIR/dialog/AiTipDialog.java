/*
 * Shows a centered, non-cancelable two-button prompt sized to 80 percent of the screen in each
 * direction. showDialog fills the texts for a mode and then shows the dialog. The confirm view
 * dismisses and calls OkListenner.ok, while the other view only dismisses, so the listener hears
 * only confirmations.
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

public class AiTipDialog extends Dialog {
    private Context ctxt;
    private TextView tv_content;
    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_yes;
    private TextView tv_no;
    private OkListenner okListenner;
    private int mode = 0;

    /**
     * The context must be an Activity, because its window manager supplies the display size; any
     * other Context fails at the cast with a ClassCastException.
     */
    public AiTipDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ctxt = context;
        setContentView(R.layout.dialog_ai_tip);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.MyAlertDialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080 by 1920 display gives an 864 by 1536 window, since the int cast
        // drops any fraction.
        lp.width = (int) (((Activity) ctxt).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) ctxt).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        // With both flags off, back presses and outside taps are ignored, so the two views and
        // cancelDialog are the only ways to close it.
        this.setCancelable(false);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null) {
                    okListenner.ok();
                }

            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 取消Dialog
     */
    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    /**
     * 展示Dialog
     */
    public void showDialog(int mode) {
        // Only mode 1 sets texts and hides the second title; other modes show the layout texts
        // unchanged. The stored mode is not read anywhere else in this class.
        this.mode = mode;
        switch (mode) {
            case 1:
                tv_title1.setText(ctxt.getResources().getString(com.common.R.string.ai_input_name_hint1));
                tv_title2.setVisibility(View.GONE);
                tv_no.setText(ctxt.getResources().getString(com.pay.library.R.string.str_cancel));
                tv_no.setTextColor(ctxt.getResources().getColor(R.color.black));
                tv_yes.setText(ctxt.getResources().getString(com.common.R.string.smart_str_ok));
                tv_yes.setTextColor(ctxt.getResources().getColor(R.color.black));
                break;
        }
        super.show();
    }

    public interface OkListenner {
        void ok();
    }

    /**
     * With no listener set, the confirm view still dismisses the dialog.
     */
    public void setOkListenner(OkListenner Listenner) {
        this.okListenner = Listenner;
    }
}
