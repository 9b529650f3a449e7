/*
 * Holds app-wide constants: the device type tags, preference key names, server host names and the
 * HTTP endpoints of the device service.
 */
package vstc.device.smart.publicfun;

public class ComDefine {
    /**
     * This is a compile-time constant, so callers that branch on it have the value built in.
     */
    public static final boolean isShowLog=true;

    /**
     * This and SmartServerNew are not final, so code can reassign them at run time, unlike the
     * other constants here.
     */
    public static String SmartServer = "control-reg.vendor.example";

    public static String SmartServerNew = "control-reg2.vendor.example";

    public static final String TOP_LIGHT="TOP_LIGHT";

    public static final String LIGHT="LIGHT";

    public static final String PLUG="PLUG";

    public static final String MQTT_PLUG="MQTT_PLUG";

    public static final String MQTT_LIGHT="MQTT_LIGHT";
    public static final String PIC_SMOKE="PIC_SMOKE";
    public static final String BLUE_SMOKE="BLUE_SMOKE";

    public static final String PICDOOR_D2C="D2C";

    public static final String WEB_GETFIRMWARE="firmware";

    public static final String DEVICE_UPDATE_IP_PORT="device.update.ip.port";

    /**
     * 门铃的电池类型（供电和放电）
     */
    public static final String DOOR_TYPE="door_type";

    /**
     * 和服务器通信地址
     */
    public static final String BASE_SERVICE_URL = "https://api.vendor.example";
    /**
     * 添加设备 add device
     */
    public static final String RQ_ADD_DEVICE_URL = BASE_SERVICE_URL+"/device/add";
    /**
     * 编辑设备
     */
    public static final String RQ_EDIT_DEVICE_URL = BASE_SERVICE_URL+"/device/update";
    /**
     * 删除设备
     */
    public static final String  RQ_DELETE_DEVICE_URL = BASE_SERVICE_URL+"/device/delete";

    /**
     * The v2 add, delete and update endpoints sit beside the unversioned ones above; both sets
     * remain available.
     */
    public static final String RQ_ADD_V2_DEVICE_URL = BASE_SERVICE_URL+"/device/v2/add";

    public static final String RQ_DELETE_V2_DEVICE_URL = BASE_SERVICE_URL+"/device/v2/delete";

    public static final String RQ_EDIT_V2_DEVICE_URL = BASE_SERVICE_URL+"/device/v2/update";

    /**
     * 获取设备信息
     */
    public static final String  RQ_GET_DEVICE_INFO_URL = BASE_SERVICE_URL+"/device/v2/info";
    /**
     * The D1 endpoints split into device-level show and update, and user-level show and delete
     * under /user.
     */
    public static final String RQ_SHOW_D1_DEVICE_URL = BASE_SERVICE_URL+"/device/D1/show";
    public static final String RQ_UPDATE_D1_DEVICE_URL = BASE_SERVICE_URL+"/device/D1/update";
    public static final String RQ_USER_SHOW_D1_DEVICE_URL = BASE_SERVICE_URL+"/device/D1/user/show";
    public static final String RQ_USER_DELETE_D1_DEVICE_URL = BASE_SERVICE_URL+"/device/D1/user/delete";

}
