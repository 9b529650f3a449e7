package vstc.CSAIR.utilss;

import android.app.IntentService;
import android.content.Intent;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Map;

import vstc.CSAIR.db.CameraModelDB;

/**
 * Records, off the main thread, the firmware version of every camera in the local list in the
 * camera function table (CameraModelDB: project id = the camera's uid, state = its system
 * version), which tells which functions each camera supports. Cameras whose version is not known
 * yet ("0") are left out.
 */
public class GetCameraFunctionIntentServic extends IntentService {

    private static final String UNKNOWN_VERSION = "0";

    public GetCameraFunctionIntentServic() {
        super("GetCameraFunctionIntentServic");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CameraModelDB db = new CameraModelDB(this);
        ArrayList<Map<String, Object>> cameras = new ArrayList<Map<String, Object>>(LocalCameraData.listItems);
        for (Map<String, Object> camera : cameras) {
            String did = (String) camera.get("cameraid");
            if (did == null) {
                continue;
            }
            String version = MySharedPreferenceUtil.getSystemVer(this, did);
            if (version == null || UNKNOWN_VERSION.equals(version)) {
                continue;
            }
            if (db.getDBFunctionInfo(did) == null) {
                db.saveDBFunctionInfo(did, version);
            } else {
                db.updateDBFunctionInfo(did, version);
            }
        }
    }
}
