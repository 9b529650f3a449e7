/*
 * Shows reset instructions fitted to the device type passed in the "camera_type" intent extra.
 * onCreate registers the activity with BaseApplication, initViews binds the views and sets them up
 * for that type, and initListener attaches the one click handler. The handler only finishes the
 * activity, so this screen returns no data to the caller.
 */
package vstc.CSAIR.activity.wirelessConfiguration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

public class ResetCameraActivity extends GlobalActivity implements View.OnClickListener {

    private static final String TAG = "ResetCameraActivity";
    private Context mContext;
    private Button arc_btn;
    private Button arc_btn_door;
    private RelativeLayout arc_back_relative;
    private RelativeLayout wless_relative;
    private TextView reset_device;//重置标题

    private ImageView ig_tip;//重置提示图片
    private LinearLayout top_tip_camera;//正常摄像机上方提示
    private RelativeLayout top_tip_door;//门铃上方提示
    private int cameratype;
    private TextView tv_tip2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_camera);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        initListener();
    }

    private void initViews() {
        wless_relative = (RelativeLayout) findViewById(R.id.wless_relative);
        arc_back_relative = (RelativeLayout) findViewById(R.id.arc_back_relative);
        reset_device = (TextView) findViewById(R.id.reset_device);
        ig_tip = (ImageView) findViewById(R.id.ig_tip);
        top_tip_camera = (LinearLayout) findViewById(R.id.top_tip_camera);
        top_tip_door = (RelativeLayout) findViewById(R.id.top_tip_door);
        tv_tip2 = (TextView) findViewById(R.id.tv_tip);

        arc_btn = (Button) findViewById(R.id.arc_btn);
        arc_btn_door = (Button) findViewById(R.id.arc_btn_door);

        // A missing extra gives 0, the normal camera setup.
        cameratype = getIntent().getIntExtra("camera_type", 0);
        LogTools.e(TAG, "initViews---cameratype=" + cameratype);
        // Only types 0, 1 and 2 change the views; any other value leaves the layout as inflated.
        if (cameratype == 0) {//正常摄像机
            top_tip_camera.setVisibility(View.VISIBLE);
            top_tip_door.setVisibility(View.GONE);
            reset_device.setText(com.common.R.string.camera_reset);
            // Clearing the background drawable first lets the plain white colour show in place of
            // the layout's background.
            wless_relative.setBackgroundResource(0);
            wless_relative.setBackgroundColor(getResources().getColor(R.color.white));
            arc_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
            arc_btn.setText(com.common.R.string.reset_success);
        } else if (cameratype == 1) {//门铃摄像机
            top_tip_camera.setVisibility(View.GONE);
            top_tip_door.setVisibility(View.VISIBLE);
            reset_device.setText(com.common.R.string.door_reset);
            wless_relative.setBackgroundResource(R.drawable.bg_blue_no_corner);
        }else if (cameratype == 2) {
            top_tip_camera.setVisibility(View.VISIBLE);
            top_tip_door.setVisibility(View.GONE);
            reset_device.setText(com.common.R.string.camera_reset);
            wless_relative.setBackgroundResource(0);
            wless_relative.setBackgroundColor(getResources().getColor(R.color.white));
            arc_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
            arc_btn.setText(com.common.R.string.reset_success);
            tv_tip2.setText(com.common.R.string.o10_reset_hint);
            ig_tip.setVisibility(View.VISIBLE);
            ig_tip.setImageResource(R.drawable.ic_wifi_config_hint_o10);
        }
    }

    private void initListener() {
        arc_back_relative.setOnClickListener(this);
        arc_btn.setOnClickListener(this);
        arc_btn_door.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three views close the screen the same way; no result is set, so a caller using
        // startActivityForResult gets RESULT_CANCELED.
        switch (id) {
            case R.id.arc_back_relative://返回键
            case R.id.arc_btn:
            case R.id.arc_btn_door:
                finish();
                break;

        }
    }
}
