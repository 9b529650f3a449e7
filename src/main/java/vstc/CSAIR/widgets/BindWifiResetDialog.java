/*
 * Shows a full-screen hint dialog after a Wi-Fi binding step, picking its texts from a mode
 * integer given to the constructor. The two-argument constructor looks up the views and then fills
 * them for that mode; the one-argument constructor only looks them up. A caller then passes one
 * onSelectListennner to setOnSelectListenner, which routes clicks on the dialog's buttons to
 * onFinsh with OK or RESTART. setOnSelectListenner must be called after construction, because it
 * attaches to views the constructor found.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LocaleUtils;

import java.util.ArrayList;

import vstc.CSAIR.bean.BindSmartBean;
import vstc.CSAIR.client.R;

/**
 * 连接设备绑定wifi 结果显示的提示
 */
public class BindWifiResetDialog extends Dialog  implements View.OnClickListener{

    private Context mContext;
    private static final String TAG = "BindWifiDialog";
    private ArrayList <BindSmartBean> doorBellLists;
    private TextView wifi_text1;
    private TextView wifi_text2;
    private TextView wifi_text3;
    private TextView wifi_text4;
    private TextView know;
    //联网方式默认是这种
    private int mode = 1;
    //我已家里路由器状态灯在闪烁
    public static int MODE_SEARCH_WIFI = 1;
    //我已将门铃接入家里wifi
    public static int MODE_CONNECT_WIFI = 2;
    //MODE_CONFIG_C90S从不可add设备，进入wifi匹配失败
    public static int MODE_CONFIG_C90S = 3;

    private LinearLayout ll_bootom;
    private TextView wifi_restart_tv;
    private TextView dd_set_tv;

    private  LinearLayout idbs_index_container;//集合

    private ImageView imageView1;

    /**
     * Codes passed to onFinsh: know and dd_set_tv report OK, and wifi_restart_tv reports RESTART.
     */
    public static int OK = 1;
    public static int RESTART = 2;
    public static int CACLE = 3;

    /**
     * initValues is not called here, so the text views keep whatever the layout gives them and
     * mode stays at its default.
     */
    public BindWifiResetDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLan(context);
        setContentView(R.layout.dialog_bind_reset_wifi);
        mContext = context;
        initViews();

    }


    /**
     * mode is assigned before initValues reads it, and initViews runs first because initValues
     * writes into the views it finds.
     */
    public BindWifiResetDialog(Context context,int mode) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLan(context);
        setContentView(R.layout.dialog_bind_reset_wifi);
        mContext = context;
        this.mode = mode;
        initViews();
        initValues();
    }

    private void initViews() {
        wifi_text1 = (TextView) findViewById(R.id.wifi_text1);
        wifi_text2 = (TextView) findViewById(R.id.wifi_text2);
        wifi_text3 = (TextView) findViewById(R.id.wifi_text3);
        wifi_text4 = (TextView) findViewById(R.id.wifi_text4);
        know = (TextView) findViewById(R.id.know);
        ll_bootom = (LinearLayout) findViewById(R.id.ll_bootom);
        wifi_restart_tv = (TextView) findViewById(R.id.wifi_restart_tv);
        dd_set_tv = (TextView) findViewById(R.id.dd_set_tv);
    }

    private void initListener() {
    }

    /**
     * Each branch sets the three shared texts and decides whether wifi_text4 shows; only
     * MODE_CONNECT_WIFI shows a fourth line. Any other value, for example 0 or 4, falls to the
     * last branch and gets the same texts as MODE_SEARCH_WIFI.
     */
    private void initValues() {
        if(mode == MODE_SEARCH_WIFI){//我已家里路由器状态灯在闪烁
            wifi_text1.setText(com.common.R.string.smart_wifi_hind1);
            wifi_text2.setText(com.common.R.string.smart_wifi_hind2);
            wifi_text3.setText(com.common.R.string.smart_wifi_hind3);
            wifi_text4.setVisibility(View.GONE);
        }else if(mode == MODE_CONNECT_WIFI){//我已将门铃接入家里wifi
            wifi_text1.setText(com.common.R.string.smart_connect_wifi_hind1);
            wifi_text2.setText(com.common.R.string.smart_wifi_hind2);
            wifi_text3.setText(com.common.R.string.smart_connect_wifi_hind3);
            wifi_text4.setVisibility(View.VISIBLE);
            wifi_text4.setText(com.common.R.string.smart_connect_wifi_hind4);
        }else if(mode == MODE_CONFIG_C90S){//c90s配置wifi不成功
            wifi_text1.setText(com.common.R.string.apcamera_wifi_config_error_hint);
            wifi_text2.setText(com.common.R.string.apcamera_wifi_config_error_hint1);
            wifi_text3.setText(com.common.R.string.apcamera_wifi_config_error_hint2);
            wifi_text4.setVisibility(View.GONE);
            // For the C90S failure the bottom bar is hidden and the single know button is shown in
            // its place; other modes leave know's visibility as the layout sets it.
            ll_bootom.setVisibility(View.GONE);
            know.setVisibility(View.VISIBLE);
        }
        else{
            wifi_text1.setText(com.common.R.string.smart_wifi_hind1);
            wifi_text2.setText(com.common.R.string.smart_wifi_hind2);
            wifi_text3.setText(com.common.R.string.smart_wifi_hind3);
            wifi_text4.setVisibility(View.GONE);
        }

    }

    /**
     * Cancels only while the dialog is showing, so calling it on a hidden dialog does nothing.
     */
    public void cancelDialog(){
        if(isShowing()){
            cancel();
        }
    }



    @Override
    public void onClick(View v) {
        v.getId();
    }

    public interface  onSelectListennner{
       void onFinsh(int code);
    }
    //消息处理的监听
    public void setOnSelectListenner(final onSelectListennner listenner){
       know.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
             if(listenner!=null){
                 listenner.onFinsh(OK);
             }
           }
       });
        dd_set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listenner!=null){
                    listenner.onFinsh(OK);
                }
            }
        });

        wifi_restart_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listenner!=null){
                    listenner.onFinsh(RESTART);
                }
            }
        });

    }

}
