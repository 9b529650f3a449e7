/*
 * Holds shared constants: integer request codes, string keys and small flag values, plus mutable
 * static fields that act as process-wide state.
 */
package vstc.device.smart.utils.okhttp;

import java.util.ArrayList;

public class FinalConstants {

	/**
	 * The request codes from 999 to 1016 are all distinct (1003 is not assigned), so one switch
	 * can match any of them without collision.
	 */
	public static final int REGISTER_REQUEST = 999;//注册

    public static final int BINDPHONE_REQUEST = 1000;//绑定手机号
    public static final int BINDEMAIL_REQUEST = 1001;//绑定邮箱号
    public static final int MODIFY_NICKNAME_REQUEST = 1002;//修改设备及昵称

	public static final int MODIFY_CAMERA_NAME = 1004;//修改相机名称
	public static final int MODIFY_TAKEPIC_NAME = 1005;//修改抓拍图片名称
	public static final int DELETE_SMART_CURTAIN = 1006;
	public static final int DELETE_SMART_SOCKET = 1007;
	public static final int DELETE_SMART_LIGHT = 1008;
	public static final int DELETE_SHARE_SMARTBELL = 1009;
	public static final int REBOOT_CAMERA_REQUEST = 1010;
	public static final int PRIVATE_INFO_REQUEST = 1011;
	public static final int FIRMWARE_UPGRADE = 1012;//固件升级中代码反馈
    public static final int DEVICE_WEAKPWD_REQUEST = 1013;//修改弱密码界面
	public static final int DAY_CHOICE_REQUEST = 1014;//布防时间设置
	public static final int DAY_OK_RESULT = 1015;//布防时间设置 确定后返回结果
	public static final int PWD_SET_REQUEST = 1016;//安防设置页密码设置

	/**
	 * MIME wildcard that matches any image subtype.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Not final: a single mutable list shared by every caller in the process, whose contents
	 * persist until some caller clears them.
	 */
	public static ArrayList<String> personUidLists = new ArrayList<String>(); 
    
    /**
     * Mutable static flags that live for the whole process; every reader sees the last value
     * written by any caller.
     */
    public static boolean hasSmart = false;
	public static boolean radiogroupFlag = false;
	public static boolean doSdFlag = false;
	
    /**
     * Values repeat across groups (ALBUM_SELECT and PHOTO_ZOOM are both 2, and PHOTO_GRAPH,
     * TAKE_PICTURES, INPUTWIFI_CANCEL, ADD_HAND and MODIFY_TYPE_CAMERANAME are all 1), so a value
     * only identifies something within its own group.
     */
    public static final int ALBUM_SELECT = 2;
    public static final int PHOTO_GRAPH = 1;
    public static final int PHOTO_ZOOM = 2;
    public static final int PHOTO_RESOULT = 3;

    public static final int TAKE_PICTURES = 1;
    
	public static final String ISFIRSTIN = "isFirstIn";

	public static final int INPUTWIFI_CANCEL = 1;
	public static final int INPUTWIFI_SURE = 2;
	public static final int CONTROLLER_FOLAT_HINT = 100;
	
	
	public static final String ADD_WAY = "add_way";
	public static final int ADD_HAND = 1;
	public static final int ADD_SCAN = 2;
    
    public static final int MODIFY_TYPE_CAMERANAME = 1;
    public static final String MODIFY_DEVICE_TYPE = "modify_device_type";
}
