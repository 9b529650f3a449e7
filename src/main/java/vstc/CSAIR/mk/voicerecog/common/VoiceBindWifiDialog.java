/*
 * Shows a full-screen dialog with an illustration and tip text for connecting a device over Wi-Fi.
 * The type given at construction, TYPE_IPC by default or TYPE_MC, picks the image and the prefix
 * formatted into the tip. Both buttons dismiss the dialog and then notify the
 * MKBindWifiDialogCallBack, if one is set: close for the cancel icon and setWifi for the select
 * button.
 */
package vstc.CSAIR.mk.voicerecog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import vstc.CSAIR.client.R;

public class VoiceBindWifiDialog extends Dialog implements View.OnClickListener {
    public static final int TYPE_IPC = 1;
    public static final int TYPE_MC = 2;

    private ImageView iv_dialog_cancle;
    private Button btn_onselect;
    private ImageView imageView1;
    private TextView bindTipsTV;
    /**
     * The one-argument constructor keeps this default, TYPE_IPC.
     */
    private int wifiType = TYPE_IPC;

    private Context mContext;
    private final String TAG = getClass().getSimpleName();


    public VoiceBindWifiDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_bind_wifi);
        this.mContext = context;
        initViews();
        initValues();
    }

    /**
     * A type other than TYPE_IPC or TYPE_MC reaches the switch default: no image is set and the
     * tip is empty.
     */
    public VoiceBindWifiDialog(Context context, int type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setContentView must come before initViews, because findViewById searches this layout.
        setContentView(R.layout.dialog_voice_bind_wifi);
        this.mContext = context;
        this.wifiType = type;
        initViews();
        initValues();
    }

    /*******************************
     * 初始化控件
     */
    private void initViews() {
        iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);
        iv_dialog_cancle.setOnClickListener(this);

        btn_onselect = (Button) findViewById(R.id.btn_onselect);
        btn_onselect.setOnClickListener(this);

        bindTipsTV = (TextView) findViewById(R.id.bind_tips);

        imageView1 = (ImageView) findViewById(R.id.imageView1);
    }

    private void initValues() {
        String bindTips = "";
        switch (wifiType) {
            case TYPE_IPC:
                // For IPC, the language setting picks between two drawables; for MC both branches
                // set the same one.
                if (LanguageUtil.isLunarSetting()) {
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_ipc);

                } else {
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_ipc_en);

                }
                // The prefix is a format argument of the tip string, such as "IPC-" here.
                bindTips = String.format(getContext().getString(com.common.R.string.bind_wif_tips), "IPC-");
                break;
            case TYPE_MC:
                if (LanguageUtil.isLunarSetting()) {
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_mc);
                } else {
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_mc);

                }
                bindTips = String.format(getContext().getString(com.common.R.string.bind_wif_tips), "@MC-");
                break;
            default:
                break;
        }

        bindTipsTV.setText(bindTips);
    }


    /**
     * 取消dialog
     */
    public void cancelDialog() {
        // Uses cancel rather than dismiss, so any cancel listener registered on the Dialog also
        // runs; the button handlers below only dismiss.
        if (this.isShowing()) {
            cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_cancle:
                // The dialog is dismissed before the callback runs, so the callback can open
                // another dialog without stacking this one.
                dismiss();
                if (mMKBindWifiDialogCallBack != null)
                    mMKBindWifiDialogCallBack.close();
                break;
            case R.id.btn_onselect:
                // 设置wifi
                dismiss();
                if (mMKBindWifiDialogCallBack != null)
                    mMKBindWifiDialogCallBack.setWifi();
                break;
        }
    }

    /**
     * Null until the setter is called; the buttons then only dismiss.
     */
    MKBindWifiDialogCallBack mMKBindWifiDialogCallBack;

    public void setMKBindWifiDialogCallBack(MKBindWifiDialogCallBack MKBindWifiDialogCallBack) {
        this.mMKBindWifiDialogCallBack = MKBindWifiDialogCallBack;
    }

    public interface MKBindWifiDialogCallBack {
        void setWifi();

        void close();
    }

}
