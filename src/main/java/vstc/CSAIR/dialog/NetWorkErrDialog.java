/*
 * Shows a full-screen-themed, centred dialog with a title and message from the caller plus two
 * buttons, and reports which button was pressed through one Boolean listener. The constructor
 * stores the texts and sets up the window, and onCreate inflates the final layout, fills the views
 * and wires the buttons. The listener field is read at click time, so setOkListenner can be called
 * any time before a click. Neither button handler dismisses the dialog, so whoever owns the
 * listener has to close it.
 */
package vstc.CSAIR.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.rx.RxOnFinishListenner;

public class NetWorkErrDialog extends Dialog {
    private Context ctxt;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel, btnOK;

    private String title;
    private String content;
    private String clientName;
    private int clientType;
    private String time;

    private RxOnFinishListenner<Boolean> okListenner;

    public NetWorkErrDialog(Context context, String title, String content) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // onCreate replaces this layout with network_error_dialog, so every view looked up there
        // comes from the second layout.
        setContentView(R.layout.dialog_exit_login);
        getWindow().setGravity(Gravity.CENTER);// 设置弹出框的位置
        setCanceledOnTouchOutside(false);
        ctxt = context;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_error_dialog);
        setCanceledOnTouchOutside(false);

        tvTitle = (TextView) findViewById(R.id.tv_dilaog_title);
        tvContent = (TextView) findViewById(R.id.tv_dialog_hint);
        btnOK = (Button) findViewById(R.id.btn_dialog_ok);
        btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);

        getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);

        tvTitle.setText(ctxt.getString(com.common.R.string.smart_net_connection_faile));
        // The caller's title replaces the resource string set on the line above, so the shown
        // title is the constructor argument.
        tvTitle.setText(title);
        tvContent.setText(content);
        btnOK.setText(ctxt.getString(com.common.R.string.smart_permission_go_set));
        btnCancel.setText(ctxt.getString(com.pay.library.R.string.str_cancel));

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true means the OK button, which carries the go-to-settings label; with no
                // listener set the click does nothing.
                if (null != okListenner) {
                    okListenner.onFinish(true);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports false through the same listener rather than a separate callback.
                if (null != okListenner) {
                    okListenner.onFinish(false);
                }
            }
        });
    }

    public void setOkListenner(RxOnFinishListenner<Boolean> okListenner) {
        this.okListenner = okListenner;
    }
}
