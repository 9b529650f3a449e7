/*
 * Shows a short success or notice message chosen by a mode code, and can close itself 2.5 seconds
 * after it appears. showDialog stores the mode and the auto-close flag, then show() calls the base
 * show and sets the message for the stored mode. Calling show() directly reuses the last stored
 * values. Before any showDialog call the mode is 0, which matches no constant, so the layout's own
 * text stays.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.device.smart.R;

public class ResultDialog extends Dialog {

    /**
     * Mode codes passed to showDialog; each one picks a single string resource in show(), and any
     * other value leaves the text unchanged.
     */
    public static final int SEND_SUCCESS = 1;

    public static final int SAVE_TO_ALBUM_SUCCESS = 2;

    public static final int ADD_SUCCESS = 3;

    public static final int BIND_SUCCESS = 4;

    public static final int CONFIG_SUCCESS = 5;

    public static final int DOWNLOAD_SUCCESS = 6;

    public static final int HD_NOTIFICATION = 7;

    public static final int NOTIFY_SUCCESS = 8;

    private boolean dismiss;

    private Context mContext;

    private TextView ds_result_tv;

    private int mode;

    public ResultDialog(Context context) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.smart_dialog_result);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 0;

        this.setCanceledOnTouchOutside(false);

        mContext = context;
        ds_result_tv = (TextView) findViewById(R.id.ds_result_tv);
    }

    /**
     * The isShowing check lets the delayed auto-close run without effect if the dialog was already
     * closed some other way.
     */
    public void cancelDialog(){
        if(isShowing())
            cancel();
    }

    public void showDialog(int mode, boolean dismiss) {
        this.mode = mode;
        this.dismiss = dismiss;
        show();

    }

    @Override
    public void show() {
        super.show();
        if (mode == SEND_SUCCESS) {
            ds_result_tv.setText(mContext.getString(R.string.smart_send_suc));
        }else if(mode == SAVE_TO_ALBUM_SUCCESS){
            ds_result_tv.setText(mContext.getString(R.string.smart_save_to_album_success));
        }else if(mode == ADD_SUCCESS){
            ds_result_tv.setText(mContext.getString(R.string.smart_sensor_add_sucess));
        }else if(mode == BIND_SUCCESS){
            ds_result_tv.setText(mContext.getString(R.string.smart_userset_binding_suecss));
        }else if(mode == CONFIG_SUCCESS){
            ds_result_tv.setText(mContext.getString(R.string.smart_ipc_bind_suc));
        }else if(mode == DOWNLOAD_SUCCESS){
            ds_result_tv.setText(mContext.getString(R.string.smart_download_bind_suc));
        }else if(mode == HD_NOTIFICATION){
            ds_result_tv.setText(mContext.getString(R.string.smart_DVlowConfigureRemind));
        }else if(mode == NOTIFY_SUCCESS){
            ds_result_tv.setText(mContext.getString(R.string.smart_notify_success));
        }
        if (dismiss) {
            // The Handler binds to the calling thread's Looper, so show must run on a thread that
            // has one, normally the main thread, and the runnable runs there 2500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelDialog();
                }
            }, 2500);
        }
    }
}
