/*
 * Shows an error notice that uses the full-screen theme and is sized to 80% of the Activity's
 * screen in each dimension, with a single acknowledge button. Pressing the button dismisses the
 * dialog and then, if a listener was set, calls OkListenner.ok. Back and outside touches keep
 * Dialog's default cancel behaviour, which closes the dialog without calling the listener.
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

public class CsairRecordErrorDialog extends Dialog {

    private Context ctxt;

    private TextView tv_content;

    public void setOkListenner(OkListenner okListenner) {
        this.okListenner = okListenner;
    }

    private OkListenner okListenner;

    private TextView tv_button;

    public CsairRecordErrorDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dialog_csair_record_error);
        window = this.getWindow();
        this.ctxt = context;
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style); // 添加动画
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        // The context must be an Activity for this cast; a screen 1080 pixels wide gives a width
        // of 864.
        lp.width = (int) (((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight() * 0.8);
        this.getWindow().setAttributes(lp);

        tv_button = (TextView) findViewById(R.id.tv_ikonw);


        // 设置确定取消按钮
        tv_button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // This button passes "0" as the type.
                if(okListenner!=null)
                okListenner.ok("0");
            }
        });


    }


    public interface OkListenner {
         void ok(String type);

    }

}
