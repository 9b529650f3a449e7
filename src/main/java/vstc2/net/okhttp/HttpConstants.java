/*
 * Endpoint strings for the app's HTTP calls. Most are built by appending a path to
 * BASE_SERVICE_URL, so editing that base moves them together. Payment, device description, push
 * token and the two playback list entries are full addresses of their own, and three cloud-storage
 * entries are bare paths for a caller to prefix. The final String entries built from literals are
 * compile-time constants inlined into the classes that read them, so a change to the base needs
 * those classes recompiled. The non-final ones are evaluated once at class initialization and can
 * be reassigned at runtime.
 */
package vstc2.net.okhttp;

public class HttpConstants {

    /**
     * RQ_XIAOMI_PUSH_URL repeats this same host and port with a path added instead of
     * concatenating this constant, so editing one does not update the other.
     */
    public static final String XIAOMI_PUSH_TEST_URL = "http://203.0.113.20:3002";
    public static final int CLIENT_TYPE = 1;

    /**
     * Root for most entries below; for example RQ_SHOW_DEVICE_URL is this value followed by
     * /device/show.
     */
    public static final String BASE_SERVICE_URL = "https://api.vendor.example";
    public static final String BASE_SERVICE_IP = "http://203.0.113.10:3000";

    /**
     * 支付是独立部署的，和上面的不一样
     */
    public static final String BASE_BMG_PURCHASE_URL = "https://payment.vendor.example";


    /**
     * These use the same paths as CLOUD_STORAGE_TIMELIST and CLOUD_STORAGE_GETADDRESS but on their
     * own host. Being mutable statics, they can be reassigned, and readers see whatever value was
     * stored last.
     */
    public static String VIDEOPALYBACK_LIST = "http://203.0.113.30:3000/D004/map/show";
    public static String VIDEOPALYBACK_LIST_ADDRESS = "http://203.0.113.30:3000/D004/file/url";

    // 以下三个是相对路径
    public static String CLOUD_STORAGE_SUMMARY = "/D004/summary/show";
    public static String CLOUD_STORAGE_TIMELIST = "/D004/map/show";
    public static String CLOUD_STORAGE_GETADDRESS = "/D004/file/url";
    /**
     * From here on, concatenation with BASE_SERVICE_URL runs once at class initialization. Because
     * these fields are not final, they are read at runtime rather than inlined, and any
     * reassignment replaces the whole string instead of tracking the base.
     */
    public static String CLOUD_STORAGE_STATUS = BASE_SERVICE_URL + "/D004/status/show";
    public static String CLOUD_CLOUD_AREA_SHOW = BASE_SERVICE_URL + "/D004/area/show";
    public static String CLOUD_STORAGE_BUY = BASE_SERVICE_URL + "/D004/tryout";
    public static String CLOUD_STORAGE_USER_STATE = BASE_SERVICE_URL + "/D004/tryout/show";
    public static String LOCAL_VOICE_LIST = BASE_SERVICE_URL + "/resources/public/show";
    public static String D004_ORDER = BASE_SERVICE_URL + "/service/order";
    public static String D004_INFO = BASE_SERVICE_URL + "/D004/info";
    public static String REMOVE_ACCOUNT = BASE_SERVICE_URL + "/delete"; //Post
    public static String REMOVE_ACCOUNT_CHECK = BASE_SERVICE_URL + "/delete/check"; //Get
    public static String USER_ISDELETE = BASE_SERVICE_URL + "/user/isDelete";//是否在删除流程中
    public static String CLOUD_CAN_SHOW = BASE_SERVICE_URL + "/D004"; //是否可以迁移


    //普通消息列表
    public static String MSG_NEWS_INFO = BASE_SERVICE_URL + "/news/info/show";
    //新云存储消息总摘要
    public static String MSG_NEWS_SUMMARY = BASE_SERVICE_URL + "/news/summary/show";
    //mqtt consumer
    public static String MQTT_INIT = BASE_SERVICE_URL + "/push/init";

    /**
     * Built from the base like the fields around it, and also non-final, so it can be reassigned
     * at runtime.
     */
    public static String Dpush_fileid = BASE_SERVICE_URL + "/push/fileid";//D004fileId;

    /**
     * 设备说明
     */
    public static final String RQ_DEVICE_EXPLAN = "https://faq.vendor.example/app/device_des.json";
    /**
     * 小米推送
     */
    public static final String RQ_XIAOMI_PUSH_URL = "http://203.0.113.20:3002/push/token";

    /**
     * 注册登录未登录状态
     */
    //普通登录
    public static final String RQ_NORMAL_LOGIN_URL = BASE_SERVICE_URL + "/login/common";
    //第三方登录
    public static final String RQ_THIRD_LOGIN_URL = BASE_SERVICE_URL + "/login/other";
    //token登录
    public static final String RQ_AUTO_LOGIN_URL = BASE_SERVICE_URL + "/login/auto";
    //普通注册
    public static final String RQ_NORMAL_REGISTER_URL = BASE_SERVICE_URL + "/register/normal";
    //获取用户基本信息
    public static final String RQ_GET_USER_BASEINFO_URL = BASE_SERVICE_URL + "/user/summary";
    // 获取绑定的微信二维码图片
    public static final String RQ_GET_USER_WX_QRCODE = BASE_SERVICE_URL + "/binding/WeChat/qrcode";


    //验证是否已经登陆
    public static final String RQ_CHECK_LOGIN_URL = BASE_SERVICE_URL + "/login/check";
    //退出登录
    public static final String RQ_EXIT_LOGIN_URL = BASE_SERVICE_URL + "/logout";
    //忘记密码 邮箱找回
    public static final String RQ_FIND_PWD_EMAIL_URL = BASE_SERVICE_URL + "/retrieve/email";
    /**
     * 绑定手机 邮箱 QQ 新浪微博
     */
    //绑定手机
    public static final String RQ_BINDPHONE_URL = BASE_SERVICE_URL + "/binding/tel";
    //绑定邮箱
    public static final String RQ_BINDEMAIL_URL = BASE_SERVICE_URL + "/binding/email";
    //绑定第三方
    public static final String RQ_BINDQQ_URL = BASE_SERVICE_URL + "/binding/QQ";
    //绑定新浪
    public static final String RQ_BINDSINA_URL = BASE_SERVICE_URL + "/binding/SINA";
    //获取验证码
    public static final String RQ_BINDPHONE_GETCODE_URL = BASE_SERVICE_URL + "/code/tel/binding";
    /**
     * 用户-查看 修改用户信息
     */
    //查看用户信息
    public static final String RQ_GET_USER_INFO_URL = BASE_SERVICE_URL + "/user/show";
    //修改昵称
    public static final String RQ_MODIFY_NICKNAME_URL = BASE_SERVICE_URL + "/user/update/realname";
    //修改用户密码
    public static final String RQ_MODIFY_ACCOUNTPWD_URL = BASE_SERVICE_URL + "/user/update/password";

    //设置用户的其他密码
    public static final String POST_USER_OTHER_PWD = BASE_SERVICE_URL + "/user/question/set";
    //获取用户的其他密码
    public static final String RQ_USER_OTHER_PWD = BASE_SERVICE_URL + "/user/question/show";
    //检查用户的其他密码
    public static final String CHECK_USER_OTHER_PWD = BASE_SERVICE_URL + "/user/password/check";
    //修改用户的其他密码
    public static final String UPDATE_USER_OTHER_PWD = BASE_SERVICE_URL + "/user/password/update";


    //获取上传头像的token
    public static final String RQ_UPLOAD_HEADPHOTO_URL = BASE_SERVICE_URL + "/avatar/token";
    /**
     * 针对设备
     */
    //获取设备列表
    public static final String RQ_SHOW_DEVICE_URL = BASE_SERVICE_URL + "/device/show";
    /**
     * The v2 and D1 forms differ from the unversioned RQ_SHOW_DEVICE_URL only by a path segment,
     * and the caller decides which one to request.
     */
    public static final String RQ_SHOW_V2_DEVICE_URL = BASE_SERVICE_URL + "/device/v2/show";
    public static final String RQ_SHOW_D1_DEVICE_URL = BASE_SERVICE_URL + "/device/D1/show";

    /**
     * Share-code generate and add live under /share, while the v2 add and public lookup live under
     * /device/v2.
     */
    public static final String RQ_ENCODE_SHARE_DEVICE_URL = BASE_SERVICE_URL + "/share/code/generate";
    public static final String RQ_ADD_SHARE_DEVICE_URL = BASE_SERVICE_URL + "/share/code/add";
    public static final String RQ_ADD_V2_DEVICE_URL = BASE_SERVICE_URL + "/device/v2/add";
    public static final String RQ_GET_DEVICE_PUBLIC_URL = BASE_SERVICE_URL + "/device/v2/public";

    //更新设备列表
    public static final String RQ_UPDATE_TICKET_URL = BASE_SERVICE_URL + "/ticket/check";
    /**
     * 其他蓝牙智能设备
     */
    //私云Token
    public static final String RQ_TOKEN_DEVICE_URL = BASE_SERVICE_URL + "/resources/private/token";
    //更新智能设备数据
    public static final String RQ_UPDATE_PUSH_MARK_URL = BASE_SERVICE_URL + "/push/token";
    //更新智能设备数据版本2
    public static final String RQ_UPDATE_TICKET_BINDING_URL = BASE_SERVICE_URL + "/ticket/binding";


    //添加设备
    public static final String RQ_ADD_DEVICE_URL = BASE_SERVICE_URL + "/device/add";
    //编辑设备
    public static final String RQ_EDIT_DEVICE_URL = BASE_SERVICE_URL + "/device/update";
    /**
     * The unversioned, v2 and D1 update paths run in parallel. A caller working with one device
     * kind should take its show, add, update and delete constants from the same set.
     */
    public static final String RQ_EDIT_V2_DEVICE_URL = BASE_SERVICE_URL + "/device/v2/update";
    public static final String RQ_UPDATE_D1_DEVICE_URL = BASE_SERVICE_URL + "/device/D1/update";
    //删除设备
    public static final String RQ_DELETE_DEVICE_URL = BASE_SERVICE_URL + "/device/delete";
    public static final String RQ_DELETE_V2_DEVICE_URL = BASE_SERVICE_URL + "/device/v2/delete";

    //用户D1权限查看
    public static final String RQ_USER_SHOW_D1_DEVICE_URL = BASE_SERVICE_URL + "/device/D1/user/show";
    /**
     * Per-user listing sits under /device/v2/user and /device/D1/user. Removal for D1 stays under
     * /device/D1/user, while the v2 counterpart is under /share/user instead.
     */
    public static final String RQ_USER_SHOW_V2_DEVICE_URL = BASE_SERVICE_URL + "/device/v2/user/show";
    public static final String RQ_USER_DELETE_D1_DEVICE_URL = BASE_SERVICE_URL + "/device/D1/user/delete";
    public static final String RQ_USER_DELETE_V2_DEVICE_URL = BASE_SERVICE_URL + "/share/user/delete";

    /**
     * 二次验证
     */
    //二次验证: 长流程应答
    public static final String RQ_HELLO_QUERY_URL = BASE_SERVICE_URL + "/hello/query";
    //二次验证: 短流程回复
    public static final String RQ_HELLO_DELETE_URL = BASE_SERVICE_URL + "/hello/confirm";


    /**
     * 修改推送状态
     */
    //查询用户状态设置
    public static final String RQ_GET_USER_PUSH_STATUS_URL = BASE_SERVICE_URL + "/user/push_switch/show";
    /**
     * Pairs with RQ_GET_USER_PUSH_STATUS_URL: both use the /user/push_switch path, one ending in
     * show and the other in update.
     */
    public static final String RQ_MODIFY_PUSH_STATE_URL = BASE_SERVICE_URL + "/user/push_switch/update";

    /**
     * 二次验证模块
     */
    //设置 二步验证邮箱
    public final static String RQ_BIND_NOTICE_EMAIL_URL = BASE_SERVICE_URL + "/S002/verification";
    //删除二步验证邮箱
    public final static String RQ_REMOVE_NOTICE_EMAIL_URL = BASE_SERVICE_URL + "/S002/delete";
    //获取二次电话号码 前端没有调用
    public final static String RQ_GET_CHECKCODE_URL = BASE_SERVICE_URL + "/code/s001";
    //绑定二次电话 前端没有调用
    public final static String RQ_BIND_SECOND_TEL_URL = BASE_SERVICE_URL + "/S001/tel2/add";
    //删除二次电话
    public final static String RQ_DELETE_RELATION_TEL_URL = BASE_SERVICE_URL + "/S001/tel2/delete";
    /**
     * 告警类
     */
    //告警记录查看摘要
    public final static String RQ_SHOW_ALAM_DIGEST_URL = BASE_SERVICE_URL + "/push/log/summary/show";
    //开启告警
    public final static String RQ_OPEN_ALARM_URL = BASE_SERVICE_URL + "/AlarmCenter/open";
    //关闭告警
    public final static String RQ_CLOSE_ALARM_URL = BASE_SERVICE_URL + "/AlarmCenter/close";
    // 告警记录查看
    public final static String RQ_SHOW_ALAM_LOG_URL = BASE_SERVICE_URL + "/push/log/show";
    /**
     * The D1 alarm log and its picture lookup use /push/D1 paths, kept apart from the general
     * /push/log entries around them.
     */
    public final static String RQ_SHOW_ALAM_LOG_URL_D1 = BASE_SERVICE_URL + "/push/D1/log/show";
    public final static String RQ_SHOW_ALAM_LOG_URL_D1_PIC = BASE_SERVICE_URL + "/push/D1/imgurl";
    public final static String RQ_SHOW_ALAM_SHOUXIAN_UNLOCK = BASE_SERVICE_URL + "/push/motionDetection/show";
    // 删除告警摘要式的一条key-value
    public final static String RQ_SHOW_ALAM_LOG_DELETE_URL = BASE_SERVICE_URL + "/push/log/delete";
    //告警信息查看
    public final static String RQ_ALARM_SHOW_CENTER_URL = BASE_SERVICE_URL + "/AlarmCenter/list/show";
    /**
     * 预置位
     */
    //删除预置位
    public static final String RQ_DELETE_PRESET_URL = BASE_SERVICE_URL + "/D001/delete";
    //查看预置位
    public static final String RQ_GET_PRESET_URL = BASE_SERVICE_URL + "/D001/show";
    //修改、添加预置位
    public static final String RQ_UPLOAD_PRESET_URL = BASE_SERVICE_URL + "/D001/token";

}
