package voice2;

/**
 * Character helpers for the sound-wave data format: hex digits and the 64-character alphabet
 * A-Z, a-z, 0-9, '_', '-' (values 0..63 in that order).
 */
public class Util {

    /** Value of a hex digit ('0'-'9', 'a'-'f', 'A'-'F'), or -1. */
    public static int hexChar2Int(byte c) {
        if (c >= '0' && c <= '9')
            return c - '0';
        if (c >= 'a' && c <= 'f')
            return c - 'a' + 10;
        if (c >= 'A' && c <= 'F')
            return c - 'A' + 10;
        return -1;
    }

    /** Character of a value 0..63 in the 64-character alphabet, or -1. */
    public static byte int2Char64(int value) {
        if (value >= 0 && value < 26)
            return (byte) ('A' + value);
        if (value >= 26 && value < 52)
            return (byte) ('a' + value - 26);
        if (value >= 52 && value < 62)
            return (byte) ('0' + value - 52);
        if (value == 62)
            return '_';
        if (value == 63)
            return '-';
        return -1;
    }

    /** Value 0..63 of a character of the 64-character alphabet, or -1. */
    public static int char64ToInt(byte c) {
        if (c >= 'A' && c <= 'Z')
            return c - 'A';
        if (c >= 'a' && c <= 'z')
            return c - 'a' + 26;
        if (c >= '0' && c <= '9')
            return c - '0' + 52;
        if (c == '_')
            return 62;
        if (c == '-')
            return 63;
        return -1;
    }

    public static boolean isDigit(byte c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isLowerChar(byte c) {
        return c >= 'a' && c <= 'z';
    }

    public static boolean isUpperChar(byte c) {
        return c >= 'A' && c <= 'Z';
    }

    public static boolean is64Char(byte c) {
        return char64ToInt(c) >= 0;
    }
}
