/*
 * Full-screen dialog that explains how to add a camera or doorbell over the LAN. Both constructors
 * store the context, and the two-argument one also stores the camera type, before calling init.
 * init sizes the window, chooses the two hint strings by camera type and routes clicks to onClick.
 * There, the check row stores a "lannet_guide" preference flag and the know button closes the
 * dialog. The context must be an Activity, because init casts it to read the display.
 */
package vstc.CSAIR.activity.addcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.client.R;

public class LannetGuideDialog extends Dialog implements View.OnClickListener{

    private final static String TAG = "LannetGuideDialog";

    private Context mContext;

    private TextView dlg_konw_tv;

    private LinearLayout dlg_check_linear;
    private ImageView dlg_check_iv;
    private TextView dlg_hint1_tv;
    private TextView dlg_hint2_tv;
    /**
     * 0 selects the ordinary camera hints and 1 the doorbell hints. The one-argument constructor
     * leaves it at 0. init reads it once, so it must be set before init runs.
     */
    private int cameraType;

    public LannetGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;

        init();
    }

    private void init()
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_lannet_guide);

        // The dialog height is the display height, so a 1920-pixel tall screen gives a 1920-pixel
        // dialog. If the context is not an Activity, this cast throws ClassCastException.
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = display.getHeight();
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setCanceledOnTouchOutside(true); // 外部点击取消

        dlg_konw_tv=(TextView)findViewById(R.id.dlg_konw_tv);
        dlg_check_linear=(LinearLayout)findViewById(R.id.dlg_check_linear);
        dlg_check_iv=(ImageView)findViewById(R.id.dlg_check_iv);
        dlg_hint1_tv=(TextView)findViewById(R.id.dlg_hint1_tv);
        dlg_hint2_tv=(TextView)findViewById(R.id.dlg_hint2_tv);

        // 0: 普通摄像机, 1: 门铃
        if (cameraType==0){
            dlg_hint1_tv.setText(com.common.R.string.lannet_instruction_hint1);
            dlg_hint2_tv.setText(com.common.R.string.lannet_instruction_hint2);
        } else if (cameraType==1){
            dlg_hint1_tv.setText(com.common.R.string.lannet_instruction_hint1_door);
            dlg_hint2_tv.setText(com.common.R.string.lannet_instruction_hint2_door);
        }

        dlg_konw_tv.setOnClickListener(this);
        dlg_check_linear.setOnClickListener(this);


    }

    public LannetGuideDialog(Context context, int cameratype) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        // Assigned before init so that the hint choice sees the given type.
        cameraType=cameratype;
        init();
    }

    /**
     * 关闭
     */
    public void cancelDialog()
    {
        // Guarded by isShowing, so calling this on a hidden dialog does nothing.
        if(isShowing())
            cancel();
    }

    /**
     * 显示
     */
    public void showDialog()
    {
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dlg_check_linear:
                // Each tap shows the checked image and writes true. Nothing here writes false, so
                // tapping the row again only repeats the same write.
                dlg_check_iv.setImageResource(R.drawable.ic_white_checked);
                MySharedPreferenceUtil.putBoolean(mContext, "lannet_guide", true);
                break;
            case R.id.dlg_konw_tv:
                cancelDialog();
                break;
        }
    }
}
