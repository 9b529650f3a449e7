/*
 * Shared keys and codes for the message module: a request code for the filter screen, broadcast
 * action names, string keys for reporting HTTP errors, and numeric codes that tell those errors
 * apart.
 */
package com.mirobex.msg_center.common;

public class Constant {
    /**
     * 过滤页面
     */
    public static final int FILTRATE_REQUEST_CODE = 0x3333;//过滤页面回调
    //广播
    public static String FILTRATE_RECIVER_ACTION = "FILTRATE.RECIVER.ACTION";
    public static String ADAPTER_RECIVER_ACTION = "ADAPTER.RECIVER.ACTION";

    public static final String NO_INTERNET = "NO_INTERNET";
    public static final String MSG_LIST_VIEW_REFRASH = "MSG_LIST_VIEW_REFRASH";
    public static final String USER_ID = "msg_user_id";
    public static final int MSG_UPDATE_VERSION = 1;
    /**
     * As a compile-time constant, this value is copied into the classes that read it, so changing
     * it also requires recompiling those classes.
     */
    public static final boolean isHaveDoubleCheckDevice = true;

    /**
     * 要过滤掉DB1下方保存的存放的文件夹
     */
    public static String Db1Pic = "db1Pic***";

    /**
     * 对于http请求的参数配置值
     * 可用来区分哪一类的异常
     */

    public static final String HTTP_EXCEPTION_ACTION = "HTTP_EXCEPTION_ACTION";
    public static final String HTTP_EXCEPTION_CODE = "HTTP_EXCEPTION_CODE";
    public static final String HTTP_EXCEPTION_CONTENT = "HTTP_EXCEPTION_CONTENT";
    /**
     * 用来异常埋点
     * 由于没有网络
     */
    public static final int NO_INTERNET_CODE= 1000;

    /**
     * 由于离线
     * */
    public static final int HTTP_EXCEPTION_OFF_LINE= 1001;
}
