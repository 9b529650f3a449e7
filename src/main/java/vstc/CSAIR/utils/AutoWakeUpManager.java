/*
 * Wakes low-power cameras and puts them back to sleep. For a device id it reads the password from
 * the matching LocalCameraData.listItems entry. It then picks the Flow* native calls (logged as
 * 4G) or the MagLowpower* calls (logged as WiFi) using LowPowerUtils.onlyBMG and onlyBMW. It has
 * the caller start the P2P connection through a callback, then sends awaken and keep-active
 * commands. The per-instance lowPower table makes action and wakeUpOnce act once per id until
 * clean, which sends sleep commands for recorded devices and empties both tables. The single
 * instance comes from getInstance through a holder class.
 */
package vstc.CSAIR.utils;

import android.content.Context;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import itf.ActiongCall3;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * 类描述：设备自动喚醒策略统一管理
 */
public class AutoWakeUpManager {
    private final static String AUTOWAKEUPMANAGER_TAG = "AutoWakeUpManager";
    /**
     * Static set of ids that got an init command from sendWakeUpOrder or superLowpoerStartP2p.
     * Values are always 1 and only key presence matters. It is created on the first getInstance
     * call and cleared by clean.
     */
    private static HashMap<String, Object> alreadWakeUpHashMap;

    // 已处理过的低功耗设备，clean 时让其休眠
    private HashMap<String, DeviceInfo> lowPower;

    /**
     * Makes sure the static map exists, then returns the holder's instance. The JVM creates that
     * instance once, when ManagerHolder is first touched.
     */
    public static AutoWakeUpManager getInstance() {
        // 喚醒过的设备
        if (alreadWakeUpHashMap == null) {
            alreadWakeUpHashMap = new HashMap<>();
        }
        return ManagerHolder.manager;
    }

    /**
     * Short alias that behaves exactly like getInstance.
     */
    public static AutoWakeUpManager l() {
        return getInstance();
    }

    public void check(Context context, String did, ActiongCall3<String, String, String> startPPPPCalll) {
    }

    /**
     * Wakes a device at most once between clean calls. It returns early if the saved auto wake-up
     * preference for did is off, or if did is already in lowPower. Otherwise it runs the full
     * wake-up with bStart true.
     */
    public void action(Context context, String did,
                       ActiongCall3<String, String, String> startPPPPCalll) {
        LogTools.d(AUTOWAKEUPMANAGER_TAG, "did:" + did);
        if (lowPower == null) {
            lowPower = new HashMap<>();
        }

        // 当前设备是否需要自动喚醒
        boolean needAutoWakeUp = MySharedPreferenceUtil.getAutoWakeUpBoloean(context, did);
        // The preference is checked before the lowPower lookup, so a device with auto wake-up off
        // is never recorded and gets no sleep command from clean.
        if (!needAutoWakeUp) {
            return;
        }
        // 已经操作过了
        if (lowPower.containsKey(did)) {
            return;
        }

        // Passing true makes wakeUpProcess start the connection and send awaken, not just
        // keep-active. action is the only caller, so every call passes true.
        wakeUpProcess(context, did, true, startPPPPCalll);
    }

    // 喚醒设备流程
    private void wakeUpProcess(Context context, String did, boolean bStart,
                               ActiongCall3<String, String, String> startPPPPCalll) {
        // Linear scan for the entry whose "cameraid" equals did. If none matches, nothing is sent
        // and lowPower stays unchanged, so a later action call tries again.
        for (int loop = 0; loop < LocalCameraData.listItems.size(); loop++) {
            Map<String, Object> map = LocalCameraData.listItems.get(loop);
            String userIDString = (String) map.get("cameraid");// 设备id
            /*
             * 先与设备id进行查找，确认是否包含该设备id
             */
            if (!did.equals(userIDString)) {
                continue;
            }

            // 找到了对应的did，不支持自动唤醒则直接返回
            if (!LowPowerUtils.supportAutoWake(userIDString)) {
                // Returning here also leaves did out of lowPower, so an unsupported device is
                // looked up again on every action call.
                return;
            }

            String PWD = (String) map.get("camera_pwd");//设备密码

            // 仅4g
            boolean only4gSupport = LowPowerUtils.onlyBMG(did);
            // 将did和相关参数放入到内存中
            lowPower.put(did, new DeviceInfo(did, PWD, only4gSupport));

            // The DeviceInfo stored just above takes is4G from onlyBMG. It is stored even when
            // neither branch below applies, and clean then sends that id MagLowpowerSleepDevice
            // because is4G is false.
            if (only4gSupport) {
                // 流量模块
                LogTools.d(AUTOWAKEUPMANAGER_TAG, did + " ：是4G设备.......");

                // The callback starts the P2P session with the stored password before
                // FlowAwakenDevice is issued. The empty third argument is passed as is.
                if (bStart) {
                    LogTools.d(AUTOWAKEUPMANAGER_TAG, did + " startPPPPCalll.onCall(did,pwd,\"\")");
                    LogTools.d(AUTOWAKEUPMANAGER_TAG, did + "  NativeCaller.FlowAwakenDevice(did)");
                    // 开启 did
                    startPPPPCalll.onCall(did, PWD, "");

                    LogTools.debug("common", "Lowpower：##########FlowAwakenDevice--- did=" + did);
                    NativeCaller.FlowAwakenDevice(did);
                }

                LogTools.d(AUTOWAKEUPMANAGER_TAG, did + "   NativeCaller.FlowKeepDeviceActive(did,10)");
                LogTools.debug("common", "Lowpower：##########FlowKeepDeviceActive--- did=" + did + ", time=" + 10);
                // Keep-active is sent whether or not bStart is set.
                NativeCaller.FlowKeepDeviceActive(did, 10);
            } else if (LowPowerUtils.onlyBMW(did)) {
                LogTools.d(AUTOWAKEUPMANAGER_TAG, did + " ：是WiFi设备.......");
                // Same order as the 4G branch: connect through the callback, then
                // MagLowpowerAwakenDevice, then keep-active.
                if (bStart) {
                    // 仅wifi
                    LogTools.d(AUTOWAKEUPMANAGER_TAG, did + " ：startPPPPCalll.onCall(did,pwd,\"\")");
                    LogTools.d(AUTOWAKEUPMANAGER_TAG, did + " ： NativeCaller.MagLowpowerAwakenDevice(did)");
                    // 开启掉该did
                    startPPPPCalll.onCall(did, PWD, "");

                    // 开启掉喚醒
                    LogTools.debug("common", "Lowpower：##########MagLowpowerAwakenDevice--- did=" + did);
                    NativeCaller.MagLowpowerAwakenDevice(did);
                }
                // 保持设备活跃
                LogTools.d(AUTOWAKEUPMANAGER_TAG, did + " ：NativeCaller.MagLowpowerKeepDeviceActive(did,10)");
                LogTools.debug("common", "Lowpower：##########MagLowpowerKeepDeviceActive--- did=" + did + ", time=" + 10);
                NativeCaller.MagLowpowerKeepDeviceActive(did, 10);
            }

            // Stops after the first matching entry, so a duplicated id in listItems is handled
            // once.
            break;
        }
    }

    /**
     * Resets all wake-up state. It clears the static init set, sends each recorded device the
     * sleep call matching its is4G flag, and then empties lowPower. After this, action and
     * wakeUpOnce treat every id as new.
     */
    public void clean() {
        if (alreadWakeUpHashMap != null) {
            alreadWakeUpHashMap.clear();
        }
        // 遍历所有喚醒了的设备，让其休眠
        if (lowPower != null) {
            for (String key : lowPower.keySet()) {
                // wakeUpOnce 只放入了占位的 null
                if (lowPower.get(key) == null) {
                    continue;
                }
                if (lowPower.get(key).is4G) {
                    LogTools.d(AUTOWAKEUPMANAGER_TAG, key + " ：NativeCaller.FlowSleepDevice(key,0)");
                    LogTools.debug("common", "Lowpower：##########FlowSleepDevice--- did=" + key + ", time=" + 0);
                    NativeCaller.FlowSleepDevice(key, 0);
                } else {
                    LogTools.debug("common", "Lowpower：##########MagLowpowerSleepDevice--- did=" + key + ", time=" + 0);
                    NativeCaller.MagLowpowerSleepDevice(key, 0);
                    LogTools.d(AUTOWAKEUPMANAGER_TAG, key + " ：NativeCaller.MagLowpowerSleepDevice(key,0)");
                }
            }
            // The table is replaced as well as cleared, so the next action or wakeUpOnce call
            // starts from an empty map.
            lowPower.clear();
            lowPower = new HashMap<>();
        }
    }

    // 初始化低功耗设备，需要自动喚醒时启动P2P并喚醒
    public void sendWakeUpOrder(String did, NeedStartP2P needWakUp) {
        // Reads the auto wake-up preference through the application context, not a caller context.
        // Nothing here touches lowPower, so devices started this way do not block action and are
        // not put to sleep by clean.
        boolean needAutoWakeUp = MySharedPreferenceUtil.getAutoWakeUpBoloean(BaseApplication.getContext(), did);
        LogTools.d("sendWakeUpOrder", "needAutoWakeUp:" + needAutoWakeUp);
        // onlyBMW is tested first, so it wins if both checks are true. If neither is true, no
        // command is sent and the callback is not invoked.
        if (LowPowerUtils.onlyBMW(did)) {
            if (!alreadWakeUpHashMap.containsKey(did)) {
                alreadWakeUpHashMap.put(did, 1);
            }

            LogTools.debug("common", "Lowpower：##########MagLowpowerInitDevice--- did=" + did);
            // The init command is sent whatever the preference says. onStart, keep-active and
            // awaken follow only when it is on.
            NativeCaller.MagLowpowerInitDevice(did);
            LogTools.d("sendWakeUpOrder", "MagLowpowerInitDevice");
            if (needAutoWakeUp) {
                needWakUp.onStart();
                LogTools.d("sendWakeUpOrder", "onStart");

                LogTools.debug("common", "Lowpower：##########MagLowpowerKeepDeviceActive--- did=" + did + ", time=" + 10);
                // In this WiFi branch keep-active goes out before awaken. The 4G branch below
                // sends awaken first.
                NativeCaller.MagLowpowerKeepDeviceActive(did, 10);
                LogTools.d("sendWakeUpOrder", "MagLowpowerKeepDeviceActive");

                LogTools.debug("common", "Lowpower：##########MagLowpowerAwakenDevice--- did=" + did);
                NativeCaller.MagLowpowerAwakenDevice(did);
                LogTools.d("sendWakeUpOrder", "MagLowpowerAwakenDevice");
            }
        } else if (LowPowerUtils.onlyBMG(did)) {
            if (!alreadWakeUpHashMap.containsKey(did)) {
                alreadWakeUpHashMap.put(did, 1);
            }

            LogTools.debug("common", "Lowpower：##########FlowInitDevice--- did=" + did);
            // Same pattern for the 4G module: init always, then callback, awaken and keep-active
            // only when auto wake-up is enabled.
            NativeCaller.FlowInitDevice(did);
            LogTools.d("sendWakeUpOrder", "MagLowpowerInitDevice");
            if (needAutoWakeUp) {
                needWakUp.onStart();
                LogTools.d("sendWakeUpOrder", "onStart");

                LogTools.debug("common", "Lowpower：##########FlowAwakenDevice--- did=" + did);
                NativeCaller.FlowAwakenDevice(did);
                LogTools.d("sendWakeUpOrder", "FlowAwakenDevice");

                LogTools.debug("common", "Lowpower：##########FlowKeepDeviceActive--- did=" + did + ", time=" + 10);
                NativeCaller.FlowKeepDeviceActive(did, 10);
                LogTools.d("sendWakeUpOrder", "FlowKeepDeviceActive");
            }
        }
    }

    /**
     * 单独唤醒一次
     */
    public void wakeUpOnce(String did, NeedStartP2PInfo needWakUp) {
        // One-off wake-up that ignores the auto wake-up preference. It checks support on did
        // before searching listItems, whereas wakeUpProcess searches first.
        LogTools.d("sendWakeUpOrder111", "1");
        // 1.是否支持自动唤醒,低功耗设备
        if (!LowPowerUtils.supportAutoWake(did)) {
            return;
        }

        LogTools.d("sendWakeUpOrder111", "2");

        if (lowPower == null) {
            lowPower = new HashMap<>();
        }
        // 已经操作过了
        if (lowPower.containsKey(did)) {
            return;
        }
        LogTools.d("sendWakeUpOrder111", "3");
        // 2.添加到lowPower的hash表中，标志着该Did已经被操作过
        lowPower.put(did, null);

        // The null marker is stored before this search. An id that is missing from listItems, or
        // that neither module branch handles, still blocks further wakeUpOnce and action calls
        // until clean.
        for (int loop = 0; loop < LocalCameraData.listItems.size(); loop++) {
            Map<String, Object> map = LocalCameraData.listItems.get(loop);
            String userIDString = (String) map.get("cameraid");// 设备id
            /*
             * 先与设备id进行查找，确认是否包含该设备id
             */
            if (!userIDString.equals(did)) {
                continue;
            }

            LogTools.d("sendWakeUpOrder111", "4");

            // Hands over the matched entry so its stored credentials reach the callback.
            superLowpoerStartP2p(needWakUp, map, userIDString);

            break;
        }
    }

    /**
     * Initialises and wakes the device without any preference check. It passes the did, the
     * "camera_pwd" value and the "camera_user" value to the callback, so the caller can log in
     * before the awaken commands go out.
     */
    private void superLowpoerStartP2p(NeedStartP2PInfo needWakUp, Map<String, Object> map, String userIDString) {
        String PWD = (String) map.get("camera_pwd");//设备密码
        String nGw = (String) map.get("camera_user");//设备用户名

        // 仅wifi的模块
        if (LowPowerUtils.onlyBMW(userIDString)) {
            if (!alreadWakeUpHashMap.containsKey(userIDString)) {
                alreadWakeUpHashMap.put(userIDString, 1);
            }

            LogTools.debug("common", "Lowpower：##########MagLowpowerInitDevice--- did=" + userIDString);
            NativeCaller.MagLowpowerInitDevice(userIDString);
            LogTools.d("sendWakeUpOrder111", "MagLowpowerInitDevice");

            // 开始登陆对应设备
            needWakUp.onStart(userIDString, PWD, nGw);
            LogTools.d("sendWakeUpOrder111", "onStart");


            LogTools.debug("common", "Lowpower：##########MagLowpowerKeepDeviceActive--- did=" + userIDString + ", time=" + 10);
            // As in sendWakeUpOrder, the WiFi path sends keep-active before awaken, and the 4G
            // path below reverses that order.
            NativeCaller.MagLowpowerKeepDeviceActive(userIDString, 10);
            LogTools.d("sendWakeUpOrder111", "MagLowpowerKeepDeviceActive");

            LogTools.debug("common", "Lowpower：##########MagLowpowerAwakenDevice--- did=" + userIDString);
            NativeCaller.MagLowpowerAwakenDevice(userIDString);
            LogTools.d("sendWakeUpOrder111", "MagLowpowerAwakenDevice");
        } else if (LowPowerUtils.onlyBMG(userIDString)) {
            // 仅流量的模块
            if (!alreadWakeUpHashMap.containsKey(userIDString)) {
                alreadWakeUpHashMap.put(userIDString, 1);
            }

            LogTools.debug("common", "Lowpower：##########FlowInitDevice--- did=" + userIDString);
            NativeCaller.FlowInitDevice(userIDString);
            LogTools.d("sendWakeUpOrder111", "MagLowpowerInitDevice");

            // 开始登陆对应设备
            needWakUp.onStart(userIDString, PWD, nGw);
            LogTools.d("sendWakeUpOrder111", "onStart");

            LogTools.debug("common", "Lowpower：##########FlowAwakenDevice--- did=" + userIDString);
            NativeCaller.FlowAwakenDevice(userIDString);
            LogTools.d("sendWakeUpOrder111", "FlowAwakenDevice");

            LogTools.debug("common", "Lowpower：##########FlowKeepDeviceActive--- did=" + userIDString + ", time=" + 10);
            NativeCaller.FlowKeepDeviceActive(userIDString, 10);
            LogTools.d("sendWakeUpOrder111", "FlowKeepDeviceActive");

        }
    }

    /**
     * Argument-less callback used by sendWakeUpOrder to have the caller open the P2P connection.
     */
    public interface NeedStartP2P {
        void onStart();
    }

    /**
     * Callback used by wakeUpOnce. It receives the did, the stored password and the "camera_user"
     * value, in that order.
     */
    public interface NeedStartP2PInfo {
        void onStart(String did, String pwd, String nGw);
    }

    // 存放did、密码以及是否为4G设备，以便clean时让设备休眠
    private static class DeviceInfo {
        private String uid;
        private String pwd;
        /**
         * clean reads this flag directly to choose between FlowSleepDevice and
         * MagLowpowerSleepDevice.
         */
        private boolean is4G;

        public DeviceInfo(String uid, String pwd, boolean is4G) {
            this.uid = uid;
            this.pwd = pwd;
            this.is4G = is4G;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public boolean isIs4G() {
            return is4G;
        }

        public void setIs4G(boolean is4G) {
            this.is4G = is4G;
        }
    }

    private static class ManagerHolder {
        /**
         * Built when ManagerHolder is first initialised, inside getInstance. The JVM runs that
         * initialisation only once, even across threads.
         */
        private static AutoWakeUpManager manager = new AutoWakeUpManager();//单例对象。
    }
}
