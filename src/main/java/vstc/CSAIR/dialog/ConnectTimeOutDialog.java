/*
 * Shows a centered, non-cancelable connection-timeout notice whose content block is chosen by the
 * mode given to the constructor. A re-add button closes the dialog and then calls
 * ActionListenner.reAdd. A help link opens the online service for the stored user and leaves the
 * dialog open. LanguageUtil decides whether the help link and its divider appear.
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

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.user.VstcMeiqiaManager;

import vstc.CSAIR.client.R;

public class ConnectTimeOutDialog extends Dialog {
    private Context ctxt;
    private TextView tv_help;
    private TextView tv_re_add;
    private ActionListenner okListenner;
    private int mMode_1 = 1;
    private int mMode_2 = 2;
    private int mMode_3 = 3;

    private int mode = 0;

    /**
     * The context must be an Activity for the 80 percent sizing cast, so a 1080 px wide display
     * gives 864.
     */
    public ConnectTimeOutDialog(Context context, int mode) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mode = mode;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_connect_timeout);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tv_help = (TextView) findViewById(R.id.tv_help);
        tv_re_add = (TextView) findViewById(R.id.tv_re_add);
        LanguageUtil.helpShowOrHide(tv_help);
        LanguageUtil.helpShowOrHide(findViewById(R.id.v_line));
        // Mode 1 shows the first block and mode 2 the second; any other value leaves both as the
        // layout defines them.
        if (mode == mMode_1) {
            findViewById(R.id.ll_layout_mode1).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_layout_mode2).setVisibility(View.GONE);
            TextView tv_tip2 = (TextView) findViewById(R.id.tv_tip2);
            // Every "3" character in the tip text becomes "2", so "13" would read "12". Each
            // construction works on freshly inflated layout text.
            tv_tip2.setText(tv_tip2.getText().toString().replace("3", "2"));
        } else if (mode == mMode_2) {
            findViewById(R.id.ll_layout_mode1).setVisibility(View.GONE);
            findViewById(R.id.ll_layout_mode2).setVisibility(View.VISIBLE);

        }

        tv_re_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dismiss precedes the callback; with no listener, the button only closes the
                // dialog.
                dismiss();
                if (okListenner != null) {
                    okListenner.reAdd();
                }

            }
        });


        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id comes from shared preferences with an empty default. The dialog is
                // not dismissed here, so it stays showing.
                String userid = MySharedPreferenceUtil.getString(getContext(), "userid", "");
                VstcMeiqiaManager.l().enterOnlineService(getContext(), userid);

            }
        });

    }


    public interface ActionListenner {
        void reAdd();

    }

    public void setOkListenner(ActionListenner Listenner) {
        this.okListenner = Listenner;
    }


}
