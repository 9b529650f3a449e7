/*
 * A full-screen dialog that tells the user which Wi-Fi network to join while binding a device,
 * with an IPC, doorbell or CSAIR variant. The constructor's wifiType picks the illustration and
 * the tip text once, in initValues, after initViews has bound the image and text views. The close
 * icon and the action button both dismiss the dialog first and then tell the optional
 * MKBindWifiDialogCallBack, through cancel() or setWifi() respectively.
 */
package vstc.CSAIR.mk.widgts;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import vstc.CSAIR.client.R;

public class MKBindWifiDialog extends Dialog implements View.OnClickListener {

    private ImageView iv_dialog_cancle;
    private Button btn_onselect;
    private Context mContext;
    private TextView bindTipsTV;
    private ImageView imageView1;
    // 1 是IPC, 2 是doorbell
    private int wifiType = 1;
    /**
     * Only the CSAIR variant reads it, as the network name shown in the tip.
     */
    private String ssidAP = "";

    public static final int TYPE_IPC = 1;
    public static final int TYPE_DOORBELL_ = 2;
    public static final int TYPE_CSAIR_ = 3;

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Shows the IPC variant, since wifiType stays 1.
     */
    public MKBindWifiDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_wifi);
        this.mContext = context;
        initViews();
        initValues();
    }

    public MKBindWifiDialog(Context context, int wifiType) {
        super(context,R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_wifi);
        this.mContext = context;
        this.wifiType = wifiType;
        initViews();
        initValues();
    }

    public MKBindWifiDialog(Context context, int wifiType, String ssidAP) {
        super(context,R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_wifi);
        this.mContext = context;
        this.wifiType = wifiType;
        this.ssidAP = ssidAP;
        initViews();
        initValues();
    }

    /**
     * Both clickable views use this dialog as their listener, so all routing happens in onClick by
     * view id.
     */
    private void initViews () {
        iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);
        iv_dialog_cancle.setOnClickListener(this);
        btn_onselect = (Button) findViewById(R.id.btn_onselect);
        btn_onselect.setOnClickListener(this);
        bindTipsTV = (TextView) findViewById(R.id.bind_tips);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
    }

    /**
     * Runs once from the constructor; changing wifiType later has no effect on what is shown.
     */
    private void initValues() {
        String tips = "";
        // A wifiType outside 1–3 matches no case, so the image keeps its layout default and the
        // tip text is set to empty.
        switch (wifiType) {
            case TYPE_IPC:
                int resId0 = R.drawable.bind_wifi_ipc;
                // When isLunarSetting is true the localized picture is kept; otherwise the _en
                // picture replaces it.
                if(LanguageUtil.isLunarSetting()){
                    resId0 = R.drawable.bind_wifi_ipc;
                }else {
                    resId0 = R.drawable.bind_wifi_ipc_en;
                }
                imageView1.setBackgroundResource(resId0);
                // The bind_wif_tips string is a format pattern; here it is filled with the network
                // prefix "IPC-".
                tips = String.format(getContext().getString(com.common.R.string.bind_wif_tips), "IPC-");
                break;
            case TYPE_DOORBELL_:
                int resId = R.drawable.bind_wifi_doorbell_;
                if(LanguageUtil.isLunarSetting()){
                    resId = R.drawable.bind_wifi_doorbell_;
                }else {
                    resId = R.drawable.bind_wifi_doorbell_en;
                }
                imageView1.setBackgroundResource(resId);
                tips = String.format(getContext().getString(com.common.R.string.bind_wif_tips), "DoorBell-");
                break;
            case TYPE_CSAIR_:

                imageView1.setBackgroundResource(R.drawable.bind_wifi_csair);
                // A null ssidAP would otherwise put the word "null" in the tip, so a fixed filler
                // name is used instead.
                if (ssidAP != null)
                    tips = String.format(getContext().getString(com.common.R.string.csair_bind_wif_tips), ssidAP);
                else
                    tips = String.format(getContext().getString(com.common.R.string.csair_bind_wif_tips), "xxxxxx");
                break;
        }

        bindTipsTV.setText(tips);
    }
    public void cancelDialog() { if (isShowing()) cancel();}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_cancle:
                // The dialog is dismissed before the callback runs, so the callback may safely
                // show another dialog.
                this.dismiss();
                if (mMKBindWifiDialogCallBack != null) {
                    mMKBindWifiDialogCallBack.cancel();
                }
                break;
            case R.id.btn_onselect:
                this.dismiss();
                if (mMKBindWifiDialogCallBack != null) {
                    mMKBindWifiDialogCallBack.setWifi();
                }
                break;
        }
    }

    /**
     * Package-visible and optional; each use checks it for null.
     */
    MKBindWifiDialogCallBack mMKBindWifiDialogCallBack;
    public void setMKBindWifiDialogCallBack(MKBindWifiDialogCallBack callBack) {
        this.mMKBindWifiDialogCallBack = callBack;
    }

    public interface MKBindWifiDialogCallBack {
        void setWifi();
        void cancel();
    }

}
