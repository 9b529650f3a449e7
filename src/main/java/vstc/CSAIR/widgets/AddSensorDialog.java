/*
 * Shows a full-screen dialog with the sensor_add layout and lets a caller hear when its close icon
 * is tapped. Each constructor sets the window to full screen, inflates the layout and then looks
 * up the views, so the view fields are ready once construction returns. A caller registers an
 * onSelectListennner through setOnSelectListenner and gets the CACLE code back. Closing the dialog
 * is left to the caller, which can use cancelDialog.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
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

public class AddSensorDialog extends Dialog implements View.OnClickListener{


    private static final String TAG = "BindWifiDialog";
    private Context mContext;
    /**
     * Result codes handed to onFinsh; in this class only CACLE (3) is ever sent.
     */
    public static int CACLE =3;
    public static int OK = 1;
    public static int RESTART =2;


    private TextView dd_set_tv;

    private LinearLayout idbs_index_container;

    private TextView wifi_restart_tv;
    private ImageView imageView1;
    private ImageView iv_dialog_cancle;
    private ArrayList<BindSmartBean> doorBellLists;
    private String type = "D1";

    public AddSensorDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        LocaleUtils.initLan(context);
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sensor_add);
        mContext = context;
        initViews();
        initValues();
        initListener();
    }

    /**
     * Same setup as the one-argument constructor, but keeps the given type in place of the default
     * "D1" and does not call LocaleUtils.initLan.
     */
    public AddSensorDialog(Context context,String type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sensor_add);
        mContext = context;
        this.type = type;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);




    }

    private void initValues(){

    }

    /**
     * Cancels only while the dialog is showing, so calling it on a hidden or already closed dialog
     * does nothing.
     */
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
     * Relies on initViews having found the close icon, which the constructors ensure. Each call
     * replaces the icon's click handler, and a null listener makes taps do nothing.
     */
    public void setOnSelectListenner(final onSelectListennner listenner){
        iv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listenner!=null) {
                    listenner.onFinsh(CACLE);
                }
            }
        });
    }




    private void initListener() {

    }
    public interface onSelectListennner{
        public void onFinsh(int select);
    }



}
