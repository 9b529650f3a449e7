package vstc.CSAIR.mk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.util.MySharedPreferenceUtil;

import org.json.JSONObject;

/**
 * Restores a device's settings from the "info" object of the server's device list: the same
 * values DualauthenticationUtils.updateCameraInfo sends up (sort, isTop, isAutoWakeUp, model,
 * operator), so a fresh install or another phone shows the device as it was set.
 */
public class PackgeDataUt {

    public static void saveInfo(Context context, JSONObject info, String did) {
        if (context == null || info == null || TextUtils.isEmpty(did)) {
            return;
        }
        if (info.has("sort")) {
            long sort = info.optLong("sort", 0);
            MySharedPreferenceUtil.saveDeviceInformationLong(context, did, "device_set_up_time", sort);
        }
        if (info.has("isTop")) {
            String isTop = info.optString("isTop");
            MySharedPreferenceUtil.saveDeviceInformationBoloean(context, did, "device_set_up_flag",
                    "1".equals(isTop) || "true".equals(isTop));
        }
        if (info.has("isAutoWakeUp")) {
            MySharedPreferenceUtil.saveAutoWakeUpBoloean(context, did, info.optBoolean("isAutoWakeUp", true));
        }
        String model = info.optString("model").trim();
        if (!TextUtils.isEmpty(model)) {
            MySharedPreferenceUtil.saveModel(context, did, model);
        }
        String operator = info.optString("operator");
        if (!TextUtils.isEmpty(operator)) {
            MySharedPreferenceUtil.saveMobileOperator(context, did, operator);
        }
    }
}
