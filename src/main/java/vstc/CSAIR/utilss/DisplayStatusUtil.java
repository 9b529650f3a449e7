/*
 * Maps native P2P status codes to localized text, and starts and stops P2P sessions with a device.
 * Each connectByService variant first picks a connection type number from the current Wi-Fi SSID,
 * the stored firmware version (read through getSystemVer), the low-power check and whether the
 * phone is in AP mode. It then selects a server string by the device id's lowercase four-letter
 * prefix and calls one native start function: StartPPPPExt, P2PConnet or StartVUID. Each variant
 * calls comparePwdKey after starting, whatever the result. getConnectPPPString exposes the same
 * prefix-to-server table, and stopP2p ends a session.
 */
package vstc.CSAIR.utilss;

import android.content.Context;

import com.common.R;
import com.common.app.BaseCApplication;
import com.common.content.Custom;
import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.mk.utils.EncryptionPwdUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.WifiUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * Holds no state; every member is static and works only on its arguments, shared preferences and
 * the native layer.
 */
public class DisplayStatusUtil {
    /**
     * 返回p2p连接状态
     *
     * @param status 传入的状态
     * @return 状态的字符串
     */
    public static String displayStatus(int status, Context context) {
        String strStatus;
        // Default for any code outside 0 to 7; for example, -1 or 8 falls through the switch and
        // shows the unknown-status text.
        int id = R.string.pppp_status_unknown;
        switch (status) {
            case 0:
                id = R.string.pppp_status_connecting;
                break;
            case 1:
                id = R.string.pppp_status_initialing;
                break;
            case 2:
                id = R.string.pppp_status_online;
                break;
            case 3:
                id = R.string.pppp_status_connect_failed;
                break;
            case 4:
                id = R.string.pppp_status_disconnect;
                break;
            case 5:
                id = R.string.pppp_status_invalid_id;
                break;
            case 6:
                id = R.string.device_not_on_line;
                break;
            case 7:
                id = R.string.pppp_status_connect_timeout;
                break;
        }
        // The id is resolved against the given context's resources, so context must not be null.
        strStatus = context.getResources().getString(id);
        return strStatus;
    }


    /**
     * 根据设备id选择服务器字符串并发起p2p连接
     */
    public static int connectByService(String id, String pwd, Context context) {
        String A = WifiUtils.getCurrentSSIDName(context);
        String wifi = A.replace("\"", "");
        if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("MC")) {
            if (id.contains(wifi.replaceAll("MC-", ""))) {
            }
        }
        // Type rules in order: the default is 126, a 4G firmware version gives 94, otherwise a
        // low-power device gives 95, and AP mode overrides everything with 63. For example, a 4G
        // device gets 94, but the same device reached while the phone is in AP mode gets 63.
        int type = 126;
        // The firmware version is looked up by the device id; getSystemVer returns "0" when
        // nothing is stored for it.
        if (SystemVer.is4G(getSystemVer(context, id))) {
            type = 94;
        } else {
            if (LowPowerUtils.isLowPower(id)) {
                type = 95;
            }
        }

        // Checked last so that AP mode wins over the 4G and low-power types set above.
        if (DualauthenticationUtils.netAp(context)) {
            type = 63;
        }
        // The password is masked as *** so it never reaches the log; only the id and type are
        // written.
        LogTools.debug("csair", "start/stop ppp：native did=" + id + ", pwd=***, wifiType=" + type);
        LogTools.debug("csair", "start/stop ppp：native did=" + id + ", pwd=***, wifiType=" + type);
        int iResult = 0;
        // Matching is on the lowercased id, so "VSTA1234" and "vsta1234" choose the same server.
        // The id must not be null.
        if (id.toLowerCase().startsWith("vsta")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstaservice, 0);
        } else if (id.toLowerCase().startsWith("elso")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.elsoservice, 0);
        } else if (id.toLowerCase().startsWith("elsa")) {
            // The elsa, ross, vstd and vstf prefixes ignore the computed type and always pass type
            // 1 with a final argument of 1. Every other prefix passes the computed type and 0. For
            // example, "ELSA123" connects with type 1 even in AP mode.
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, 1,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.elsaservice, 1);
        } else if (id.toLowerCase().startsWith("russ")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.russservice, 0);
        } else if (id.toLowerCase().startsWith("ross")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, 1,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.rossservice, 1);
        } else if (id.toLowerCase().startsWith("vstd")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, 1,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstdservice, 1);
        } else if (id.toLowerCase().startsWith("vste")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vsteservice, 0);
        } else if (id.toLowerCase().startsWith("vstf")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, 1,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstfservice, 1);
        } else if (id.toLowerCase().startsWith("vstg")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstgservice, 0);
        } else if (id.toLowerCase().startsWith("vstj")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstjservice, 0);
        } else if (id.toLowerCase().startsWith("vstk")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstkservice, 0);
        } else if (id.toLowerCase().startsWith("vsth")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vsthservice, 0);
        } else if (id.toLowerCase().startsWith("vstm")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstmservice, 0);
        } else if (id.toLowerCase().startsWith("vstn")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstnservice, 0);
        } else if (id.toLowerCase().startsWith("vstl")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstlservice, 0);
        } else if (id.toLowerCase().startsWith("vstp")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstpservice, 0);
        } else if (id.toLowerCase().startsWith("vstc")) {
            // The vstc and vstb prefixes both use the shared p2pservice string.
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.p2pservice, 0);
        } else if (id.toLowerCase().startsWith("vstb")) {
            iResult = NativeCaller.StartPPPPExt(id, "admin", pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.p2pservice, 0);

        } else {
            // Any id whose prefix is not in the table is started with an empty server string.
            iResult = NativeCaller.StartPPPPExt(
                    id,
                    "admin",
                    pwd,
                    type,
                    MySharedPreferenceUtil.getString(context, "userid", ""),
                    "", 0);
        }
        // Runs after the native start call whatever iResult is, keyed by the device id.
        EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(id, pwd);
        return iResult;
    }


    /**
     * Same type and server selection as the first overload, but it calls P2PConnet, which takes no
     * user name. The caller's add value is passed through unchanged, including for the prefixes
     * that force type 1. It also gives type 63 to SSIDs starting with IPC before the other checks
     * run.
     */
    public static int connectByService(Context context, String id, String pwd, int add) {
        int type = 126;
        // Quotes are stripped from the SSID before the prefix test; for example, "\"IPC-1\""
        // becomes IPC-1 and selects type 63.
        if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("IPC")) {
            type = 63;
        }
        String A = WifiUtils.getCurrentSSIDName(context);
        String wifi = A.replace("\"", "");
        // For an SSID such as MC-ABC, the MC- part is removed and the type stays 126 when the id
        // contains ABC. The 4G, low-power and AP checks below can still change it.
        if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("MC")) {
            if (id.contains(wifi.replaceAll("MC-", ""))) {
                type = 126;
            }
        }
        if (SystemVer.is4G(getSystemVer(context, id))) {
            type = 94;
        } else {
            if (LowPowerUtils.isLowPower(id)) {
                type = 95;
            }
        }

        // AP mode is checked last, so it overrides IPC, 4G and low-power types alike.
        if (DualauthenticationUtils.netAp(context)) {
            type = 63;
        }
        LogTools.debug("csair", "start/stop ppp：native (dualauthentication) did=" + id + ", pwd=***, wifiType=" + type + ", add=" + add);
        LogTools.debug("csair", "start/stop ppp：native (dualauthentication) did=" + id + ", pwd=***, wifiType=" + type + ", add=" + add);
        int iResult = 0;
        if (id.toLowerCase().startsWith("vsta")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstaservice, add);

        } else if (id.toLowerCase().startsWith("elso")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.elsoservice, add);
        } else if (id.toLowerCase().startsWith("elsa")) {
            // The elsa, ross, vstd and vstf prefixes pass type 1 here too, but unlike the first
            // overload they keep the caller's add.
            iResult = NativeCaller
                    .P2PConnet(id, pwd, 1,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.elsaservice, add);
        } else if (id.toLowerCase().startsWith("russ")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.russservice, add);
        } else if (id.toLowerCase().startsWith("ross")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, 1,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.rossservice, add);
        } else if (id.toLowerCase().startsWith("vstd")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, 1,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstdservice, add);
        } else if (id.toLowerCase().startsWith("vste")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vsteservice, add);
        } else if (id.toLowerCase().startsWith("vstf")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, 1,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstfservice, add);
        } else if (id.toLowerCase().startsWith("vstg")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstgservice, add);
        } else if (id.toLowerCase().startsWith("vstj")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstjservice, add);
        } else if (id.toLowerCase().startsWith("vstk")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstkservice, add);
        } else if (id.toLowerCase().startsWith("vsth")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vsthservice, add);
        } else if (id.toLowerCase().startsWith("vstm")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstmservice, add);
        } else if (id.toLowerCase().startsWith("vstn")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstnservice, add);
        } else if (id.toLowerCase().startsWith("vstl")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstlservice, add);
        } else if (id.toLowerCase().startsWith("vstp")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstpservice, add);
        } else if (id.toLowerCase().startsWith("vstc")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.p2pservice, add);
        } else if (id.toLowerCase().startsWith("vstb")) {
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), Custom.p2pservice, add);
        } else {
            // Unknown prefixes connect with an empty server string.
            iResult = NativeCaller
                    .P2PConnet(id, pwd, type,
                            MySharedPreferenceUtil.getString(context, "userid", ""), "", add);
        }
        // Called after the connection attempt regardless of its result, keyed by the device id.
        EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(id, pwd);
        return iResult;
    }

    /**
     * Starts a session through a VUID. When no usable did is given (null, or a length of 0 or 1),
     * the temporary uid and time stored for strVUID replace id and endTime. The SSID, firmware and
     * low-power checks use strVUID rather than id.
     */
    public static int connectByService(Context context, String id, String pwd, int add, String strVUID, long endTime) {
        // Recorded before id may be replaced, so it reflects what the caller passed, not the
        // stored temporary uid.
        boolean hasDid = id != null && id.length() > 1;
        if (id == null || id.length() <= 1) {// 没有传入did时使用保存的临时uid
            // Both the stored uid and its time come from DualauthenticationData for this strVUID;
            // the caller's endTime is discarded in this branch.
            String tempUid = DualauthenticationData.getInstance().getVuidTempUid(context, strVUID);
            id = tempUid;
            endTime = DualauthenticationData.getInstance().getVuidTempTime(context, strVUID);
        }
        int type = 126;
        if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("IPC")) {
            type = 63;
        }
        String A = WifiUtils.getCurrentSSIDName(context);
        String wifi = A.replace("\"", "");
        if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("MC")) {
            // The MC SSID match here tests strVUID, not the did.
            if (strVUID.contains(wifi.replaceAll("MC-", ""))) {
                type = 126;
            }
        }
        // Firmware version and low-power state are looked up by strVUID.
        if (SystemVer.is4G(getSystemVer(context, strVUID))) {
            type = 94;
        } else {
            if (LowPowerUtils.isLowPower(strVUID)) {
                type = 95;
            }
        }

        // In AP mode, add is forced to 0 and type to 63. endTime becomes -1 only when the caller
        // supplied a did; a stored temporary time is kept. For example, with did "VSTC1" the
        // timestamp is -1, and with a null did the stored time is sent.
        if (DualauthenticationUtils.netAp(context)) {
            if (hasDid) {
                endTime = -1;
            }
            add = 0;
            type = 63;
        }
        LogTools.debug("csair", "start/stop ppp：native (vuid) strVUID=" + strVUID + ", pwd=***, add=" + add + ", wifiType=" + type + ", did=" + id + ", timestamp=" + endTime);
        LogTools.debug("csair", "start/stop ppp：native (vuid) strVUID=" + strVUID + ", pwd=***, add=" + add + ", wifiType=" + type + ", did=" + id + ", timestamp=" + endTime);
        int iResult = 0;
        // Uses the possibly replaced id, so the server is chosen by the temporary uid's prefix
        // when no did was given.
        if (id.toLowerCase().startsWith("vsta")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstaservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("elso")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.elsoservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("elsa")) {
            // As in the other overloads, the elsa, ross, vstd and vstf prefixes force type 1,
            // while add and endTime pass through.
            iResult = NativeCaller.StartVUID(id, pwd, 1,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.elsaservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("russ")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.russservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("ross")) {
            iResult = NativeCaller.StartVUID(id, pwd, 1,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.rossservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vstd")) {
            iResult = NativeCaller.StartVUID(id, pwd, 1,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstdservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vste")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vsteservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vstf")) {
            iResult = NativeCaller.StartVUID(id, pwd, 1,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstfservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vstg")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstgservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vstj")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstjservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vstk")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstkservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vsth")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vsthservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vstm")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstmservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vstn")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstnservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vstl")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstlservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vstp")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstpservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vstc")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.p2pservice, add, strVUID, endTime);
        } else if (id.toLowerCase().startsWith("vstb")) {
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), Custom.p2pservice, add, strVUID, endTime);
        } else {
            // Unknown prefixes start with an empty server string.
            iResult = NativeCaller.StartVUID(id, pwd, type,
                    MySharedPreferenceUtil.getString(context, "userid", ""), "", add, strVUID, endTime);
        }
        // The password key is compared against strVUID, not the did.
        EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(strVUID, pwd);
        return iResult;
    }

    /**
     * 返回请求p2p 连接的字符串
     */
    public static String getConnectPPPString(String deviceID) {
        // Uses the same prefix table as the connect methods; any other id returns "".
        if (deviceID.toLowerCase().startsWith("vsta")) {
            // deviceID must not be null, because each test lowercases it before matching.
            return Custom.vstaservice;
        } else if (deviceID.toLowerCase().startsWith("elso")) {
            return Custom.elsoservice;
        } else if (deviceID.toLowerCase().startsWith("elsa")) {
            return Custom.elsaservice;
        } else if (deviceID.toLowerCase().startsWith("russ")) {
            return Custom.russservice;
        } else if (deviceID.toLowerCase().startsWith("ross")) {
            return Custom.rossservice;
        } else if (deviceID.toLowerCase().startsWith("vstd")) {
            return Custom.vstdservice;
        } else if (deviceID.toLowerCase().startsWith("vste")) {
            return Custom.vsteservice;
        } else if (deviceID.toLowerCase().startsWith("vstf")) {
            return Custom.vstfservice;
        } else if (deviceID.toLowerCase().startsWith("vstg")) {
            return Custom.vstgservice;
        } else if (deviceID.toLowerCase().startsWith("vstj")) {
            return Custom.vstjservice;
        } else if (deviceID.toLowerCase().startsWith("vstk")) {
            return Custom.vstkservice;
        } else if (deviceID.toLowerCase().startsWith("vsth")) {
            return Custom.vsthservice;
        } else if (deviceID.toLowerCase().startsWith("vstm")) {
            return Custom.vstmservice;
        } else if (deviceID.toLowerCase().startsWith("vstn")) {
            return Custom.vstnservice;
        } else if (deviceID.toLowerCase().startsWith("vstl")) {
            return Custom.vstlservice;
        } else if (deviceID.toLowerCase().startsWith("vstp")) {
            return Custom.vstpservice;
        } else if (deviceID.toLowerCase().startsWith("vstc")) {
            return Custom.p2pservice;
        } else if (deviceID.toLowerCase().startsWith("vstb")) {
            return Custom.p2pservice;
        }
        return "";
    }


    /**
     * 获取设备的固件版本号
     */
    public static String getSystemVer(Context context, String account_id) {
        // Reads the "system_firm" preferences through the application instance; the context
        // argument is not used. It returns "0" when the id has no stored entry, and "" only if
        // reading throws, for example when getApp returns null.
        String ver = "";
        try {
            BaseCApplication app = BaseCApplication.getApp();
            ver = app.getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(account_id, "0");
            return ver;
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 停止P2P连接
     *
     * @param strDevID 设备id
     */
    public static void stopP2p(String strDevID) {
        // Logs only the device id before stopping.
        LogTools.debug("common", "start/stop ppp：native ###(stop)### did=" + strDevID);
        // Stops the session for this id; no result is returned, so callers cannot tell whether a
        // session existed.
        NativeCaller.StopPPPP(strDevID);
    }

}
