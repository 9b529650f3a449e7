package vstc2.nativecaller;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the native P2P camera library behind vstc2.nativecaller.NativeCaller. The real
 * library is a device library (JNI, no Java source) that no registry serves, so this class holds
 * exactly the members the app calls, in the forms it calls them, and plays one plain camera per
 * device id.
 *
 * How it behaves:
 * - Callbacks go, like JNI's, by method name to the object given to PPPPSetCallbackContext2 (the
 *   BridgeService), found by reflection, on one background thread (a single executor), never
 *   inside the call that caused them. It calls: PPPPMsgNotify, VUIDMsgNotify, CallBack_CameraParams,
 *   CallBack_WifiParams, CallBack_UserParams, CallBack_DatetimeParams, CallBack_AlarmParams,
 *   CallBack_RecordSchParams, CallBack_CameraStatusParams, CallBack_SetSystemParamsResult,
 *   CallBackTransferMessage, CallBackTransCMDString, CallBack_LowpowerDevMag and
 *   CallBack_SearchVUIDResult (SearchResult if that is missing), CallBack_WifiScanResult and
 *   CallBack_FaceMessageResult.
 * - Every device id is a camera with user "admin" and the app's default camera password "888888"
 *   (the code uses it as the default throughout). A connect call with the right user and password
 *   reports PPPP status 0 (connecting), mode 1 (P2P normal), then 2 (online); a wrong password
 *   reports 9 (wrong password, right user), which the app folds into its user/password error 8.
 *   Before online it reports message type 5, dual authentication: 0 (off) for a new camera, 1 once
 *   EnableDualAuthentication set it (with that password as the camera's; that call reports -1000).
 *   GetP2PConnetState gives -1 (not started), 0 (connecting), 1 (online) or -2 (failed).
 * - Parameter queries (PPPPGetSystemParams, get_*.cgi through TransferMessage) answer with the
 *   values the camera holds; setting calls (PPPPCameraControl, PPPPWifiSetting, PPPPUserSetting,
 *   PPPPDatetimeSetting, PPPPAlarmSetting, set_*.cgi, trans_cmd_string.cgi) store what they set,
 *   so the next query returns it. A changed password is the one the next connect needs.
 * - From StartPPPPLivestream until the stream stops, the camera sends one grey YUV420 picture of
 *   the stream's size twice a second through VideoData, and while it is listened to (PPPPStartAudio
 *   to PPPPStopAudio) a chunk of silence (8 kHz 16-bit PCM) with each through AudioData; RecordLocal
 *   writes the frames it gets to the file the app names. Codec and file-merge calls answer and hand
 *   no data. The camera has no sensors. Face library calls keep the faces the app adds.
 * - SD card: the recordings named in the system property "vstc2.nativecaller.sdcard" (file names
 *   as the app lists them, "yyyyMMddHHmmss_010.h264;..."), none and no card when it is unset. Its
 *   status goes through CallBack_RecordSchParams and get_*.cgi's record_sd_status, its list through
 *   CallBack_RecordFileSearchResult (one call per file), and StartPlayBack plays one (10 s of grey
 *   frames, then the end) through CallBack_TFCardPlayback.
 * - A reboot or a Wi-Fi change drops the session; it comes back online 3 s later unless stopped.
 * - Week plans (trans_cmd_string cmd 2017) are kept per type and answered with the asker's mark
 *   as mask. EncodeG711WAV writes G.711 A-law WAV files; YUV4202RGB565 converts a frame to RGB565.
 * - Low-power calls succeed (1); waking reports low-power event 10 (awake), sleeping 12.
 * - Its Zigbee gateway (trans_cmd_string.cgi cmd 2005, type 2) pairs, removes and lists Zigbee
 *   devices and passes each Zigbee frame to its device, answering with the device's state frame;
 *   devices paired before are listed in the system property "vstc2.nativecaller.zigbee"; a camera
 *   named there reports a Zigbee gateway's firmware (type 66).
 * - LAN search reports the devices listed in the system property "vstc2.nativecaller.search"
 *   ("id,name,ip;id,name,ip", port 81), none when it is unset. No network is contacted.
 * - Wi-Fi scans (wifi_scan.cgi, after 1 s; PPPPGetSystemParams type 20) report the networks in
 *   "vstc2.nativecaller.wifi" ("ssid;ssid"); get_status.cgi carries support_X=1 for each AI
 *   function listed in "vstc2.nativecaller.ai" ("smokeDetect,cryDetect"); none when unset.
 * - The string encrypt/decrypt calls use AES with a key derived from the given key string, so
 *   what one encrypts the other decrypts; decrypting with another key or a plain string gives null.
 */
public class NativeCaller {

    private static final String DEFAULT_PASSWORD = "888888";
    private static final String SYS_VER = "10.53.210.1";
    private static final String SEARCH_PROPERTY = "vstc2.nativecaller.search";
    private static final String SHARE_KEY = "share-uid";

    // PPPP status values, as the app's ContentCommon names them
    private static final int STATUS_CONNECTING = 0;
    private static final int STATUS_ON_LINE = 2;
    private static final int STATUS_DISCONNECT = 4;
    private static final int STATUS_WRONGUSER_RIGHTPWD = 8;
    private static final int STATUS_WRONGPWD_RIGHTUSER = 9;
    private static final int STATUS_WRONGPWD_WRONGUSER = 10;
    private static final int MSG_TYPE_PPPP_STATUS = 0;
    private static final int MSG_TYPE_PPPP_MODE = 1;
    private static final int MODE_P2P_NORMAL = 1;

    // paramType values (ContentCommon.MSG_TYPE_*)
    private static final int MSG_TYPE_GET_CAMERA_PARAMS = 2;
    private static final int MSG_TYPE_GET_PARAMS = 4;
    private static final int MSG_TYPE_REBOOT_DEVICE = 8;
    private static final int MSG_TYPE_SET_USER = 10;
    private static final int MSG_TYPE_SET_WIFI = 11;
    private static final int MSG_TYPE_SET_DATETIME = 12;
    private static final int MSG_TYPE_GET_STATUS = 13;
    private static final int MSG_TYPE_SET_ALARM = 18;
    private static final int MSG_TYPE_GET_RECORD = 22;

    private static final int LIVESTREAM_IDLE = 10;
    private static final int LIVESTREAM_RUNNING = 11;

    /** CGI reply codes (ContentCommon.CGI_*) that CallBackTransferMessage carries. */
    private static final Map<String, Integer> CGI_CODES = new HashMap<>();

    static {
        CGI_CODES.put("get_status.cgi", 0x6001);
        CGI_CODES.put("get_params.cgi", 0x6003);
        CGI_CODES.put("get_camera_params.cgi", 0x6003);
        CGI_CODES.put("get_factory_param.cgi", 0x6009);
        CGI_CODES.put("set_sensorstatus.cgi", 0x60B1);
        CGI_CODES.put("get_sensorstatus.cgi", 0x60B2);
        CGI_CODES.put("del_sensor.cgi", 0x60B3);
        CGI_CODES.put("set_sensorname.cgi", 0x60B4);
        CGI_CODES.put("set_sensor_preset.cgi", 0x60B7);
        CGI_CODES.put("get_sensor_preset.cgi", 0x60B9);
    }

    /** camera_control.cgi param number to its slot in CallBack_CameraParams. */
    private static final int[] CONTROL_SLOTS = {0, 1, 2, 6, -1, 5, 7};

    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "NativeCaller-callbacks");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Camera> CAMERAS = new ConcurrentHashMap<>();
    private static volatile Object callbackContext;

    /** One stand-in camera: what it holds and its session state. */
    private static final class Camera {
        final String id;
        int p2pState = -1;
        boolean streaming;
        /** user1, pwd1, user2, pwd2, user3, pwd3; the third pair is the admin account. */
        final String[] users = {"", "", "", "", "admin", DEFAULT_PASSWORD};
        /** resolution, brightness, contrast, hue, saturation, flip, mode, framerate */
        final int[] cameraParams = {0, 128, 128, 128, 128, 0, 0, 15};
        /** PPPPWifiSetting's arguments after did, in order. */
        Object[] wifi = {0, "", 0, 0, 0, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, ""};
        /** PPPPAlarmSetting's 56 values after did, in order. */
        int[] alarm = new int[56];
        long timeOffset;
        int timeZone;
        int ntpEnable;
        String ntpServer = "";
        final Map<String, String> values = new LinkedHashMap<>();
        final Map<String, Map<String, String>> transValues = new HashMap<>();

        Camera(String id) {
            this.id = id;
            values.put("deviceid", id);
            values.put("realdeviceid", id);
            values.put("alias", id);
            values.put("sys_ver", sysVer(id));
            values.put("mac", "00:00:00:00:00:00");
            values.putAll(aiSupport());
            // a new camera's answers to trans_cmd_string.cgi: crying alarm off, no alarm voice, leave alarm after 30 min
            transValues.put("2112", new LinkedHashMap<>(Map.of("enable", "0")));
            transValues.put("2135", new LinkedHashMap<>(Map.of("switch", "0", "filename", "")));
            transValues.put("2136", new LinkedHashMap<>(Map.of("detectTime", "30")));
        }

        String password() {
            return users[5];
        }
    }

    private static Camera camera(String did) {
        return did == null || did.isEmpty() ? null : CAMERAS.computeIfAbsent(did, Camera::new);
    }

    /** The camera for did if its session is online, else null. */
    private static Camera online(String did) {
        Camera c = camera(did);
        if (c == null) {
            return null;
        }
        synchronized (c) {
            return c.p2pState == 1 ? c : null;
        }
    }

    private static void post(Runnable r) {
        CALLBACKS.execute(r);
    }

    /** Calls the public method name on the callback context whose parameters take args. */
    private static boolean call(String name, Object... args) {
        Object target = callbackContext;
        if (target == null) {
            return false;
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                try {
                    m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            Object a = args[i];
            if (t.isPrimitive()) {
                Class<?> boxed = t == int.class ? Integer.class : t == long.class ? Long.class
                        : t == float.class ? Float.class : t == short.class ? Short.class
                        : t == boolean.class ? Boolean.class : t == byte.class ? Byte.class
                        : t == double.class ? Double.class : Character.class;
                if (!boxed.isInstance(a)) {
                    return false;
                }
            } else if (a != null && !t.isInstance(a)) {
                return false;
            }
        }
        return true;
    }

    // ---- setup ----

    public static int PPPPSetCallbackContext2(Object context, int flag) {
        callbackContext = context;
        return 0;
    }

    public static int PPPPInitialOther(String server) {
        return 0;
    }

    public static int Init() {
        return 0;
    }

    public static int Free() {
        return 0;
    }

    public static int PrintJNILogToFile(int enable, String dir) {
        return 0;
    }

    // ---- connection ----

    public static int StartPPPP(String did, String user, String pwd, int type, String accountName, int flag) {
        return connect(did, null, user, pwd);
    }

    public static int StartPPPPExt(String did, String user, String pwd, int type, String userId, String server, int flag) {
        return connect(did, null, user, pwd);
    }

    public static int P2PConnet(String did, String pwd, int type, String userId, String server, int add) {
        return connect(did, null, "admin", pwd);
    }

    public static int StartVUID(String did, String pwd, int type, String userId, String server, int add, String vuid, long endTime) {
        return connect(did, vuid, "admin", pwd);
    }

    public static int StartLiteos(String did, String user, String pwd, int type, String userId, String server) {
        return connect(did, null, user, pwd);
    }

    private static int connect(String did, String vuid, String user, String pwd) {
        boolean byVuid = vuid != null && !vuid.isEmpty();
        Camera c = camera(byVuid ? vuid : did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.p2pState = 0;
            c.streaming = false;
        }
        post(() -> {
            status(did, vuid, MSG_TYPE_PPPP_STATUS, STATUS_CONNECTING);
            int status;
            synchronized (c) {
                if (c.p2pState != 0) {
                    return; // stopped meanwhile
                }
                boolean userOk = Objects.equals(user, c.users[4]);
                boolean pwdOk = Objects.equals(pwd, c.password());
                status = userOk && pwdOk ? STATUS_ON_LINE : userOk ? STATUS_WRONGPWD_RIGHTUSER
                        : pwdOk ? STATUS_WRONGUSER_RIGHTPWD : STATUS_WRONGPWD_WRONGUSER;
                c.p2pState = status == STATUS_ON_LINE ? 1 : -2;
            }
            if (status == STATUS_ON_LINE) {
                reportDualAuth(c, did, vuid);
                status(did, vuid, MSG_TYPE_PPPP_MODE, MODE_P2P_NORMAL);
            }
            status(did, vuid, MSG_TYPE_PPPP_STATUS, status);
        });
        return 0;
    }

    private static void status(String did, String vuid, int msgType, int param) {
        if (vuid != null && !vuid.isEmpty()) {
            call("VUIDMsgNotify", did == null ? "" : did, vuid, msgType, (long) param);
        } else {
            call("PPPPMsgNotify", did, msgType, param);
        }
    }

    public static int StopPPPP(String did) {
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.p2pState = -1;
            c.streaming = false;
        }
        return 0;
    }

    public static int GetP2PConnetState(String did) {
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            return c.p2pState;
        }
    }

    public static int PPPPRebootDevice(String did) {
        Camera c = online(did);
        if (c == null) {
            return -1;
        }
        post(() -> {
            call("CallBack_SetSystemParamsResult", did, MSG_TYPE_REBOOT_DEVICE, 1);
            synchronized (c) {
                c.p2pState = -2;
                c.streaming = false;
            }
            call("PPPPMsgNotify", did, MSG_TYPE_PPPP_STATUS, STATUS_DISCONNECT);
            backLater(c, did);
        });
        return 0;
    }

    // ---- live stream, audio, talk (no media passes) ----

    public static int StartPPPPLivestream(String did, int streamType, int substream) {
        Camera c = online(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.streaming = true;
        }
        sendLiveFrames(c, substream);
        return 0;
    }

    public static int StopPPPPLivestream(String did) {
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.streaming = false;
        }
        return 0;
    }

    public static int GetPPPPLivestreamState(String did) {
        Camera c = camera(did);
        if (c == null) {
            return 0;
        }
        synchronized (c) {
            return c.p2pState != 1 ? 0 : c.streaming ? LIVESTREAM_RUNNING : LIVESTREAM_IDLE;
        }
    }

    public static int PPPPStartAudio(String did) {
        return listen(did, true);
    }

    public static int PPPPStopAudio(String did) {
        return listen(did, false);
    }

    public static int PPPPStartTalk(String did) {
        return online(did) == null ? -1 : 0;
    }

    public static int PPPPStopTalk(String did) {
        return online(did) == null ? -1 : 0;
    }

    public static int PPPPStartTalk2(String did, int type) {
        return online(did) == null ? -1 : 0;
    }

    public static int PPPPTalkAudioData(String did, byte[] data, int len) {
        return online(did) == null ? -1 : 0;
    }

    public static int RecordLocal(String did, String path, int start) {
        return record(did, path, start);
    }

    public static int PPPPPTZControl(String did, int command) {
        return online(did) == null ? -1 : 0;
    }

    // ---- parameters ----

    public static int PPPPGetSystemParams(String did, int paramType) {
        Camera c = online(did);
        if (c == null) {
            return -1;
        }
        post(() -> {
            switch (paramType) {
                case MSG_TYPE_GET_CAMERA_PARAMS:
                    reportCameraParams(c);
                    break;
                case MSG_TYPE_GET_PARAMS:
                    Object[] wifi;
                    String[] users;
                    int[] alarm;
                    Object[] time;
                    synchronized (c) {
                        wifi = c.wifi.clone();
                        users = c.users.clone();
                        alarm = c.alarm.clone();
                        time = new Object[] {c.id, (int) (System.currentTimeMillis() / 1000 + c.timeOffset),
                                c.timeZone, c.ntpEnable, c.ntpServer};
                    }
                    Object[] wifiArgs = new Object[wifi.length + 1];
                    wifiArgs[0] = c.id;
                    System.arraycopy(wifi, 0, wifiArgs, 1, wifi.length);
                    call("CallBack_WifiParams", wifiArgs);
                    call("CallBack_UserParams", c.id, users[0], users[1], users[2], users[3], users[4], users[5]);
                    call("CallBack_DatetimeParams", time);
                    call("CallBack_AlarmParams", withId(c.id, alarm));
                    break;
                case MSG_TYPE_GET_STATUS:
                    call("CallBack_CameraStatusParams", c.id, firmware(c), "", "81", "81", "0", 0, 0, 1, 0);
                    break;
                case MSG_TYPE_GET_RECORD:
                    call("CallBack_RecordSchParams", withId(c.id, sdCardStatus()));
                    break;
                case MSG_TYPE_WIFI_SCAN:
                    wifiScan(c);
                    break;
                default:
                    break;
            }
        });
        return 0;
    }

    private static Object[] withId(String did, int[] values) {
        Object[] args = new Object[values.length + 1];
        args[0] = did;
        for (int i = 0; i < values.length; i++) {
            args[i + 1] = values[i];
        }
        return args;
    }

    private static void reportCameraParams(Camera c) {
        int[] p;
        synchronized (c) {
            p = c.cameraParams.clone();
        }
        call("CallBack_CameraParams", withId(c.id, p));
    }

    public static int PPPPCameraControl(String did, int param, int value) {
        Camera c = online(did);
        if (c == null) {
            return -1;
        }
        post(() -> control(c, param, value));
        return 0;
    }

    private static void control(Camera c, int param, int value) {
        if (param >= 0 && param < CONTROL_SLOTS.length && CONTROL_SLOTS[param] >= 0) {
            synchronized (c) {
                c.cameraParams[CONTROL_SLOTS[param]] = value;
            }
        }
        reportCameraParams(c);
    }

    public static int PPPPWifiSetting(String did, int enable, String ssid, int channel, int mode, int authtype,
                                      int encryp, int keyformat, int defkey, String key1, String key2, String key3,
                                      String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits,
                                      String wpa_psk) {
        Camera c = online(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.wifi = new Object[] {enable, ssid, channel, mode, authtype, encryp, keyformat, defkey, key1, key2, key3,
                    key4, key1_bits, key2_bits, key3_bits, key4_bits, wpa_psk};
        }
        post(() -> call("CallBack_SetSystemParamsResult", did, MSG_TYPE_SET_WIFI, 1));
        rejoin(c, did);
        return 0;
    }

    public static int PPPPUserSetting(String did, String user1, String pwd1, String user2, String pwd2,
                                      String user3, String pwd3) {
        Camera c = online(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            String[] users = {user1, pwd1, user2, pwd2, user3, pwd3};
            System.arraycopy(users, 0, c.users, 0, users.length);
        }
        post(() -> call("CallBack_SetSystemParamsResult", did, MSG_TYPE_SET_USER, 1));
        return 0;
    }

    public static int PPPPUserSettingNew(String did, String user1, String pwd1, String user2, String pwd2,
                                         String user3, String pwd3) {
        return PPPPUserSetting(did, user1, pwd1, user2, pwd2, user3, pwd3);
    }

    public static int PPPPDatetimeSetting(String did, int now, int tz, int ntpEnable, String ntpServer) {
        Camera c = online(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.timeOffset = now - System.currentTimeMillis() / 1000;
            c.timeZone = tz;
            c.ntpEnable = ntpEnable;
            c.ntpServer = ntpServer;
        }
        post(() -> call("CallBack_SetSystemParamsResult", did, MSG_TYPE_SET_DATETIME, 1));
        return 0;
    }

    public static int PPPPAlarmSetting(String did, int alarm_audio, int motion_armed, int motion_sensitivity,
                                       int input_armed, int ioin_level, int ioout_level, int iolinkage,
                                       int alermpresetsit, int mail, int snapshot, int record, int upload_interval,
                                       int schedule_enable, int schedule_sun_0, int schedule_sun_1,
                                       int schedule_sun_2, int schedule_mon_0, int schedule_mon_1,
                                       int schedule_mon_2, int schedule_tue_0, int schedule_tue_1,
                                       int schedule_tue_2, int schedule_wed_0, int schedule_wed_1,
                                       int schedule_wed_2, int schedule_thu_0, int schedule_thu_1,
                                       int schedule_thu_2, int schedule_fri_0, int schedule_fri_1,
                                       int schedule_fri_2, int schedule_sat_0, int schedule_sat_1,
                                       int schedule_sat_2, int plan1, int plan2, int plan3, int plan4, int plan5,
                                       int plan6, int plan7, int plan8, int plan9, int plan10, int plan11,
                                       int plan12, int plan13, int plan14, int plan15, int plan16, int plan17,
                                       int plan18, int plan19, int plan20, int plan21, int reserve) {
        Camera c = online(did);
        if (c == null) {
            return -1;
        }
        int[] alarm = {alarm_audio, motion_armed, motion_sensitivity, input_armed, ioin_level, ioout_level,
                iolinkage, alermpresetsit, mail, snapshot, record, upload_interval, schedule_enable,
                schedule_sun_0, schedule_sun_1, schedule_sun_2, schedule_mon_0, schedule_mon_1, schedule_mon_2,
                schedule_tue_0, schedule_tue_1, schedule_tue_2, schedule_wed_0, schedule_wed_1, schedule_wed_2,
                schedule_thu_0, schedule_thu_1, schedule_thu_2, schedule_fri_0, schedule_fri_1, schedule_fri_2,
                schedule_sat_0, schedule_sat_1, schedule_sat_2, plan1, plan2, plan3, plan4, plan5, plan6, plan7,
                plan8, plan9, plan10, plan11, plan12, plan13, plan14, plan15, plan16, plan17, plan18, plan19,
                plan20, plan21, reserve};
        synchronized (c) {
            c.alarm = alarm;
        }
        post(() -> call("CallBack_SetSystemParamsResult", did, MSG_TYPE_SET_ALARM, 1));
        return 0;
    }

    // ---- CGI commands ----

    public static int TransferMessage(String did, String cgi, int len) {
        Camera c = online(did);
        if (c == null || cgi == null) {
            return -1;
        }
        post(() -> transfer(c, cgi));
        return 0;
    }

    private static void transfer(Camera c, String cgi) {
        int q = cgi.indexOf('?');
        String name = q < 0 ? cgi : cgi.substring(0, q);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : (q < 0 ? "" : cgi.substring(q + 1)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        String loginPwd = params.remove("loginpas");
        params.remove("loginuse");
        params.remove("user");
        params.remove("pwd");
        boolean denied;
        synchronized (c) {
            denied = loginPwd != null && !loginPwd.equals(c.password());
        }
        if (name.equals("trans_cmd_string.cgi")) {
            String cmd = params.remove("cmd");
            String command = params.remove("command");
            if (!denied && "2005".equals(cmd) && "2".equals(params.get("type"))) {
                zigbee(c, command, params.get("json"));
                return;
            }
            if ("2017".equals(cmd) && !denied) {
                call("CallBackTransCMDString", c.id, plan(c, command, params));
                return;
            }
            if (!denied && "2005".equals(cmd) && "3".equals(params.get("type")) && "1".equals(command)) {
                study(c, params.get("mark"), params.get("json"));
                return;
            }
            if (!denied && "2006".equals(cmd) && ("5".equals(command) || "6".equals(command))) {
                call("CallBackTransCMDString", c.id, timedActions(c, command, params.get("json")));
                return;
            }
            StringBuilder reply = new StringBuilder("cmd=" + cmd + ";command=" + command + ";");
            if (denied) {
                reply.append("result=-1;");
            } else {
                synchronized (c) {
                    // alarm voices (cmd 2135) are kept per alarm type, each starting as a new camera's
                    String key = "2135".equals(cmd) ? cmd + "-" + params.get("voicetype") : cmd;
                    Map<String, String> held = c.transValues.computeIfAbsent(key,
                            k -> new LinkedHashMap<>(c.transValues.getOrDefault(cmd, Map.of())));
                    held.putAll(params);
                    for (Map.Entry<String, String> e : held.entrySet()) {
                        reply.append(e.getKey()).append('=').append(e.getValue()).append(';');
                    }
                }
                reply.append("result=0;");
            }
            call("CallBackTransCMDString", c.id, reply.toString());
            return;
        }
        if (!denied && name.equals("wifi_scan.cgi")) {
            LATER.schedule(() -> post(() -> wifiScan(c)), SCAN_SECONDS, TimeUnit.SECONDS);
            return;
        }
        if (!denied && name.equals("camera_control.cgi")) {
            try {
                control(c, Integer.parseInt(params.get("param")), Integer.parseInt(params.get("value")));
            } catch (NumberFormatException e) {
                // not a control this camera knows
            }
            return;
        }
        if (!denied && name.startsWith("set_")) {
            synchronized (c) {
                c.values.putAll(params);
            }
        }
        Integer code = CGI_CODES.get(name);
        if (code == null) {
            return;
        }
        String msg;
        if (denied) {
            msg = "result=-1;";
        } else if (name.startsWith("get_")) {
            StringBuilder sb = new StringBuilder();
            synchronized (c) {
                c.values.put("record_sd_status", String.valueOf(sdCardStatus()[26]));
                for (Map.Entry<String, String> e : c.values.entrySet()) {
                    String v = e.getValue();
                    sb.append("var ").append(e.getKey()).append('=')
                            .append(v.matches("-?\\d+") ? v : "\"" + v + "\"").append(";\r\n");
                }
            }
            msg = sb.toString();
        } else {
            msg = "result=0;";
        }
        call("CallBackTransferMessage", c.id, msg, code, 0, 0, 0, 0, 0, 0, 0);
    }

    // ---- infrared learning (cmd 2005, type 3) and timed actions (cmd 2006) ----

    /**
     * The infrared code the camera's receiver sees while it learns, as the pulse lengths of the
     * signal in microseconds ("9000,4500,560,1690"): the code a run points at the camera. While it
     * is unset a learn waits and nothing is answered.
     */
    private static final String INFRARED_PROPERTY = "vstc2.nativecaller.infrared";
    /** How long a camera stays in learning mode waiting for a code. */
    private static final long STUDY_MILLIS = 30_000;
    /** The cameras in learning mode, by id, with the time their learning ends. */
    private static final Map<String, Long> STUDYING = new ConcurrentHashMap<>();

    /**
     * A learn frame {"cmd":"55 aa 01 .."} puts the camera into learning mode: as soon as a code
     * is set (within STUDY_MILLIS) it reports the learnt code frame "55 AA 03 00" + its length
     * (2 bytes) + each pulse (2 bytes), hex; {"cmd":"55 aa 02 .."} leaves learning, no answer.
     */
    private static void study(Camera c, String mark, String json) {
        String frame;
        try {
            frame = new org.json.JSONObject(json).optString("cmd").trim().toLowerCase();
        } catch (Exception e) {
            return;
        }
        if (!frame.startsWith("55 aa 01")) {
            STUDYING.remove(c.id);
            return;
        }
        STUDYING.put(c.id, System.currentTimeMillis() + STUDY_MILLIS);
        studied(c, mark);
    }

    private static void studied(Camera c, String mark) {
        Long until = STUDYING.get(c.id);
        if (until == null || System.currentTimeMillis() > until) {
            STUDYING.remove(c.id, until);
            return;
        }
        String code = System.getProperty(INFRARED_PROPERTY, "").trim();
        if (code.isEmpty()) {
            LATER.schedule(() -> post(() -> studied(c, mark)), 200, TimeUnit.MILLISECONDS);
            return;
        }
        STUDYING.remove(c.id);
        String[] pulses = code.split(",");
        int len = 6 + 2 * pulses.length;
        StringBuilder learnt = new StringBuilder(String.format("55 AA 03 00 %02X %02X", (len >> 8) & 255, len & 255));
        for (String p : pulses) {
            int v = Integer.parseInt(p.trim());
            learnt.append(String.format(" %02X %02X", (v >> 8) & 255, v & 255));
        }
        call("CallBackTransCMDString", c.id, "cmd=2005;command=1;mark=" + mark + ";type=3;status=0;json={\"cmd\":\""
                + learnt + "\"};");
    }

    /**
     * Command 5 keeps each action of {"action":[{"index":..,"enable":..,..}]} in its slot (an
     * action with enable 0 frees its slot); command 6 answers json={"action":[..]} with the
     * actions kept, by index. status=0.
     */
    private static String timedActions(Camera c, String command, String json) {
        String reply = "cmd=2006;command=" + command + ";";
        synchronized (c) {
            Map<String, String> held = c.transValues.computeIfAbsent("2006-action", k -> new TreeMap<>(
                    (x, y) -> Integer.compare(Integer.parseInt(x), Integer.parseInt(y))));
            try {
                if ("5".equals(command)) {
                    org.json.JSONArray actions = new org.json.JSONObject(json).getJSONArray("action");
                    for (int i = 0; i < actions.length(); i++) {
                        org.json.JSONObject a = actions.getJSONObject(i);
                        String index = String.valueOf(a.getInt("index"));
                        if (a.optInt("enable") == 0) {
                            held.remove(index);
                        } else {
                            held.put(index, a.toString());
                        }
                    }
                    return reply + "status=0;";
                }
                org.json.JSONArray list = new org.json.JSONArray();
                for (String a : held.values()) {
                    list.put(new org.json.JSONObject(a));
                }
                return reply + "status=0;json=" + new org.json.JSONObject().put("action", list) + ";";
            } catch (Exception e) {
                return reply + "status=-1;";
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- Zigbee gateway: trans_cmd_string.cgi cmd=2005 type=2 ----

    /**
     * The Zigbee devices behind each camera's gateway, by camera id, then by the device's mac as
     * 16 lower-case hex digits. The system property "vstc2.nativecaller.zigbee" lists devices that
     * are already paired ("did,mac mark,name;...", the mac and the mark as spaced hex, e.g.
     * "VSTA123456ABCDE,00 12 4B 00 1A 2B 3C 4D 71 01,Porch plug"), none when it is unset.
     */
    private static final Map<String, Map<String, ZigbeeDevice>> ZIGBEE = new ConcurrentHashMap<>();
    private static final String ZIGBEE_PROPERTY = "vstc2.nativecaller.zigbee";

    /** One paired Zigbee device: its mac and mark bytes (as the list gives them), name and state. */
    private static final class ZigbeeDevice {
        final String code;
        final String name;
        /** The state frame's xdata (layout in elle.home.protocol.zigbee), made by the first frame. */
        byte[] state;

        ZigbeeDevice(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    /** The firmware a camera reports: a Zigbee gateway's (type 66) for one named in "vstc2.nativecaller.zigbee". */
    private static String sysVer(String did) {
        for (String entry : System.getProperty(ZIGBEE_PROPERTY, "").split(";")) {
            if (entry.split(",", 3)[0].trim().equals(did)) {
                return "10.66.210.1";
            }
        }
        return SYS_VER;
    }

    private static Map<String, ZigbeeDevice> zigbeeDevices(String did) {
        return ZIGBEE.computeIfAbsent(did, id -> {
            Map<String, ZigbeeDevice> held = new LinkedHashMap<>();
            for (String entry : System.getProperty(ZIGBEE_PROPERTY, "").split(";")) {
                String[] f = entry.split(",", 3);
                if (f.length == 3 && f[0].trim().equals(id)) {
                    zigbeeAdd(held, f[1], f[2].trim());
                }
            }
            return held;
        });
    }

    /** Pairs the device whose code is its mac (8 bytes) and mark (2 bytes) in hex; false if it is none. */
    private static boolean zigbeeAdd(Map<String, ZigbeeDevice> held, String code, String name) {
        byte[] b = zigbeeBytes(code);
        if (b == null || b.length < 10) {
            return false;
        }
        String mac = zigbeeHex(b, 0, 8, "").toLowerCase();
        held.put(mac, new ZigbeeDevice(zigbeeHex(b, 0, 10, " ").trim(), name));
        return true;
    }

    /**
     * Answers a gateway request as the camera does: command 5 pairs {"cmd":mac+mark,"name":..},
     * 6 removes {"cmd":mac+mark}, 7 lists the paired devices (json=[{"cmd":..,"name":..}]) and 2
     * passes a Zigbee frame {"cmd":"5A A5 .."} to its device, whose state frame comes back
     * (json={"cmd":"5A A5 .. "}). status=0 done, -1 refused or no such device.
     */
    private static void zigbee(Camera c, String command, String json) {
        Map<String, ZigbeeDevice> held = zigbeeDevices(c.id);
        String answer = null;
        boolean done = false;
        synchronized (held) {
            try {
                switch (command) {
                    case "5": {
                        org.json.JSONObject o = new org.json.JSONObject(json);
                        done = zigbeeAdd(held, o.optString("cmd"), o.optString("name"));
                        break;
                    }
                    case "6": {
                        byte[] b = zigbeeBytes(new org.json.JSONObject(json).optString("cmd"));
                        done = b != null && b.length >= 8 && held.remove(zigbeeHex(b, 0, 8, "").toLowerCase()) != null;
                        break;
                    }
                    case "7": {
                        org.json.JSONArray list = new org.json.JSONArray();
                        for (ZigbeeDevice d : held.values()) {
                            list.put(new org.json.JSONObject().put("cmd", d.code).put("name", d.name));
                        }
                        answer = list.toString();
                        done = true;
                        break;
                    }
                    case "2": {
                        byte[] frame = zigbeeFrame(held, zigbeeBytes(new org.json.JSONObject(json).optString("cmd")));
                        if (frame != null) {
                            answer = new org.json.JSONObject().put("cmd", zigbeeHex(frame, 0, frame.length, " ")).toString();
                            done = true;
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (org.json.JSONException e) {
                done = false;
            }
        }
        call("CallBackTransCMDString", c.id, "cmd=2005;command=" + command + ";type=2;status=" + (done ? 0 : -1)
                + ";" + (answer == null ? "" : "json=" + answer + ";"));
    }

    /**
     * Applies a frame (head 5A A5, class, command, mac length, mac, data length, data, XOR) to the
     * device it names and gives the device's state frame: same class, command and mac, its state
     * as data. Null for a broken frame or a device not paired.
     */
    private static byte[] zigbeeFrame(Map<String, ZigbeeDevice> held, byte[] f) {
        if (f == null || f.length < 7 || f[0] != 0x5A || f[1] != (byte) 0xA5) {
            return null;
        }
        int macLen = f[4] & 0xFF;
        if (f.length < 7 + macLen || f.length < 7 + macLen + (f[5 + macLen] & 0xFF)) {
            return null;
        }
        byte devClass = f[2];
        byte cmd = f[3];
        byte[] data = Arrays.copyOfRange(f, 6 + macLen, 6 + macLen + (f[5 + macLen] & 0xFF));
        ZigbeeDevice d = held.get(zigbeeHex(f, 5, 5 + macLen, "").toLowerCase());
        if (d == null) {
            return null;
        }
        if (d.state == null) {
            // plug 11 bytes, bulb 16, environment sensor 22 (its own mac at 1-8)
            d.state = new byte[devClass == 0x10 ? 11 : devClass == 0x20 ? 16 : 22];
            if (d.state.length == 22) {
                System.arraycopy(f, 5, d.state, 1, Math.min(8, macLen));
            }
        }
        byte[] s = d.state;
        if (devClass == 0x10 && cmd == 0x01 && data.length > 0) {
            s[0] = data[0];
        } else if (devClass == 0x20) {
            switch (cmd) {
                case 0x01: s[0] = 1; break;
                case 0x02: s[0] = 0; break;
                case 0x04:
                    if (data.length >= 12) {
                        System.arraycopy(data, 0, s, 2, 8); // r, g, b, w
                        System.arraycopy(data, 8, s, 12, 2); // lux
                        System.arraycopy(data, 10, s, 10, 2); // sleep time
                    }
                    break;
                case 0x05:
                    if (data.length >= 2) {
                        System.arraycopy(data, 0, s, 10, 2);
                    }
                    break;
                case 0x06:
                    if (data.length > 0) {
                        s[1] = data[0];
                    }
                    break;
                default:
                    break;
            }
        }
        byte[] out = new byte[7 + macLen + s.length];
        System.arraycopy(f, 0, out, 0, 5 + macLen);
        out[5 + macLen] = (byte) s.length;
        System.arraycopy(s, 0, out, 6 + macLen, s.length);
        for (int i = 0; i < out.length - 1; i++) {
            out[out.length - 1] ^= out[i];
        }
        return out;
    }

    /** Hex bytes separated by white space (or none), or null if it is no hex. */
    private static byte[] zigbeeBytes(String text) {
        String h = text == null ? "" : text.replaceAll("\\s+", "");
        if (h.isEmpty() || h.length() % 2 != 0 || !h.matches("[0-9a-fA-F]+")) {
            return null;
        }
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Bytes from..to as upper-case hex, each followed by sep ("" for none). */
    private static String zigbeeHex(byte[] b, int from, int to, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(String.format("%02X", b[i] & 0xFF)).append(sep);
        }
        return sb.toString();
    }

    // ---- LAN search ----

    public static int StartSearch() {
        String list = System.getProperty(SEARCH_PROPERTY, "");
        post(() -> {
            int n = 0;
            for (String entry : list.split(";")) {
                String[] f = entry.split(",");
                if (f.length < 3 || f[0].trim().isEmpty()) {
                    continue;
                }
                String id = f[0].trim();
                String mac = String.format("00:00:00:00:00:%02X", ++n);
                // "ip" or "ip:port" (port 81 when none is given)
                String[] ip = f[2].trim().split(":");
                int port = ip.length > 1 ? Integer.parseInt(ip[1].trim()) : 81;
                if (!call("CallBack_SearchVUIDResult", mac, SYS_VER, f[1].trim(), id, id, ip[0], port, "0")) {
                    call("SearchResult", mac, SYS_VER, f[1].trim(), id, id, ip[0], port);
                }
            }
        });
        return 0;
    }

    public static int StopSearch() {
        return 0;
    }

    // ---- SD card and playback (the recordings of vstc2.nativecaller.sdcard) ----

    public static int PPPPGetSDCardRecordFileList(String did, int pageIndex, int pageSize) {
        return listRecordings(did, pageIndex, pageSize);
    }

    public static int StartPlayBack(String did, String fileName, int offset, int fileSize, String cachePath,
                                    int sdkInt, int hd) {
        return playBack(did, fileName);
    }

    public static int StopPlayBack(String did) {
        stopPlayBack(did);
        return 0;
    }

    public static int PausePlayBack(String did, int state) {
        return 0;
    }

    public static long PlayBackMovePos(String did, float pos) {
        return 0;
    }

    public static int SetPlayBackPos(String did, long pos) {
        return 0;
    }

    public static int StrarRecordPlayBack(String did, String path) {
        return -1;
    }

    // ---- frames, sound and recordings (plain grey pictures, silence) ----

    private static final String SDCARD_PROPERTY = "vstc2.nativecaller.sdcard";
    /** Frames (and sound chunks) a second: a low rate. */
    private static final int FRAMES_PER_SECOND = 2;
    /** Length and picture size of every recording on the card. */
    private static final int RECORDING_SECONDS = 10;
    private static final int RECORDING_WIDTH = 640;
    private static final int RECORDING_HEIGHT = 360;
    /** CallBack_TFCardPlayback's types: a YUV420 frame, the end of the file. */
    private static final int PLAYBACK_FRAME = 1;
    private static final int PLAYBACK_END = 100;
    private static final int SDCARD_MB = 32768;

    private static final ScheduledExecutorService FRAMES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "NativeCaller-frames");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, ScheduledFuture<?>> LIVE = new ConcurrentHashMap<>();
    private static final Map<String, ScheduledFuture<?>> PLAYBACKS = new ConcurrentHashMap<>();
    private static final Map<String, OutputStream> RECORDS = new ConcurrentHashMap<>();
    private static final Set<String> LISTENING = ConcurrentHashMap.newKeySet();

    /** One YUV420 picture of width x height, every sample 128: plain grey. */
    private static byte[] greyFrame(int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        return frame;
    }

    /** Runs tick on the callback thread at the frame rate; tick returns false to stop. */
    private static ScheduledFuture<?> every(Map<String, ScheduledFuture<?>> running, String did,
                                            BooleanSupplier tick) {
        AtomicReference<ScheduledFuture<?>> self = new AtomicReference<>();
        long period = 1000 / FRAMES_PER_SECOND;
        self.set(FRAMES.scheduleAtFixedRate(() -> post(() -> {
            ScheduledFuture<?> me = self.get();
            if (running.get(did) == me && !tick.getAsBoolean()) {
                me.cancel(false);
                running.remove(did, me);
            }
        }), period, period, TimeUnit.MILLISECONDS));
        ScheduledFuture<?> old = running.put(did, self.get());
        if (old != null) {
            old.cancel(false);
        }
        return self.get();
    }

    /**
     * The live stream of c while it streams online: frames of the stream's size (the app's quality
     * codes: 100 3 MP, 1 1080p, 2 720p, others 360p), sound while listened to, frames to a record.
     */
    private static void sendLiveFrames(Camera c, int substream) {
        int width = substream == 100 ? 2304 : substream == 1 ? 1920 : substream == 2 ? 1280 : 640;
        int height = width * 9 / 16;
        byte[] frame = greyFrame(width, height);
        byte[] silence = new byte[8000 * 2 / FRAMES_PER_SECOND];
        long start = System.currentTimeMillis();
        every(LIVE, c.id, () -> {
            synchronized (c) {
                if (!c.streaming || c.p2pState != 1) {
                    return false;
                }
            }
            OutputStream out = RECORDS.get(c.id);
            if (out != null) {
                try {
                    out.write(frame);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            call("VideoData", c.id, frame, 1, frame.length, width, height,
                    (int) ((System.currentTimeMillis() - start) / 1000), (short) 0, 0, 0, frame.length);
            if (LISTENING.contains(c.id)) {
                call("AudioData", silence, silence.length);
            }
            return true;
        });
    }

    private static int listen(String did, boolean on) {
        if (online(did) == null) {
            return -1;
        }
        if (on) {
            LISTENING.add(did);
        } else {
            LISTENING.remove(did);
        }
        return 0;
    }

    /** start 1 opens path for the frames that follow; 0 closes it after the frames already sent. */
    private static int record(String did, String path, int start) {
        OutputStream out = RECORDS.remove(did);
        if (out != null) {
            post(() -> close(out));
        }
        if (start != 1) {
            return 0;
        }
        if (online(did) == null) {
            return -1;
        }
        try {
            RECORDS.put(did, new FileOutputStream(path));
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    private static void close(OutputStream out) {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The recordings on the card, as the system property names them. */
    private static List<String> recordings() {
        List<String> names = new ArrayList<>();
        for (String name : System.getProperty(SDCARD_PROPERTY, "").split(";")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names;
    }

    private static int recordingBytes() {
        return RECORDING_SECONDS * FRAMES_PER_SECOND * RECORDING_WIDTH * RECORDING_HEIGHT * 3 / 2;
    }

    /**
     * CallBack_RecordSchParams' 30 values after did: no record schedule, then where the app reads
     * them the card's status (1 in, 0 none), its size and free space in MB and its recordings.
     */
    private static int[] sdCardStatus() {
        int[] values = new int[30];
        List<String> names = recordings();
        if (!names.isEmpty()) {
            values[26] = 1;
            values[27] = SDCARD_MB;
            values[28] = SDCARD_MB - (int) ((long) names.size() * recordingBytes() >> 20);
            values[29] = names.size();
        }
        return values;
    }

    /** One CallBack_RecordFileSearchResult a file of the page; index 1 marks the page's last. */
    private static int listRecordings(String did, int pageIndex, int pageSize) {
        if (online(did) == null) {
            return -1;
        }
        List<String> names = recordings();
        int perPage = Math.max(1, pageSize);
        int pages = (names.size() + perPage - 1) / perPage;
        int from = pageIndex * perPage;
        int to = Math.min(names.size(), from + perPage);
        post(() -> {
            for (int i = from; i < to; i++) {
                call("CallBack_RecordFileSearchResult", did, names.get(i), recordingBytes(), names.size(), pages,
                        0, 0, i == to - 1 ? 1 : 0);
            }
        });
        return 0;
    }

    private static int playBack(String did, String fileName) {
        if (online(did) == null || !recordings().contains(fileName)) {
            return -1;
        }
        byte[] frame = greyFrame(RECORDING_WIDTH, RECORDING_HEIGHT);
        int total = RECORDING_SECONDS * FRAMES_PER_SECOND;
        int start = (int) (System.currentTimeMillis() / 1000);
        AtomicInteger sent = new AtomicInteger();
        every(PLAYBACKS, did, () -> {
            int n = sent.incrementAndGet();
            int time = start + (n - 1) / FRAMES_PER_SECOND;
            if (n > total) {
                call("CallBack_TFCardPlayback", did, new byte[0], PLAYBACK_END, 0, RECORDING_WIDTH, RECORDING_HEIGHT,
                        time, 1f, 1f);
                return false;
            }
            float pos = n / (float) total;
            call("CallBack_TFCardPlayback", did, frame, PLAYBACK_FRAME, frame.length, RECORDING_WIDTH,
                    RECORDING_HEIGHT, time, pos, pos);
            return true;
        });
        return 0;
    }

    private static void stopPlayBack(String did) {
        ScheduledFuture<?> playing = PLAYBACKS.remove(did);
        if (playing != null) {
            playing.cancel(false);
        }
    }

    /** The firmware each upgraded camera runs, by device id: the version in the file name it was given. */
    private static final Map<String, String> FIRMWARE = new ConcurrentHashMap<>();

    /**
     * Installs the firmware file (its name carries the version, e.g. "/10.53.210.9.bin"): the camera
     * restarts, dropping the session, and comes back online REJOIN_SECONDS later on that version.
     */
    public static int UpgradeFirmware(String did, String server, String file, int type) {
        Camera c = online(did);
        if (c == null || file == null) {
            return -1;
        }
        java.util.regex.Matcher version = java.util.regex.Pattern.compile("\\d+(\\.\\d+){3}")
                .matcher(file.substring(file.lastIndexOf('/') + 1));
        post(() -> {
            synchronized (c) {
                if (version.find()) {
                    FIRMWARE.put(c.id, version.group());
                    c.values.put("sys_ver", version.group());
                }
                c.p2pState = -2;
                c.streaming = false;
            }
            call("PPPPMsgNotify", did, MSG_TYPE_PPPP_STATUS, STATUS_DISCONNECT);
            backLater(c, did);
        });
        return 0;
    }

    private static String firmware(Camera c) {
        return FIRMWARE.getOrDefault(c.id, sysVer(c.id));
    }

    // ---- low-power devices ----

    public static int MagLowpowerDeviceConnect(String server) {
        return 1;
    }

    public static int MagLowpowerDeviceDisconnect() {
        return 1;
    }

    public static int MagLowpowerInitDevice(String did) {
        return 1;
    }

    public static int MagLowpowerGetDeviceStatus(String did) {
        return 1;
    }

    public static int MagLowpowerAwakenDevice(String did) {
        post(() -> call("CallBack_LowpowerDevMag", did, 10));
        return 1;
    }

    public static int MagLowpowerKeepDeviceActive(String did, int seconds) {
        return 1;
    }

    public static int MagLowpowerSleepDevice(String did, int seconds) {
        post(() -> call("CallBack_LowpowerDevMag", did, 12));
        return 1;
    }

    public static int MagLowpowerRemoveDevice(String did) {
        return 1;
    }

    public static int FlowDeviceConnect(String server) {
        return 1;
    }

    public static int FlowDeviceDisconnect() {
        return 1;
    }

    public static int FlowInitDevice(String did) {
        return 1;
    }

    public static int FlowGetDeviceStatus(String did) {
        return 1;
    }

    public static int FlowAwakenDevice(String did) {
        post(() -> call("CallBack_LowpowerDevMag", did, 10));
        return 1;
    }

    public static int FlowKeepDeviceActive(String did, int seconds) {
        return 1;
    }

    public static int FlowSleepDevice(String did, int seconds) {
        post(() -> call("CallBack_LowpowerDevMag", did, 12));
        return 1;
    }

    public static int FlowRemoveDevice(String did) {
        return 1;
    }

    // ---- dual authentication ----

    /** Sets the camera's admin password to pwd, as the app expects of it. */
    public static int EnableDualAuthentication(String did, String pwd, String token) {
        Camera c = online(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.users[5] = pwd;
            extra(c).dualAuth = true;
        }
        post(() -> status(did, null, MSG_TYPE_DUAL_AUTH, DUAL_AUTH_ENABLED));
        return 1;
    }

    public static int IgnoreDualAuthentication(String did) {
        return online(did) == null ? -1 : 1;
    }

    public static int SetDualAuthenticationParam(String did, String pwd, String token) {
        return online(did) == null ? -1 : 1;
    }

    /** Message type 5's answer to SetWebPassWord and DisableWebPassWord: the camera took it. */
    private static final int WEB_PASSWORD_DONE = -2200;
    /** Each camera's web (second) password, by device id; none while it is off. */
    private static final Map<String, String> WEB_PASSWORDS = new ConcurrentHashMap<>();

    /** Keeps pwd as the camera's web (second) password, reporting it taken. */
    public static int SetWebPassWord(String did, String pwd) {
        if (online(did) == null || pwd == null) {
            return -1;
        }
        WEB_PASSWORDS.put(did, pwd);
        post(() -> status(did, null, MSG_TYPE_DUAL_AUTH, WEB_PASSWORD_DONE));
        return 1;
    }

    public static int DisableWebPassWord(String did) {
        if (online(did) == null) {
            return -1;
        }
        WEB_PASSWORDS.remove(did);
        post(() -> status(did, null, MSG_TYPE_DUAL_AUTH, WEB_PASSWORD_DONE));
        return 1;
    }

    // ---- strings and keys ----

    public static String GetDevEncryptKey(String userId, String pwd) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest((userId + pwd).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String DeviceEncryptStr(String text, String key) {
        return crypt(text, key, true);
    }

    public static String DeviceDecryptStr(String text, String key) {
        return crypt(text, key, false);
    }

    public static String ShareUIDEncryptStr(String text) {
        return crypt(text, SHARE_KEY, true);
    }

    public static String ShareUIDDecryptStr(String text) {
        return crypt(text, SHARE_KEY, false);
    }

    private static String crypt(String text, String key, boolean encrypt) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(k), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"),
                    new IvParameterSpec(iv));
            if (encrypt) {
                return hex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            if (text.isEmpty() || text.length() % 32 != 0 || !text.matches("[0-9a-fA-F]+")) {
                return null;
            }
            byte[] data = new byte[text.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---- media and files (no video codec here) ----

    public static int DecodeG711WAV(String path, byte[] out) {
        return 0;
    }

    public static int EncodeG711WAV(String wavPath, String g711Path) {
        return encodeALaw(wavPath, g711Path);
    }

    /** Planar YUV420 (Y, then U, then V at quarter size) to little-endian RGB565, BT.601. */
    public static int YUV4202RGB565(byte[] yuv, byte[] rgb565, int width, int height) {
        int frameSize = width * height;
        if (yuv == null || rgb565 == null || yuv.length < frameSize * 3 / 2
                || rgb565.length < frameSize * 2) {
            return -1;
        }
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int chroma = (row / 2) * (width / 2) + col / 2;
                int y = (yuv[row * width + col] & 0xff) - 16;
                int u = (yuv[frameSize + chroma] & 0xff) - 128;
                int v = (yuv[frameSize + frameSize / 4 + chroma] & 0xff) - 128;
                int r = clamp((298 * y + 409 * v + 128) >> 8);
                int g = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * y + 516 * u + 128) >> 8);
                int pixel = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                int out = (row * width + col) * 2;
                rgb565[out] = (byte) pixel;
                rgb565[out + 1] = (byte) (pixel >> 8);
            }
        }
        return 0;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    public static int FreeDecodeAudio() {
        return 0;
    }

    public static int PlayerStart(String path) {
        return 0;
    }

    public static int PlayerStop() {
        return 0;
    }

    public static int PlayerPause(int pause) {
        return 0;
    }

    public static int StartPlayRTMPFile(String path) {
        return 0;
    }

    public static int IsRTMPPlayIng() {
        return 0;
    }

    public static int SeekRTMPPlayer(int second) {
        return 0;
    }

    public static int StopRTMPPlayer() {
        return 0;
    }

    public static int StratMergeMP4File(String did, String file, String outPath, int count) {
        return 0;
    }

    public static int StratMergeH265File(String did, String file, String outPath, int count) {
        return 0;
    }

    public static int PutFile(String did, String file) {
        return 0;
    }

    public static int StopMergeMP4File(String did) {
        return 0;
    }

    // ---- face recognition (the faces the app adds, answered through CallBack_FaceMessageResult) ----

    public static int GetAllFaceID(String did, int page) {
        return face(did, c -> faceList(c));
    }

    public static int GetAllSampleID(String did, String nameId) {
        return face(did, c -> sampleList(c, nameId));
    }

    public static int CreateFaceID(String did) {
        return face(did, c -> createFace(c));
    }

    public static int UpdateFaceInfo(String did, String nameId, String name, String identity) {
        return face(did, c -> updateFace(c, nameId, name, identity));
    }

    public static int UploadFaceSample(String did, String nameId, int type, String path) {
        return face(did, c -> uploadSample(c, nameId, type, path));
    }

    public static int DownloadFaceSample(String did, String nameId, int sampleId) {
        return face(did, c -> downloadSample(c, nameId, sampleId));
    }

    public static int DeleteFaceID(String did, String nameId) {
        return face(did, c -> deleteFace(c, nameId));
    }

    public static int DeleteFaceSample(String did, String nameId, int sampleId) {
        return face(did, c -> deleteSample(c, nameId, sampleId));
    }

    // ---- Wi-Fi scan, rejoining, week plans, AI functions, dual authentication, faces, G.711 ----

    private static final String WIFI_PROPERTY = "vstc2.nativecaller.wifi";
    private static final String AI_PROPERTY = "vstc2.nativecaller.ai";
    private static final int MSG_TYPE_WIFI_SCAN = 20;
    private static final int MSG_TYPE_DUAL_AUTH = 5;
    /** Message type 5's answer to EnableDualAuthentication: the dual-authentication server took it. */
    private static final int DUAL_AUTH_ENABLED = -1000;
    private static final int REJOIN_SECONDS = 3;
    /** How long a scan that wifi_scan.cgi starts takes; PPPPGetSystemParams type 20 reads the last one. */
    private static final int SCAN_SECONDS = 1;
    /** The Wi-Fi security the app sets (PPPPWifiSetting's authtype) and reports of the networks. */
    private static final int WIFI_SECURITY = 4;

    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "NativeCaller-later");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Extra> EXTRAS = new ConcurrentHashMap<>();

    /** What a camera holds beyond Camera's fields; guarded by its Camera. */
    private static final class Extra {
        boolean dualAuth;
        /** Face ids count from 2: the app leaves id 1 out of its face lists. */
        int lastFace = 1;
        int lastSample;
        final Map<String, Face> faces = new LinkedHashMap<>();
    }

    /** One face of the camera's library: its name, identity, sample pictures and voice. */
    private static final class Face {
        String name = "";
        String identity = "";
        final Map<Integer, byte[]> samples = new TreeMap<>();
        byte[] audio;
    }

    private static Extra extra(Camera c) {
        return EXTRAS.computeIfAbsent(c.id, k -> new Extra());
    }

    /** get_status.cgi's support_* keys for the AI functions the system property names ("smokeDetect,cryDetect"). */
    private static Map<String, String> aiSupport() {
        Map<String, String> keys = new LinkedHashMap<>();
        for (String f : System.getProperty(AI_PROPERTY, "").split(",")) {
            if (!f.trim().isEmpty()) {
                keys.put("support_" + f.trim(), "1");
            }
        }
        return keys;
    }

    /** Reports the networks the system property names ("ssid;ssid"), the last one marked last. */
    private static void wifiScan(Camera c) {
        String[] names = System.getProperty(WIFI_PROPERTY, "").split(";");
        int n = 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].trim().isEmpty()) {
                continue;
            }
            boolean last = true;
            for (int j = i + 1; j < names.length; j++) {
                last &= names[j].trim().isEmpty();
            }
            n++;
            call("CallBack_WifiScanResult", c.id, names[i].trim(), String.format("00:00:00:00:01:%02X", n),
                    WIFI_SECURITY, -30 - 10 * n, 0, 100 - 10 * n, n, last ? 1 : 0);
        }
    }

    /** The camera leaves the network (a Wi-Fi change) and comes back online a while later. */
    private static void rejoin(Camera c, String did) {
        post(() -> {
            synchronized (c) {
                c.p2pState = -2;
                c.streaming = false;
            }
            call("PPPPMsgNotify", did, MSG_TYPE_PPPP_STATUS, STATUS_DISCONNECT);
            backLater(c, did);
        });
    }

    /** A dropped session (p2pState -2) that the app did not stop comes back online after REJOIN_SECONDS. */
    private static void backLater(Camera c, String did) {
        LATER.schedule(() -> post(() -> {
            synchronized (c) {
                if (c.p2pState != -2) {
                    return;
                }
                c.p2pState = 0;
            }
            status(did, null, MSG_TYPE_PPPP_STATUS, STATUS_CONNECTING);
            reportDualAuth(c, did, null);
            status(did, null, MSG_TYPE_PPPP_MODE, MODE_P2P_NORMAL);
            synchronized (c) {
                if (c.p2pState != 0) {
                    return;
                }
                c.p2pState = 1;
            }
            status(did, null, MSG_TYPE_PPPP_STATUS, STATUS_ON_LINE);
        }), REJOIN_SECONDS, TimeUnit.SECONDS);
    }

    /** Message type 5: 0 while dual authentication is off, 1 once EnableDualAuthentication set it. */
    private static void reportDualAuth(Camera c, String did, String vuid) {
        boolean on;
        synchronized (c) {
            on = extra(c).dualAuth;
        }
        status(did, vuid, MSG_TYPE_DUAL_AUTH, on ? 1 : 0);
    }

    /**
     * trans_cmd_string.cgi cmd 2017, week plans: a set (command=N) keeps the plan of type N; a get
     * (command=11&type=N) answers it, with the asker's mark as mask and a motion plan's switch
     * (type 1 record, 2 push; off until set) as motion_*_enable, the keys the app reads.
     */
    private static String plan(Camera c, String command, Map<String, String> params) {
        String mark = params.remove("mark");
        boolean get = "11".equals(command);
        String type = get ? params.get("type") : command;
        StringBuilder reply = new StringBuilder("cmd=2017;command=" + command + ";");
        synchronized (c) {
            Map<String, String> held = c.transValues.computeIfAbsent("2017-" + type, k -> new LinkedHashMap<>());
            if (!get) {
                held.putAll(params);
            } else {
                reply.append("type=").append(type).append(";mask=").append(mark).append(';');
                String motionSwitch = "1".equals(type) ? "motion_record" : "2".equals(type) ? "motion_push" : null;
                if (motionSwitch != null && !held.containsKey(motionSwitch + "_plan_enable")) {
                    reply.append(motionSwitch).append("_enable=0;"); // a motion plan is off until set
                }
                for (Map.Entry<String, String> e : held.entrySet()) {
                    String key = e.getKey();
                    if (key.startsWith("motion_") && key.endsWith("_plan_enable")) {
                        key = key.replace("_plan_enable", "_enable");
                    }
                    reply.append(key).append('=').append(e.getValue()).append(';');
                }
            }
        }
        return reply.append("result=0;").toString();
    }

    /** Runs a face-library request for an online camera on the callback thread; -1 when offline. */
    private static int face(String did, java.util.function.Consumer<Camera> request) {
        Camera c = online(did);
        if (c == null) {
            return -1;
        }
        post(() -> request.accept(c));
        return 0;
    }

    private static void faceResult(Camera c, String nameId, byte[] data, int type, int param) {
        call("CallBack_FaceMessageResult", c.id, nameId == null ? "" : nameId, data, data.length, type, param);
    }

    private static void faceList(Camera c) {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        synchronized (c) {
            for (Map.Entry<String, Face> e : extra(c).faces.entrySet()) {
                Face f = e.getValue();
                sb.append("nameid[").append(n).append("]=").append(e.getKey()).append(';')
                        .append("name[").append(n).append("]=").append(f.name).append(';')
                        .append("remarks[").append(n).append("]=").append(f.identity).append(';')
                        .append("photoFile[").append(n).append("]=").append(f.samples.size()).append(';')
                        .append("audioenable[").append(n).append("]=").append(f.audio == null ? 0 : 1).append(';');
                n++;
            }
        }
        String list = "nameid_sum=" + n + ";pageSum=1;curPage=0;" + sb;
        faceResult(c, "", list.getBytes(StandardCharsets.UTF_8), 6, 0);
    }

    private static void sampleList(Camera c, String nameId) {
        StringBuilder sb = new StringBuilder("nameid=" + nameId + ";");
        synchronized (c) {
            Face f = extra(c).faces.get(nameId);
            if (f == null) {
                faceResult(c, nameId, new byte[0], 7, -1);
                return;
            }
            sb.append("sampleid_sum=").append(f.samples.size()).append(';');
            int n = 0;
            for (int id : f.samples.keySet()) {
                sb.append("sampleid[").append(n++).append("]=").append(id).append(';');
            }
        }
        faceResult(c, nameId, sb.toString().getBytes(StandardCharsets.UTF_8), 7, 0);
    }

    private static void createFace(Camera c) {
        String nameId;
        synchronized (c) {
            Extra x = extra(c);
            nameId = String.valueOf(++x.lastFace);
            x.faces.put(nameId, new Face());
        }
        faceResult(c, nameId, new byte[0], 1, 0);
    }

    private static void updateFace(Camera c, String nameId, String name, String identity) {
        boolean known;
        synchronized (c) {
            Face f = extra(c).faces.get(nameId);
            known = f != null;
            if (known) {
                f.name = name;
                f.identity = identity;
            }
        }
        faceResult(c, nameId, new byte[0], 4, known ? 0 : -1);
    }

    /** type 0: a sample picture (answer 1001 with its new id), 1: the face's voice (answer 1002). */
    private static void uploadSample(Camera c, String nameId, int type, String path) {
        byte[] data;
        try {
            data = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
        } catch (Exception e) {
            data = null;
        }
        int param = -1;
        synchronized (c) {
            Face f = extra(c).faces.get(nameId);
            if (f != null && data != null) {
                if (type == 0) {
                    param = ++extra(c).lastSample;
                    f.samples.put(param, data);
                } else {
                    f.audio = data;
                    param = 1;
                }
            }
        }
        faceResult(c, nameId, new byte[0], type == 0 ? 1001 : 1002, param);
    }

    /** One sample picture (answer 1000 with its bytes), or every one of the face for sampleId -1. */
    private static void downloadSample(Camera c, String nameId, int sampleId) {
        Map<Integer, byte[]> found = new TreeMap<>();
        synchronized (c) {
            Face f = extra(c).faces.get(nameId);
            if (f != null) {
                for (Map.Entry<Integer, byte[]> e : f.samples.entrySet()) {
                    if (sampleId == -1 || e.getKey() == sampleId) {
                        found.put(e.getKey(), e.getValue());
                    }
                }
            }
        }
        if (found.isEmpty()) {
            faceResult(c, nameId, new byte[0], 1000, -1);
        }
        for (Map.Entry<Integer, byte[]> e : found.entrySet()) {
            faceResult(c, nameId, e.getValue(), 1000, e.getKey());
        }
    }

    private static void deleteFace(Camera c, String nameId) {
        boolean known;
        synchronized (c) {
            known = extra(c).faces.remove(nameId) != null;
        }
        faceResult(c, nameId, new byte[0], 2, known ? 0 : -1);
    }

    private static void deleteSample(Camera c, String nameId, int sampleId) {
        boolean known;
        synchronized (c) {
            Face f = extra(c).faces.get(nameId);
            known = f != null && f.samples.remove(sampleId) != null;
        }
        faceResult(c, nameId, new byte[0], 3, known ? sampleId : -1);
    }

    /**
     * Encodes 16-bit PCM (a WAV file's data chunk, or headerless PCM at 8000 Hz) as G.711 A-law
     * into a WAV file (format 6, 8 bits, mono) at g711Path. 1 when written, 0 when not.
     */
    private static int encodeALaw(String wavPath, String g711Path) {
        try {
            byte[] in = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(wavPath));
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(in).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            int rate = 8000;
            int start = 0;
            int end = in.length;
            if (in.length >= 12 && new String(in, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) {
                for (int pos = 12; pos + 8 <= in.length; ) {
                    String id = new String(in, pos, 4, StandardCharsets.US_ASCII);
                    int size = b.getInt(pos + 4);
                    if (id.equals("fmt ")) {
                        rate = b.getInt(pos + 12);
                    } else if (id.equals("data")) {
                        start = pos + 8;
                        end = Math.min(in.length, start + size);
                        break;
                    }
                    pos += 8 + size + (size & 1);
                }
            }
            int n = (end - start) / 2;
            java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII))
                    .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 6).putShort((short) 1)
                    .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
            for (int i = 0; i < n; i++) {
                out.put(aLaw(b.getShort(start + 2 * i)));
            }
            java.nio.file.Files.write(java.nio.file.Paths.get(g711Path), out.array());
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** G.711 A-law of one 16-bit sample: sign, 3-bit segment, 4-bit step, even bits inverted. */
    private static byte aLaw(short sample) {
        int pcm = sample >> 3;
        int mask = 0xD5;
        if (pcm < 0) {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = 0;
        while (seg < 8 && pcm > (0x20 << seg) - 1) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4 | (seg < 2 ? pcm >> 1 : pcm >> seg) & 0xF;
        return (byte) (aval ^ mask);
    }
}
