/*
 * Shows a full-screen Wi-Fi binding hint dialog whose picture and tip text depend on a device type
 * string fixed at construction. Each constructor applies the full-screen flag and inflates the
 * layout. It then runs initViews before initValues, because initValues writes into the views that
 * initViews looks up. initValues compares the type against known strings and formats the chosen
 * tip resource with a type-specific argument. Callers learn the outcome through
 * setOnSelectListenner; the dialog does not close itself on either click, so the caller decides
 * whether to call cancelDialog.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.ArrayList;

import vstc.device.smart.R;
import vstc.device.smart.bean.SmartBindSmartBean;

public class BindWifiDialog extends Dialog implements View.OnClickListener {

    private TextView bind_tips;
    private LinearLayout idbs_index_container;
    private ArrayList<SmartBindSmartBean> doorBellLists;
    private Context mContext;
    /**
     * Default used by the one-argument constructor, which leads initValues into the smoke branch.
     */
    private String type = "PIC_SMOKE";

    private ImageView iv_dialog_cancle;

    private Button btn_onselect;
    private ImageView imageView1;

    public BindWifiDialog(Context context) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.smart_dialog_bind_wifi);
        mContext = context;

        initViews();
        initValues();
        initListener();
    }

    /**
     * type must not be null, because initValues calls type.equals on it; a value that matches no
     * branch gets the door bell picture and text.
     */
    public BindWifiDialog(Context context, String type) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.smart_dialog_bind_wifi);
        mContext = context;
        this.type = type;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);
        btn_onselect = (Button) findViewById(R.id.btn_onselect);
        bind_tips = (TextView) findViewById(R.id.bind_tips);
        imageView1 = (ImageView) findViewById(R.id.imageView1);

    }

    private void initValues() {
        String text = "";
        if (type.equals("PLUG")) {
            if(LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img);
            }else {
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_en);
            }
            text = String.format(getContext().getString(R.string.smart_bind_wif_tips_new), "EllE.");
        } else if (type.equals("LIGHT")) {
            if(LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img);
            }else {
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_en);
            }
            text = String.format(getContext().getString(R.string.smart_bind_wif_tips_new), "EllE.");
        } else if (type.equals("MQTT_PLUG")) {
            if(LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_cn_mqtt_plug_new);
            }else {
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_en_mqtt_plug_new);
            }
            text = String.format(getContext().getString(R.string.smart_bind_wif_tips_new_smart), "@SOCKET_xxxxxx");
        }else if (type.equals("MQTT_LIGHT")) {
            imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_en_mqtt_light);
            text = String.format(getContext().getString(R.string.smart_bind_wif_tips), "COLOR_");
        } else if (type.equals("TOP_LIGHT")) {
            if(LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_celing_light);
            }else {
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_celing_light);
            }
            text = String.format(getContext().getString(R.string.smart_bind_wif_tips_new_smart), "CeiingLight_xxxxxx");
        }else if (type.equals("PIC_SMOKE")) {
            imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_smoke);
            text = String.format(getContext().getString(R.string.smart_bind_wif_tips_new), "@Smokexxxxxx");
        } else {
            if(LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_d1);
            }else {
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_en_d1);
            }
            text = String.format(getContext().getString(R.string.smart_bind_wif_tips_new), "DoorBell.");
        }
        bind_tips.setText(text);
    }

    /**
     * Guarded by isShowing, so calling it on a hidden dialog has no effect and repeated calls are
     * harmless.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }


    }


    private void initListener() {

    }

    public interface onSelectListennner {
        void onFinsh(boolean curIndex);
    }

    /**
     * Replaces the click handlers on both views each time it is called; the select button reports
     * true and the cancel image reports false. A null listener leaves both views clickable but
     * silent.
     */
    public void setOnSelectListenner(final onSelectListennner listenner) {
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
