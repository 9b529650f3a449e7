/*
 * Shows the privacy policy text in a dialog that the back key and outside touches cannot close,
 * sized to 80% of the activity display's width and 70% of its height. The user's answer goes to a
 * RxOnFinishListenner: OK dismisses the dialog and reports true, while Cancel reports false and
 * leaves the dialog open for the caller to handle.
 */
package vstc.CSAIR.permissions.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.rx.RxOnFinishListenner;

/**
 * The body text is always the privacy_policy_content string, set in the constructor.
 */
public class PrivacyDialog extends Dialog {

    private TextView tvTitle;

    private String content;
    private Button btnOK;
    private Button btnCancel;
    private AlignTextView tvContent;
    private String clientName;
    private int clientType;

    /**
     * This can be called after construction, because the click handlers read the field at click
     * time. Clicks made while it is null are ignored.
     */
    public void setOkListenner(RxOnFinishListenner<Boolean> okListenner) {
        this.okListenner = okListenner;
    }

    private RxOnFinishListenner<Boolean> okListenner;
    private Context ctxt;
    private String title;
    private String time;


    /**
     * context must be an Activity, because the cast used for sizing throws ClassCastException
     * otherwise.
     */
    public PrivacyDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_privacy);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = window.getAttributes();
        // The size is truncated to whole pixels. For example, a 1080 × 1920 display gives 864 wide
        // and 1344 high.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.7);

        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        ctxt = context;
        tvContent = findViewById(R.id.content);
        tvContent.setText(getContext().getResources().getString(R.string.privacy_policy_content));
        btnOK = (Button) findViewById(R.id.del_confirm_btn);
        btnCancel = (Button) findViewById(R.id.del_cancel_btn);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dismiss();
                if (okListenner != null) okListenner.onFinish(true);

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel does not dismiss the dialog, so the listener must close it or act on
                // false itself.
                if (okListenner != null) okListenner.onFinish(false);

            }
        });

    }


}
