package cn.dralenex.cloudstorage.common.utils;

/**
 * Short info log, routed through Logger so it follows the same debug switch.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void i(String msg) {
        Logger.i("%s", msg);
    }
}
