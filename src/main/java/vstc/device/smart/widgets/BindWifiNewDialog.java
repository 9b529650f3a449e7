/*
 * Shows a full-screen Wi-Fi hint dialog whose picture comes from a device type string and whose
 * hint lines come from an int mode, both fixed at construction. Constructors apply the full-screen
 * flag, inflate the layout and look up the views, then fill them in initValues, which needs the
 * views already found. The result reaches the caller as an int through setOnSelectListenner, one
 * value per clickable view: OK, RESTART or CACLE. No click closes the dialog, so the caller closes
 * it with cancelDialog.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.ArrayList;

import vstc.device.smart.R;
import vstc.device.smart.bean.SmartBindSmartBean;

public class BindWifiNewDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "BindWifiDialog";
    private LinearLayout idbs_index_container;
    private ArrayList<SmartBindSmartBean> doorBellLists;
    private Context mContext;
    private String type = "PIC_SMOKE";
  /**
   * Result codes handed to onFinsh; callers compare the received int with these fields.
   */
  public static  int OK=1;
  public static  int RESTART=2;
  public static  int CACLE=3;

   /**
    * Mode values for the three-argument constructor; any other int is displayed the same as
    * MODE_SEARCH_WIFI.
    */
   public static int MODE_SEARCH_WIFI=1;
   public static int MODE_CONNECT_WIFI=2;
    /**
     * Stays at MODE_SEARCH_WIFI for the one-argument constructor, because field initializers run
     * before the constructor body.
     */
    private int mode=MODE_SEARCH_WIFI;
    private TextView wifi_text1,wifi_text2,wifi_text3,wifi_text4;
    private TextView wifi_restart_tv,dd_set_tv;
    private ImageView iv_dialog_cancle;

    private ImageView imageView1;

    public BindWifiNewDialog(Context context) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.smart_dialog_bind_new_wifi);
        mContext = context;

        initViews();
        initValues();
        initListener();
    }

    /**
     * type must not be null, since initValues calls type.equals on it; mode chooses which hint
     * strings fill the text views.
     */
    public BindWifiNewDialog(Context context, String type,int mode) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.smart_dialog_bind_new_wifi);
        mContext = context;
        this.type = type;
        this.mode=mode;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        wifi_text1 = (TextView) findViewById(R.id.wifi_text1);
        wifi_text2 = (TextView) findViewById(R.id.wifi_text2);
        wifi_text3 = (TextView) findViewById(R.id.wifi_text3);
        wifi_text4 = (TextView) findViewById(R.id.wifi_text4);
        wifi_restart_tv = (TextView) findViewById(R.id.wifi_restart_tv);
        dd_set_tv = (TextView) findViewById(R.id.dd_set_tv);
        imageView1=(ImageView) findViewById(R.id.imageView1);
        iv_dialog_cancle=(ImageView) findViewById(R.id.iv_dialog_cancle);

    }

    private void initValues() {


        // Unlike BindWifiDialog there is no fallback branch here, so a type that matches none of
        // these strings, such as "TOP_LIGHT", keeps whatever background the layout gives
        // imageView1.
        if (type.equals("PLUG")) {
            if(LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_plug_new);
            }else {
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_plug_new_en);
            }

        } else if (type.equals("LIGHT")) {

            if(LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_plug_new);
            }else {
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_plug_new_en);
            }
        } else if (type.equals("MQTT_PLUG")) {
            if(LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_smart_plug_new);
            }else {
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_smart_plug_new_en);
            }
        }else if (type.equals("MQTT_LIGHT")) {
            if(LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_smart_plug_new);
            }else {
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_smart_plug_new_en);
            }
        }else if (type.equals("PIC_SMOKE")) {
            if(LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_smoke_new);
            }else {
                imageView1.setBackgroundResource(R.drawable.smart_dev_check_img_smoke_new_en);
            }

        }
        // MODE_CONNECT_WIFI shows a fourth line and swaps the first and third texts. The search
        // mode and any unknown mode hide wifi_text4 with GONE, so it takes no space. For example,
        // mode 2 shows four lines and mode 5 shows three.
        if(mode==MODE_SEARCH_WIFI){
            wifi_text1.setText(R.string.smart_wifi_hind1);
            wifi_text2.setText(R.string.smart_wifi_hind2);
            wifi_text3.setText(R.string.smart_wifi_hind3);
            wifi_text4.setVisibility(View.GONE);
        }else if(mode==MODE_CONNECT_WIFI){
            wifi_text1.setText(R.string.smart_connect_wifi_hind1);
            wifi_text2.setText(R.string.smart_wifi_hind2);
            wifi_text3.setText(R.string.smart_connect_wifi_hind3);
            wifi_text4.setVisibility(View.VISIBLE);
            wifi_text4.setText(R.string.smart_connect_wifi_hind4);
        }else{
            wifi_text1.setText(R.string.smart_wifi_hind1);
            wifi_text2.setText(R.string.smart_wifi_hind2);
            wifi_text3.setText(R.string.smart_wifi_hind3);
            wifi_text4.setVisibility(View.GONE);
        }

    }

    /**
     * Only cancels while showing, so extra calls do nothing.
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
        void onFinsh(int curIndex);
    }

    /**
     * Wires three views to the listener: dd_set_tv reports OK, wifi_restart_tv reports RESTART and
     * iv_dialog_cancle reports CACLE. Each call replaces the earlier handlers, and a null listener
     * makes the views do nothing on click.
     */
    public void setOnSelectListenner(final onSelectListennner listenner) {

        dd_set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(OK);
                }
            }
        });
        wifi_restart_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(RESTART);
                }
            }
        });
        iv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(CACLE);
                }
            }
        });
    }

}
