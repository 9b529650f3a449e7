/*
 * Shared constants and switches for the face-recognition AI feature. It holds the format keys for
 * indexed fields, the storage paths for face images, the numeric stage, status and upload codes,
 * the command enum, and a mutable log depth. The three DEBUG_ checks read that depth. Every member
 * is static, so a change to debugUI, preloadAi or debugDepth is seen by all callers at once.
 */
package vstc.CSAIR.mk.ai.core;

import android.os.Environment;

public class AiConfig {

    public static final String AI_DEVICE_TOKEN = "accesstoken";

    /**
     * Indexed keys are String.format patterns. For example, String.format(AI_NAME_INDEX, 3) gives
     * "name[3]". The same index pattern is used for remarks, nameid, sampleid, audio, url and
     * photo entries.
     */
    public static final String AI_NAME_INDEX = "name[%d]";
    public static final String AI_REMARKS_INDEX = "remarks[%d]";
    public static final String AI_NAMEID_INDEX = "nameid[%d]";
    public static final String AI_NAMEID_SUM = "nameid_sum";
    public static final String AI_SAMPLEID_INDEX = "sampleid[%d]";
    public static final String AI_SAMPLEID_SUM = "sampleid_sum";
    public static final String AI_AUDIOTEXT_INDEX = "audiotext[%d]";
    public static final String AI_AUDIOFILE_INDEX = "audiofile[%d]";
    public static final String AI_AUDIOFILE_JSON_INDEX = "urlJson[%d]";
    public static final String AI_AUDIOEMABLE_INDEX = "audioenable[%d]";
    public static final String AI_PHOTOFILE_INDEX = "photoFile[%d]";

    public static final String AI_NAMEID = "nameid";
    public static final String AI_PAGE_SUM = "pageSum";
    public static final String AI_CUR_PAGE = "curPage";
    public static final String AI_WHITE_SWITCH_STATUS = "whitelist_disable";
    public static final String AI_STRANGE_SWITCH_STATUS = "stranger_disable";
    public static final int NAMEID_SAMPLE_SUM = 16;//一个id最多16个样本

    public static final String  AI_DISCERN_IMAGES_PATH = "file://"+ Environment.getExternalStorageDirectory().getPath()+"/eye4/face/";
    public static final String  AI_DISCERN_IMAGES_PATH_CROP = Environment.getExternalStorageDirectory()+"/eye4/face_in/";
    public static final String  AI_DISCERN_IMAGES_PATH_CAMERA = "file://"+ Environment.getExternalStorageDirectory().getPath()+"/eye4/face_in/";

    // AI 运行阶段:
    public static final int AI_DISCERN_TYPE_FACE_NO = 0;             //未知状态
    /**
     * Stage codes are not contiguous: 5 and 8 to 11 have no stage constant here, and 8, 12 and 13
     * cover audio upload and the token exchange.
     */
    public static final int AI_DISCERN_TYPE_FACE_CREATE = 1;             //创建样本
    public static final int AI_DISCERN_TYPE_FACE_DELETE = 2;             //删除样本
    public static final int AI_DISCERN_TYPE_FACE_SAMPLE = 3;             //校验样本
    public static final int AI_DISCERN_TYPE_FACE_UPDATE = 4;             //更新样本
    public static final int AI_DISCERN_TYPE_FACE_GETALL = 6;             //获取全部样本
    public static final int AI_DISCERN_TYPE_FACE_SAMPLEID_LIST = 7;   //获取样本id 列表
    public static final int AI_DISCERN_TYPE_FACE_UPLOAD_HTTP_AUDIO = 8;
    public static final int AI_DISCERN_TYPE_FACE_GET_TOKEN = 12;
    public static final int AI_DISCERN_TYPE_FACE_SET_TOKEN = 13;
    // AI 识别返回状态：
    public static final int AI_DISCERN_FACE_UPLOAD_WRITEFIL_ERROR = -1;
    public static final int AI_DISCERN_FACE_UPLOAD_MEM_ERROR = -2;
    public static final int AI_DISCERN_FACE_UPLOAD_YUVFIL_ERROR = -10;
    public static final int AI_DISCERN_FACE_UPLOAD_YUVFMT_ERROR = -11;
    public static final int AI_DISCERN_FACE_UPLOAD_JPGFMT_ERROR = -12;
    public static final int AI_DISCERN_FACE_UPLOAD_MAX_FACE = -13; // 超过最大人脸样本
    public static final int AI_DISCERN_FACE_UPLOAD_MAX_SAMPLE = -14; // 超过每个人最大样本数
    public static final int AI_DISCERN_FACE_UPLOAD_NOTFIND_SAMPLE = -15; // nameid不存在
    public static final int AI_DISCERN_FACE_UPLOAD_ID_ERROR = -16;
    //上传的样本：
    public static final int AI_DISCERN_UPLOAD_TYPE_JPG = 0;//样本所有图片
    public static final int AI_DISCERN_UPLOAD_TYPE_AUDIO = 1;//样本单个音频文件
    //AI 上传服务器返回结果：
    public static final int AI_DISCERN_FACE_UPLOAD_JPG = 1001;      // ai上传的图库
    public static final int AI_DISCERN_FACE_UPLOAD_AUDIO = 1002;    // ai上传的音频
    public static final int AI_DISCERN_FACE_DOWNLOAD_JPG = 1000;    // ai下载的图库

    public static final int AI_DISCERN_FACE_WHITE_STRANGE_SWITCH = 11;

    public static final int CMD_THREAD_NUM = 5;

    public static final String STR_AI_DISCERN_NAME_ID = "ai_discern_name_id";
    public static final String STR_AI_DISCERN_NAME_ID_IDENTITY = "ai_discern_name_id_identity";
    public static final String STR_AI_DISCERN_NAME_ID_NAME = "ai_discern_name_id_name";
    public static final String STR_AI_DISCERN_NAME_ID_SAMPLE = "ai_discern_name_id_sample";
    public static final String STR_AI_DISCERN_NAME_ID_SAMPLE_SUM = "ai_discern_name_id_sample_sum";
    public static final String STR_AI_DISCERN_NAME_ID_AUDIOTEXT = "ai_discern_name_id_audioText";
    public static final String STR_AI_DISCERN_NAME_ID_AUDIOFILE = "ai_discern_name_id_audioFile";
    public static final String STR_AI_DISCERN_NAME_ID_PHOTOFILE = "ai_discern_name_id_photoFile";
    public static final String STR_AI_DISCERN_NAME_ID_AUDIOENABLE = "ai_discern_name_id_audioEnable";

    public static final String STR_AI_NOTIFY_REQUEST = "ai_notify_request";


    //调试开关设置：
    public static boolean debugUI = true;

    public static boolean preloadAi = false;

    /**
     * 图片是否进行缓存
     */
    public static final boolean isCacheSample = false;

    /**
     * 头像是否进行缓存
     */
    public static final boolean isCachePhoto = false;

    /**
     * AI 命令：
     */
    public enum AI_CMD{
        get_info_all,//所有信息
        download_sample_all,//下载所有样本文件

        create_nameid_and_sample,//创建nameid和sample
        create_sample,//创建sample
        upload_info,//上传信息
        upload_music,//上传音频

        delete_nameid,
        delete_sample,

        set_strange_switch,
        get_strange_switch,

        getToken,

        clear_cache,//清空缓存文件
        failure,//错误命令
        no,
    }

    /**
     * Selects which DEBUG_ checks pass. At 2 all three are true, at 1 DEBUG_B and DEBUG_I are
     * true, and at 0 (the default) only DEBUG_I is true. Any other value, such as 3 or -1, makes
     * all three false.
     */
    public static int debugDepth = 0;
    ///////////////////// 打印 /////////////////////////////////////////////
    /**
     * 日志深度为2时输出
     */
    public static boolean DEBUG_V() {
        return (debugDepth == 2);
    }

    /**
     * True at depth 1 or 2, so it covers a wider range than DEBUG_V and a narrower one than
     * DEBUG_I.
     */
    public static boolean DEBUG_B() {
        return (debugDepth == 2 || debugDepth == 1);
    }

    /**
     * The only check that passes at the default depth 0.
     */
    public static boolean DEBUG_I() {
        return (debugDepth == 2 || debugDepth == 1 || debugDepth == 0);
    }
}
