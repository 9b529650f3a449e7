/*
 * Shows a full-width confirm and cancel dialog and reports the user's choice to a listener as an
 * int code. Tapping outside does not close it; the OK and cancel buttons cancel the dialog and
 * then report OK or CACLE, and the back key reports BACK before the default back handling runs.
 * The listener is fixed at construction and may be null, in which case choices are not reported.
 */
package vstc.CSAIR.csair.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class CsairTimeoutDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView tv_ok;
    private TextView tv_cancel;

    private onSelectListennner listenner;

    /**
     * Result codes passed to onFinsh are OK = 1, BACK = 2 and CACLE = 3; these fields are public
     * and not final, so any code can change them.
     */
    public static int OK = 1;
    public static int CACLE = 3;
    public static int BACK = 2;

    public static int MODE_OPEN_LAWSPWD = 1;//启用密码
    public static int MODE_HOLD_LAWSPWD = 3;//关闭密码
    public static int MODE_DELETE_DEVICE = 2;//删除设备
    public static int MODE_SHARE_MINOR = 4;//分享副用户弹出
    public static int MODE_DELETE_MAJOR = 5;//删除主用户
    public static int MODE_DELETE_PUBLIC = 6;//删除公共图
    public static int MODE_DUALAUTNENTICATION_TIP = 7;//弹出双重验证提示信息

    public CsairTimeoutDialog(Context context, onSelectListennner listenner){
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        this.listenner = listenner;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.csair_timeout_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params=window.getAttributes();

        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha=1.0f;
        this.setCanceledOnTouchOutside(false);
        initViews();
        initListeners();
    }
    private void initViews() {
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    private void initListeners() {
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons close the dialog before the listener is told, so the listener sees a dialog
        // that is no longer showing.
        switch (view.getId()){
            case R.id.tv_cancel:
                cancelDialog();
                if (listenner != null){
                    listenner.onFinsh(CACLE);
                }
                break;
            case R.id.tv_ok:
                cancelDialog();
                if (listenner != null){
                    listenner.onFinsh(OK);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // BACK is reported on every back-key press, and super then handles the key as usual, so
        // the dialog still closes on back because it stays cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK && listenner != null){
            listenner.onFinsh(BACK);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * cancel is called only while the dialog is showing, so calling this twice does no harm.
     */
    public void cancelDialog(){
        if (this.isShowing()){

            this.cancel();
        }
    }

    public void showDialog(){

        this.show();
    }

    public interface onSelectListennner{
        void onFinsh(int command);
    }
}
