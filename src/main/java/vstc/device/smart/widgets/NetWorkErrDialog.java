/*
 * Shows a full-screen dialog with a caller-supplied title and message and two buttons, and reports
 * the user's choice through one listener: true for the confirm button, false for the cancel
 * button. The constructor only stores the context and texts. The views are looked up and filled in
 * onCreate, which runs when the dialog is first shown. Neither button closes the dialog, so the
 * listener decides that, and touching outside does not cancel it.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.device.smart.R;
import vstc.device.smart.able.RxOnFinishListenner;

public class NetWorkErrDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private Button btnOK;
    private Button btnCancel;

    private String title;
    private String content;

    private String clientName;
    private int clientType;
    private String time;

    private RxOnFinishListenner<Boolean> okListenner;

    private Context ctxt;

    public NetWorkErrDialog(Context context, String title, String content) {
        // Applies a full-screen dialog theme and hides the status bar; the layout set here is
        // replaced in onCreate, which is where the views are looked up.
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.smart_dialog_exit_login);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);

        ctxt = context;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_dialog_network_error);
        setCanceledOnTouchOutside(false);

        // These IDs must exist in smart_dialog_network_error, the layout set above, or
        // findViewById returns null and the setText calls below throw.
        tvTitle = (TextView) findViewById(R.id.tv_dilaog_title);
        tvContent = (TextView) findViewById(R.id.tv_dialog_hint);
        btnOK = (Button) findViewById(R.id.btn_dialog_ok);
        btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);

        getWindow().setWindowAnimations(R.style.MypopwindowAnimStyle);
        tvTitle.setText(ctxt.getString(R.string.smart_net_connection_faile));
        // Replaces the text set on the previous line, so the caller's title is what appears.
        tvTitle.setText(title);
        tvContent.setText(content);

        btnOK.setText(ctxt.getString(R.string.smart_permission_go_set));
        btnCancel.setText(ctxt.getString(R.string.smart_capture_cancle));

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListenner != null) {
                    okListenner.onFinish(true);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListenner != null) {
                     okListenner.onFinish(false);
                }
            }
        });
    }

    /**
     * The listener is read at click time, so it may be set before or after show; while it is null
     * both buttons do nothing.
     */
    public void setOkListenner(RxOnFinishListenner<Boolean> okListenner) {
        this.okListenner = okListenner;
    }
}
