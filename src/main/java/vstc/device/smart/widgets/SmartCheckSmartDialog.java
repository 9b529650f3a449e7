/*
 * A centered dialog with two tappable texts whose wording is set by show(mode), which reports the
 * user's choice to a listener as a flag plus a number. Both constructors inflate the same layout
 * and look up the views, so setOnSelectListenner and show(int) can be called right after
 * construction. Only the one-argument constructor sizes the window, to 72 percent of the display
 * width, and it requires the context to be an Activity. Neither click closes the dialog; callers
 * use cancelDialog for that.
 */
package vstc.device.smart.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.device.smart.R;
import vstc.device.smart.bean.SmartBindSmartBean;

public class SmartCheckSmartDialog extends Dialog implements android.view.View.OnClickListener {

    private Context mContext;

    private TextView bind_tips;
    private TextView btn_onselect;
    private TextView textView1;
    private ImageView imageView1;
    private ImageView iv_dialog_cancle;
    private LinearLayout idbs_index_container;

    private ArrayList<SmartBindSmartBean> doorBellLists;
    private String type = "D1";//设备类型

    public SmartCheckSmartDialog(Context context) {
        super(context, R.style.SmartFullScreenDialogAct);
        this.mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.smart_dialog_check_smart);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        // Example: a display 1080 pixels wide gives 777.6, which the cast truncates to 777.
        lp.width = (int) (d.getWidth() * 0.72);
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);

        this.mContext = context;
        initViews();
        initValues();
        initListener();
    }

    /**
     * The type argument is not stored, and the window keeps its default width because no layout
     * params are set here.
     */
    public SmartCheckSmartDialog(Context context, String type) {
        super(context, R.style.SmartFullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.smart_dialog_check_smart);
        this.mContext = context;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);
        // btn_onselect and textView1 must be found here, because setOnSelectListenner and
        // show(int) use them without null checks.
        btn_onselect = (TextView) findViewById(R.id.btn_onselect);
        textView1 = (TextView) findViewById(R.id.textView1);
    }

    private void initValues() {
    }

    private void initListener() {
    }

    public void cancelDialog() {
        if (isShowing()){
            cancel();
        }

    }


    @Override
    public void onClick(View v) {
        v.getId();
    }
    public interface onSelectListennner {
        void onFinsh(boolean isSelect, int selectMode);
    }

    /**
     * Each call replaces both click listeners: btn_onselect reports (true, 2) and textView1
     * reports (false, 1), and a null listener makes both clicks do nothing.
     */
    public void setOnSelectListenner(final onSelectListennner listenner) {
        btn_onselect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(true,2);
                }
            }
        });

        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listenner != null) {
                    listenner.onFinsh(false,1);
                }
            }
        });
    }

    /**
     * Mode 0 shows the network hint with a blue confirm label, and mode 1 shows the add hint with
     * a black label. Any other mode keeps the texts from the last call or from the layout. The
     * dialog is then shown.
     */
    public void show(int mode) {
        if (mode == 0) {
            textView1.setText(R.string.smart_set_link_dialog_network_hind);
            textView1.setTextColor(Color.BLACK);
            btn_onselect.setText(R.string.smart_sure);
            btn_onselect.setTextColor(mContext.getResources().getColor(R.color.smart_infra_blue));
        } else if (mode == 1) {
            textView1.setText(R.string.smart_set_link_dialog_add_hind);
            textView1.setTextColor(Color.BLACK);
            btn_onselect.setText(R.string.smart_set_link_dialog_add_faild_hind);
            btn_onselect.setTextColor(Color.BLACK);
        }
        super.show();
    }
}
