/*
 * Full-screen, see-through guide dialog shown before adding a camera by hand. It picks one of two
 * hint texts by camera type: 0 for the one-argument constructor, or the value passed to the
 * two-argument one. A "got it" button closes the dialog. Tapping the check row marks it and stores
 * "handadd_guide" as true, which other code can read to skip the guide.
 */
package vstc.CSAIR.activity.addcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.client.R;

public class HandAddGuideDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "HandAddGuideDialog";
    private Context mContext;
    private TextView dhg_konw_tv;
    private LinearLayout dhg_check_linear;
    private ImageView dhg_check_iv;
    private TextView dhg_check_desctiption;
    /**
     * Stays 0 when the one-argument constructor is used, which selects the general hint text.
     */
    private int cameraType;
    public HandAddGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        init();
    }

    public HandAddGuideDialog(Context context,int type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        cameraType = type;
        mContext = context;
        init();
    }

    private void init() {
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);
        setContentView(R.layout.dialog_handadd_guide);
        // The context is cast to Activity to read the display size, so both constructors need an
        // Activity context.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is set to the full display height so the dialog covers the whole screen, together
        // with FLAG_FULLSCREEN above and the translucent status bar below.
        wl.height = display.getHeight();
        wl.alpha = 1.0f;
        window.setAttributes(wl);

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setCanceledOnTouchOutside(true);

        dhg_konw_tv = (TextView) findViewById(R.id.dhg_konw_tv);
        dhg_check_linear = (LinearLayout) findViewById(R.id.dhg_check_linear);
        dhg_check_iv = (ImageView) findViewById(R.id.dhg_check_iv);
        dhg_check_desctiption = (TextView) findViewById(R.id.dhg_check_desctiption);

        // A type other than 0 or 1 keeps the description text from the layout.
        if (cameraType == 0){
            dhg_check_desctiption.setText(com.common.R.string.handadd_instruction_hint);
        }else if (cameraType == 1){
            dhg_check_desctiption.setText(com.common.R.string.handadd_instruction_hintdoor);
        }
        dhg_konw_tv.setOnClickListener(this);
        dhg_check_linear.setOnClickListener(this);
    }

    /**
     * The isShowing check makes a second call harmless.
     */
    public void cancelDialog() {
        if (isShowing())
            cancel();
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId() ){
            case R.id.dhg_konw_tv:
                cancelDialog();
                break;
            case R.id.dhg_check_linear:
                // Checking is one-way: the row sets the checked image and the flag but never
                // clears them, and the dialog stays open until dismissed.
                dhg_check_iv.setImageResource(R.drawable.ic_white_checked);
                MySharedPreferenceUtil.putBoolean(mContext,"handadd_guide",true);
                break;
            default:
                break;
        }
    }
}
