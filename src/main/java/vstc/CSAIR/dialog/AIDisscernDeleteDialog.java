/*
 * Builds a bottom-anchored, full-width confirmation sheet whose hint and action-button texts
 * depend on a mode chosen at showDialog time. Tapping any of its three views closes the dialog. It
 * then reports a result code, together with that stored mode, to the AiEditListenner, so one
 * listener can tell which prompt was answered and how.
 */
package vstc.CSAIR.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class AIDisscernDeleteDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Button dpw_cancel_btn;
    private TextView dpw_hint;
    private Button dpw_delete_btn;
    private AiEditListenner mAiEditListenner;
    /**
     * Prompt variant last passed to showDialog. Every result call echoes it back as its second
     * argument, and it stays 0 until showDialog runs.
     */
    private int mode = 0;

    public AIDisscernDeleteDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_ai_delete);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.calendardialogAnim);  //添加动画
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        // Outside taps do not close the sheet. Cancelable stays at the Dialog default, so a back
        // press cancels it without any listener call.
        this.setCanceledOnTouchOutside(false);

        initViews();
        initListeners();
    }

    private void initViews() {
        dpw_cancel_btn = (Button) findViewById(R.id.dpw_cancel_btn);
        dpw_hint = (TextView) findViewById(R.id.dpw_hint);
        dpw_delete_btn = (Button) findViewById(R.id.dpw_delete_btn);
    }

    private void initListeners() {
        dpw_cancel_btn.setOnClickListener(this);
        dpw_hint.setOnClickListener(this);
        dpw_delete_btn.setOnClickListener(this);
    }


    /**
     * The isShowing guard makes a call on a hidden dialog a no-op.
     */
    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    /**
     * 展示Dialog
     */
    @Override
    public void show() {
        // Plain show() keeps the texts and mode left by the last showDialog call. If showDialog
        // was never called, it keeps the layout's own texts and mode 0.
        super.show();

    }

    public void showDialog(int mode) {
        this.mode = mode;

        // Modes 0 and 2 give the action button crimson text, and mode 1 uses black for both views.
        // Any other value sets no text, so the views keep what an earlier call or the layout gave
        // them, yet the dialog is still shown.
        switch (mode) {
            case 0:
                dpw_hint.setText(mContext.getResources().getString(com.common.R.string.ai_face_recogniton_cell_delete_text));
                dpw_hint.setTextColor(mContext.getResources().getColor(R.color.color_tabhost_text));
                dpw_delete_btn.setText(mContext.getResources().getString(com.common.R.string.ai_face_recogniton_cell_delete));
                dpw_delete_btn.setTextColor(mContext.getResources().getColor(R.color.crimson));
                break;
            case 1:
                dpw_hint.setText(mContext.getResources().getString(com.common.R.string.ai_choice_delete));
                dpw_hint.setTextColor(mContext.getResources().getColor(R.color.black));
                dpw_delete_btn.setText(mContext.getResources().getString(com.common.R.string.ai_into_add));
                dpw_delete_btn.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            case 2:
                dpw_hint.setText(mContext.getResources().getString(com.common.R.string.ai_sample_delete_hint));
                dpw_hint.setTextColor(mContext.getResources().getColor(R.color.color_tabhost_text));
                dpw_delete_btn.setText(mContext.getResources().getString(com.common.R.string.ai_sample_delete_ok));
                dpw_delete_btn.setTextColor(mContext.getResources().getColor(R.color.crimson));
                break;
        }
        super.show();
    }


    @Override
    public void onClick(View v) {
        // The cancel button gives code 0, the delete button 1 and the hint text 2. The dialog is
        // cancelled before the callback runs. Example: after showDialog(2), tapping the delete
        // button calls result(1, 2).
        switch (v.getId()) {
            case R.id.dpw_cancel_btn:
                cancelDialog();
                if (mAiEditListenner != null)
                    mAiEditListenner.result(0, mode);
                break;
            case R.id.dpw_delete_btn:
                cancelDialog();
                if (mAiEditListenner != null)
                    mAiEditListenner.result(1, mode);
                break;
            case R.id.dpw_hint:
                cancelDialog();
                if (mAiEditListenner != null)
                    mAiEditListenner.result(2, mode);
                break;

        }
    }

    /**
     * Optional; with no listener set, taps still close the dialog but report nothing.
     */
    public void setOkListenner(AiEditListenner listenner) {
        this.mAiEditListenner = listenner;
    }

    /**
     * Receives result code 0 (cancel), 1 (action button) or 2 (hint), paired with the mode active
     * when the tap happened.
     */
    public interface AiEditListenner {
        void result(int code, int mode);

    }
}
