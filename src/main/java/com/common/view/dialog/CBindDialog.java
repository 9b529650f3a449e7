/*
 * A centered dialog showing a title, an editable name field, an image and one button, sized from
 * the display of the Activity that owns it. Title, name and image are stored by the chained
 * setters and applied in initViews during onCreate, so they must be set before the dialog is first
 * shown. Pressing the button tells the listener, if any, with confirm false and then dismisses.
 */
package com.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;

/**
 * 绑定 dialog
 * <p>
 */

public class CBindDialog extends Dialog implements View.OnClickListener {

    private EditText common_bind_dialog_name;
    private ImageView common_bind_dialog_img;
    private OnCBindListener listener;
    private Context context;
    private String title, name;
    private Button bt;
    private TextView common_bind_dialog_title;
    private int img;
    private ConstraintLayout search_cl_dialog;

    public CBindDialog(Context context, OnCBindListener onCBindListener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.listener = onCBindListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // After setContentView the window is sized from the display; the context passed in must be
        // an Activity, or the cast below throws ClassCastException.
        setContentView(R.layout.common_dialog_bind);

        //设置宽为屏幕的4/5, 高为屏幕的4/6
        Display m = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Integer math: a 1080px-wide display gives 864px.
        p.width = m.getWidth() * 4 / 5;
        // Height divides before multiplying, so 1921px gives 1921/6 = 320, times 4 = 1280.
        p.height = m.getHeight() / 6 * 4;
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        search_cl_dialog = (ConstraintLayout) findViewById(R.id.search_cl_dialog);
        common_bind_dialog_title = (TextView) findViewById(R.id.common_bind_dialog_title);
        common_bind_dialog_name = (EditText) findViewById(R.id.common_bind_dialog_name);
        common_bind_dialog_img = (ImageView) findViewById(R.id.common_bind_dialog_img);
        bt = (Button) findViewById(R.id.common_bind_dialog_bt);
        bt.setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            common_bind_dialog_title.setText(title);
        }

        if (!TextUtils.isEmpty(name)) {
            common_bind_dialog_name.setText(name);
        }
        // 0 stands for no image set, leaving the layout's own background.
        if (img != 0) {
            common_bind_dialog_img.setBackgroundResource(img);
        }

    }

    public CBindDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CBindDialog setImg(int img) {
        this.img = img;
        return this;
    }

    public CBindDialog setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_bind_dialog_bt) {
            if (listener != null) {
                // Always reports false and does not pass the edited name.
                listener.onClick(this, false);
            }
            dismiss();
        }
    }

    public interface OnCBindListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
