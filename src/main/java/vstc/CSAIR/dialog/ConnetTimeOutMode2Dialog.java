/*
 * Shows a connection-timeout dialog that cannot be cancelled, uses the full-screen theme and is
 * sized to 90% of the screen width and 80% of its height. It offers a connect action, a retry
 * action and a help row. Both actions dismiss the dialog first and then report to the optional
 * ActionListenner. The help row opens an online service session for the stored user id and leaves
 * the dialog open. setV1Config hides the connect action and the view v_01, so retry remains as the
 * way out.
 */
package vstc.CSAIR.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.user.VstcMeiqiaManager;

import vstc.CSAIR.client.R;

public class ConnetTimeOutMode2Dialog extends Dialog {

    private Context ctxt;

    private TextView tv_net_connect;

    private TextView tv_re_try;

    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    private ActionListenner okListenner;

    public ConnetTimeOutMode2Dialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dialog_connect_timeout_mode2);
        window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style); // 添加动画
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        // Size comes from the owning Activity's display, so the context must be an Activity or
        // this cast throws; on a 1080x1920 display the window becomes 972 by 1536 pixels.
        lp.width = (int) (((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth() * 0.9);
        lp.height = (int) (((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight() * 0.8);
        this.getWindow().setAttributes(lp);
        // Neither back nor an outside touch closes the dialog, so the user leaves only through
        // connect or retry.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_net_connect = (TextView) findViewById(R.id.tv_net_connect);
        tv_re_try= (TextView) findViewById(R.id.tv_re_try);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        TextView tv_tip3 = (TextView) findViewById(R.id.tv_tip5);
        String str3 = tv_tip3.getText().toString();
        // Every '4' character in the tip5 text is turned into '5' before display, so a text
        // containing "4" shows "5" in its place, at each occurrence.
        str3 = str3.replace("4", "5");
        tv_tip3.setText(str3);


        // 设置确定取消按钮
        tv_net_connect.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with this dialog already
                // closed and can show another one.
                dismiss();
                if(okListenner!=null)
                    okListenner.connect();
            }
        });
        tv_re_try.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(okListenner!=null)
                    okListenner.reTry();
            }
        });

        ll_help.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty string is passed as the user id when none has been saved.
                String userid = MySharedPreferenceUtil.getString(getContext(), "userid", "");
                VstcMeiqiaManager.getInstance().enterOnlineService(getContext(), userid);
            }
        });

        // The help row's visibility is handed to LanguageUtil after its click handler is attached.
        LanguageUtil.helpShowOrHide(ll_help);

    }

    private LinearLayout ll_help;
    /**
     * Works any time after construction, because the views are looked up in the constructor rather
     * than in onCreate.
     */
    public void setV1Config() {
        findViewById(R.id.v_01).setVisibility(View.GONE);
        tv_net_connect.setVisibility(View.GONE);
    }

    public void setConnectText(String text) {
        tv_net_connect.setText(text);
    }

    public interface ActionListenner {
         void connect() ;
         void reTry();



    }

}
