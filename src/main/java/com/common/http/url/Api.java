/*
 * Holds the base host URL and the relative endpoint paths for status, tryout status and private
 * voice resources. All of them are public static strings that are not final, so any code can
 * reassign them at runtime.
 */
package com.common.http.url;

public class Api {

    public static String API_HOST_URL = "https://api.vendor.example";

    public static String D011_STATUS_DSHOW = "/D011/status/show";
    public static String D012_STATUS_DSHOW = "/D012/status/show";

    public static String D011_TRYOUT_STATUS_DSHOW = "/D011/tryout/status/show";
    public static String D012_TRYOUT_STATUS_DSHOW = "/D012/tryout/status/show";

    /**
     * 获取语音链接
     */
    public static String VOICE_PRIVATE_TOKEN = "/resources/private/token";

    /**
     * 获取语音列表
     */
    public static String VOICE_PRIVATE_LIST = "/resources/private/show";

    /**
     * 删除语音文件
     */
    public static String VOICE_PRIVATE_DEL = "/resources/private/delete";

}
