package vstc.CSAIR.utilss;

import vstc.CSAIR.utils.LogTools;

/**
 * Hex text and bytes, for the MAC address sent to a camera by sound.
 */
public class MyUtil {

    /**
     * Hex text ("A1B2C3" or "A1:B2:C3", either case) to bytes, two digits a byte.
     */
    public static byte[] HexString2Bytes(String hex) {
        String digits = hex.replace(":", "").replace("-", "").trim();
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Logs the bytes as upper-case hex.
     */
    public static void printHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        LogTools.debug("camera_config", "hex=" + sb);
    }
}
