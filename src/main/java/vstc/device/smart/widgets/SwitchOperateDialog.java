package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.device.smart.R;

/**
 * A notice with one button. The mode chooses the message; the button closes the dialog and then
 * passes the click to the listener given to showDialog.
 */
public class SwitchOperateDialog extends Dialog implements View.OnClickListener {

    /** No kind of message was chosen in the filter. */
    public static final int MESSAGE_DZ = 4;
    /** No device was chosen in the filter. */
    public static final int MESSAGE_UID = 5;
    /** Neither was chosen. */
    public static final int MESSAGE_NO = 6;

    private final Context mContext;
    private final TextView dso_title;
    private final TextView dso_operate_tv;
    private View.OnClickListener onClickListener;

    public SwitchOperateDialog(Context context) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        mContext = context;
        setContentView(R.layout.smart_dialog_switch_operate);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
        dso_title = (TextView) findViewById(R.id.dso_title);
        dso_operate_tv = (TextView) findViewById(R.id.dso_operate_tv);
        dso_operate_tv.setOnClickListener(this);
    }

    public void showDialog(int mode, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        int text;
        switch (mode) {
            case MESSAGE_DZ:
                text = R.string.smart_message_nochoose_dz;
                break;
            case MESSAGE_UID:
                text = R.string.smart_message_nochoose_uid;
                break;
            default:
                text = R.string.smart_message_nochoose_all;
                break;
        }
        dso_title.setText(mContext.getString(text));
        dso_operate_tv.setText(mContext.getString(R.string.smart_str_ok));
        show();
    }

    @Override
    public void onClick(View v) {
        if (isShowing()) {
            cancel();
        }
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
