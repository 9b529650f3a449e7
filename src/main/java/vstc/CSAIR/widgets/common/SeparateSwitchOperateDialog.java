/*
 * Shows a bottom-anchored, full-width option sheet with two action rows and a cancel row, with row
 * texts chosen by a mode. showDialog stores the mode, a status string and a click listener, then
 * show sets the texts and uses the status to hide or show the second row and its divider. Tapping
 * an action row closes the sheet, tags the tapped view and forwards it to the stored listener;
 * cancel only closes it.
 */
package vstc.CSAIR.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class SeparateSwitchOperateDialog extends Dialog implements View.OnClickListener {


    public static final int EMAIL_NOTICE = 1;//邮箱
    public static final int CHANGE_AVATAR=2;//头像
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 取消按钮
     */
    private TextView dsso_cancel_tv;

    private TextView dsso_tv1;
    private TextView dsso_tv2;

    private View dsso_line1;
    /**
     * 模式：{@link #EMAIL_NOTICE}
     */
    private int mode;

    private View.OnClickListener onClickListener;
    /**
     * Must be non-null when show runs, since equals is called on it. "1" hides the second row and
     * its divider, "0" shows them, and any other value keeps their previous visibility.
     */
    private String status;

    public SeparateSwitchOperateDialog(Context context) {
        super(context,R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_separate_switch_operate);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//需要设置该属性,否则达不到撑满效果
        params.alpha = 1.0f;//窗口透明度，值范围0——1；0为完全透明，1为完全不透明
        setCanceledOnTouchOutside(false);
        mContext = context;

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        dsso_cancel_tv = (TextView) findViewById(R.id.dsso_cancel_tv);
        dsso_tv1 = (TextView) findViewById(R.id.dsso_tv1);
        dsso_tv2 = (TextView) findViewById(R.id.dsso_tv2);
        dsso_line1 = findViewById(R.id.dsso_line1);

    }

    private void initValues() {

    }

    /**
     * The divider gets no listener; only the three text rows react to taps.
     */
    private void initListener() {
        dsso_cancel_tv.setOnClickListener(this);
        dsso_tv1.setOnClickListener(this);
        dsso_tv2.setOnClickListener(this);
    }

    public void cancelDialog() {
        if(isShowing())
            cancel();
    }

    public void showDialog(int mode,String status,View.OnClickListener onClickListener) {
        this.mode = mode;
        this.status = status;
        this.onClickListener = onClickListener;
        show();
    }

    @Override
    public void show() {
        // A mode other than EMAIL_NOTICE or CHANGE_AVATAR leaves the row texts from the layout or
        // from a previous show.
        if (mode ==EMAIL_NOTICE) {
            dsso_tv1.setText(mContext.getResources().getString(com.common.R.string.remove_this_email));
            dsso_tv2.setText(mContext.getResources().getString(com.common.R.string.again_send_check));
        }else if(mode ==CHANGE_AVATAR){
            dsso_tv1.setText(mContext.getResources().getString(com.common.R.string.limit_text_takepic));
            dsso_tv2.setText(mContext.getResources().getString(com.common.R.string.choose_pic));

        }
        if (status.equals("1")){
            dsso_tv2.setVisibility(View.GONE);
            dsso_line1.setVisibility(View.GONE);
        }else if (status.equals("0")){
            dsso_tv2.setVisibility(View.VISIBLE);
            dsso_line1.setVisibility(View.VISIBLE);
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dsso_cancel_tv:
                cancelDialog();
                break;
            case R.id.dsso_tv1:
                cancelDialog();
                // The tag lets the listener tell the rows apart from the View it receives: "1" for
                // the first row and "2" for the second. The tag is set after the sheet closes but
                // before the listener runs.
                dsso_tv1.setTag("1");
                if(null!=onClickListener)
                    onClickListener.onClick(dsso_tv1);
                break;
            case R.id.dsso_tv2:
                cancelDialog();
                dsso_tv2.setTag("2");
                // With no listener the tap only closes the sheet.
                if(null!=onClickListener)
                    onClickListener.onClick(dsso_tv2);
                break;
        }
    }


}
