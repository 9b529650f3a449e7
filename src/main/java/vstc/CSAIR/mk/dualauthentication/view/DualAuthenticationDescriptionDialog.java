/*
 * Displays a fixed description layout with the fullscreen window flag and reports its closing to
 * an onSelectListennner supplied at construction. Both constructors inflate the same layout, bind
 * the text views and attach the click listener to the acknowledge view; the three-argument form
 * also records a mode. A tap on tw_know cancels the dialog and reports OK. The back key reports
 * BACK and then falls through to the default key handling.
 */
package vstc.CSAIR.mk.dualauthentication.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.permissions.utils.AlignTextView;

public class DualAuthenticationDescriptionDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private onSelectListennner listenner;
    /**
     * Result codes passed to onFinsh; this class sends OK and BACK but not CACLE.
     */
    public static int OK = 1, BACK = 2, CACLE = 3;

    private ImageView iv_view;
    private AlignTextView tw_hint;
    private AlignTextView tw_hint1;
    private AlignTextView tw_hint2;
    private AlignTextView tw_hint3;
    private TextView tw_tip;
    private TextView tw_know;

    public static int MODE_DESCRIPTION = 1;
    /**
     * Starts as MODE_DESCRIPTION (1) and is replaced only by the three-argument constructor.
     */
    private int mode = MODE_DESCRIPTION;

    public DualAuthenticationDescriptionDialog(Context mContext, int mode, onSelectListennner listenner) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dualauthentication_description_dialog);  //加载自定义布局
        this.mContext = mContext;
        this.mode = mode;
        this.listenner = listenner;
        // Outside touches are ignored, which leaves tw_know and the back key as the user's ways
        // out.
        this.setCanceledOnTouchOutside(false);

        initViews();
        initValues();
        initListener();
    }

    /**
     * Same setup as the constructor above, except that mode keeps its default of MODE_DESCRIPTION.
     */
    public DualAuthenticationDescriptionDialog(Context mContext, onSelectListennner listenner) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dualauthentication_description_dialog);  //加载自定义布局
        this.mContext = mContext;
        this.listenner = listenner;
        this.setCanceledOnTouchOutside(false);

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        // setContentView must already have run, because findViewById searches the inflated layout;
        // both constructors call this only after it.
        tw_tip = (TextView) findViewById(R.id.tw_tip);
        tw_hint = (AlignTextView) findViewById(R.id.tw_hint);
        tw_hint1 = (AlignTextView) findViewById(R.id.tw_hint1);
        tw_hint2 = (AlignTextView) findViewById(R.id.tw_hint2);
        tw_hint3 = (AlignTextView) findViewById(R.id.tw_hint3);
        tw_know = (TextView) findViewById(R.id.tw_know);

    }

    private void initValues() {

    }

    private void initListener() {
        tw_know.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tw_know:
                // Cancels before notifying. Without a listener, the tap just closes the dialog.
                cancelDialog();
                if (listenner != null) {
                    listenner.onFinsh(OK);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // BACK is reported on key down and super still runs, so the dialog's normal back handling
        // continues after the listener returns.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listenner != null) {
                listenner.onFinsh(BACK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void cancelDialog() {
        // No-op when the dialog is not showing.
        if (this.isShowing()) {
            this.cancel();
        }
    }

    public void showDialog() {
        this.show();
    }

    public interface onSelectListennner {
        public void onFinsh(int mode);
    }
}
