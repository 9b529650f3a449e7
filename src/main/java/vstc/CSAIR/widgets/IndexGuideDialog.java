/*
 * Shows a full-screen guide dialog over the home screen with a hint text, an add image and a "got
 * it" text. The constructor sizes the window to the display and wires both views to this class's
 * onClick. Tapping the add image closes the dialog and then passes the tap to the listener given
 * through setOnClickListener. Tapping the text only closes the dialog. Callers open and close it
 * with showDialog and cancelDialog.
 */
package vstc.CSAIR.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

/**
 * 首页引导页
 */

public class IndexGuideDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "IndexGuideDialog";
    private TextView dig_know_tv, dig_add_hint_tv;
    private ImageView dig_add_iv;
    private Context mContext;
    private View.OnClickListener onClickListener;

    public IndexGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        setContentView(R.layout.dialog_index_guide);
        // The context is cast to Activity, so constructing this with any other kind of Context
        // throws ClassCastException.
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        Window mWindow = this.getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is set to the display's pixel height rather than MATCH_PARENT, so the window
        // spans the full screen height.
        params.height = defaultDisplay.getHeight();
        params.alpha = 1f;
        mWindow.setAttributes(params);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setCanceledOnTouchOutside(true);
        mContext = context;
        dig_add_iv = (ImageView) findViewById(R.id.dig_add_iv);
        dig_know_tv = (TextView) findViewById(R.id.dig_know_tv);
        dig_add_hint_tv = (TextView) findViewById(R.id.dig_add_hint_tv);
        String msgStr = mContext.getResources().getString(com.common.R.string.index_guide_tv1);
        SpannableStringBuilder builder = new SpannableStringBuilder(msgStr);
        LogTools.d(TAG, mContext.getResources().getString(com.common.R.string.index_guide_tv1).toString().length()+"");
        dig_add_hint_tv.setText(builder);
        dig_know_tv.setOnClickListener(this);
        dig_add_iv.setOnClickListener(this);
    }

    /**
     * 取消当前窗口
     */
    public void cancelDialog() {
        // The isShowing check means a call on a dialog that is already closed does nothing.
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * 显示弹框
     */
    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dig_add_iv:
                // With no listener registered, tapping the image does nothing at all and the
                // dialog stays open.
                if (this.onClickListener != null) {
                    // The dialog is cancelled before the listener runs, so the listener sees it
                    // already closed.
                    cancelDialog();
                    this.onClickListener.onClick(dig_add_iv);
                }
                break;
            case R.id.dig_know_tv:
                cancelDialog();
                break;
        }
    }

    /**
     * Passing null turns the add image into a no-op; only the latest listener is kept.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

}
