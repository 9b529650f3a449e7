/*
 * Presents a centred dialog that cannot be cancelled, 90% of the screen wide, offering retry,
 * re-add and a help link. All views and handlers are set up in the constructor. Re-add and retry
 * dismiss first and then call the matching listener method. The help row leaves the dialog open
 * and starts an online service session for the saved user id. cancelDialog and showDialog wrap the
 * platform calls.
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

public class SearchTimeOutDialog extends Dialog {
    private Context ctxt;
    private TextView tv_re_try;
    private TextView tv_re_add;
    private LinearLayout ll_help;

    private ActionListenner okListenner;

    public SearchTimeOutDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_search_timeout);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);// 设置弹出框的位置
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is changed, so the height stays as the layout and theme give it; the cast
        // requires an Activity context.
        lp.width = (int) (((Activity)context).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        tv_re_add = (TextView) findViewById(R.id.tv_re_add);
        tv_re_try = (TextView) findViewById(R.id.tv_re_try);
        ll_help= (LinearLayout) findViewById(R.id.ll_help);

        tv_re_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != okListenner) {
                    okListenner.reAdd();
                }
            }
        });
        tv_re_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != okListenner) {
                    okListenner.reTry();
                }
            }
        });

        /**帮助中心点击事件**/
        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to an empty id when no "userid" preference is stored.
                String AppUserId=MySharedPreferenceUtil.getString(getContext(),"userid","");
                VstcMeiqiaManager.getInstance().enterOnlineService(getContext(),AppUserId);
            }
        });
        // Whether the help row shows is left to LanguageUtil.helpShowOrHide, and its listener is
        // already attached before that call.
        LanguageUtil.helpShowOrHide(ll_help);

    }
    public void cancelDialog()
    {
        // cancel is skipped when the dialog is not showing, so repeated calls do nothing more.
        if (isShowing())
            cancel();
    }
    public void showDialog()
    {
        show();
    }

    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    /**
     * Every implementer must provide both methods; the help row does not go through this listener.
     */
    public interface ActionListenner {
        void reAdd();

        void reTry();
    }
}
