/*
 * A full-screen dialog with an OK button and a cancel button that asks for a login check and
 * reports the outcome to a listener. Pressing OK shows a progress dialog and calls
 * DualauthenticationUtils.checkLogin with an empty string. The success callback reports OK, the
 * password-error callback reports CACLE, and the token callback only logs. The cancel button
 * reports CACLE and the back key reports BACK. Each report also passes the did that was stored by
 * showDialog(String).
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
import android.widget.Button;

import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;

public class DualAuthenticationSafetyThridDialog extends Dialog implements View.OnClickListener {
    /**
     * mode is one of OK, BACK or CACLE below. did is whatever showDialog(String) last stored, or
     * null if only showDialog() was ever used.
     */
    public interface onSelectListennner {
        void onFinsh(int mode, String did);
    }

    public static int OK = 1;
    public static int BACK = 2;
    public static int CACLE = 3;

    private Button ibs_ok_btn;
    private Button ibs_cacle_btn;
    private onSelectListennner listenner;
    private Context mContext;
    /**
     * Set only by showDialog(String) and returned unchanged in every onFinsh call.
     */
    private String did;

    public DualAuthenticationSafetyThridDialog(Context context, onSelectListennner listenner) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        this.listenner = listenner;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dualauthentication_safety_thrid_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1f;
        // Touching outside does not close the dialog, so it ends only through a button, a
        // checkLogin callback or the back key, and each of these notifies the listener.
        setCanceledOnTouchOutside(false);
        // initViews must run before initListeners, because the listeners are attached to the
        // buttons it looks up.
        initViews();
        initValues();
        initListeners();
    }

    private void initViews() {
        ibs_ok_btn = (Button) findViewById(R.id.ibs_ok_btn);
        ibs_cacle_btn = (Button) findViewById(R.id.ibs_cacle_btn);
    }

    private void initValues() {
    }

    private void initListeners() {
        ibs_ok_btn.setOnClickListener(this);
        ibs_cacle_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibs_cacle_btn:
                // The dialog is closed before the listener runs, so the listener always sees it
                // already dismissed.
                cancelDialog();
                if (listenner != null) {
                    listenner.onFinsh(CACLE, did);
                }
                break;
            case R.id.ibs_ok_btn:
                startProgressDialog();
                // CallbackNewToken only logs, so on that path the progress dialog and this dialog
                // stay open until another callback or a user action closes them.
                DualauthenticationUtils.checkLogin(mContext, "", new DualauthenticationUtils.callBackCheckLogin() {
                    @Override
                    public void CallbackNewToken(String token) {
                        LogTools.debug("set", "token=" + token);
                    }

                    @Override
                    public void CallbackPwdError(int code) {
                        LogTools.debug("set", "code=" + code);
                        // A wrong password shows a 500 toast and then ends exactly like a user
                        // cancel, reporting CACLE.
                        ToastUtils.showCustomToast(mContext, mContext.getResources().getString(com.common.R.string.safety_wrongpwd), 500);
                        stopProgressDialog();
                        cancelDialog();
                        if (listenner != null) {
                            listenner.onFinsh(CACLE, did);
                        }
                    }

                    @Override
                    public void CallbackOK() {
                        LogTools.debug("set", "CallbackOK");
                        stopProgressDialog();
                        cancelDialog();
                        if (listenner != null) {
                            listenner.onFinsh(OK, did);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back first removes any running progress dialog and reports BACK, then super applies the
        // dialog's default back-key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopProgressDialog();
            if (listenner != null) {
                listenner.onFinsh(BACK, did);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing when the dialog is not showing. Otherwise it also stops the progress dialog, so
     * no spinner outlives this dialog.
     */
    public void cancelDialog() {
        if (isShowing()) {
            stopProgressDialog();
            cancel();
        }

    }

    public void showDialog() {
        show();

    }

    public void showDialog(String did) {
        this.did = did;
        show();
    }

    private CustomProgressDialog cProgressDialog;

    private void startProgressDialog() {
        if (cProgressDialog == null) {
            // The progress dialog is created on demand with a 60000 ms timeout, and its timeout
            // listener takes no action.
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 60000, new CustomProgressDialog.OnTimeOutListener() {

                @Override
                public void onTimeOut(Dialog mDialog) {
                }
            });
        }

        // The progress dialog is shown only while this dialog is visible.
        if (isShowing()) {
            cProgressDialog.show();
        }
    }

    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            // Cleared after dismissing, so the next startProgressDialog builds a fresh instance.
            cProgressDialog = null;
        }
    }
}
