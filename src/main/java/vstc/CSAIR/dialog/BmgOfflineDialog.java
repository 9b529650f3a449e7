/*
 * Shows a centered offline notice for one device with four actions. A reconnect button goes to the
 * ActionListenner, one link opens the mobile-data service flow for the device, another opens an
 * unbind web page, and a close button just dismisses. The query link needs setqueryServiceParams
 * to have supplied the device id and its data map first. Both the reconnect button and the unbind
 * link act only after setOkListenner has given a listener. Back presses and outside taps are
 * disabled.
 */
package vstc.CSAIR.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.data.LocalCameraData;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;

import java.util.Map;

import vstc.CSAIR.activity.tools.UnBindWebActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.utils.cloud.CloudButtoClickHelper;
import vstc.CSAIR.widgets.PointTextView;

public class BmgOfflineDialog extends Dialog {
    private TextView tv_reconnect;
    private TextView tv_close;
    private PointTextView tv_query_service;
    private PointTextView tv_unbind_service;
    private ActionListenner okListenner;
    private Context mContext;
    private String did;
    /**
     * Device details read by the query link. Only the camera_iccid, camera_signal and
     * camera_operator keys are used, each cast to String.
     */
    private Map<String, Object> mapItem;

    public BmgOfflineDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bmg_offline);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 90 percent of the display, so 1080 px gives 972; the context must be an
        // Activity for this cast.
        lp.width = (int) (((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        lp.height = (int) (((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tv_reconnect = (TextView) findViewById(R.id.tv_reconnect);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_query_service = (PointTextView) findViewById(R.id.tv_query_service);
        tv_unbind_service = (PointTextView) findViewById(R.id.tv_unbind_service);
        initValue();
        initListenner();

    }


    private void initValue() {
        tv_query_service.setText(mContext.getResources().getString(com.common.R.string.dialogfragment_no_online_4g_tip2) + ",",
                mContext.getResources().getString(com.common.R.string.bmg_offline_link_query_flow_des),
                mContext.getResources().getColor(R.color.bg_blue));
        tv_query_service.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until setqueryServiceParams has supplied both values. They also
                // do nothing while LowPowerUtils.unKonwnCardNum reports the device's card as
                // unknown.
                if (did != null && mapItem != null) {
                    if (!LowPowerUtils.unKonwnCardNum(did)) {
                        // Defaults come from shared preferences, with an empty signal. When
                        // LocalCameraData knows the device as a mobile camera, the map entries
                        // replace all three values, and a missing key yields null.
                        String iccid = MySharedPreferenceUtil.getMobileNum(mContext, did);
                        String signal = "";
                        String operator = MySharedPreferenceUtil.getMobileOperator(mContext, did);
                        if (LocalCameraData.getMobileCamera(did) != null) {
                            iccid = (String) mapItem.get("camera_iccid");
                            signal = (String) mapItem.get("camera_signal");
                            operator = (String) mapItem.get("camera_operator");
                        }
                        CloudButtoClickHelper.l().on4GButtonClick(mContext, did, iccid, signal, operator);
                        // The dialog closes only after the helper call; ignored taps leave it
                        // open.
                        BmgOfflineDialog.this.dismiss();
                    }
                }
            }
        });

        tv_unbind_service.setText(mContext.getResources().getString(com.common.R.string.bmg_offline_des5),
                mContext.getResources().getString(com.common.R.string.bmg_offline_link_unbind_des),
                mContext.getResources().getColor(R.color.bg_blue));

        tv_unbind_service.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is only tested here, never called, so this link does nothing until
                // setOkListenner runs.
                if (okListenner != null) {
                    UnBindWebActivity.openUrl(getContext(), getUrl());
                    BmgOfflineDialog.this.dismiss();

                }
            }
        });
    }


    /**
     * Builds the unbind page address from the stored user id (empty if none), the accent color as
     * an "[r,g,b]" triple, a fixed oemId and the language current at call time.
     */
    public String getUrl() {
        String userid = MySharedPreferenceUtil.getString(getContext(), "userid", "");
        int colorInt = Color.parseColor("#2EC6F6");
        // Masking and shifting split the packed ARGB int into its channels and drop alpha. For
        // example, 0xFF102030 gives red 16, green 32 and blue 48, which becomes "[16,32,48]".
        int red = (colorInt & 0xff0000) >> 16;
        int green = (colorInt & 0x00ff00) >> 8;
        int blue = (colorInt & 0x0000ff);
        String color = "[" + red + "," + green + "," + blue + "]";
        String temp = "https://pay.example/G4/v1/rebind?" +
                "userid=" + userid +
                "&rgb=" + color +
                "&oemId=VSTC&" +
                "language=" + LanguageUtil.getCurrent();

        return temp;
    }

    private void initListenner() {
        tv_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the reconnect button does nothing and the dialog stays open;
                // with one, reConnect runs before the dismiss.
                if (okListenner != null) {
                    okListenner.reConnect();
                    dismiss();
                }

            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    public interface ActionListenner {
        void reConnect();

    }


    public void setOkListenner(ActionListenner Listenner) {
        this.okListenner = Listenner;
    }

    /**
     * Call this before the query link is tapped. The values can be replaced at any time and are
     * read when the tap happens.
     */
    public void setqueryServiceParams(String did, Map<String, Object> mapItem) {
        this.did = did;
        this.mapItem = mapItem;

    }
}
