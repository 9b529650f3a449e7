/*
 * Decides whether to show an app-update dialog from update data cached through SPUtils, and hands
 * the parsed update to UpdateManager.
 */
package com.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.common.bean.AppUpdateBean;
import com.common.content.Custom;
import com.common.manager.UpdateManager;

public class MqttUtil {

    public static void checkUpdate(Activity activity){
        String updateJson = SPUtils.get("app_update", "");
        LogUtils.i("app_update---"+updateJson);
        try {
            // Nothing happens unless the cached app_update JSON is non-empty and
            // Custom.isAppAutoUpdata is true.
            if (!TextUtils.isEmpty(updateJson)&& Custom.isAppAutoUpdata) {
                AppUpdateBean appUpdateBean = JSON.parseObject(updateJson, AppUpdateBean.class);
                // A non-empty value stored under the update's version string suppresses the
                // dialog; any parse or lookup exception is caught and likewise shows nothing.
                String isShowUpdateDialog = SPUtils.get(appUpdateBean.getVersion(), "");
                if (TextUtils.isEmpty(isShowUpdateDialog))
                    UpdateManager.getInstance().showDialog(activity, appUpdateBean);
            }
        }catch (Exception e){

        }
    }

    public static void cloudDue(String topic, View view) {

    }

    public static void pushLimit(String topic, View view) {

    }
}
