/*
 * A full-screen message dialog with two buttons, whose hint text, button labels and visible
 * controls are chosen once, in the constructor, from the mode argument. initValues applies the
 * mode, so changing the mode after construction has no effect. Tapping tv_ok reports OK, tapping
 * tv_cancel reports CACLE, and the back key reports BACK. Each report passes the did stored by
 * showDialog(String), or null if none was stored. Modes 1 and 7 hide the cancel control, leaving a
 * single button.
 */
package vstc.CSAIR.mk.dualauthentication.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.permissions.utils.AlignTextView;

public class DualAuthenticationTwoDialog extends Dialog implements View.OnClickListener {
    public interface onSelectListennner {
        void onFinsh(int mode, String did);
    }

    public static int OK = 1;
    public static int BACK = 2;
    public static int CACLE = 3;

    /**
     * Mode values read by initValues. Any other number matches no branch, so the layout's own
     * texts stay in place.
     */
    public static int MODE_OPEN_LAWSPWD = 1;
    public static int MODE_DELETE_DEVICE = 2;
    public static int MODE_HOLD_LAWSPWD = 3;
    public static  int MODE_SHARE_MINOR = 4;
    public static  int MODE_DELETE_MAJOR = 5;
    public static  int MODE_DELETE_PUBLIC = 6;
    public static  int MODE_DUALAUTNENTICATION_TIP = 7;


    private TextView tv_ok;
    private TextView tv_cancel;
    private AlignTextView tv_hint;
    private ImageView iv_line;
    private ImageView iv_hh_line;

    /**
     * Starts at 1 but is always overwritten by the constructor argument before initValues reads
     * it.
     */
    private int mode = 1;
    private onSelectListennner listenner;
    private Context mContext;
    private String did;

    public DualAuthenticationTwoDialog(Context context, int mode, onSelectListennner listenner) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        this.listenner = listenner;
        this.mode = mode;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dualauthentication_two_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1f;
        // Touching outside does not close the dialog, so every way of ending it goes through
        // onClick or onKeyDown and notifies the listener.
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListeners();
    }

    private void initViews() {
        tv_hint = (AlignTextView) findViewById(R.id.tv_hint);
        iv_hh_line = (ImageView) findViewById(R.id.iv_line);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_line = (ImageView) findViewById(R.id.iv_line);
    }

    private void initValues() {
        // Tip mode shows only the "know" button; tv_cancel is given a label but then hidden.
        if (mode == MODE_DUALAUTNENTICATION_TIP) {
            tv_hint.setText(com.common.R.string.dualauthentication_open_tip);
            iv_hh_line.setVisibility(View.GONE);
            tv_ok.setText(com.common.R.string.smart_know);
            tv_cancel.setText(com.common.R.string.dualauthentication_pwd_close);
            iv_line.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        } else if (mode == MODE_OPEN_LAWSPWD) {
            tv_hint.setText(com.common.R.string.dualauthentication_pwd_hint_text);
            tv_ok.setText(com.common.R.string.smart_know);
            tv_cancel.setText(com.common.R.string.dualauthentication_pwd_close);
            iv_line.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        }else  if(mode == MODE_DELETE_DEVICE){
            tv_hint.setText(com.common.R.string.dualauthentication_delete_hint);
            tv_ok.setText(com.pay.library.R.string.str_ok);
            tv_cancel.setText(com.pay.library.R.string.str_cancel);
        }else  if(mode ==MODE_HOLD_LAWSPWD ){
            tv_hint.setText(com.common.R.string.dualauthentication_pwd_hold_hint);
            tv_ok.setText(com.common.R.string.dualauthentication_pwd_hold);
            tv_cancel.setText(com.common.R.string.timing_off);
        }else  if(mode ==MODE_SHARE_MINOR ){
            tv_hint.setText(com.common.R.string.dualauthentication_share_dev_del_dialog);
            tv_ok.setText(com.pay.library.R.string.str_ok);
            tv_cancel.setText(com.common.R.string.capture_cancle);
        }
        else  if(mode ==MODE_DELETE_MAJOR ){
            tv_hint.setText(com.common.R.string.dualauthentication_major_delete);
            tv_ok.setText(com.pay.library.R.string.str_ok);
            tv_cancel.setText(com.common.R.string.capture_cancle);
        }else  if(mode ==MODE_DELETE_PUBLIC ){
            // Here tv_ok shows capture_cancle and tv_cancel shows str_ok, while onClick still
            // reports OK for tv_ok and CACLE for tv_cancel.
            tv_hint.setText(com.common.R.string.del_alert);
            tv_ok.setText(com.common.R.string.capture_cancle);
            tv_cancel.setText(com.pay.library.R.string.str_ok);
        }
    }

    private void initListeners() {
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // Closed before notifying, so the listener runs with the dialog already dismissed.
                cancelDialog();
                if (listenner != null) {
                    listenner.onFinsh(OK,did);
                }
                break;
            case R.id.tv_cancel:
                cancelDialog();
                if (listenner != null) {
                    listenner.onFinsh(CACLE, did);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Reports BACK without calling cancelDialog itself; super then performs the dialog's
        // default back-key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listenner != null) {
                listenner.onFinsh(BACK, did);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void cancelDialog() {
        // Guarded by isShowing, so calling it on a dialog that is not showing does nothing.
        if (isShowing()) {
            cancel();
        }
    }

    public void showDialog() {
        show();

    }

    public void showDialog(String did) {
        // The did must be stored before show so that any later callback carries it.
        this.did = did;
        show();
    }

}
