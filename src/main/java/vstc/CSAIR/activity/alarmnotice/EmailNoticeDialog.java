/*
 * Full-screen, centered notice dialog whose text link and button both close it and then finish the
 * EmailNoticeActivity passed to showDialog. Touches outside the dialog do not close it, so those
 * two controls are the only on-screen way out.
 */
package vstc.CSAIR.activity.alarmnotice;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class EmailNoticeDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private TextView den_know_tv;
    private Button den_know_btn;
    private EmailNoticeActivity emailNoticeActivity;

    public EmailNoticeDialog(Context context) {
        // The dialog style and the full-screen flag are set before setContentView, so the layout
        // is built in a full-screen window.
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_email_notice);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 1.0f;
        setCanceledOnTouchOutside(false);
        mContext = context;

        den_know_tv = (TextView) findViewById(R.id.den_know_tv);
        den_know_btn = (Button) findViewById(R.id.den_know_btn);
        den_know_tv.setOnClickListener(this);
        den_know_btn.setOnClickListener(this);
    }

    public void cancelDialog() {
        // Cancels only while the dialog is showing, so repeated calls do nothing extra.
        if (isShowing()) {
            this.cancel();
        }
    }

    public void showDialog(EmailNoticeActivity showDialog){
        // Open the dialog through this method rather than plain show(), because onClick finishes
        // the activity stored here.
        emailNoticeActivity = showDialog;
        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.den_know_tv://取消
            case R.id.den_know_btn://取消
                cancelDialog();
                // The activity is finished right after the dialog is cancelled, so dismissing the
                // notice also leaves that screen.
                emailNoticeActivity.finish();
                break;
            default:
                break;
        }
    }

}
