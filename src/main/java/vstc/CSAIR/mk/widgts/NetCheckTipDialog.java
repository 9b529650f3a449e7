/*
 * A full-screen tip dialog that closes itself 3 seconds after it is shown. Pressing Back reports
 * BACK to the listener given in the constructor. Tapping outside does not close it. The
 * view-binding and listener methods are empty, so the layout is shown as is and the stored name is
 * not shown anywhere.
 */
package vstc.CSAIR.mk.widgts;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;
import vstc.device.smart.widgets.CircleImageView;

public class NetCheckTipDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private onSelectListennner listenner;
    private String name;
    private CircleImageView fmw_circle_iv;
    private String did;
    private String ava;
    private TextView tv_name;
    private TextView tv_ok;

    /**
     * OK and CACLE are declared as result codes, but only BACK is ever passed to the listener.
     */
    public static  int OK =1;
    public static  int BACK =2;
    public static  int CACLE =3;

    public NetCheckTipDialog(Context mContext, String name, onSelectListennner listenner) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = mContext;
        this.name = name;
        this.listenner = listenner;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.net_check_tip_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        // Tapping outside will not close it; only Back or the timer closes it.
        setCanceledOnTouchOutside(false);
        initViews();
        initListeners();
    }
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Reports BACK, then lets the default handling close the dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(listenner != null)listenner.onFinsh(BACK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // The Handler binds to the calling thread's Looper, so show must be called from a thread
        // that has one, normally the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // cancelDialog checks isShowing, so the timer does nothing if the user already
                // closed the dialog.
                cancelDialog();
            }
        },3000);
    }

    private void initListeners() {

    }

    private void initViews(){

    }

    public void cancelDialog() {
        if (isShowing())
            cancel();
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 选择回调
     */
    public interface onSelectListennner {
        void onFinsh(int type);
    }
}
