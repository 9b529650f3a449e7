/*
 * Shows a full-screen, non-cancelable dialog after a configuration timeout, offering a
 * network-check entry, a retry entry and a help entry. All setup happens in the constructor: the
 * window is sized against the host Activity's display, the views are looked up, one tip text is
 * adjusted and the click handlers are attached. The first two entries dismiss the dialog and then
 * forward to the ActionListenner set through setOkListenner. Help leaves the dialog open and
 * starts the online service with the stored user id. LanguageUtil.helpShowOrHide decides whether
 * the help entry is visible.
 */
package vstc.CSAIR.mk.voicerecog.common;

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

public class VoiceConfigTimeOutDialog extends Dialog {

    private TextView tv_net_connect;//检查网络
    private TextView tv_re_try;//重试
    private LinearLayout ll_help;//帮助

    /**
     * Stays null until setOkListenner is called. Clicks then only dismiss the dialog.
     */
    private ActionListenner okListenner;
    private Context ctxt;


    public VoiceConfigTimeOutDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_config_timeout);
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        win.setWindowAnimations(R.style.mypopwindow_anim_style); //添加动画效果
        WindowManager.LayoutParams lp = win.getAttributes();
        // The cast requires context to be an Activity. Width is 90% of the display width,
        // truncated to int: a 1080 px display gives 972 px. Height is 80% of the display height.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9); // 宽度
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        win.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // Back key and outside touches cannot close the dialog. It closes through the two entries,
        // each of which calls dismiss.
        setCancelable(false);

        tv_net_connect = (TextView) findViewById(R.id.tv_net_connect);
        tv_re_try = (TextView) findViewById(R.id.tv_re_try);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);

        TextView tv_tip4 = (TextView) findViewById(R.id.tv_tip4);
        // Every "5" in the layout's tip text becomes "4", not only the first one.
        tv_tip4.setText(tv_tip4.getText().toString().replace("5", "4"));

        tv_net_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null) {
                    okListenner.connect();
                }
            }
        });

        tv_re_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListenner != null) {
                    okListenner.reTry();
                }
            }
        });

        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the empty string when no "userid" is stored. That value is passed
                // to the online service as is.
                String userid = MySharedPreferenceUtil.getString(VoiceConfigTimeOutDialog.this.getContext(), "userid", "");
                VstcMeiqiaManager.getInstance().enterOnlineService(VoiceConfigTimeOutDialog.this.getContext(), userid);
            }
        });
        LanguageUtil.helpShowOrHide(ll_help);

    }

    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    public interface ActionListenner {
        void connect();

        void reTry();
    }
}
