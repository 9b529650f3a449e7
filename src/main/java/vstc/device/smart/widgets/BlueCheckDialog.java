/*
 * Shows a centered Bluetooth check dialog with two buttons and forwards button presses and the
 * back key to a BlueCallBack as int codes. The constructor sets up the window, wires both buttons
 * to this class's onClick and blocks cancelling by outside touch. show adds the popup animation
 * before displaying.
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

public class BlueCheckDialog extends Dialog implements View.OnClickListener {

    public static final int SURE = 2;


    public static final int SET = 1;
    public static final int OK = 2;
    public static final int BACK = 3;
    public  static final int CANCEL = 1;

    private Button ok_btn;
    private TextView del_title_tv;
    private Button set_btn;

    private BlueCallBack mBlueCallBack;

    private Context mContext;


    /**
     * context must be an Activity, since it is cast to read the display width; a plain Context
     * throws ClassCastException.
     */
    public BlueCheckDialog(Context context) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.smart_dialog_blue_check);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth(); //设置宽度
        // Width is 72 percent of the display width, truncated: a 1080 px display gives 777 px.
        lp.width = (int) (0.72 * width);
        lp.alpha = 1.0f;
        setCanceledOnTouchOutside(false);
        mContext = context;

        del_title_tv = (TextView) findViewById(R.id.del_title_tv);
        set_btn = (Button) findViewById(R.id.set_btn);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        set_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);

    }

    public void cancelDialog() {
        if (isShowing())
            cancel();
    }
    public  void showDialog(){
        show();
    }
    @SuppressLint("StringFormatMatches")
    @Override
    public void show() {
        // The animation is set before super.show so it applies when the window appears.
        getWindow().setWindowAnimations(R.style.MypopwindowAnimStyle);
        super.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Reports BACK and then passes the key to the base Dialog, so its usual back handling
        // still runs after the callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mBlueCallBack) {
                mBlueCallBack.onFinish(BACK);
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * With no callback set, the buttons do nothing, not even close the dialog. With one set, the
     * dialog is cancelled before SET or OK is delivered.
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
