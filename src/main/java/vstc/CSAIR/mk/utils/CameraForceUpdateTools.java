/*
 * Static helpers for version handling. forceUpdateVstdTo113 works on a shared thread pool. It
 * checks a device firmware version string and, when the version is in range and the last recorded
 * attempt is over an hour old, it asks the server for firmware details. If the reply names a file
 * and a server, it starts a native upgrade, stores the time and broadcasts
 * ConstantString.FORCE_UPDATE_FIRMWARE with the uid. judgeAppVersionUpdate compares two dotted
 * version strings of three parts each.
 */
package vstc.CSAIR.mk.utils;

import android.content.Context;
import android.content.Intent;

import com.common.content.ContentCommon;
import com.common.util.MySharedPreferenceUtil;

import java.util.Locale;

import org.json.JSONObject;

import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

public class CameraForceUpdateTools {

    /**
     * 强制升级到113，强制升级范围<=112,>=105
     */
    public static void forceUpdateVstdTo113(final Context context, final String uid, final String cver) {
        // The check runs on a pool thread, so the caller returns at once and gets no result.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String cverResult = cver.replace("\"","");
                String[] cversion = cverResult.split("\\.");
                // Stored as milliseconds in text form; an empty value means no attempt has been
                // recorded for this uid.
                String lastUpgradeTime = MySharedPreferenceUtil.getDeviceInformation(context, uid, "deviceForceUpdateFirmwareTime");
                // Needs at least four parts; the last part must be from 105 to 112.
                // A non-numeric last part is treated as outside the range, so no upgrade is
                // attempted.
                if (cversion.length > 3) {
                    if ((parseIntOrDefault(cversion[cversion.length - 1], -1) < 113) && (parseIntOrDefault(cversion[cversion.length - 1], -1) >= 105)) { //强制升级的版本号区间
                        // One hour is 3,600,000 ms. An attempt saved 30 minutes ago gives
                        // 1,800,000, which is not greater, so the device is skipped.
                        if (lastUpgradeTime.equals("") || ((System.currentTimeMillis() - Long.valueOf(lastUpgradeTime)) > 60 * 60 * 1000)) { //1小时升级一次
                            LogTools.e("ver", "system version" + cver);
                            try {
                                // The second part must be 53 and the third must be 75, 133 or 203.
                                // A non-numeric part throws inside the try and also ends the
                                // check.
                                if (Integer.valueOf(cversion[1]) != 53) {
                                    return;
                                }
                                if ((Integer.valueOf(cversion[2]) != 75) && (Integer.valueOf(cversion[2]) != 133) && (Integer.valueOf(cversion[2]) != 203)) {
                                    return;
                                }
                            } catch (Exception e) {
                                return;
                            }
                            // Builds the path /firmware/<cver>/<country>, with cver's quotes
                            // stripped.
                            String[] paths = new String[]{
                                    "firmware",
                                    cverResult,
                                    Locale.getDefault().getCountry()
                            };

                            StringBuffer sb = new StringBuffer();
                            for (int i = 0, len = paths.length; i < len; i++) {
                                sb.append("/" + paths[i]);
                            }
                            VscamApi.L().runGet(ContentCommon.ConnectionURLNew + sb.toString(), new ApiCallBack() {
                                @Override
                                public void onFailure(String msg) {

                                }

                                @Override
                                public void onResponse(int code, String json) {
                                    try {
                                        JSONObject obj = new JSONObject(json);
                                        String name = obj.optString("name");
                                        String download_file = obj.optString("download_file");
                                        String download_server = obj.optString("download_server");
                                        LogTools.d("forceUpdateVstdTo113", "cver" + cver + "=====>" + name);
                                        // If name, download_file or download_server is blank,
                                        // nothing is started or saved.
                                        if (name.trim().length() == 0 || download_file.trim().length() == 0 || download_server.trim().length() == 0) {
                                            return;
                                        }
                                        NativeCaller.UpgradeFirmware(uid, download_server, download_file, 0);
                                        // The time is saved only after an upgrade is started, so
                                        // the one-hour limit counts only attempts that reached
                                        // this point.
                                        MySharedPreferenceUtil.saveDeviceInformation(context, uid, "deviceForceUpdateFirmwareTime", System.currentTimeMillis() + "");
                                        Intent intent = new Intent();
                                        intent.setAction(ConstantString.FORCE_UPDATE_FIRMWARE);
                                        intent.putExtra("uid", uid);
                                        context.sendBroadcast(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    }
                }
            }

        });
    }

    /**
     * Returns def instead of throwing, which lets the range test treat a non-numeric last part as
     * out of range.
     */
    private static int parseIntOrDefault(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * 判断是否更新app 在版本区间，采取更新
     */
    public static boolean judgeAppVersionUpdate(String serverVersion ,String ver){
        // Quotes are stripped from both strings first, the same way as the firmware version.
        String serverCversion = serverVersion.replace("\"", "");
        String[] serversion = serverCversion.split("\\.");

        String cverResult = ver.replace("\"", "");
        String[] cversion = cverResult.split("\\.");

        // Only versions with exactly three parts on both sides are compared; any other count
        // returns false.
        if ((serversion.length==3)&&(cversion.length==3)){
            try {
                // Parts are compared from left to right, and the first part that differs decides
                // the result. For example, server 2.1.0 against 2.0.9 is equal at the first part,
                // then 1 against 0 returns true.
                for (int i=0;i<3;i++){
                    if (Integer.valueOf(serversion[i]).intValue() == Integer.valueOf(cversion[i]).intValue()){
                        continue;
                    }else{
                        return Integer.valueOf(serversion[i])>= Integer.valueOf(cversion[i])?true:false;
                    }
                }
            } catch (NumberFormatException e) {
            // A non-numeric part on either side returns false.
            return false;
            }
        }

        // Also reached when all three parts are equal, so identical versions give false.
        return false;
    }

}
