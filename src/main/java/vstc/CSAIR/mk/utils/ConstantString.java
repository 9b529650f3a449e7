/*
 * Shared constants: intent-extra and preference key names, the FORCE_UPDATE_FIRMWARE broadcast
 * action sent by CameraForceUpdateTools, an address string, an enum of video play sources, and
 * integer codes for video doorbell types.
 */
package vstc.CSAIR.mk.utils;

public class ConstantString {
    public static final String CHILD_POSITION="child_position";
    public static final String TAG_POSITION="tag_position";
    public static final String GROUP_POSITION="group_position";

    public static final String PUSH_CONTENT="pushBean";
    public static final String PUSH_CONTENT_="doorbell";
    public static final String PUSH_VIEW_TYEP="where_push";
    public static final String PUSH_DZ="push_dz";
    public static final String PUSH_MESSSAGE_URL="push_messsage_url";
    public static final String CAMERAPLAY_STAY_VIDEO_STREAM = "cameraplay_stay_video_stream";

    /**
     * The action of the broadcast sent after a forced firmware upgrade starts; a receiver must
     * register this exact string and read the "uid" extra.
     */
    public static final String FORCE_UPDATE_FIRMWARE = "force_update_camera_firmware";
    public static final String FROM_MSG_TYPE = "FROM_MSG_TYPE";

    public static final String EDIT_URGENT_PHONE = "urgent_phone";

    public static final String SHOW_NETADDCAMMERA_TIP = "handadd_guide";

    public static final String DB1_IP = "192.168.168.1:81";
    /**
     * Not final and empty at start, so its value depends on what other code assigns at runtime.
     */
    public static String DB1_NATIVECALLER_IP = "";

    /**
     * Play sources used to select a playback path.
     */
    public enum VIDEO_PLAY_TYPE{ //视频播放类型
        TF, YUN, VIDEO,NOYUN,VIDEO_ONLY
    }

    /**
     * 视频门铃类型
     */
    public static final int VIDEODORR_TYPE_DB1 = 3;
    public static final int VIDEODORR_TYPE_S18 = 4;
    public static final int VIDEODORR_TYPE_C90S = 5;

}
