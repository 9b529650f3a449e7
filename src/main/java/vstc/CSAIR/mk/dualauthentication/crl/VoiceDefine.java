/*
 * Shared string keys and integer codes for voice and Wi-Fi setup state, with no logic of their
 * own. Each integer group gives the values that pair with the string key just above it.
 * VOICE_SET_WIFI is the only mutable member: a public static flag that any class can read or
 * write.
 */
package vstc.CSAIR.mk.dualauthentication.crl;

public class VoiceDefine {
	public static final String VOICE_CAMERA_ID = "voice_camera_id";
	public static final String VOICE_CAMERA_NAME = "voice_camera_name";

	//用户设备密码
	public static final String VOICE_CAMERA_PWD = "voice_camera_pwd";
	//状态 0默认 1支持双重认证  2支持双重认证有网络 3不支持双重认证
	public static final String VOICE_STATUS = "voice_status";
	/**
	 * Values for VOICE_STATUS, as the comment above lists them: 0 default, 1 dual authentication,
	 * 2 (VOICE_STATUS_HAVE) with network, 3 (VOICE_STATUS_PUBLIC) without.
	 */
	public static final int VOICE_STATUS_DEAFAULT = 0;
	public static final int VOICE_STATUS_DUAL = 1;

	/**
	 * 1、设备次用户连接双重认证设备时 出现错误 12
	 * 2、设备次用户连接双重认证设备时 出现错误 13
	 *
	 */
	public static final int VOICE_STATUS_DUAL_MAJOR_ERROR=12;
	public static final int VOICE_STATUS_DUAL_MINOR_ERROR=13;
	public static final int VOICE_STATUS_HAVE = 2;
	public static final int VOICE_STATUS_PUBLIC = 3;
	//当前是否可以语音输入
	public static final String VOICE_DID_RESUME = "voice_did_resume";
	
	public static final String VOICE_AP_WIFI = "voice_ap_wifi";
	//是否连接设备
	public static final int VOICE_AP_WIFI_AP = 1;
	//是否连接wifi
	public static final int VOICE_AP_WIFI_WIFI = 0;
	
	
	public static final String VOICE_LAN_TYPE = "voice_lan_type";
	public static final int VOICE_LAN_HAS = 1;
	public static final int VOICE_LAN_NO = 0;
	
	//设备名称可以让语音广播
	public static final String VOICE_CAMERA_TYPE = "voice_camera_type";
	public static final int VOICE_CAMERA_COMMON = 0;
	public static final int VOICE_CAMERA_BMW = 1;
	
	
	//wifi ssid
	public static final String VOICE_SSID = "voice_ssid";
	public static final String VOICE_WIFI_MAC = "voice_wifi_mac";
	public static final String VOICE_WIFI_NAME = "voice_wifi_name";
	public static final String VOICE_WIFI_PWD = "voice_wifi_pwd";
	
	public static final String VOICE_WIFI_RESUME = "voice_wifi_resume";
	/**
	 * Values for VOICE_WIFI_RESUME are 0, 1, 2 and 4; no constant here uses 3.
	 */
	public static final int VOICE_WIFI_RESUME_NO = 0;
	//连接设备wifi
	public static final int VOICE_WIFI_RESUME_WIFI_AP = 1;
	//连接设置wifi界面
	public static final int VOICE_WIFI_RESUME_WIFI_SET = 2;
	//用户取消
	public static final int VOICE_WIFI_RESUME_AP = 4;
	
	
	/**
	 * Values 0 and 1 for the VOICE_CAMERA_SHOW_BIND key declared just below.
	 */
	public static final int VOICE_CAMERA_SHOW_BIND_UID = 0;
	public static final int VOICE_CAMERA_SHOW_BIND_SSID = 1;
	public static final String VOICE_CAMERA_SHOW_BIND = "voice_camera_show_bind";
	
	public static final String VOICE_RESULT_STRING = "voice_result_string";
	/**
	 * Not final: a process-wide switch that holds its value until some code resets it.
	 */
	public static boolean VOICE_SET_WIFI=false;
	public static final int VOICE_FREASH=9;
	public static final String IS_VOICE = "is_voice";
}
