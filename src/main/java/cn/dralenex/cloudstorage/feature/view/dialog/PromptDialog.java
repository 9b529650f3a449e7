/*
 * Shows a face prompt dialog that closes itself three seconds after it is created; back can close
 * it sooner, but outside touches cannot.
 */
package cn.dralenex.cloudstorage.feature.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.utils.Utils;

/**
 * 人脸提示弹出框
 */

public class PromptDialog extends Dialog {
    TextView dialog_search_face_tv_text;
    Context context;

    public PromptDialog(Context context) {
        super(context, R.style.dialog_bright);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cstorage_dialog_prompt_face);
        dialog_search_face_tv_text = (TextView) findViewById(R.id.dialog_search_face_tv_text);
        Utils.setCir(context, dialog_search_face_tv_text, R.color.color_99000000, 8);
        // The Handler binds to the thread running onCreate, normally the main thread, and cancels
        // the dialog after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                PromptDialog.this.cancel();
            }
        }, 3000);
    }
}
