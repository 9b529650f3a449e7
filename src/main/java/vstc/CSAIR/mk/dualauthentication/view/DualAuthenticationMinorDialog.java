/*
 * Shows a centered confirmation dialog with a user's name and avatar, and tells an
 * onSelectListennner when the user confirms or presses back. The constructor stores the name,
 * avatar address and listener before inflating, because initViews fills the views from those
 * fields immediately. The avatar is loaded only when an address is given, and loader failures are
 * logged instead of thrown.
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
import android.widget.TextView;

import com.common.util.ImageLoder;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringReplaceUtil;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.widgets.CircularImage;

public class DualAuthenticationMinorDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String name;
    private String ava;
    private onSelectListennner listenner;
    /**
     * Codes for onFinsh: OK comes from tv_ok and BACK from the back key.
     */
    public static int OK = 1, BACK = 2, CACLE = 3;
    private TextView tv_name;
    private CircularImage fmw_circle_iv;
    private TextView tv_ok;
    private String did;

    public DualAuthenticationMinorDialog(Context mContext, String name, String ava, onSelectListennner listenner) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);

        // These fields must be set before initViews below, which reads name and ava during
        // construction.
        this.mContext = mContext;
        this.name = name;
        this.ava = ava;
        this.listenner = listenner;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dualauthentication_minor_dialog);  //加载自定义布局

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        this.setCanceledOnTouchOutside(false);

        initViews();
        initListeners();
    }

    private void initViews() {
        fmw_circle_iv = (CircularImage) findViewById(R.id.fmw_circle_iv);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        // The name is passed through StringReplaceUtil.userNameStartReplaceWithStar before display
        // rather than shown as given.
        tv_name.setText(StringReplaceUtil.userNameStartReplaceWithStar(name));
        // A null or empty ava skips loading, so the CircularImage keeps what the layout gives it.
        // The null test comes first, so isEmpty is only reached with a non-null value.
        if (ava != null && !StringUtils.isEmpty(ava)) {
            try {
                LogTools.debug("camera_config", "name=" + name + ", ava=" + ava);
                ImageLoder.getLoder().dispaly(mContext, ava, fmw_circle_iv);
            } catch (Exception e) {
                LogTools.debug("camera_config", "e=" + e);
            }
        }
    }

    private void initListeners() {
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // Closes first and then reports OK; with no listener, the tap only closes the
                // dialog.
                cancelDialog();
                if (listenner != null) {
                    listenner.onFinsh(OK);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // BACK is reported on key down, and super still handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listenner != null) {
                listenner.onFinsh(BACK);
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
        public void onFinsh(int mode);
    }

}
