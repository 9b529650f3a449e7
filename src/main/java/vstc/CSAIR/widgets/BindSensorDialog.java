/*
 * Shows a full-screen dialog with the sensor_error layout. It displays a sensor's name and an icon
 * chosen by its numeric type, and reports which of its two controls was tapped. The constructors
 * store type and name before calling initViews, which reads them to fill the name text and pick
 * the icon. A caller registers an onSelectListennner through setOnSelectListenner and receives OK
 * from the button or CACLE from the close icon. Dismissing the dialog is left to the caller.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LocaleUtils;

import java.util.ArrayList;

import vstc.CSAIR.bean.BindSmartBean;
import vstc.CSAIR.client.R;

public class BindSensorDialog extends Dialog implements View.OnClickListener{


    /**
     * Codes passed to onFinsh; the handlers here send only OK (1) and CACLE (3).
     */
    public static int CACLE =3;
    public static int OK = 1;
    public static int RESTART =2;

    private TextView sensor_name;
    private ImageView sensor_icon;
    private Button sensor_button;

    private LinearLayout idbs_index_container;

    private TextView wifi_restart_tv;
    private Context mContext;
    private ImageView iv_dialog_cancle;
    private ArrayList<BindSmartBean> doorBellLists;
    private String name;
    /**
     * Sensor kind that selects the icon. It stays 0 when the one-argument constructor is used,
     * which falls to the default icon.
     */
    private int type =0;

    public BindSensorDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLan(context);
        setContentView(R.layout.sensor_error);
        mContext = context;
        initViews();
        initValues();
        initListener();
    }

    /**
     * type and name must be set before initViews, since that method reads both to fill the view.
     */
    public BindSensorDialog(Context context,int type,String name) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLan(context);
        setContentView(R.layout.sensor_error);
        mContext = context;
        this.type = type;
        this.name = name;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        sensor_name = (TextView) findViewById(R.id.sensor_name);
        sensor_icon = (ImageView) findViewById(R.id.sensor_icon);
        sensor_button = (Button) findViewById(R.id.sensor_button);
        iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);

        // With the one-argument constructor, name is null, and TextView shows empty text for it.
        sensor_name.setText(name);
        // Maps type to an icon. For example, type 8 picks the siren icon, while type 4 and any
        // unlisted value such as 0, 5 or 10 fall to the infrared icon.
        if(type == 1){
            sensor_icon.setBackgroundResource(R.drawable.magnetic_code);
        }else if(type == 3){
            sensor_icon.setBackgroundResource(R.drawable.startcode_smoke);
        }else if(type == 2){
            sensor_icon.setBackgroundResource(R.drawable.gas_code);
        }else if(type == 4){
            sensor_icon.setBackgroundResource(R.drawable.infrared_code);
        }else if(type == 7){
            sensor_icon.setBackgroundResource(R.drawable.control_code);
        }else if(type == 8){
            sensor_icon.setBackgroundResource(R.drawable.siren_code);
        }else if(type == 9){
            sensor_icon.setBackgroundResource(R.drawable.sensor_shock_icon);
        }else if(type == 11){
            sensor_icon.setBackgroundResource(R.drawable.curtain_code);
        }else{
            sensor_icon.setBackgroundResource(R.drawable.infrared_code);
        }

    }

    private void initValues(){

    }

    public void cancelDialog(){
        if(this.isShowing()){
            this.cancel();
        }
    }
    @Override
    public void onClick(View view) {
        int vId = view.getId();
    }



    /**
     * Each call replaces both click handlers. A null listener makes taps do nothing, and neither
     * handler closes the dialog.
     */
    public void setOnSelectListenner(final onSelectListennner listenner){
        sensor_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listenner!=null)listenner.onFinsh(OK);
            }
        });

        iv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listenner!=null)listenner.onFinsh(CACLE);
            }
        });
    }


    private void initListener() {

    }
    public interface onSelectListennner{
        public void onFinsh(int select);
    }


}
