package voice.encoder;

import java.io.UnsupportedEncodingException;

/**
 * Turns the data to send into hex digits (values 0..15), which VoicePlayer plays one tone each.
 */
public class DataEncoder {
    /** Longest MAC part that the one-digit length field can describe. */
    private static final int MAX_MAC_LEN = 16;

    /**
     * Network data for a camera: one digit holding the MAC part's length minus one, the MAC
     * bytes (two digits each, high nibble first), then the password's bytes (GBK) the same way.
     *
     * @param mac the last one to sixteen bytes of the router's MAC (BSSID)
     * @param pwd the network password
     */
    public static int[] encodeMacWiFi(byte[] mac, String pwd) {
        if (mac == null || mac.length < 1 || mac.length > MAX_MAC_LEN)
            throw new IllegalArgumentException("mac must hold 1 to " + MAX_MAC_LEN + " bytes");
        byte[] pwdBytes = string2Bytes(pwd == null ? "" : pwd);
        int[] digits = new int[1 + (mac.length + pwdBytes.length) * 2];
        digits[0] = mac.length - 1;
        int len = bytesToDigits(mac, digits, 1);
        bytesToDigits(pwdBytes, digits, 1 + len);
        return digits;
    }

    private static int bytesToDigits(byte[] data, int[] digits, int offset) {
        for (int i = 0; i < data.length; i++) {
            digits[offset + 2 * i] = (data[i] >> 4) & 0x0f;
            digits[offset + 2 * i + 1] = data[i] & 0x0f;
        }
        return data.length * 2;
    }

    private static byte[] string2Bytes(String s) {
        try {
            return s.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }
}
