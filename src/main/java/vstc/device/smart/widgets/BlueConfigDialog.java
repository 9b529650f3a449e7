/*
 * Shows a centered Bluetooth configuration dialog whose texts depend on a mode, and reports button
 * presses and the back key to a BlueCallBack as int codes. Callers open it with showDialog(mode),
 * which stores the mode that show reads to fill the title lines and button labels just before the
 * window appears. The constructor wires both buttons to this class's onClick and blocks cancelling
 * by outside touch.
 */
package vstc.device.smart.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import vstc.device.smart.R;

public class BlueConfigDialog extends Dialog implements View.OnClickListener {

    /**
     * Modes read by show; they select texts only, not behaviour.
     */
    public static final int MODE_SEARCH_NEW = 0;
    public static final int MODE_SEARCH = 1;
    public static final int MODE_CONFIG = 2;

    /**
     * Codes passed to BlueCallBack.onFinish: SET for set_btn, OK for ok_btn, BACK for the back
     * key.
     */
    public static final int SET = 1;
    public static final int OK = 2;
    public static final int BACK = 3;


    private Button ok_btn;
    private TextView del_title_tv1,del_title_tv2,del_title_tv3;
    private Button set_btn;

    private BlueCallBack mBlueCallBack;

    private Context mContext;

    /**
     * Kept between shows, so a later plain show() reuses the last mode, or MODE_SEARCH if
     * showDialog was never called.
     */
    private int mode=MODE_SEARCH;

    /**
     * context must be an Activity because it is cast to read the display width; the dialog width
     * becomes 72 percent of it, e.g. 777 px on a 1080 px display.
     */
    public BlueConfigDialog(Context context) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.smart_dialog_blue_conig);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth(); //设置宽度
        lp.width = (int) (0.72 * width);
        lp.alpha = 1.0f;
        setCanceledOnTouchOutside(false);
        mContext = context;

        del_title_tv1 = (TextView) findViewById(R.id.del_title_tv1);
        del_title_tv2 = (TextView) findViewById(R.id.del_title_tv2);
        del_title_tv3 = (TextView) findViewById(R.id.del_title_tv3);
        set_btn = (Button) findViewById(R.id.set_btn);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        set_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
    }

    public void cancelDialog() {
        if (isShowing())
            cancel();
    }
    public  void showDialog(int mode){
        // mode: MODE_SEARCH_NEW, MODE_SEARCH or MODE_CONFIG
        this.mode = mode;
        show();
    }
    @SuppressLint("StringFormatMatches")
    @Override
    public void show() {
        getWindow().setWindowAnimations(R.style.MypopwindowAnimStyle);
         // Each branch sets the visibility of del_title_tv3 explicitly, because the same views are
         // reused across shows and an earlier MODE_CONFIG show would otherwise leave it visible.
         // The two search modes differ only in the second line. A mode outside the three leaves
         // the texts from the layout or from the last show.
         if(mode==MODE_SEARCH_NEW){
             del_title_tv1.setText(R.string.smart_blue_config_hint);
             del_title_tv2.setText(R.string.smart_home_add_device_camera_smoke_wm2_scan_alert_message);
             del_title_tv3.setVisibility(View.GONE);
             set_btn.setText(R.string.smart_home_add_device_camera_smoke_wm2_scan_alert_cancel);
             ok_btn.setText(R.string.smart_wifi_restart);
         }else if(mode==MODE_SEARCH) {
            del_title_tv1.setText(R.string.smart_blue_config_hint);
            del_title_tv2.setText(R.string.smart_d2c_press_reset_light_hint);
            del_title_tv3.setVisibility(View.GONE);
            set_btn.setText(R.string.smart_home_add_device_camera_smoke_wm2_scan_alert_cancel);
            ok_btn.setText(R.string.smart_wifi_restart);
        }else if(mode==MODE_CONFIG){
            del_title_tv1.setText(R.string.smart_blue_bind_error);
            del_title_tv2.setText(R.string.smart_blue_bind_wifi);
            del_title_tv3.setVisibility(View.VISIBLE);
             del_title_tv3.setText(R.string.smart_blue_bind_wifi1);
            set_btn.setText(R.string.smart_home_add_device_camera_smoke_wm2_scan_alert_cancel);
            ok_btn.setText(R.string.smart_blue_bind_reset);
        }
        super.show();
    }

    /**
     * Reports BACK, then hands the key to the base Dialog so its normal back handling still
     * follows.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mBlueCallBack) {
                mBlueCallBack.onFinish(BACK);
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Buttons act only when a callback is set; then the dialog is cancelled before the code is
     * delivered.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.set_btn) {
            if (null != mBlueCallBack) {
                cancelDialog();
                mBlueCallBack.onFinish(SET);
            }
        } else if (id == R.id.ok_btn) {
            if (null != mBlueCallBack) {
                cancelDialog();
                mBlueCallBack.onFinish(OK);
            }
        }
    }


    public void setBlueCallback(BlueCallBack blueCallback) {
        this.mBlueCallBack = blueCallback;
    }


    public interface BlueCallBack {
        void onFinish(int position);
    }
}
