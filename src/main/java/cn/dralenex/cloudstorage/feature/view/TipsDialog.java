/*
 * Message dialog with a single confirm button that closes it; it uses a semitransparent style and
 * can be cancelled.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;

public class TipsDialog extends Dialog implements View.OnClickListener {


    private TextView mTvMsg;
    private Button mBtnYes;

    public TipsDialog(Context context) {
        super(context, R.style.cstorageCommonDialogSemitransparent);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cstorage_dialog_msg_tips);

        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mBtnYes = (Button) findViewById(R.id.btn_yes);

        mBtnYes.setOnClickListener(this);
    }

    /**
     * show() runs first because on the first show the dialog's onCreate inflates the layout and
     * finds mTvMsg, and before that the null check would skip the text. An empty or null msg
     * leaves the label as it was.
     */
    public void show(String msg) {
        show();
        setMsg(msg);
    }

    private void setMsg(String msg) {
        if (mTvMsg != null && !TextUtils.isEmpty(msg)) {
            mTvMsg.setText(msg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_yes) {
            dismiss();
        }
    }
}
