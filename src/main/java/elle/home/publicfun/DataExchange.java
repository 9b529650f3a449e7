package elle.home.publicfun;

import java.util.Locale;

/**
 * Conversions between numbers, byte arrays and the hex text that the device screens show and
 * that the gateways carry ("A1 B2 C3 ", two hex digits and a space per byte). Multi-byte numbers
 * are big-endian: the first byte is the most significant one.
 */
public class DataExchange {

    public static byte[] longToEightByte(long value) {
        byte[] b = new byte[8];
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) (value & 0xFF);
            value >>>= 8;
        }
        return b;
    }

    public static long eightByteToLong(byte[] b, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (b[offset + i] & 0xFF);
        }
        return value;
    }

    public static byte[] intToFourByte(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] intToTwoByte(int value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }

    public static int fourByteToInt(byte b0, byte b1, byte b2, byte b3) {
        return ((b0 & 0xFF) << 24) | ((b1 & 0xFF) << 16) | ((b2 & 0xFF) << 8) | (b3 & 0xFF);
    }

    /** For example (0x03, 0xE8) gives 1000. */
    public static int twoByteToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /** Each byte as two upper-case hex digits followed by a space, so 8 bytes give 24 characters. */
    public static String dbBytesToString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02X ", b & 0xFF));
        }
        return sb.toString();
    }

    /** Reads hex text whose bytes are separated by white space, the form dbBytesToString writes. */
    public static byte[] dbStringToBytes(String text) {
        if (text == null || text.trim().length() == 0) {
            return new byte[0];
        }
        String[] parts = text.trim().split("\\s+");
        byte[] data = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            data[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return data;
    }

    /** Reads hex text without separators, two digits per byte ("A1B2C3"). */
    public static byte[] dbStringToBytesNoSpace(String text) {
        if (text == null) {
            return new byte[0];
        }
        String hex = text.trim();
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /** The mac as colon-separated hex bytes, e.g. "00:12:4B:00:01:02:03:04". */
    public static String longToMacString(long mac) {
        byte[] b = longToEightByte(mac);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }
}
