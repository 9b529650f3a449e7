/*
 * A centred dialog for a Wi-Fi check, sized to 72% of the display width, with a confirm button and
 * a close icon. setOnSelectListenner reports true when the button is tapped and false when the
 * close icon is tapped. Neither path dismisses the dialog; the caller does that with cancelDialog.
 * The views are found in the constructor, so the listener can be set at any time after it.
 */
package vstc.CSAIR.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class CheckWifiDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "BindWifiDialog";

    private Context mContext;
    private TextView btn_onselect;
    private ImageView iv_dialog_cancle;
    private LinearLayout idbs_index_container;
    private TextView bind_tips;
    private ImageView imageView1;
    private ArrayList<BindSmartBean> doorBellLists;
    private String type = "D1";

    public CheckWifiDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLan(context);
        setContentView(R.layout.dialog_check_wifi);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The cast requires an Activity context; on a 720 px wide display the dialog is 518 px
        // wide.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.72); // 宽度
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        this.mContext = context;
        initViews();
        initValues();
        initListener();

    }

    /**
     * Inflates dialog_bind_wifi instead of dialog_check_wifi, with no locale setup or sizing;
     * initViews then looks up the same ids in that layout, and the type argument is not stored.
     */
    public CheckWifiDialog(Context context, String type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_wifi);
        this.mContext = context;
        initViews();
        initValues();
        initListener();

    }

    private void initViews() {
        iv_dialog_cancle = findViewById(R.id.iv_dialog_cancle);
        btn_onselect = findViewById(R.id.btn_onselect);
        bind_tips = findViewById(R.id.bind_tips);
        imageView1 = findViewById(R.id.imageView1);

    }

    private void initValues() {


    }

    /**
     * Cancels only while showing, so a second call on a hidden dialog does nothing.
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

    public interface onSelectListennner {
        void onFinsh(boolean isSelect);
    }

    /**
     * Each call replaces both handlers; with a null listener, taps have no effect.
     */
    public void setOnSelectListenner(onSelectListennner listenner) {
        btn_onselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(true);
                }
            }
        });

        iv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(false);
                }
            }
        });

    }

}
