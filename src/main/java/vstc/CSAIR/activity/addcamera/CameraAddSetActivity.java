/*
 * Final step after adding a camera: it shows an animated picture and offers to play the new camera
 * or to go back to the scan-add screen. The camera id arrives as the "cameraid" extra. Play looks
 * that id up in the shared LocalCameraData.listItems list and starts the player with the entry's
 * name, credentials, type and status. When the player returns with request code 101, or when the
 * user taps OK or presses back, gotoHome returns to ScanAddActivity and closes this screen.
 */
package vstc.CSAIR.activity.addcamera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.common.data.LocalCameraData;
import com.common.util.ImageLoder;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.cameraplay.CameraPlayActivity;

public class CameraAddSetActivity extends GlobalActivity implements View.OnClickListener{

    private Button bt_ok;
    private Context mContext;

    private Button bt_play;
    private ImageView iv_doudou;

    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_add_set);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);

        initViews();
        initValues();
    }

    private void initViews(){
        iv_doudou = (ImageView) findViewById(R.id.iv_doudou);
        ImageLoder.getLoder().dispalyGif(mContext, R.drawable.doudou_view, iv_doudou);

        bt_play = (Button) findViewById(R.id.bt_play);
        bt_ok = (Button) findViewById(R.id.bt_ok);

        bt_play.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
    }

    private void initValues(){
        // The id is read once here and is the only key play uses to find the camera entry.
        uid = getIntent().getStringExtra("cameraid");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down action is handled; back goes to the scan-add screen and returns false
        // instead of running the default back handling.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        gotoHome();
                        return false;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ok:
                gotoHome();
                break;
            case R.id.bt_play:
                play();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the request code play passes, so leaving the player always leads back to the
        // scan-add screen rather than to this one.
        if(requestCode==101){
            gotoHome();
        }
    }

    public void gotoHome() {
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing ScanAddActivity in the
        // task; the "startTask" extra of 1 tells that screen how to resume.
        Intent intent = new Intent(CameraAddSetActivity.this, ScanAddActivity.class);
        intent.putExtra("startTask", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void play() {
        Map<String, Object> item = new HashMap<>();
        // Linear search: the first entry whose "cameraid" equals uid is used. With no match, item
        // stays the empty map created above.
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            if (LocalCameraData.listItems.get(i).get("cameraid").equals(uid)) {
                item = LocalCameraData.listItems.get(i);
                break;
            }
        }

        // The empty check is what stops playback when the camera is not in the list; nothing is
        // shown to the user in that case.
        if (item == null || item.isEmpty())
            return;

        Intent intent = new Intent(CameraAddSetActivity.this, CameraPlayActivity.class);

        intent.putExtra("camera_name", (String) item.get("camera_name"));
        intent.putExtra("cameraid", uid);
        intent.putExtra("camera_user", (String) item.get("camera_user"));
        intent.putExtra("camera_pwd", (String) item.get("camera_pwd"));
        intent.putExtra("isAlarm", 0);
        intent.putExtra("camera_type", (Integer) item.get("camera_type"));
        intent.putExtra("enterFlag", "play");
        intent.putExtra("type_zoom", (Integer) item.get("camera_type_zoom"));
        // position is passed as the string "0" and isAlarm as 0, so the player opens this one
        // camera in ordinary play mode.
        intent.putExtra("position", "0");
        intent.putExtra("pppp_status", (Integer) item.get("pppp_status"));
        // The whole shared list goes along as well as the single entry's fields.
        intent.putExtra("listobj", LocalCameraData.listItems);
        intent.putExtra("orientation", false);
        intent.putExtra("WeakPwdNoCheck", true);
        startActivityForResult(intent,101);
    }
}
