/*
 * Shows a full-width, centered loading dialog with an animated image and an optional message. The
 * animation is started once, in the constructor. showDialog with no argument hides the message,
 * while showDialog(int) makes it visible and picks its text by mode.
 */
package vstc.CSAIR.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class LoadingDialog extends Dialog{

    public static final int SENDING = 1;
    /**
     * 上下文对象
     */
    private Context mContext;
    private ImageView dl_loading_iv;
    private TextView dl_loading_tv;

    public LoadingDialog(Context context) {
        super(context,R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_loading);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;//窗口透明度，值范围0——1；0为完全透明，1为完全不透明
        setCanceledOnTouchOutside(false);
        mContext = context;
        initViews();
        initValues();
    }

    private void initViews() {
        dl_loading_iv = (ImageView) findViewById(R.id.dl_loading_iv);
        dl_loading_tv = (TextView) findViewById(R.id.dl_loading_tv);

    }

    private void initValues() {
        // The drawable must be an AnimationDrawable, since the background is cast before start; it
        // is started only here and not again on each show.
        dl_loading_iv.setBackgroundResource(R.drawable.loading_ani);
        AnimationDrawable anim =  (AnimationDrawable) dl_loading_iv.getBackground();
        anim.start();
    }
    public void cancelDialog() {
        if(isShowing())
            cancel();
    }

    public void showDialog() {
        // Hiding the text leaves only the animation visible.
        dl_loading_tv.setVisibility(View.GONE);
        super.show();
    }
    public void showDialog(int mode) {
        dl_loading_tv.setVisibility(View.VISIBLE);
        // Mode 1 is SENDING and mode 2 has no named constant; any other mode makes the message
        // visible with whatever text it last held.
        if(mode == SENDING)
            dl_loading_tv.setText(mContext.getResources().getString(com.common.R.string.smart_sending));
        else if(mode == 2)
            dl_loading_tv.setText(mContext.getResources().getString(com.common.R.string.smart_cameraset_setwifibtn));
        super.show();
    }


}
