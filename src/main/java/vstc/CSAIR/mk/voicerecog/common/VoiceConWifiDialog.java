/*
 * Shows a full-screen prompt asking the user to join a device Wi-Fi network, with an illustration
 * and a tip text chosen by device type, and reports the user's choice through a callback. Both
 * constructors set the window flags and content view, then call initViews, then initValues.
 * initValues writes to the views that initViews looks up, so that order must stay. The owner
 * registers a MKBindWifiDialogCallBack. Each of the two buttons dismisses the dialog first and
 * then notifies the callback if one is set.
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

public class VoiceConWifiDialog extends Dialog implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private ImageView iv_dialog_cancle;
    private Button btn_onselect;
    private TextView bindTipsTV;
    private ImageView imageView1;
    public static final int TYPE_IPC = 1;
    public static final int TYPE_MC = 2;

    /**
     * Starts as TYPE_IPC and is changed only by the two-argument constructor, before initValues
     * reads it.
     */
    private int wifiType = TYPE_IPC;

    public VoiceConWifiDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_con_wifi);
        mContext = context;
        initViews();
        this.initValues();
    }

    public VoiceConWifiDialog(Context context, int type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_con_wifi);
        mContext = context;
        // Must be assigned before initValues runs, because that method picks the image and the tip
        // prefix from this value.
        wifiType = type;
        initViews();
        this.initValues();
    }

    private void initViews() {
        iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);
        iv_dialog_cancle.setOnClickListener(this);
        btn_onselect = (Button) findViewById(R.id.btn_onselect);
        btn_onselect.setOnClickListener(this);
        bindTipsTV = (TextView) findViewById(R.id.bind_tips);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
    }

    /**
     * Any wifiType other than TYPE_IPC or TYPE_MC matches no case. The image then keeps whatever
     * the layout gives it, and the tip is set to the empty string.
     */
    private void initValues() {
        String result = "";
        switch (wifiType) {
            case TYPE_IPC:
                if (LanguageUtil.isLunarSetting()) {
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_ipc);
                } else {
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_ipc_en);
                }
                // The bind_wif_tips resource is used as a format string, with "IPC-" passed as its
                // only argument.
                result = String.format(getContext().getString(com.common.R.string.bind_wif_tips), "IPC-");
                break;
            case TYPE_MC:
                if (LanguageUtil.isLunarSetting()) {
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_mc);
                } else {
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_mc);
                }
                result = String.format(getContext().getString(com.common.R.string.bind_wif_tips), "@MC-");
                break;

        }
        bindTipsTV.setText(result);
    }

    /**
     * 关闭dialog
     */
    public void cancelDialog() {
        // Cancels only while showing, so calling this on a hidden dialog does nothing.
        if (this.isShowing()) {
            this.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves both the close icon and the select button, so the click is routed by
        // view id.
        int id = view.getId();
        if (id == R.id.iv_dialog_cancle) {
            this.dismiss();
            if (mMKBindWifiDialogCallBack != null) mMKBindWifiDialogCallBack.close();
        } else if (id == R.id.btn_onselect) {
            this.dismiss();
            if (mMKBindWifiDialogCallBack != null) mMKBindWifiDialogCallBack.setWifi();
        }
    }

    /**
     * Stays null until setMKBindWifiDialogCallBack is called. A click without it only dismisses
     * the dialog.
     */
    MKBindWifiDialogCallBack mMKBindWifiDialogCallBack;

    public void setMKBindWifiDialogCallBack(MKBindWifiDialogCallBack callBack) {
        this.mMKBindWifiDialogCallBack = callBack;
    }

    /**
     * close is sent from the close icon and setWifi from btn_onselect. Both run after the dialog
     * has already been dismissed.
     */
    public interface MKBindWifiDialogCallBack {
        void setWifi();

        void close();
    }
}
