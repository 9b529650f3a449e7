/*
 * Shows a centered hint dialog with one confirm button, sets the fullscreen window flag, and
 * reports how the user left it through an onSelectListennner. The constructor inflates the layout,
 * binds the views and wires the button, so every view field is ready before any show call.
 * showDialog(int) stores a mode that the overridden show() checks on each call to swap the hint
 * text. The listener receives OK from the button or BACK from the back key.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.permissions.utils.AlignTextView;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private onSelectListennner listenner;
    /**
     * Codes handed to onFinsh. The button reports OK and the back key reports BACK; CACLE is not
     * sent by this class.
     */
    public static int OK = 1, BACK = 2, CACLE = 3;

    private LinearLayout hint_layout;
    private AlignTextView tv_hint;
    private TextView tv_ok;

    public CommonDialog(Context mContext) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = mContext;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.common_dialog);  //加载自定义布局

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        // Touches outside the window do not close it, so closing goes through the button, the back
        // key or cancelDialog.
        this.setCanceledOnTouchOutside(false);

        initViews();
        initValues();
        initListeners();
    }

    private void initViews() {
        tv_hint = (AlignTextView) findViewById(R.id.tv_hint);
        hint_layout = (LinearLayout) findViewById(R.id.hint_layout);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
    }

    private void initValues() {

    }

    private void initListeners() {
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // Cancels first and then reports OK; with no listener set, the tap only closes the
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
        // BACK is reported on key down and the event is still passed to Dialog's own handling, so
        // the listener call does not stop the usual back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listenner != null) {
                listenner.onFinsh(BACK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void cancelDialog() {
        // The isShowing guard makes this a no-op on a hidden dialog; cancel rather than dismiss
        // means a Dialog cancel listener, if one is set, also runs.
        if (this.isShowing()) {
            this.cancel();
        }
    }

    /**
     * Defaults to 0, which leaves the layout's own hint. The value is kept between shows, so after
     * showDialog(1) a later showDialog() still uses mode 1.
     */
    private int mode = 0;

    public void showDialog(int mode) {
        this.mode = mode;
        this.show();
    }

    public void showDialog() {
        this.show();
    }

    @Override
    public void show() {
        // Mode 1 sets the smart_config_timeout_dialog string and hides hint_layout before the
        // window appears; any other mode changes nothing here.
        if (mode == 1) {
            tv_hint.setText(mContext.getString(com.common.R.string.smart_config_timeout_dialog));
            hint_layout.setVisibility(View.GONE);
        }
        super.show();
    }

    public interface onSelectListennner {
        public void onFinsh(int mode);
    }

    public void setListenner(onSelectListennner listenner) {
        this.listenner = listenner;
    }
}
