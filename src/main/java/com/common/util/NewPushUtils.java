package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.R;
import com.common.dao.dbhelper.NewPushDaoHelper;
import com.common.dao.entity.NewPush;
import com.common.entity.BaseInfo;
import com.common.entity.InfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm notice settings (push_config) of the account's cameras: kept from the device list the
 * server sends, shown on the alarm screens and opened for editing.
 */
public class NewPushUtils {
    /** Alarm type whose config holds one entry per known face. */
    private static final String FACE_KEY = "43";
    /** Sound names end with the kind of sound, e.g. "Ding_30s.wav"; these are cut off for showing. */
    private static final String[] SOUND_SUFFIXES = {"_30s", "_2f"};

    /**
     * Stores the info object of one device of the server's device list (obj with "did" and
     * "info") for this account; a device without info is skipped.
     */
    public static void updateInfo(Context context, org.json.JSONObject obj, String userid) {
        String did = obj.optString("did");
        org.json.JSONObject info = obj.optJSONObject("info");
        if (TextUtils.isEmpty(did) || info == null) {
            return;
        }
        NewPushDaoHelper.getInstance().updateData(userid, did, checkInfo(info.toString()));
    }

    /**
     * info as JSON text that has a push_config list (an empty one if it had none or was not
     * JSON).
     */
    public static String checkInfo(String info) {
        JSONObject obj = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                obj = JSON.parseObject(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (obj == null) {
            obj = new JSONObject();
        }
        if (!(obj.get("push_config") instanceof JSONArray)) {
            obj.put("push_config", new JSONArray());
        }
        return obj.toJSONString();
    }

    /**
     * The stored info of this account's camera; an empty one when nothing is stored.
     */
    private static InfoBean getInfo(String userid, String did) {
        NewPush push = NewPushDaoHelper.getInstance().getDataById(userid, did);
        InfoBean info = null;
        if (push != null) {
            try {
                info = JSON.parseObject(checkInfo(push.getInfo()), InfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info == null ? new InfoBean() : info;
    }

    /**
     * The notice config of alarm type key of this account's camera (the defaults when none is
     * stored).
     */
    public static InfoBean.PushConfig getPushConfig(String key, String userid, String did) {
        return getInfo(userid, did).getPushConfigForId(key);
    }

    /**
     * The notice channels that are on for alarm type key, as text for the alarm screens, e.g.
     * "App, E-mail"; "Not open" when none is.
     */
    public static String getPushType(Context context, String key, String userid, String did) {
        InfoBean.PushConfig pc = getPushConfig(key, userid, did);
        return channelsText(context, pc.isApp(), pc.isEmail(), pc.isWechat(), pc.isVoice(), pc.isSms());
    }

    /**
     * As getPushType, for the known face faceId of the face alarm.
     */
    public static String getFacePushType(Context context, String faceId, String userid, String did) {
        InfoBean.PushConfig.app_faceID face = getPushConfig(FACE_KEY, userid, did).getAppFaceID(faceId);
        return channelsText(context, face.isApp(), face.isEmail(), face.isWechat(), face.isVoice(), face.isSms());
    }

    private static String channelsText(Context context, boolean app, boolean email, boolean wechat,
                                       boolean voice, boolean sms) {
        List<String> names = new ArrayList<>();
        if (app) names.add(context.getString(R.string.common_push_app));
        if (email) names.add(context.getString(R.string.common_push_email));
        if (wechat) names.add(context.getString(R.string.common_push_wechat));
        if (voice) names.add(context.getString(R.string.common_push_phone));
        if (sms) names.add(context.getString(R.string.common_push_sms));
        if (names.isEmpty()) {
            return context.getString(R.string.not_open);
        }
        return TextUtils.join(", ", names);
    }

    /**
     * Opens the notice settings screen cls for alarm type key of camera did, or for the known
     * face faceId when faceId is set. The screen gets the type's config ("PushConfig"), the
     * camera's whole info ("info"), who asks ("BaseInfo") and the face ("faceId").
     */
    public static void toAiRemind(Activity activity, Class<?> cls, String key, String faceId,
                                  String authkey, String userid, String did) {
        InfoBean info = getInfo(userid, did);
        InfoBean.PushConfig pc = info.getPushConfigForId(key);
        if (!TextUtils.isEmpty(faceId)) {
            pc.getAppFaceID(faceId);
        }
        Intent intent = new Intent(activity, cls);
        intent.putExtra("PushConfig", pc);
        intent.putExtra("BaseInfo", new BaseInfo(authkey, userid, did));
        intent.putExtra("info", info);
        intent.putExtra("faceId", faceId);
        activity.startActivity(intent);
    }

    /**
     * Whether the notification sound can be chosen on this phone: the sound belongs to a
     * notification channel, which Android has from version 8.
     */
    public static boolean getVendor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * The name to show for a notification sound: "Follow system" for none or "0"; otherwise the
     * sound's name without its kind and ".wav", e.g. "Ding" for "Ding_30s.wav".
     */
    public static String getVoiceText(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName) || fileName.equals("0")) {
            return context.getString(R.string.lan_fllow_system);
        }
        String name = fileName;
        if (name.endsWith(".wav")) {
            name = name.substring(0, name.length() - ".wav".length());
        }
        for (String suffix : SOUND_SUFFIXES) {
            if (name.endsWith(suffix)) {
                name = name.substring(0, name.length() - suffix.length());
                break;
            }
        }
        return name;
    }
}
