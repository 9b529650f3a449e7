/*
 * Thin static facade over the AI core and local data classes. Lifecycle calls and requests go to
 * the AiManager singleton, request cleanup goes to AiNotifyData, and per-camera recognition
 * lookups go to AiLocalData, whose results are returned unchanged. isAiDevice alone combines
 * stored device switches with the user's permission from DualauthenticationData.
 */
package vstc.CSAIR.mk.ai.helper;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Map;

import vstc.CSAIR.mk.ai.core.AiConfig;
import vstc.CSAIR.mk.ai.core.AiManager;
import vstc.CSAIR.mk.ai.core.AiNotifyData;
import vstc.CSAIR.mk.ai.core.AiRequest;
import vstc.CSAIR.mk.ai.data.AiLocalData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;

public final class AiHelper {

    /**
     * Both lifecycle calls act on the single shared AiManager instance, so initAi and releaseAi
     * affect every caller of this helper.
     */
    public static void initAi() {
        AiManager.getInstance().init();
    }

    public static void releaseAi() {
        AiManager.getInstance().release();
    }

    /**
     * A null request is dropped here, so AiManager.apply is not reached with null through this
     * method.
     */
    public static void apply(AiRequest req) {
        if (req == null) {
            return;
        }
        AiManager.getInstance().apply(req);
    }

    /**
     * Null device ids are ignored; any other id has its requests cleared in AiNotifyData.
     */
    public static void clearRequest(String did) {
        if (did == null) {
            return;
        }
        AiNotifyData.clearRequest(did);
    }


    /**
     * Unlike clearRequest, no null check is made here, so did and req are passed on as given.
     */
    public static void removeRequest(String did, AiConfig.AI_CMD req) {
        AiNotifyData.removeRequest(did, req);
    }

    public static ArrayList<String> getAiDiscernNameIdAll(String cameraId) {
        return AiLocalData.getAiDiscernNameIdAll(cameraId);
    }

    public static String getAiDiscernName(String cameraId, String id) {
        return AiLocalData.getAiDiscernName(cameraId, id);
    }

    public static String getAiDiscernIdentity(String cameraId, String nameId) {
        return AiLocalData.getAiDiscernIdentity(cameraId, nameId);
    }

    public static String getAiDiscernAudioName(String cameraId, String nameId) {
        return AiLocalData.getAiDiscernAudioName(cameraId, nameId);
    }

    public static String getAiDiscernAudioPath(String cameraId, String nameId) {
        return AiLocalData.getAiDiscernAudioPath(cameraId, nameId);
    }

    public static Map<Integer, String> getAiDiscernSampleEffectiveMap(String cameraId, String nameId) {
        return AiLocalData.getAiDiscernSampleEffectiveMap(cameraId, nameId);
    }

    /**
     * sampleIndex is passed through unchecked, so any range handling is up to AiLocalData.
     */
    public static String getAiDiscernSampleSingle(String cameraId, String nameId, int sampleIndex) {
        return AiLocalData.getAiDiscernSampleSingle(cameraId, nameId, sampleIndex);
    }


    /**
     * True when any AI feature of the device is switched on and the user's permission is not "camera_minor".
     */
    public static boolean isAiDevice(Context mContext, String dId) {
        // Each switch is read as a string from the device's stored information; a missing value
        // fails the checks below and so counts as off.
        String AIHumanDetectSwitch = MySharedPreferenceUtil.getDeviceInformation(mContext, dId, "camera_ai");
        String AIHumanFaceSwitch = MySharedPreferenceUtil.getDeviceInformation(mContext, dId, "camera_ai_face");
        String AIHumanDepartSwitch = MySharedPreferenceUtil.getDeviceInformation(mContext, dId, "camera_ai_depart");
        String AIHumanSwitch = MySharedPreferenceUtil.getDeviceInformation(mContext, dId, "camera_havehuman_detect");
        String AIHumanFrameSwitch = MySharedPreferenceUtil.getDeviceInformation(mContext, dId, "camera_ai_human_frame");
        String AICryCheckSwitch = MySharedPreferenceUtil.getDeviceInformation(mContext, dId, "camera_crycheck");
        String AISmokeSwitch = MySharedPreferenceUtil.getDeviceInformation(mContext, dId, "camera_ai_smoke");

        // Only camera_havehuman_detect also accepts "2"; every other switch must be exactly "1".
        // Example: camera_ai "0" with camera_havehuman_detect "2" makes the first part true, so
        // the result is true unless the permission is "camera_minor".
        return  ((AIHumanDetectSwitch != null && "1".equals(AIHumanDetectSwitch)) ||
                (AIHumanFaceSwitch != null && "1".equals(AIHumanFaceSwitch)) ||
                (AIHumanDepartSwitch != null && "1".equals(AIHumanDepartSwitch)) ||
                (AIHumanSwitch != null && ("1".equals(AIHumanSwitch) || "2".equals(AIHumanSwitch))) ||
                (AIHumanFrameSwitch != null && "1".equals(AIHumanFrameSwitch)) ||
                (AICryCheckSwitch != null && "1".equals(AICryCheckSwitch)) ||
                (AISmokeSwitch != null && "1".equals(AISmokeSwitch)))
                && !DualauthenticationData.getInstance().getPermission(dId).equals("camera_minor");
    }
}
