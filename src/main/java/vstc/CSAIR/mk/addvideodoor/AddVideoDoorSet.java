/*
 * Final setup screen after a doorbell is added, keyed by the cameraid extra. The view calls back
 * to configure the device's Wi-Fi, start playback, open an info page or rename the device. Wi-Fi
 * and playback both look up the camera's entry in LocalCameraData.listItems by id and launch their
 * screen with request code 101. When either of them returns, and on the back key, gotoHome clears
 * back to ScanAddActivity.
 */
package vstc.CSAIR.mk.addvideodoor;

import android.content.Intent;
import android.view.View;

import com.common.data.LocalCameraData;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.activity.SWifiSettingActivity;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.addvideodoor.view.AddVideoDoorSetView;
import vstc.CSAIR.mk.addvideodoor.view.IAddVideoDoorSetView;
import vstc.CSAIR.mk.cameraplay.CameraPlayActivity;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.utils.LogTools;

public class AddVideoDoorSet extends AbsBaseActivity implements IAddVideoDoorSetView.IAddVideoDoorSetViewCallBack{
    private IAddVideoDoorSetView view;
    /**
     * Camera id from the cameraid extra; every callback below looks up or renames the device by
     * it.
     */
    private String uid;
    @Override
    protected boolean isLand() {
        return false;
    }

    @Override
    protected View initActivity() {
        view = new AddVideoDoorSetView(this);
        view.setIAddVideoDoorTipViewCallBack(this);
        uid = getIntent().getStringExtra("cameraid");
        return (View) view;
    }
    @Override
    protected void keyBack() {
        gotoHome();
    }


    public void gotoHome() {
        // Returns to ScanAddActivity with startTask 1; CLEAR_TOP removes the screens stacked above
        // it when it is still in the task.
        Intent intent = new Intent(this, ScanAddActivity.class);
        intent.putExtra("startTask", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 101, whatever its result code, ends the flow by going home.
        // Finishing Wi-Fi setup or playback therefore never comes back to this screen.
        if (requestCode==101){
            gotoHome();
        }
    }

    @Override
    public void configWifi() {
        //跳转到设备配网界面
        LogTools.debug("camera_config","uid="+uid);
        // Starts as an empty map so the check below can tell when nothing was found. If no entry's
        // cameraid equals uid, the map stays empty and nothing is launched. A null uid matches
        // nothing.
        Map<String, Object> mapItem = new HashMap<>();
        // Linear scan; if the list holds duplicate ids, the first match wins.
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            if (LocalCameraData.listItems.get(i).get("cameraid").equals(uid)) {
                mapItem = LocalCameraData.listItems.get(i);
                break;
            }
        }
        if (mapItem!=null&&!mapItem.isEmpty()){
            Intent intent = new Intent(this, SWifiSettingActivity.class);
            intent.putExtra("cameraid", uid);
            // Only the id and the stored password go to the Wi-Fi setting screen.
            intent.putExtra("camera_pwd", (String) mapItem.get("camera_pwd"));
            startActivityForResult(intent,101);
        }

    }

    @Override
    public void play() {
        //跳转到播放门铃界面
        LogTools.debug("camera_config","uid="+uid);
        // Same lookup as configWifi: without a matching entry the tap does nothing.
        Map<String, Object> mapItem = new HashMap<>();
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            if (LocalCameraData.listItems.get(i).get("cameraid").equals(uid)) {
                mapItem = LocalCameraData.listItems.get(i);
                break;
            }
        }
        if (mapItem!=null&&!mapItem.isEmpty()){
            LogTools.debug("camera_config","name="+(String) mapItem.get("camera_name")+"status="+(Integer) mapItem.get("pppp_status"));
            Intent it = new Intent(this, CameraPlayActivity.class);
            it.putExtra("camera_name", (String) mapItem.get("camera_name"));
            it.putExtra("cameraid", uid);
            it.putExtra("camera_user", (String) mapItem.get("camera_user"));
            it.putExtra("camera_pwd", (String) mapItem.get("camera_pwd"));
            it.putExtra("isAlarm", 0);
            it.putExtra("camera_type", (Integer) mapItem.get("camera_type"));
            it.putExtra("enterFlag", "play");
            it.putExtra("type_zoom", (Integer) mapItem.get("camera_type_zoom"));
            it.putExtra("position", "0");
            it.putExtra("pppp_status", (Integer) mapItem.get("pppp_status"));
            // The whole camera list goes along as listobj, while position is fixed to the string
            // "0".
            it.putExtra("listobj", LocalCameraData.listItems);
            it.putExtra("orientation", false);
            it.putExtra("WeakPwdNoCheck",true);
            startActivityForResult(it,101);
        }

    }

    @Override
    public void skipInstraction() {
        // Opens the info page without waiting for a result, so closing it comes back here.
        startActivity(new Intent(this,InfoCameraConfigActivity.class));
    }

    @Override
    public void setName(String name) {
        // Null or empty names are ignored. Otherwise the name is stored locally and then in the
        // database under the same uid.
        if (name!=null&&name.length()>0){
            DualauthenticationData.getInstance().putCameraNameToLocal(uid, name);
            DualauthenticationData.getInstance().putCameraNameTodb(uid, name);
        }
    }
}
