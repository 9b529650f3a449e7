/*
 * Asks the user to re-enter the account password in a centered dialog and checks it through
 * DualauthenticationUtils.checkLogin before reporting success. The constructor inflates the
 * layout, masks the password field, greys the confirm button and wires the listeners; the button
 * turns blue while the field holds text. During the check, a new token may be delivered, and it is
 * stored in LoginTokenDB under the current username. Success reports OK to the listener. Every
 * report carries the did given to showDialog(String), so callers get back the same value they
 * passed in.
 */
package vstc.CSAIR.mk.dualauthentication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.activity.BForgetPwdTipActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;

public class DualAuthenticationSafetyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private onSelectListennner listenner;
    /**
     * Codes for onFinsh: OK after a passed check, BACK from the back key and CACLE from the close
     * icon.
     */
    public static int OK = 1, BACK = 2, CACLE = 3;
    private ImageView pwd_cacle;
    private EditText pwd_ed;
    private Button ibs_ok_btn;
    private TextView ibs_forget_btn;
    /**
     * Set by showDialog(String) and echoed in every onFinsh call. showDialog() leaves the previous
     * value in place, or null if none was ever given.
     */
    private String did;
    private String accountPwd;

    public DualAuthenticationSafetyDialog(Context mContext, onSelectListennner listenner) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = mContext;
        this.listenner = listenner;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dualauthentication_safety_dialog);  //加载自定义布局

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        this.setCanceledOnTouchOutside(false);

        initViews();
        initValues();
        initListeners();
    }

    private void initViews() {
        pwd_cacle = (ImageView) findViewById(R.id.pwd_cacle);
        pwd_ed = (EditText) findViewById(R.id.pwd_ed);
        ibs_ok_btn = (Button) findViewById(R.id.ibs_ok_btn);
        ibs_forget_btn = (TextView) findViewById(R.id.ibs_forget_btn);

        // Starts grey because the field is empty; the text watcher below keeps the colour in step
        // after that.
        ibs_ok_btn.setBackgroundResource(R.drawable.z_bg_btn_grey_small);
        // Masks the typed characters on screen.
        pwd_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void initValues() {

    }

    private void initListeners() {
        pwd_cacle.setOnClickListener(this);
        ibs_ok_btn.setOnClickListener(this);
        ibs_forget_btn.setOnClickListener(this);
        pwd_ed.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes with the text length. The button stays clickable
                // when the field is empty, so an empty password can still be passed to checkLogin.
                if (s.length() > 0) {
                    ibs_ok_btn.setBackgroundResource(R.drawable.z_bg_btn_blue_small);
                } else {
                    ibs_ok_btn.setBackgroundResource(R.drawable.z_bg_btn_grey_small);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_cacle:
                // The close icon cancels the dialog and reports CACLE with the stored did.
                cancelDialog();
                if (listenner != null) {
                    listenner.onFinsh(CACLE, did);
                }
                break;
            case R.id.ibs_forget_btn:
                // Opens the forgot-password tip screen while this dialog stays showing.
                Intent intent = new Intent(mContext, BForgetPwdTipActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.ibs_ok_btn: {
                // The username is read before the check so the token callback can store the token
                // under it; it is declared final so the anonymous callback can use it.
                final String accountName = DualauthenticationData.getInstance().getUserInfo(mContext,
                        "username");
                accountPwd = pwd_ed.getText().toString();
                LogTools.debug("set", "accountName=" + accountName);
                // The dialog is not closed here; the outcome arrives only through the callbacks
                // below.
                DualauthenticationUtils.checkLogin(mContext, accountPwd,
                        new DualauthenticationUtils.callBackCheckLogin() {
                            @Override
                            public void CallbackPwdError(int status) {
                                LogTools.debug("set", "code=" + status);
                                ToastUtils.showCustomToast(mContext, mContext.getResources().getString(com.common.R.string.safety_wrongpwd), 500);
                            }

                            @Override
                            public void CallbackNewToken(String token) {
                                LogTools.debug("set", "CallbackNewToken");
                                try {
                                    // The lookup runs in its own open/close cycle, and the
                                    // database is then opened again for the write.
                                    LoginTokenDB db = new LoginTokenDB(mContext);
                                    db.open();
                                    String dbUserToken = db.getLastLoginToken("dralenex", accountName);
                                    db.close();
                                    db.open();
                                    // A stored value of "0" selects saveFristLoginToken; any other
                                    // value updates the existing entry. If getLastLoginToken
                                    // returned null, equals would throw and the catch below would
                                    // log the error without saving.
                                    if (dbUserToken.equals("0")) {
                                        db.saveFristLoginToken("dralenex", accountName, token);
                                    } else {
                                        db.updateLastLoginToken("dralenex", accountName, token);
                                    }
                                    db.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogTools.debug("set", "e=" + e);
                                }
                            }

                            @Override
                            public void CallbackOK() {
                                LogTools.debug("set", "CallbackOK");
                                if (listenner != null) {
                                    listenner.onFinsh(OK, did);
                                }
                            }
                        });


                break;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // BACK is reported with did, and Dialog's default key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listenner != null) {
                listenner.onFinsh(BACK, did);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    public void showDialog() {
        this.show();
    }

    public void showDialog(String did) {
        this.did = did;
        this.show();
    }

    public interface onSelectListennner {
        public void onFinsh(int mode, String did);
    }
}
