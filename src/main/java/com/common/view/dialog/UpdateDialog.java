/*
 * A modal update prompt that cannot be cancelled. The setters store the title, version, message
 * and close-view visibility, and initViews applies them only when the dialog is first created, so
 * they must be called before show. The update button notifies the listener with true and then
 * dismisses. The close view only dismisses.
 */
package com.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.common.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    /**
     * When false, initViews hides the close view, leaving the update button as the only way out.
     * It defaults to true.
     */
    boolean closeVisible=true;
    private TextView common_update_dialog_title;
    private TextView common_update_dialog_number;
    private TextView common_update_dialog_str;
    private TextView common_update_dialog_close;
    private Button bt;
    private String title,version,str;
    private Context context;
    private OnUpdateListener listener;
    /**
     * The context must be an Activity, because onCreate casts it to read the display size. The
     * listener may be null, in which case the update button only dismisses.
     */
    public UpdateDialog(Context context,OnUpdateListener listener) {
        super(context, R.style.common_dialog);
        this.context=context;
        this.listener=listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        this.setContentView(R.layout.common_dialog_update);
        //获取屏幕宽、高用
        Display d =((Activity) context).getWindowManager().getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        //宽度设置
        p.width = d.getWidth() * 4 / 6;
        // For example, a 1080x1920 screen gives a width of 1080*4/6=720 and a height of
        // 1920/6*3=960. The height divides first, so a height of 1000 gives 166*3=498.
        p.height=d.getHeight()/6*3;
        this.getWindow().setAttributes(p);
        this.setCanceledOnTouchOutside(false);
        // With back and outside touches both disabled, only the two views handled in onClick can
        // close the dialog.
        this.setCancelable(false);
        initViews();
    }
    private void initViews(){
        common_update_dialog_title=findViewById(R.id.common_update_dialog_title);
        common_update_dialog_number=findViewById(R.id.common_update_dialog_number);
        common_update_dialog_str=findViewById(R.id.common_update_dialog_str);
        common_update_dialog_close=findViewById(R.id.common_update_dialog_close);
        bt=findViewById(R.id.common_update_dialog_bt);
        bt.setOnClickListener(this);
        common_update_dialog_close.setOnClickListener(this);
        // A null or empty value leaves the layout's own text in place.
        if(!TextUtils.isEmpty(title)){
            common_update_dialog_title.setText(title);
        }
        if(!TextUtils.isEmpty(version)){
            common_update_dialog_number.setText(version);
        }
        if(!TextUtils.isEmpty(str)){
            common_update_dialog_str.setText(str);
        }
        if(!closeVisible){
            common_update_dialog_close.setVisibility(View.GONE);
        }
    }

    public UpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateDialog setVersion(String version) {
        this.version = version;
        return this;
    }

    public UpdateDialog setStr(String str) {
        this.str = str;
        return this;
    }

    /**
     * This controls the close view, not the update button.
     */
    public UpdateDialog setBtVisibility(boolean b) {
        this.closeVisible = b;
        return this;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.common_update_dialog_bt){
            //立即更新按钮
            if(listener!=null){
                // The listener always receives true and is called before dismiss, so the dialog is
                // still showing during the callback.
                listener.onClick(this,true);
            }
            this.dismiss();
        }else if(v.getId()==R.id.common_update_dialog_close){
            //关闭更新对话框
            this.dismiss();
        }
    }

    public interface OnUpdateListener {
        void onClick(Dialog dialog,boolean buttonIdOk);
    }
}
