/*
 * Displays a message with one acknowledge button, using the same dialog_tip layout and behavior as
 * TipDialog. The dialog is non-cancelable and sized to 80% of the activity display in both
 * directions. Tapping the button dismisses it, then calls this class's own OkListenner if one is
 * set.
 */
package vstc.CSAIR.permissions.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class TipRemoveDialog extends Dialog {

    private TextView tv_content;
    private TextView tv_button;
    private Context ctxt;
    private OkListenner okListenner;

    /**
     * context must be an Activity, because of the cast used for sizing. For example, a 1080 × 1920
     * display gives an 864 × 1536 window.
     */
    public TipRemoveDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_tip);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);

        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_button = (TextView) findViewById(R.id.tv_ikonw);
        tv_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and the listener, if present, is called
                // afterwards.
                dismiss();
                if (okListenner != null) okListenner.ok();

            }
        });
    }
    public void setText(String text) {
        tv_content.setText(text);
    }
    /**
     * Sets the message and relabels the button with the str_ok string.
     */
    public void setText(String text, boolean isBtn) {
        tv_content.setText(text);
        tv_button.setText(getContext().getResources().getString(R.string.str_ok));
    }

    /**
     * This interface is separate from TipDialog.OkListenner, so a listener written for one class
     * cannot be passed to the other.
     */
    public interface OkListenner {
        void ok();
    }

    public void setOkListenner(OkListenner okListenner) {
        this.okListenner = okListenner;
    }
}
