package vstc.device.smart.utils;

/**
 * Small string checks.
 */
public class StringUtils {

    /** Null, empty, or only white space. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** An optional sign followed by one or more digits. */
    public static boolean isInteger(String s) {
        return s != null && s.matches("[+-]?\\d+");
    }
}
