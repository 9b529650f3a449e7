/*
 * Shows a hint screen with an animated GIF before AP-mode camera setup starts. onCreate sets the
 * layout and registers the activity with BaseApplication. It then finds the views, stores the
 * numWifi and did extras, and attaches the click listeners, in that order. The next button checks
 * location permission and then opens APCameraConfigActivity with those two extras.
 */
package vstc.CSAIR.mk.addvideodoor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.ImageLoder;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.client.R;
import vstc.CSAIR.permissions.BasePermissionActivity;

public class APCameraConfigHintActivity extends BasePermissionActivity implements View.OnClickListener {

    private RelativeLayout aac_back_relative;
    private TextView add_device;
    private ImageView iv_view;

    private Context mContext;

    private Button bt_next;
    private int cameratype;
    /**
     * Starts empty, but initValues overwrites it with whatever the intent carries, which may be
     * null.
     */
    private String numWifi="";
    private String did = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_camera_hint);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        initViews();
        initValues();
        // Listeners come last because they attach to the views that initViews looked up.
        initListener();
    }

    private void initViews() {
        aac_back_relative = (RelativeLayout) findViewById(R.id.aac_back_relative);
        add_device = (TextView) findViewById(R.id.add_device);
        iv_view = (ImageView) findViewById(R.id.iv_view);

        ImageLoder.getLoder().dispalyGif(this, R.drawable.cs_start_login_view, iv_view);
        bt_next = (Button) findViewById(R.id.bt_next);
    }



    private void initValues() {
        numWifi = getIntent().getStringExtra("numWifi");
        did = getIntent().getStringExtra("did");
    }

    private void initListener() {
        aac_back_relative.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aac_back_relative:
                // Back only finishes this screen, returning to whatever launched it.
                finish();
                break;
            case R.id.bt_next:
                // The location permission is passed to reqPermission. When it returns true, the
                // click ends here without opening the next screen.
                if(reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) return;
                Intent intent = new Intent(mContext, APCameraConfigActivity.class);
                // Forwards the stored extras unchanged, including null if the intent had none.
                intent.putExtra("numWifi",numWifi);
                intent.putExtra("did", did);
                startActivity(intent);

                break;
            default:
                break;
        }
    }


}
