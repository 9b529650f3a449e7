/*
 * Gathers the shared constants for an IP camera client in one place: numeric codes for camera
 * commands, connection states, sensor alarm actions and parameter requests, plus the string keys
 * used for stored settings, intent extras and broadcast actions. Nothing here runs logic except
 * static initialisation. The storage paths are built from the external storage directory, and
 * `ConnectionURLNew` and `initString` are read from `Custom`. The only mutable shared state is the
 * pair `width` and `height`. Several codes in different groups share the same number, and a few
 * string keys share the same text. The group a value belongs to therefore has to come from
 * context, not from the value alone.
 */
package com.common.content;

import android.os.Environment;

/**
 * Holds only static members. Most are compile-time constants that the compiler copies into
 * callers, so changing a value needs every user recompiled. The path constants and the
 * `Custom`-derived strings are set when the class is first loaded.
 */
public class ContentCommon {
    /** URL 地址 */
    public static final String ConnectionURL = "http://api2.camvendor.example/2.0/services/Service?wsdl";

    /**
     * Both success codes are 0. A single `== 0` check matches either name, and the two cannot be
     * told apart by value.
     */
    public static final int   WEB_RET_CODE_SUCESS   = 0 ;
    public static final int   WEB_ERROR_CODE_SUCESS = 0 ;
    /**
     * The login-origin pair (0 and 1) and the manual/auto pair (0 and 1) reuse the same numbers. A
     * stored 1 means third-party login or automatic login only according to the key it was saved
     * under.
     */
    public static final int   LOGIN_IS_DRALENEX     = 0 ;
    public static final int   LOGIN_IS_THIRD        = 1 ;
    public static final int   LOGIN_BY_HAND         = 0 ;
    public static final int   LOGIN_AUTO            = 1 ;
    /**
     * Camera list action codes: 1, 2, -1, 11, 10, 5, 3, 8 and 7. All nine are distinct, so one
     * `switch` can branch on them. The group is not a range, so a value cannot be checked with a
     * simple bound test.
     */
    public static final int   ADD_CAMERA            = 1 ;
    public static final int   EDIT_CAMERA           = 2 ;
    public static final int   ADD_CAMERA_UPDATE     = -1;
    public static final int   ADD_CAMERA_REFRESH    = 11;
    public static final int   REFRESH_ALL_DEVICE    = 10;
    public static final int   CHANGE_CAMERA_NULL    = 5 ;
    public static final int   CHANGE_CAMERA_USER    = 3 ;
    public static final int   RESET_CAMERA_CAMERAPWD= 8 ;
    public static final int   CHANGE_CAMERA_SENSOR  = 7 ;
    /**
     * Detection kinds cover 0 to 5 with no gaps: face 0, human 1, smoke 2, motion 3, leave 4, cry
     * 5. The cry value 5 also equals `CHANGE_CAMERA_NULL`, so a bare 5 does not say which group it
     * came from.
     */
    public static final int   CRY_DETECTION_TYPR    = 5 ;
    public static final int   HUMAN_DETECTION_TYPR  = 1 ;
    public static final int   FACE_DETECTION_TYPR   = 0 ;
    public static final int   MOTION_DETECTION_TYPR = 3 ;
    public static final int   SMOKE_ALARM_TYPR      = 2 ;
    public static final int   LEAVE_DETECTION_TYPR  = 4 ;
    /**
     * Drawing types run 0 to 4 with no gaps. They can index a five-element array directly; for
     * example, `DRAW_FACE_IDENTIFY_TYPE` picks index 4.
     */
    public static final int   DRAW_MOVE_TYPE        = 0 ;
    public static final int   DRAW_PEOPLE_TYPE      = 1 ;
    public static final int   DRAW_OFF_WORK_TYPE    = 2 ;
    public static final int   DRAW_FACE_DETECT_TYPE = 3 ;
    public static final int   DRAW_FACE_IDENTIFY_TYPE=4 ;
    /**
     * Payment kinds 0 to 2. These reuse the numbers of the login and drawing codes, so they must
     * be stored under their own key, `PAY_TYPE_PARAMS`.
     */
    public static final int   PAY_TYPE_CLOUD        = 0 ;
    public static final int   PAY_TYPE_LEAVE        = 1 ;
    public static final int   PAY_TYPE_CRY          = 2 ;
    /**
     * Low-power click status takes two values, 0 and 1.
     */
    public static final int   LOW_POWER_CLICK_STATUS_NO      = 0 ;
    public static final int   LOW_POWER_CLICK_STATUS_TF      = 1 ;

    /** 保存的无线SSID */
    public final static String SAVE_WIRELESS_SSID = "save_wireless_ssid" ;

    /** 保存的无线密码 */
    public final static String SAVE_SSID_PWD      = "save_ssid_pwd" ;

    /** 保存的设备密码 */
    public final static String SAVE_DEVICE_PWD_KEY= "save_device_pwd_key" ;
    /** P2P服务器字符串 */
    public final static String P2PSTRING_SERVER = "p2pString_sever" ;
    /**
     * 65535 equals 0xFFFF and is larger than every other int constant in this class, the biggest
     * of which is 31234. As a marker it cannot collide with any real code listed here.
     */
    public final static int INVALID_OPTION            = 65535;
    /**
     * This is the extra key that carries the third-party login flag. The int values
     * LOGIN_IS_DRALENEX and LOGIN_IS_THIRD are the values stored under it.
     */
    public final static String LOGIN_IS_THIRD_TYPE    = "isThirdLogin" ;

    /**
     * Parameter request codes run from 2 up to 39, plus 56. They skip 1 and 30, so they cannot be
     * computed as an offset from a base or used as dense array indexes. Every value in the group
     * is distinct and safe for one `switch`.
     */
    public final static int   MSG_TYPE_DECODER_CONTROL= 3 ;
    public final static int   MSG_TYPE_GET_CAMERA_PARAMS=2 ;
    public final static int   MSG_TYPE_SNAPSHOT        = 5 ;
    public final static int   MSG_TYPE_CAMERA_CONTROL  = 6 ;
    public final static int   MSG_TYPE_GET_PARAMS = 4 ;  //取参数
    public final static int   MSG_TYPE_SET_NETWORK = 7; //网络参数设置
    public final static int   MSG_TYPE_REBOOT_DEVICE =8 ; //重启设备
    public final static int   MSG_TYPE_RESTORE_FACTORY =9 ; //恢复出厂设置
    public final static int   MSG_TYPE_SET_WIFI = 11;
    public static final int   MSG_TYPE_SET_DATETIME = 12;
    public static final int   MSG_TYPE_GET_PTZ_PARAMS = 14;
    public static final int   MSG_TYPE_GET_STATUS = 13;
    public static final int   MSG_TYPE_SET_USER= 10;
    public static final int   MSG_TYPE_SET_DDNS= 15;
    public static final int   MSG_TYPE_SET_MAIL= 16;
    public static final int   MSG_TYPE_SET_FTP=17;
    public static final int   MSG_TYPE_SET_ALARM=18;
    public static final int   MSG_TYPE_SET_PTZ=19;
    public static final int   MSG_TYPE_WIFI_SCAN = 20;
    public static final int   MSG_TYPE_GET_ALARM_LOG = 21;
    public static final int   MSG_TYPE_GET_RECORD = 22;
    public static final int   MSG_TYPE_GET_RECORD_FILE = 23;
    public static final int   MSG_TYPE_SET_PPPOE = 24;
    public static final int   MSG_TYPE_SET_UPNP = 25;
    public static final int   MSG_TYPE_DEL_RECORD_FILE = 26;
    public static final int   MSG_TYPE_SET_MEDIA = 27;
    public static final int   MSG_TYPE_SET_RECORD_SCH = 28;
    public static final int   MSG_TYPE_CLEAR_ALARM_LOG = 29;
    public static final int   MSG_TYPE_WIFI_PARAMS = 31;
    public static final int   MSG_TYPE_MAIL_PARAMS = 32;
    public static final int   MSG_TYPE_FTP_PARAMS = 33;
    public static final int   MSG_TYPE_NETWORK_PARAMS = 34;
    public static final int   MSG_TYPE_USER_INFO = 35;
    public static final int   MSG_TYPE_DDNS_PARAMS = 36;
    public static final int   MSG_TYPE_DATETIME_PARAMS= 37;
    public static final int   MSG_TYPE_ALARM_PARAMS= 38;
    public static final int   MSG_TYPE_SET_DEVNAME = 39 ;
    public static final int MSG_TYPE_GET_sensorstatus=56;

    /**
     * The light and siren codes are a separate adjacent pair, 31233 and 31234, far above the other
     * request codes.
     */
    public static final int MSG_TYPE_SET_LIGHT_STATUS = 31233;
    public static final int MSG_TYPE_SET_SIREN_STATUS = 31234;

    /** P2P 连接状态 */
    public static final int PPPP_STATUS_CONNECTING           = 0;
    /**
     * Connection states 0 to 10 have no gaps, then jump to 20 to 23. A check such as `status > 10`
     * catches only the upper group.
     */
    public static final int PPPP_STATUS_INITIALING           = 1;
    public static final int PPPP_STATUS_ON_LINE              = 2;
    public static final int PPPP_STATUS_CONNECT_FAILED       = 3;
    public static final int PPPP_STATUS_DISCONNECT           = 4;
    public static final int PPPP_STATUS_INVALID_ID           = 5;
    public static final int PPPP_STATUS_DEVICE_NOT_ON_LINE   = 6;
    public static final int PPPP_STATUS_CONNECT_TIMEOUT      = 7;
    public static final int PPPP_STATUS_WRONGUSER_RIGHTPWD   = 8;
    public static final int PPPP_STATUS_WRONGPWD_RIGHTUSER   = 9;
    public static final int PPPP_STATUS_WRONGPWD_WRONGUSER   = 10;
    /**
     * 20 to 23 extend the state set past the error codes. A table sized for 0 to 10 would need to
     * grow to 24 entries to index them.
     */
    public static final int PPPP_STATUS_CONNECT_MORE         = 20;
    public static final int PPPP_STATUS_DOOR_ON_LINE         = 21;
    public static final int PPPP_STATUS_DOOR_SLEEP           = 22;
    public static final int PPPP_STATUS_SUPPER_LOWPOWER      = 23;
    /**
     * `PPPP_STATUS_UNKNOWN` has the same value 0 as `PPPP_STATUS_CONNECTING`. A status of 0
     * matches both names, and a `switch` cannot list both as case labels because Java rejects
     * duplicate case values.
     */
    public static final int PPPP_STATUS_UNKNOWN              = 0;

    /** P2P 模式及消息类型 */
    public static final int PPPP_MODE_UNKNOWN                = -1;
    /**
     * Modes use -1 for unknown, and 1 and 2 for normal and relay. There is no mode 0, so an
     * uninitialised int field (0) is not a valid mode.
     */
    public static final int PPPP_MODE_P2P_NORMAL             = 1;
    public static final int PPPP_MODE_P2P_RELAY              = 2;
    public static final int PPPP_DEV_TYPE_UNKNOWN            = -1;
    /**
     * Message kinds are -1, 0, 1, 2 and 4; there is no 3. The kind decides how the rest of a
     * message should be read.
     */
    public static final int PPPP_MSG_TYPE_INVALID_MSG        = -1;
    public static final int PPPP_MSG_TYPE_PPPP_STATUS        = 0;
    public static final int PPPP_MSG_TYPE_PPPP_MODE          = 1;
    public static final int PPPP_MSG_TYPE_STREAM             = 2;
    public static final int PPPP_MSG_TYPE_RECORD_STATUS      = 4;
    /**
     * Stream-type numbering differs from `CAMERA_TYPE_*`: H264 is 0 here but 2 there, and JPEG is
     * 1 here while MJPEG is 1 there. Converting between them needs an explicit mapping, not a copy
     * of the number.
     */
    public static final int PPPP_STREAM_TYPE_H264            = 0;
    public static final int PPPP_STREAM_TYPE_JPEG            = 1;

    /** 传感器报警动作 */
    public static final int SENSOR_ALARM_ACTION_NON            = 0;
    /**
     * Sensor actions are not contiguous; 3, 4, 9, 18, 19 and 21 to 23 are unused. The highest
     * value, 24, equals `ALARM_BABY` declared further down.
     */
    public static final int SENSOR_ALARM_ACTION_ALARM          = 1;
    public static final int SENSOR_ALARM_ACTION_LOWBATT        = 2;
    public static final int SENSOR_ALARM_ACTION_GARRISON       = 5;
    public static final int SENSOR_ALARM_ACTION_CANCELGARRISON = 6;
    public static final int SENSOR_ALARM_ACTION_SOS            = 7;
    public static final int SENSOR_ALARM_ACTION_OPENCODE       = 8;
    public static final int SENSOR_ALARM_ACTION_DOORBELL       = 10;
    public static final int SENSOR_ALARM_ACTION_OPEN           = 11;
    public static final int SENSOR_ALARM_ACTION_CLOSE          = 12;
    public static final int SENSOR_ALARM_ACTION_CAMGROUP       = 13;
    public static final int SENSOR_ALARM_ACTION_CANCELALARM    = 14;
    public static final int SENSOR_ALARM_ACTION_ADDNEWSENSOR   = 15;
    public static final int SENSOR_ALARM_ACTION_DELETEALL      = 16;
    public static final int SENSOR_ALARM_ACTION_EXITCODE       = 17;
    public static final int SENSOR_ALARM_ACTION_LOOKDOOR       = 20;
    public static final int SENSOR_ALARM_ACTION_BABY           = 24;

    /**
     * -1 is also the value of `ADD_CAMERA_UPDATE`, `PPPP_MODE_UNKNOWN`, `PPPP_DEV_TYPE_UNKNOWN`
     * and `PPPP_MSG_TYPE_INVALID_MSG`. Treating -1 as "unset" can hide one of those codes in the
     * same field.
     */
    public static final int DEFAULT_VALUE = -1;
    /** 是否自动登录 */
    public static final String LOGIN_IS_AUTO = "login_isauto";
    /** 保存登录用户名接口帐号 */
    public static final String USER_ACCOUNT = "account";
    /**
     * From here most members are string keys for stored values or intent extras. Reads and writes
     * match on the text, so two constants with equal text address the same entry.
     */
    public static final String THIRD_LOGIN_OPENID     = "OpenId";
    public static final String LOGIN_ACCOUNTNAME = "accountname";
    public static final String LOGIN_USERID = "userid";
    public static final String LOGIN_MARK            = "login_mark";
    public static final String UNIT_TYPE             = "unit_type";
    public static final String STR_CAMERA_ID = "cameraid";
    public static final String STR_PPPP_STATUS = "pppp_status";//P2P连接状态
    public static final String STR_PPPP_DUAL = "pppp_dual";
    /**
     * Camera kinds use 0 for unknown, which is also the default of an unset int field.
     */
    public static final int CAMERA_TYPE_UNKNOW = 0;
    public static final int CAMERA_TYPE_MJPEG = 1;
    public static final int CAMERA_TYPE_H264  = 2;
    public final static String STR_NVS_ID     ="nvsid";
    /**
     * `STR_MSG_DELETE_RECEIVER` has exactly this text too. A receiver registered for one action
     * also receives broadcasts sent under the other name.
     */
    public static final String STR_CAMERA_INFO_RECEIVER = "object.ipcam.client.camerainforeceiver";
    public static final String STR_CAMERA_LISTTYPE_CHANGE = "com.intent.listtype.change";


    /** 删除消息广播 */
    public static final String STR_MSG_DELETE_RECEIVER = "object.ipcam.client.camerainforeceiver";

    /**
     * Broadcast action for sensor alarm type changes. Sender and receiver must use this same
     * string for the intent to match.
     */
    public static final String STR_CAMERA_ALRM_TYPE ="com.intent.sensoralrmtype";
    /** QQ第三方登录 */
    public static final String USER_THRIDQQ          = "thridQQ";
    /** 登录类型 */
    public static final String LOGIN_TYPE_QQ          = "qq";
    /**
     * Login provider names are compared as plain strings, so the match is case sensitive and
     * spelling must agree exactly.
     */
    public static final String LOGIN_TYPE_SINA        = "sina";
    public static final String LOGIN_TYPE_DRALENEX    = "dralenex";

    public static final String LOGIN_QQ_NAME          = "qq_name";
    public static final String LOGIN_SINA_NAME        = "sina_name";
    public static final String LOGIN_SINA_IMAGEURL    = "sina_imageurl";
    public static final String LOGIN_QQ_IMAGEURL      = "qq_imageurl";

    public static final String STR_STREAM_TYPE    = "stream_type";
    public static final String DOWNLOAD       = "Download";
    public static final String HOME           = "HOME";
    public static final String STR_H264_SUB_STREAM     ="h264_sub_stream";
    public static final String MSEN           = "ms_en";
    public static final String MSCH           = "ms_cn";
    public final static String KEY_PARAM      = "param";
    /**
     * NTP host name kept as a fixed string. It is not read from settings, so changing it needs a
     * rebuild.
     */
    public static final String CAMERA_NTP_SVR ="time.windows.com";

    /**
     * 启动服务开关
     */
    public static final String AUTOSTART_UID          = "start_uid";
    /**
     * Auto-start reasons are 1 and 2. `AUTOSTART_TYPE` and `AUTOSTART_UID` are the string keys,
     * and the numbers are the values carried with them.
     */
    public static final int AUTOSTART_DOOBELL = 1; //打铃
    public static final int AUTOSTART_SOS = 2;    //求救
    public static final String AUTOSTART_TYPE = "isAutoStart";
    public static final String DETECTION_TYPR = "detection_typr";

    /**
     * Page and state flags travel between screens under these keys. The receiving side must read
     * with the same constant, or it gets the default value.
     */
    public static final String ISEXIT             = "isexit";
    public static final String DRAW_TYPE          = "draw_type";
    public static final String LOWER_TYPE         = "lower_type";
    public static final String PAY_TYPE_PARAMS    = "PAY_TYPE_PARAMS";

    public static final String STR_APP_PACKNAME   = "app_packname";
    public static final String REFRESH_DEVICE_STATUE= "refresh_device";
    /**
     * `Need_UPDATE_NUM` breaks the naming style but works like the other keys; only its text
     * matters.
     */
    public static final String Need_UPDATE_NUM    = "need_updatenum";
    public static final String RECODER_TYPE       = "recoder_type";
    public static final String STR_CAMERA_SOURCE  = "camera_source";
    public static final String CHECKTIME          = "checktime";

    /** 名称 */
    public static final String STR_CAMERA_NAME    = "camera_name";
    /** 像素 */
    public static final String STR_CAMERA_PIXEL   = "camera_pixel";
    /** 用户名 */
    public static final String STR_CAMERA_USER    = "camera_user";
    /** 密码 */
    public static final String STR_CAMERA_PWD     = "camera_pwd";
    /** 摄像头类型 */
    public static final String STR_CAMERA_TYPE    = "camera_type";
    /** http端口 */
    public static final String STR_CAMERA_PORT    = "camera_port";
    /** ip地址 */
    public static final String STR_CAMERA_ADDR    = "camera_addr";
    /** oem信息 */
    public static final String STR_CAMERA_OEMID   = "camera_oemid";
    /** 上一次手机存储的旧的摄像头ID */
    public static final String STR_CAMERA_OLD_ID  = "camera_old_id";

    /** 上一次手机存储的旧的摄像头IP */
    public static final String STR_CAMERA_OLD_ADDR= "camera_old_addr";

    /** 上一次手机存储的旧的摄像头IP端口 */
    public static final String STR_CAMERA_OLD_PORT= "camera_old_port";

    /** 闪灯声音开关状态 */
    public static final String STR_CAMERA_SENSOR  = "camera_sensor_isaraming";
    /**
     * The flash key sits next to `STR_CAMERA_SENSOR` but has different text, so the sound and
     * flash switches are stored apart.
     */
    public static final String STR_CAMERA_SENSOR_FLASH = "camera_sensor_flash";
    /** 报警声音开关状态 */
    public static final String STR_ALARM_CERTRN  = "alarm_certen";

    /** 传感器报警及低电量 */
    public static final String STR_SENSOR_ALRM_VISIABLE = "camer_sensor_alrm_visiable";
    /**
     * Low-battery state and the name of the affected sensor use separate keys and should be
     * written together to stay consistent.
     */
    public static final String STR_SENSOR_LOWBAT        = "camer_sensor_lowbat";
    public static final String STR_SENSOR_LOWBAT_NAME   = "camer_sensor_lowbat_name";

    /** 切换用户 */
    public static final String USER_CHANGEUSER    = "changeuser";

    /** 推送结果缓存 */
    public static final String PUSH_SERVER        = "push2server";
    /**
     * Shares the `push2server` prefix with `PUSH_SERVER` but is a separate key holding its own
     * entry.
     */
    public static final String PUSH_SERVER_DELETE        = "push2server_delete";

    /** 推送绑定状态及全局通知开关 */
    public static final String PUSH_STATUS        = "pushstatus";

    /** 固件名字 */
    public static final String WEB_GETFIRMWARE    = "firmware";
    public static final String USERINFO          = "userinfo";//个人信息

    /** 版本 */
    public final static String VERSION                = "version";

    /**
     * `VERSION` and `VERSION_CODE` are separate keys, so a version name and a version number can
     * be stored side by side.
     */
    public final static String VERSION_CODE           = "version_code";

    public static final String INSTALL_UPLOAD         = "install_upload";
    /**
     * Fixed default user name used where no user name has been given.
     */
    public final static String DEFAULT_USER_NAME = "admin";
    public static final String FROM_USERID            = "FROM_USERID";
    /**
     * This block holds per-device capability and status keys. Each key's text is fixed, and
     * renaming one would orphan values already saved under the old text.
     */
    public static final String STR_CAMERA_NEW         ="camera_new";//是否是新设备
    public static final String STR_CAMERA_FILEID       = "camera_fileid";//文件ID
    public static final String STR_CAMERA_DOUBLECHECK       ="camera_doublecheck";//是否开启双向认证
    public static final String STR_DOOR_PUSH         ="door_push";//门铃状态
    public static final String STR_CAMERA_ZOOM       ="camera_type_zoom";//是否支持变焦
    public static final String STR_CAMERA_LINK      ="camera_type_link";//联动
    public static final String STR_CAMERA_LINK_FLAG_STATUS      ="camera_type_link_flag_status";//联动状态
    public static final String STR_CAMERA_IS_DUAL      ="camera_is_dual";//是否是双镜头
    public static final String STR_CAMERA_FROM_USERID      ="camera_from_userid";//来源用户ID
    public  static final String STR_CAMERA_SYSTEMFIRM      ="system_firm";//系统版本
    public static final String STR_CAMERA_HAVE_FOCUS     ="camera_have_focus";//对焦
    public static final String STR_CAMERA_HAVE_ALEX     ="camera_have_alex";
    //wifi指示
    public static final String STR_CAMERA_WIFI     ="camera_wifi";
    public static final String STR_CAMERA_HAVE_TF     ="camera_havetf";//是否有插TF卡
    public static final String STR_CAMERA_TFCARD     ="camera_tfcard";//TF卡
    public static final String STR_CAMERA_HAVE_HORN     ="camera_havehorn";//扬声器
    public static final String STR_CAMERA_HAVE_LASER     ="camera_havelaser";//激光
    public static final String STR_CAMERA_HAVE_HUMAN_DETECT     ="camera_havehuman_detect";
    public static final String STR_CAMERA_HAVE_RED_BLUE     ="camera_have_redblue";//红蓝灯
    public static final String STR_CAMERA_HAVE_MIC    ="camera_havemic";//麦克风
    public static final String STR_CAMERA_HAVE_MOTOR    ="camera_havemotor";//马达
    public static final String STR_CAMERA_HAVE_H265    ="camera_haveh265";//是否有h265指示
    public static final String STR_CAMERA_HAVE_LIGHT    ="camera_havelight";//灯
    public static final String STR_CAMERA_HAVE_PRIVACY    ="camera_haveprivacy";  //隐私模式
    public static final String STR_CAMERA_SIGNL    ="camera_signal";//wifi信号
    public static final String STR_CAMERA_HAVE_WIFI    ="camera_havewifi";//是否有wifi指示
    public static final String STR_CAMERA_HAVE_SIREN     ="camera_havesiren";//报警器
    public static final String STR_CAMERA_PUSH    ="camera_push";//推送
    /**
     * `camera_push`, `camera_push1` and `camera_push2` are three distinct keys. Their order in the
     * source does not follow the numbering, since the cry-check key sits between push1 and push2.
     */
    public static final String STR_CAMERA_PUSH1    ="camera_push1";//推送
    public static final String STR_CAMERA_CRY_CHECK    ="camera_crycheck";//是否哭声检测
    public static final String STR_CAMERA_PUSH2    ="camera_push2";//推送
    public static final String STR_CAMERA_PIXEL_SHIFT    ="camera_pixel_shift";//像素切换
    public static final String STR_CAMERA_SERVICESTATUS    ="camera_serverstatus";//服务状态
    public static final String STR_CAMERA_STATE    ="camera_state";//设备状态
    public static final String STR_CAMERA_SNAPSHOT    ="camera_snapshot";//截图
    public static final String STR_CAMERA_NOPWD_SHOW    ="camera_nopwdshow";
    public static final String STR_CAMERA_USER_AUTHORITY    ="camera_user_authority";//用户权限
    public static final String STR_CAMERA_ECHONCANCEL    ="camera_echocancel_lationVer";//回声消除
    /** 事件详情界面配置数据 */
    public static final String STR_CAMERA_AI_SMOKE      = "camera_ai_smoke"; //烟雾事件
    /**
     * Event-page configuration keys share the `camera_ai` prefix. Only `STR_CAMERA_AI` has the
     * bare prefix as its whole text.
     */
    public static final String STR_CAMERA_AI_VOICE      = "camera_ai_voice"; //语音事件
    public static final String STR_CAMERA_AI_HUMAN_FRAME  = "camera_ai_human_frame"; //人形事件
    public static final String STR_CAMERA_AI           = "camera_ai"; // 意外检测
    public static final String STR_CAMERA_AI_FACE       = "camera_ai_face"; // 人脸检测
    public static final String STR_CAMERA_AI_SET       = "camera_ai_set"; // AI设置
    public static final String STR_CAMERA_AI_DEPART    = "camera_ai_depart"; // 脱岗检测
    public static final String STR_CAMERA_AI_AREA    = "camera_ai_area"; // 激活区域

    /** 本地报警广播 */
    public static final String STR_CAMERA_LOCAL_ALARM =  "com.intent.localalarm";

    /**
     * Key for the stored camera count; the code here does not fix its value type.
     */
    public final static String STR_CAMERA_COUNT ="camera_count";

    //MAC地址
    public final static String STR_CAMERA_MAC    = "camera_mac";
    public static final String STR_CAMERA_VERSION    = "camera_version";
    public static final String STR_CAMERA_OPERATOR    = "camera_operator";
    public static final String STR_CAMERA_ICCID    = "camera_iccid";
    /**
     * These status keys do not all follow the `camera_` prefix of their neighbours. Code must
     * always look them up through the constant, never by rebuilding the text.
     */
    public final static String STR_CAMERA_BATTERYRATE    = "BMW_BATTERYRATE";
    public final static String STR_CAMERA_NET_TYPE    = "camera_nettype";
    public final static String STR_CAMERA_NET_WIFI    = "camera_netwifi";

    //悬浮组合按钮图标隐藏专用
    public static final String ADD_ICON_HIDE  = "add_icon_hide";
    public static final String KEY_LOCK_PWD = "lock_pwd";

    /**
     * Both lines are commented as sorting fields but hold different texts, so they are two
     * separate stored values.
     */
    public static final String CAMERA_SORT       = "camerasort";//排序用的字段
    public static final String CAMERA_OPTION     = "camera_option";//排序用的字段
    /**
     * Broadcast action strings must match between the sender and every registered receiver. These
     * are compared character by character.
     */
    public static final String DEL_ACTION         = "com.setting.del";
    public static final String BMW_ISCHARGE         = "BMW_ISCHARGE";
    public static final String BMG_HAND_ADD         = "BMW_HAND_ADD";
    /**
     * The key text differs from the constant's name. Anything reading the stored value must use
     * this constant, not a string derived from the name.
     */
    public static final String DV_MODE              = "LOWPOWER_ISCHARGE";
    public static final String MESSAGE_FILTRATE         = "com.message.filtrate";
    public static final String EXIT_APP_ACTION      = "com.eye4.exit";//退出程序过滤器====自定义

    public static final String EYE4_APP_SIGN = "VSTC";

    public static final String KEY_LOCL_HOME = "start_home";
    /**
     * Alarm sources: motion is 1 and GPIO is 2. They reuse numbers from many other groups here.
     */
    public static final int GPIO_ALARM          = 2;
    public static final int MOTION_ALARM          = 1;

    /** 新服务接口地址 */
    public static final String ConnectionURLNew = Custom.service;

    // Message
    /** 摄像头信息更新 */
    public static final String Message_SHOW= "com.message.show";
    //消息队列添加项成功
    public static final String MSG_TPUSH_ADDITEMS    = "com.message.add.items";
    //推送服务器更新
    public static final String UPDATA_TPUSH_CAMERA_SERVER    = "com.updata.tpush.server";
    /**
     * `width` and `height` are the only mutable fields. Any code can overwrite them, and until one
     * does they read 0. Code that divides by them, such as when computing an aspect ratio, gets an
     * `ArithmeticException` for int division by zero.
     */
    public static int width=0;
    public static int height=0;
    /**
     * Counter key; the stored number is read and written by callers elsewhere under this text.
     */
    public static final String UPGRADE_COUNT   ="upgrade_count";//升级次数

    public static final String VOICE_VERSION   ="VOICE_VERSION";//语音版本

    /** 推送广告及弹窗配置 */
    public static final String MQTT_PUSH_INDEX_IMG                  = "mqtt_push_index_img";
    /**
     * Push advert keys come in image, display-time and link triples for each slot: index, pop-up,
     * start advert and start page. Each slot's three keys should be handled together.
     */
    public static final String MQTT_PUSH_INDEX_IMG_DISPLAY_TIME     = "mqtt_push_index_img_display_time";
    public static final String MQTT_PUSH_INDEX_LINK                 = "mqtt_push_index_link";
    public static final String MQTT_PUSH_POP_IMG                    = "mqtt_push_pop_img";
    public static final String MQTT_PUSH_POP_IMG_DISPLAY_TIME       = "mqtt_push_pop_img_display_time";
    public static final String MQTT_PUSH_POP_LINK                   = "mqtt_push_pop_link";
    public static final String MQTT_PUSH_START_AD_DISPLAY_TIMES     = "mqtt_push_start_ad_display_times";
    public static final String MQTT_PUSH_START_AD_IMG               = "mqtt_push_start_ad_img";
    public static final String MQTT_PUSH_START_AD_IMG_DISPLAY_TIME  = "mqtt_push_start_ad_img_display_time";
    public static final String MQTT_PUSH_START_AD_LINK              = "mqtt_push_start_ad_link";
    public static final String MQTT_PUSH_START_DISPLAY_TIMES        = "mqtt_push_start_display_times";
    public static final String MQTT_PUSH_START_IMG                  = "mqtt_push_start_img";
    public static final String MQTT_PUSH_START_IMG_DISPLAY_TIME     = "mqtt_push_start_img_display_time";
    public static final String MQTT_PUSH_START_LINK                 = "mqtt_push_start_link";

    /**
     * Fixed identifier strings passed on as given; nothing in this class builds or checks them.
     */
    public static final String guid = "{7EB5F3DA-AE4B-4663-857B-EEC91E507C95}";
    public static final String initStringWithRuss = "CDHECBBCKLIPDEJJAIGFFHBKHBJKCEOPCGHBEBHCFEJLOGKJHCFICBLKHNLBPMLJHAMJLIDMLHMKELDAJKIBIIEDJB";
    /**
     * Copied from `Custom` when this class is initialised. Code that needs the value should read
     * it here after class load, not from an earlier snapshot.
     */
    public static final String initString = Custom.p2pservice;
    /**
     * Base address as a fixed string; callers add their own path or query to it.
     */
    public static final String CAMERAFUNCTION_CONFIG_URL = "http://config.camvendor.example/Project";
    public static final String reboot = "reboot_type";

    public static final String BABYCRY_TPYE = "baby_push_type";
    public static final String BABYCRY_IO = "baby_state";
    /**
     * Same number as `SENSOR_ALARM_ACTION_BABY` (24). Either name matches a value of 24.
     */
    public static final int ALARM_BABY = 24;
    public static final String NEWS= "news";
    public static final String TYPE= "type";
    public static final String DATE= "date";

    /** 码流类型 */
    public static final String STR_MJPEG_SUB_STREAM= "mjpeg_sub_stream";
    public static final String STR_H264_MAIN_STREAM      = "h264_main_stream";
    /**
     * Stream numbers are 0, 1 and 3; there is no 2. Dense indexing by stream number would need a
     * 4-slot array with one slot unused.
     */
    public static final int  H264_MAIN_STREAM                = 0;
    public static final int   H264_SUB_STREAM                = 1;
    public static final int   MJPEG_SUB_STREAM               = 3;

    /**
     * CGI command codes in hex; for example 0x6001 is 24577 and 0x602B is 24619. Code that logs
     * them in decimal shows these numbers.
     */
    public final static int   CGI_IEGET_STATUS        = 0x6001;
    public final static int   CGI_IEGET_CAM_PARAMS    = 0x6003;
    public final static int   CGI_IEGET_FACTORY      =  0x6009;
    public final static int   CGI_ALARM_NOTIFY        = 0x6040;
    public final static int   CGI_RESTORE_FACTORY     =0x602B;

    /**
     * Sensor CGI codes run 0x60B1 to 0x60B9 (24753 to 24761) with no gaps, so `code - 0x60B1`
     * gives a 0 to 8 offset within this group.
     */
    public final static int   CGI_SET_SENSOR_STATUS   =0x60B1;   // sensor开关防御
    public final static int   CGI_GET_SENSOR_STATUS   =   0x60B2;   // sensor开关防御状态
    public final static int   CGI_DEL_SENSOR          =   0x60B3;   //删除sensor
    public final static int   CGI_SET_SENSOR_NAME     =   0x60B4;   //设置sensor名称
    public final static int   CGI_GET_ALARM_LOG       =  0x60B5;
    public final static int   CGI_GET_SENSOR_LIST     =  0x60B6;
    public final static int   CGI_SET_SENSOR_PRESET   =  0x60B7;//设置sensor预设动作
    public final static int   CGI_SENSOR_WHITELIST    =  0x60B8;//sensor白名单
    public final static int   CGI_SENSOR_GETPRESET    =  0x60B9;//获取sensor预设动作
    /** 摄像头放向调整 */
    public static final int   CMD_PTZ_VERTICAL_MIRROR    = 1 ;
    /**
     * The mirror codes are 0 to 3, and 3 equals 1 | 2, so the both-axes code is the bitwise union
     * of the vertical and horizontal codes.
     */
    public static final int   CMD_PTZ_HORIZONAL_MIRROR   = 2 ;
    public static final int   CMD_PTZ_VERHOR_MIRROR      = 3 ;
    public static final int   CMD_PTZ_ORIGINAL           = 0 ;
    /**
     * Centre is 25, outside the movement and stop codes around it.
     */
    public static final int   CMD_PTZ_CENTER             = 25 ; // 中间

    //实际水平左右
    public static final int   CMD_PTZ_LEFT    = 4 ; // 左(转向左边)
    /**
     * Each horizontal move uses an even code and its stop is the next odd number: left 4 then 5,
     * right 6 then 7. Sweep and sweep-stop are 28 and 29.
     */
    public static final int   CMD_PTZ_LEFT_STOP    = 5 ; // 左停
    public static final int   CMD_PTZ_RIGHT    = 6 ; // 右(转向右边)
    public static final int   CMD_PTZ_RIGHT_STOP    = 7 ; // 右停
    public static final int   CMD_PTZ_LEFT_RIGHT_STOP    = 29 ; // 左右停
    public static final int   CMD_PTZ_LEFT_RIGHT    = 28 ; // 水平 巡航
    // 实际垂直上下
    public static final int   CMD_PTZ_UP    = 0 ; //上(转向上方)
    /**
     * Vertical codes follow the same pattern: up 0 with stop 1, down 2 with stop 3. They reuse the
     * numbers of the mirror codes, so a PTZ number means a direction or a mirror setting only
     * together with the command it is sent with.
     */
    public static final int   CMD_PTZ_UP_STOP    = 1 ; // 上停
    public static final int   CMD_PTZ_DOWN    = 2 ; // 下(转向下方)
    public static final int   CMD_PTZ_DOWN_STOP    = 3 ; // 下停
    public static final int   CMD_PTZ_UP_DOWN_STOP    = 27 ; // 垂直停
    public static final int   CMD_PTZ_UP_DOWN    = 26 ; // 垂直 巡航
    // 斜角
    public static final int   CMD_PTZ_LEFT_UP    = 90 ; // 左上(转向左上方)
    /**
     * Diagonal moves are 90 to 93, with no stop code of their own in this group.
     */
    public static final int   CMD_PTZ_RIGHT_UP    = 91 ; // 右上(转向右上方)
    public static final int   CMD_PTZ_LEFT_DOWN    = 92 ; // 左下(转向左下方)
    public static final int   CMD_PTZ_RIGHT_DOWN    = 93 ; // 右下(转向右下)

    // 预置点
    public static final int   CMD_PTZ_PREFAB_BIT_SET0    = 30 ; // 设置预设点0
    /**
     * Presets 0 to 4 run at odd codes in steps of two from 31, but preset 5 is 62 rather than 31 +
     * 2*5 = 41. The code for a preset cannot be computed, so use the named constants.
     */
    public static final int   CMD_PTZ_PREFAB_BIT_RUN0    = 31 ; // 转到预设点0
    public static final int   CMD_PTZ_PREFAB_BIT_RUN1    = 33 ; // 预设1
    public static final int   CMD_PTZ_PREFAB_BIT_RUN2    = 35 ; // 预设2
    public static final int   CMD_PTZ_PREFAB_BIT_RUN3    = 37 ; // 预设3
    public static final int   CMD_PTZ_PREFAB_BIT_RUN4    = 39 ; // 预设4
    public static final int   CMD_PTZ_PREFAB_BIT_RUN5    = 62 ; // 预设5

    // 水平变倍
    public static final int   CMD_ZOOM_MUL_X1    = 21 ; // 转至1倍
    /**
     * Zoom levels 1 to 4 map to 20 + n, so for example level 3 gives 23.
     */
    public static final int   CMD_ZOOM_MUL_X2    = 22 ; // 转至2倍
    public static final int   CMD_ZOOM_MUL_X3    = 23 ; // 转至3倍
    public static final int   CMD_ZOOM_MUL_X4    = 24 ;

    /** 随机密码 */
    public static final  String  HASH = "hash";

    /** 宝宝报警状态 */
    public static final String BABY_ALAM = "baby_alam_state";
    /**
     * Mobile network keys; `MOBILE_CSTATE` is upper case while `MOBILE_CNO` is lower case, and the
     * exact text is the key.
     */
    public static final String MOBILE_CNO = "mobile_cno";
    public static final String MOBILE_CSTATE = "MOBILE_CSTATE";

    public static final String BASE_SDCARD_IMAGESIPM = Environment.getExternalStorageDirectory().getPath()+"/eye4/epitome/";

    /** 扩展卡路径 */
    public static final String BASE_SDCARD_IMAGES   = "file://" + Environment.getExternalStorageDirectory().getPath() + "/eye4/epitome/";//
    public static final String BASE_SDCARD_TEMP   = "file://" + Environment.getExternalStorageDirectory().getPath() + "/eye4/temp/";//
    /**
     * A plain path with no URI prefix, built once at class load like the others.
     */
    public static final String Remotename = Environment.getExternalStorageDirectory().getPath() + "/cameralib/";

    /**
     * Has the same text as `DEVICE_SET_UP_FLAG`, so writing either constant's key overwrites the
     * value stored under the other.
     */
    public static final String DEVICE_AUTO_WAKE_UP_FLAG = "device_set_up_flag";

    public static final String STR_CAMERA_LED = "camera_led";
    public static final String DEVICE_INFOMATION_DUSK_SCHEDULE = "device_infomation_dusk_schedule";
    public static final String DEVICE_INFOMATION_MOTION_SCHEDULE = "device_infomation_motion_schedule";
    public static final String DEVICE_INFOMATION_ALARM_SCHEDULE = "device_infomation_alarm_schedule";

    public static final String DEVICE_MODEL_TYPE = "device_model_type";
    public final static String DEVICE_SET_UP_FLAG = "device_set_up_flag";
    /**
     * Kept as a separate key from the set-up flag, so the time and the flag are stored
     * independently.
     */
    public static final String DEVICE_SET_UP_TIME = "device_set_up_time";
    public static final String DEVICE_FROCE_UPDATE_FIRM_TIME = "deviceForceUpdateFirmwareTime";
    public static final String DEVICE_IS_DUAL = "device_is_dual";
    public static final String TAKEPIC_SSID_PWD = "takepic_ssid_pwd";
    public static final String DEVICE_DUALAUTHENTICATION_SUPPORT = "device_dualauthentication_support";
    public static final String MOBILE_NUM = "mobile_num";
    public static final String MOBILE_OPERATOR = "mobile_operator";

    /**
     * Smart command words are sent as plain strings; open, close and stop differ only by this
     * text.
     */
    public static final String SMART_COMMAND_KEY_OPEN = "open";

    public static final String SMART_COMMAND_KEY_CLOSE= "close";

    public static final String SMART_COMMAND_KEY_STOP= "stop";

    public static final String SCROLL_TO_TOP = "scroll_to_top";

    /**
     * Stores whether a device reports an SD card; the matching capability keys above use other
     * texts.
     */
    public static final String DEVICE_HAVE_SDCARD = "device_have_sdcard";

    public static final String DEVICE_INSTANCE_TYPE = "device_install_type";
    /**
     * Two separate keys: support for low power, and support for a low-power mode.
     */
    public static final String  STR_SUPPORT_LOW_POWER = "SUPPORT_LOW_POWER";

    public static final String STR_SUPPORT_LOW_POWER_MODE = "SUPPORT_LOW_POWER_MODE";

    /**
     * Door device flag key, separate from `STR_DOOR_PUSH` which stores the door push state.
     */
    public static final String STR_CAMERA_DOOR = "camera_type_door";//是否是门铃
}
