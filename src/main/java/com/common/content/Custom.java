package com.common.content;

/**
 * Build settings of this app: logging switches, update and service addresses, and the P2P
 * servers' init strings.
 */
public class Custom {
    /** Debug logging of the common module. */
    public static boolean isLog = false;

    /** Native (JNI) logging to a file, passed to LogTools.jniLog. */
    public static boolean showJni = false;

    /**
     * True for the build that updates itself (update dialogs, APK download); false for the store
     * build, which leaves updates to the store and hides the logins the store build lacks.
     */
    public static boolean isAppAutoUpdata = false;

    /** App version, set by the splash screen from the package info. */
    public static String Appversion = "";

    /** Preference key: whether a stored camera UID showed this is a first-generation account. */
    public static final String firstUID = "first_uid";

    /** Name of the app's log file under external storage. */
    public static final String EyeLoginfo = "Eye4_LOG.txt";

    /** Base address of the firmware/service API; callers append "/firmware/...". */
    public static final String service = "https://api.camera-service.example";

    /** JSON describing the latest APK (version, date, address). */
    public static final String apkupdate = "https://api.camera-service.example/app/update";

    /** JSON of device detail pages. */
    public static final String DeveceDetails = "https://api.camera-service.example/device/details";

    /** Alarm server that cameras are told to push to (set_factory_param.cgi alarm_server). */
    public static final String pushservice = "push.camera-service.example";

    /*
     * Init strings of the P2P servers, by device id prefix. They are issued by the P2P vendor
     * for each server group and are not part of this source, so they are empty here; the P2P
     * library is given whatever is set.
     */
    public static final String p2pservice = "";
    public static final String vstaservice = "";
    public static final String vstdservice = "";
    public static final String vsteservice = "";
    public static final String vstfservice = "";
    public static final String vstgservice = "";
    public static final String vsthservice = "";
    public static final String vstjservice = "";
    public static final String vstkservice = "";
    public static final String vstlservice = "";
    public static final String vstmservice = "";
    public static final String vstnservice = "";
    public static final String vstpservice = "";
    public static final String elsaservice = "";
    public static final String elsoservice = "";
    public static final String russservice = "";
    public static final String rossservice = "";
}
