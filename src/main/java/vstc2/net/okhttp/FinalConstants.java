/*
 * Shared int request and result codes, intent extra keys, and a few mutable static flags plus a
 * list that any class can read or change. Several values repeat. 1 and 2 serve the add-way,
 * wifi-input and photo groups, and 1011 to 1015 are each used both by a screen request code and by
 * an AI result code. A handler has to know which request produced a code before comparing it.
 */
package vstc2.net.okhttp;

import java.util.ArrayList;

public class FinalConstants {
    public static final String ADD_WAY = "add_way";
    public static final int ADD_HAND = 1;//手动添加
    public static final int ADD_SCAN = 2;//扫一扫添加

    public static final int REGISTER_REQUEST = 999;
    public static final int BINDPHONE_REQUEST = 1000;//绑定手机界面请求码
    public static final int BINDEMAIL_REQUEST = 1001;//绑定邮箱界面请求码
    public static final int MODIFY_NICKNAME_REQUEST = 1002;
    public static final int INPUTWIFI_CANCEL = 1;//输入wifi界面取消标志
    public static final int INPUTWIFI_SURE = 2;//输入wifi界面确定标志

    public static final int MODIFY_CAMERA_NAME = 1004;
    public static final int MODIFY_TAKEPIC_NAME = 1005;
    public static final int DELETE_SMART_CURTAIN = 1006;
    public static final int DELETE_SMART_SOCKET = 1007;
    public static final int DELETE_SMART_LIGHT = 1008;
    public static final int DELETE_SHARE_SMARTBELL = 1009;
    //重启摄像头
    public static final int REBOOT_CAMERA_REQUEST = 1010;

    //我的界面
    public static final int PRIVATE_INFO_REQUEST = 1011;//个人信息
    public static final int FIRMWARE_UPGRADE = 1012;//固件升级
    //密码强度
    public static final int DEVICE_WEAKPWD_REQUEST = 1013;
    /**
     * Same value as RESULT_AI_DISCERN_GET_ALL, and DAY_OK_RESULT matches
     * RESULT_AI_DISCERN_FACE_VOICE, so in onActivityResult the code alone cannot tell them apart.
     */
    public static final int DAY_CHOICE_REQUEST = 1014;
    public static final int DAY_OK_RESULT = 1015;
    public static final int DEVICE_AUALAUTHENTICATION_LAWS_PWD_UPDATE = 1016;
    public static final int DEVICE_VIDEO_FORMAT_SWITCH = 1017;

    public static final int DEVICE_SET_WIFI= 1018;



    // 拍照
    public static final int TAKE_PICTURES = 1;
    /**
     * ALBUM_SELECT equals PHOTO_ZOOM and TAKE_PICTURES equals PHOTO_GRAPH, so a single switch
     * cannot have case labels from both groups.
     */
    public static final int ALBUM_SELECT = 2; // 选择相册
    public static final int PHOTO_GRAPH = 1; // 拍照
    public static final int PHOTO_ZOOM = 2; // 缩放
    public static final int PHOTO_RESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int PHOTO_CAMERA = 4;//相机拍照

    public static final String ISFIRSTIN = "isFirstIn";

    //是否显示悬浮提示
    public static final int CONTROLLER_FOLAT_HINT = 100;
    /**
     * 摄像头类型：NORMAL普通、CLOUD云台、BOX机顶盒
     */
    public static final String MODIFY_DEVICE_TYPE = "modify_device_type";

    //关于摄像头设备昵称
    public static final int MODIFY_TYPE_CAMERANAME = 1;

	/*场景联动*/
    public static boolean doSdFlag = false;
    /**
     * These flags are not final: they are process-wide mutable state and keep their last value
     * until code resets them or the process ends.
     */
    public static boolean radiogroupFlag = false;

    /**
     * AI功能类型值
     */
    //智能识别开关
    public static final int RESULT_AI_DISCERN = 101;
    //重点人员开关
    public static final int RESULT_AI_HUMAN_ALARM = 102;
    //查看人脸列表
    public static final int RESULT_AI_DISCERN_GET_ALL = 1014;
    //查看人脸详情,人脸编辑跳转
    public static final int RESULT_AI_DISCERN_FACE_VOICE = 1015;
    //创建身份
    public static final int RESULT_AI_DISCERN_CREATE = 1011;
    //编辑人脸信息
    public static final int RESULT_AI_DISCERN_IDENTITY = 1013;
    //编辑身份名称
    public static final int RESULT_AI_DISCERN_NAME = 1012;


    public static boolean hasSmart = false;//是否显示监测

    /**
     * One shared ArrayList created when the class loads; ArrayList has no built-in
     * synchronization, so callers on different threads must coordinate their access.
     */
    public static ArrayList<String> personUidLists = new ArrayList<>();


    public static boolean doSdCheck = false;
}
