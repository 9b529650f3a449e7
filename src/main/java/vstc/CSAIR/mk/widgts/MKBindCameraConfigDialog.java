/*
 * A full-screen dialog that plays an animated setup image and reports the user's choice through a
 * single listener. Each constructor inflates the layout, then binds the views, then attaches click
 * handlers, in that order, because the handlers need the views that initViews looks up. The
 * "restart" and "hand Wi-Fi" text views and the Back key each call onFinsh with a different code.
 * The second text view calls info() instead. Nothing is reported unless setOnSelectListenner has
 * been called.
 */
package vstc.CSAIR.mk.widgts;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.ImageLoder;

import java.util.ArrayList;

import vstc.CSAIR.bean.BindSmartBean;
import vstc.CSAIR.client.R;

public class MKBindCameraConfigDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Shared by all click handlers and by onKeyDown; each call site checks it for null, so an
     * unset listener just makes the buttons do nothing.
     */
    public onSelectListennner msetOnSelectListenner;
    private TextView dd_set_tv;
    private TextView wifi_restart_tv;
    private ImageView iv_dialog_cancle;
    /**
     * Code passed to onFinsh when the Back key is pressed.
     */
    public static  int BACK =3;
    /**
     * Code passed to onFinsh when dd_set_tv is tapped.
     */
    public static  int BIND_RESTART = 1;
    /**
     * Code passed to onFinsh when wifi_restart_tv is tapped.
     */
    public static  int HAND_WIFI = 2;

    private TextView wifi_text1;
    private TextView wifi_text2;
    private TextView wifi_text3;
    private TextView wifi_text4;
    private ArrayList<BindSmartBean> doorBellLists;
    private LinearLayout idbs_index_container;
    private ImageView imageView1;

    private String type = "D1";
    private int mode = MODE_SEARCH_WIFI;
    public static int MODE_SEARCH_WIFI = 1;
    public static int MODE_CONNECT_WIFI = 2;

    /**
     * Default constructor; type keeps "D1" and mode keeps MODE_SEARCH_WIFI.
     */
    public MKBindCameraConfigDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The content view has to be set before initViews, or every findViewById call returns
        // null.
        setContentView(R.layout.dialog_bind_camera_config);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        this.mContext = context;
        initViews();
        initValues();
        initListener();
    }

    /**
     * Same setup as the default constructor, but type and mode are assigned before the init calls
     * run.
     */
    public MKBindCameraConfigDialog(Context context, String type, int mode) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_camera_config);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        this.mContext = context;
        this.type = type;
        this.mode = mode;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        wifi_text1 = (TextView) findViewById(R.id.wifi_text1);
        wifi_text2 = (TextView) findViewById(R.id.wifi_text2);
        wifi_restart_tv = (TextView) findViewById(R.id.wifi_restart_tv);
        dd_set_tv = (TextView) findViewById(R.id.dd_set_tv);
        imageView1 = (ImageView)findViewById(R.id.imageView1);
        // Loads the drawable as an animated GIF into imageView1 through the shared loader, so the
        // image animates rather than showing a single frame.
        ImageLoder.getLoder().dispalyGif(mContext,R.drawable.apcamera_config_bind_image,imageView1);
    }

    private void initListener() {
        wifi_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports an "info" request rather than a finish code, so the caller decides what
                // to open.
                if (msetOnSelectListenner != null) msetOnSelectListenner.info();
            }
        });

        dd_set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (msetOnSelectListenner != null) msetOnSelectListenner.onFinsh(BIND_RESTART);
            }
        });

        wifi_restart_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (msetOnSelectListenner != null) msetOnSelectListenner.onFinsh(HAND_WIFI);
            }
        });
    }

    private void initValues() {
    }

    /**
     * Safe to call repeatedly; it cancels only while the dialog is on screen.
     */
    public void cancelDialog() {
        if (isShowing())
            cancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The listener hears BACK first, then super.onKeyDown runs, so the normal Back handling
        // that closes the dialog still follows.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(msetOnSelectListenner != null)msetOnSelectListenner.onFinsh(BACK);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 选择回调
     */
    public interface onSelectListennner {
        /**
         * Receives one of BACK, BIND_RESTART or HAND_WIFI.
         */
        void onFinsh(int type);
        void info();
    }

    public void setOnSelectListenner(onSelectListennner listenner) {
        this.msetOnSelectListenner = listenner;
    }
}
