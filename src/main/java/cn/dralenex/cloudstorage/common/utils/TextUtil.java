/*
 * Null-tolerant string helpers that treat null and "" alike, so callers can test, default or blank
 * a value without their own null check.
 */
package cn.dralenex.cloudstorage.common.utils;

public class TextUtil {

    private TextUtil() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String nullOrEmptyToDefault(String text, String def) {
        return isNullOrEmpty(text) ? def : text;
    }
}
