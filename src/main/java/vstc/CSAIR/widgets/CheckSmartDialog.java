/*
 * A centred confirmation dialog whose message and button text are chosen when it is shown.
 * show(int) picks one of three string sets for textView1 and btn_onselect before displaying, and
 * setOnSelectListenner attaches click handlers that report the user's choice. Construction must
 * come first, because initViews finds the two text views that the later calls write to. Neither
 * handler closes the dialog; the caller does that with cancelDialog.
 */
package vstc.CSAIR.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LocaleUtils;

import java.util.ArrayList;

import vstc.CSAIR.bean.BindSmartBean;
import vstc.CSAIR.client.R;

public class CheckSmartDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "BindWifiDialog";

    private Context mContext;
    private TextView btn_onselect;
    private ImageView iv_dialog_cancle;
    private LinearLayout idbs_index_container;
    private TextView bind_tips;
    private ImageView imageView1;
    private ArrayList<BindSmartBean> doorBellLists;
    private String type = "D1";
    private TextView textView1;

    public CheckSmartDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLan(context);
        setContentView(R.layout.dialog_check_smart);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 72% of the display width, e.g. 1080 px gives 777 px after the int cast
        // truncates. The cast to Activity throws ClassCastException for any other kind of Context.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.72); // 宽度
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        this.mContext = context;
        initViews();
        initValues();
        initListener();

    }

    /**
     * The type argument is not stored here, and the locale setup, centring and width sizing are
     * skipped, so the window keeps the theme's layout.
     */
    public CheckSmartDialog(Context context, String type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_check_smart);
        this.mContext = context;
        initViews();
        initValues();
        initListener();

    }

    private void initViews() {
        iv_dialog_cancle = findViewById(R.id.iv_dialog_cancle);
        btn_onselect = findViewById(R.id.btn_onselect);
        textView1 = findViewById(R.id.textView1);
    }

    private void initValues() {

    }

    /**
     * Cancels only while showing, so calling it on a hidden dialog does nothing.
     */
    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    private void initListener() {
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    /**
     * Types 0 and 2 pair their message with a blue confirm button, and type 1 uses a black button
     * labelled by a third string. Any other value leaves the texts from the layout or the previous
     * call, and the dialog is still shown.
     */
    public void show(int type) {
        if (type == 0) {
            textView1.setText(com.common.R.string.syretro_click_check_toast1);
            textView1.setTextColor(Color.BLACK);
            btn_onselect.setText(com.common.R.string.sure);
            btn_onselect.setTextColor(mContext.getResources().getColor(R.color.infra_blue));
        } else if (type == 1) {
            textView1.setText(com.common.R.string.syretro_click_check_toast2);
            textView1.setTextColor(Color.BLACK);
            btn_onselect.setText(com.common.R.string.syretro_click_check_toast3);
            btn_onselect.setTextColor(Color.BLACK);
        } else if (type == 2) {
            textView1.setText(com.common.R.string.syretro_click_check_toast4);
            textView1.setTextColor(Color.BLACK);
            btn_onselect.setText(com.common.R.string.sure);
            btn_onselect.setTextColor(mContext.getResources().getColor(R.color.infra_blue));
        }
        super.show();
    }

    public interface onSelectListennner {
        void onFinsh(boolean isSelect, int type);
    }

    /**
     * The results are fixed whatever type was shown: the button reports (true, 2) and tapping the
     * message reports (false, 1). Calling again replaces both handlers.
     */
    public void setOnSelectListenner(onSelectListennner listenner) {
        btn_onselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(true, 2);
                }
            }
        });
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(false, 1);
                }
            }
        });

    }

}
