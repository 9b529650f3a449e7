package vstc.CSAIR.mk.voicerecog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.AHandAdd4GDeviceActivity;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.client.R;

/**
 * Start of adding a 4G camera: scan the code on the camera, or type its id. The "camera_type"
 * extra is handed on.
 */
public class Add4gCameraActivity extends GlobalActivity implements View.OnClickListener {

    private int cameraType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_4g_camera);
        cameraType = getIntent().getIntExtra("camera_type", 0);
        findViewById(R.id.a4g_back).setOnClickListener(this);
        findViewById(R.id.a4g_scan).setOnClickListener(this);
        findViewById(R.id.a4g_hand).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.a4g_back) {
            finish();
        } else if (id == R.id.a4g_scan) {
            // the scan screen then also offers typing the id of a 4G camera
            Intent intent = new Intent(this, ScanAddActivity.class);
            intent.putExtra("BMW_HAND_ADD", true);
            intent.putExtra("camera_type", cameraType);
            startActivity(intent);
        } else if (id == R.id.a4g_hand) {
            Intent intent = new Intent(this, AHandAdd4GDeviceActivity.class);
            intent.putExtra("camera_type", cameraType);
            intent.putExtra("add_way", 1);
            startActivity(intent);
        }
    }
}
