/*
 * Global keys and values used when a page is opened from a push message. They include device-type
 * numbers, position keys for the album filter screen, string keys naming values passed between
 * pages, a fixed gateway address and an enum of play modes.
 */
package com.mirobex.msg_center.common;

/**
 * 从消息推送进入页面的全局变量（DB1也用了）
 */
public class MsgConstantString {

    /**
     * The distinct ints 3 to 5 tell device kinds apart; they only need to stay unique and to match
     * what callers compare against.
     */
    public static final int VIDEODORR_TYPE_DB1 = 3; //videobell连接的DB1
    public static final int VIDEODORR_TYPE_S18 = 4;
    public static final int VIDEODORR_TYPE_C90S = 5;


    //相册过滤界面用到单次点击的索引：为了过滤完数据过来刷新标识复位
    public static final String GROUP_POSITION = "group_position";
    public static final String CHILD_POSITION = "child_position";
    public static final String TAG_POSITION = "tag_position";


    //push type values
    public static final String PUSH_CONTENT = "pushBean";
    public static final String PUSH_CONTENT_ = "doorbell";
    //云行接口
    public static final String PUSH_MESSSAGE_URL = "push_messsage_url";
    //编辑紧急电话
    public static final String EDIT_URGENT_PHONE = "urgent_phone";
    //强制更新摄像机固件
    public static final String FORCE_UPDATE_FIRMWARE = "force_update_camera_firmware";
    //标识是从哪个页面来的数据
    public static final String FROM_MSG_TYPE = "FROM_MSG_TYPE";
    //标识是不是从推送来的消息，true:是，POINT直接传摄像机camera   ,false:不是，POINT传的是ydq
    public static final String PUSH_DZ = "push_dz";
    //是否显示手动添加摄像机的引导提示
    public static final String SHOW_NETADDCAMMERA_TIP = "handadd_guide";
    //允许视频播放而无云行时，视频播放在多久后关闭播放
    public static final String CAMERAPLAY_STAY_VIDEO_STREAM = "cameraplay_stay_video_stream";
    //DB1设备的IP默认网关地址
    public static final String DB1_IP = "192.168.168.1:81";
    //DB1离线SD卡的URL地址，接口是由db1推送
    public static String DB1_NATIVECALLER_IP = "";


    /**
     * Five play modes; because this is an enum, callers can switch on it, and its ordinal values
     * shift if entries are reordered.
     */
    public enum VIDEO_PLAY_TYPE {
        TF, YUN, VIDEO, NOYUN,VIDEO_ONLY
    }

    //从哪一个消息跳转进去的，从而为网络请求添加位置
    public static final String PUSH_VIEW_TYEP = "where_push";
}
