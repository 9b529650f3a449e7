/*
 * Full-screen dialog with the wireless-adding hint for a camera or doorbell. Either constructor
 * stores the context, and the two-argument one also stores the camera type, before calling init.
 * init sizes the window, sets the description by camera type and wires the clicks. The check row
 * toggles a "wireless_guide" preference and its image, and either the know button or a touch
 * outside closes the dialog. The context must be an Activity, because init casts it to read the
 * display.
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

public class WirelessGuideDialog extends Dialog implements View.OnClickListener{

    private final static String TAG = "IndexGuideDialog";

    private Context mContext;

    private TextView dwg_konw_tv;
    private TextView dwg_description;
    private LinearLayout dwg_check_linear;
    private ImageView dwg_check_iv;
    /**
     * Mirrors the check image and the stored preference, but only within this dialog. It starts
     * false for every new dialog, whatever value was stored before.
     */
    private boolean choiceGuide = false;
    /**
     * 0 picks the camera text and 1 the doorbell text. The one-argument constructor leaves it at
     * 0, and init reads it once.
     */
    private int cameraType;

    public WirelessGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;

        init();
    }

    public WirelessGuideDialog(Context context, int cameratype) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        cameraType=cameratype;
        init();
    }

    private void init()
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_wireless_guide);

        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.FILL_PARENT;
        // The width fills the parent and the height equals the display height in pixels, so the
        // dialog covers the whole screen.
        lp.height = display.getHeight();
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setCanceledOnTouchOutside(true); // 外部点击取消

        dwg_konw_tv=(TextView)findViewById(R.id.dwg_konw_tv);
        dwg_description=(TextView)findViewById(R.id.dwg_description);
        dwg_check_linear=(LinearLayout)findViewById(R.id.dwg_check_linear);
        dwg_check_iv=(ImageView)findViewById(R.id.dwg_check_iv);

        // 0: 普通摄像机, 1: 门铃
        if (cameraType==0){
            dwg_description.setText(com.common.R.string.wireless_add_instruction_hint);
        } else if (cameraType==1){
            dwg_description.setText(com.common.R.string.wireless_add_instruction_hint_door);
        }


        dwg_konw_tv.setOnClickListener(this);
        dwg_check_linear.setOnClickListener(this);


    }

    /**
     * 关闭
     */
    public void cancelDialog()
    {
        // Does nothing if the dialog is not showing.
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
            case R.id.dwg_konw_tv:
                cancelDialog();
                break;
            case R.id.dwg_check_linear:
                // Each tap flips the flag, swaps the image and writes the new value. Two taps
                // therefore leave the preference false again.
                if (!choiceGuide){
                    choiceGuide = true;
                    dwg_check_iv.setImageResource(R.drawable.ic_white_checked);
                    MySharedPreferenceUtil.putBoolean(mContext, "wireless_guide", true);
                }else {
                    choiceGuide = false;
                    dwg_check_iv.setImageResource(R.drawable.ic_white_checked_not);
                    MySharedPreferenceUtil.putBoolean(mContext, "wireless_guide", false);
                }
                break;
        }
    }
}
