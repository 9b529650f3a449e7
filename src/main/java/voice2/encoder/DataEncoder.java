package voice2.encoder;

import voice2.DefaultStringEncoder;
import voice2.StringEncoder;
import voice2.Util;
import voice2.decoder.DataDecoder;

/**
 * Turns data into the hex-digit text that VoicePlayer plays, in the format DataDecoder reads.
 * <p>
 * A part (one string's bytes) starts with its type digit, type &lt;&lt; 1. Types 1, 2 and 4 hold
 * two runs; for them the type digit's low bit and a second digit hold the first run's length
 * minus one (1..32). Then follow the characters: digits as themselves (type 0), lower-case
 * letters (5), upper-case letters (7) or characters of the 64-character alphabet (6) packed as
 * 5, 5 or 6 bits each, most significant bit first, four bits per hex digit; lower-case letters
 * then digits (1), 64-alphabet characters then digits (2), digits then 64-alphabet characters
 * (4); or any bytes as two hex digits each (3). The shortest type that fits is chosen.
 */
public class DataEncoder {
    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
    /** Longest first run, and longest SSID, that a five-bit length field can hold. */
    private static final int MAX_PART_LEN = 32;

    private static StringEncoder stringEncoder = new DefaultStringEncoder();

    /**
     * Network name and password for a camera: the info type (DataDecoder.IT_SSID_WIFI) with the
     * SSID's byte length minus one, then the SSID part, then the password part.
     *
     * @throws IllegalArgumentException if the SSID is empty or longer than 32 bytes
     */
    public static String encodeSSIDWiFi(String ssid, String pwd) {
        byte[] ssidBytes = stringEncoder.string2Bytes(ssid);
        byte[] pwdBytes = stringEncoder.string2Bytes(pwd == null ? "" : pwd);
        if (ssidBytes.length < 1 || ssidBytes.length > MAX_PART_LEN)
            throw new IllegalArgumentException("SSID must be 1 to " + MAX_PART_LEN + " bytes");
        StringBuilder out = new StringBuilder(4 + (ssidBytes.length + pwdBytes.length) * 2);
        int lenField = ssidBytes.length - 1;
        out.append(HEX_CHARS[(DataDecoder.IT_SSID_WIFI << 1) | ((lenField >> 4) & 0x01)]);
        out.append(HEX_CHARS[lenField & 0x0f]);
        encodeData(ssidBytes, out);
        encodeData(pwdBytes, out);
        return out.toString();
    }

    static void encodeData(byte[] data, StringBuilder out) {
        int n = data.length;
        int leadingLower = 0;
        while (leadingLower < n && Util.isLowerChar(data[leadingLower]))
            leadingLower++;
        int leadingDigits = 0;
        while (leadingDigits < n && Util.isDigit(data[leadingDigits]))
            leadingDigits++;
        int trailingDigits = 0;
        while (trailingDigits < n && Util.isDigit(data[n - 1 - trailingDigits]))
            trailingDigits++;
        boolean allUpper = true;
        boolean all64 = true;
        int first64Break = n;
        for (int i = 0; i < n; i++) {
            if (!Util.isUpperChar(data[i]))
                allUpper = false;
            if (!Util.is64Char(data[i])) {
                all64 = false;
                if (first64Break == n)
                    first64Break = i;
            }
        }

        int bestType = 3;
        int bestRun = 0;
        int bestCost = 1 + 2 * n;
        if (leadingDigits == n) {
            bestType = 0;
            bestCost = 1 + n;
        }
        if (leadingLower == n && packedLen(n, 5) + 1 < bestCost) {
            bestType = 5;
            bestCost = 1 + packedLen(n, 5);
        }
        if (allUpper && packedLen(n, 5) + 1 < bestCost) {
            bestType = 7;
            bestCost = 1 + packedLen(n, 5);
        }
        if (all64 && packedLen(n, 6) + 1 < bestCost) {
            bestType = 6;
            bestCost = 1 + packedLen(n, 6);
        }
        // lower-case letters, then digits to the end
        if (leadingLower > 0 && leadingLower <= MAX_PART_LEN && leadingLower < n
                && trailingDigits == n - leadingLower) {
            int cost = 2 + packedLen(leadingLower, 5) + trailingDigits;
            if (cost < bestCost) {
                bestType = 1;
                bestRun = leadingLower;
                bestCost = cost;
            }
        }
        // 64-alphabet characters, then digits to the end
        int head = n - trailingDigits;
        if (head > 0 && head <= MAX_PART_LEN && trailingDigits > 0 && first64Break >= head) {
            int cost = 2 + packedLen(head, 6) + trailingDigits;
            if (cost < bestCost) {
                bestType = 2;
                bestRun = head;
                bestCost = cost;
            }
        }
        // digits, then 64-alphabet characters to the end
        if (leadingDigits > 0 && leadingDigits < n && all64) {
            int run = Math.min(leadingDigits, MAX_PART_LEN);
            int cost = 2 + run + packedLen(n - run, 6);
            if (cost < bestCost) {
                bestType = 4;
                bestRun = run;
                bestCost = cost;
            }
        }

        if (bestType == 1 || bestType == 2 || bestType == 4) {
            int runField = bestRun - 1;
            out.append(HEX_CHARS[(bestType << 1) | ((runField >> 4) & 0x01)]);
            out.append(HEX_CHARS[runField & 0x0f]);
        } else {
            out.append(HEX_CHARS[bestType << 1]);
        }
        switch (bestType) {
            case 0:
                appendDigits(data, 0, n, out);
                break;
            case 1:
                appendPacked(data, 0, bestRun, 5, 'a', out);
                appendDigits(data, bestRun, n, out);
                break;
            case 2:
                appendPacked(data, 0, bestRun, 6, 0, out);
                appendDigits(data, bestRun, n, out);
                break;
            case 4:
                appendDigits(data, 0, bestRun, out);
                appendPacked(data, bestRun, n, 6, 0, out);
                break;
            case 5:
                appendPacked(data, 0, n, 5, 'a', out);
                break;
            case 6:
                appendPacked(data, 0, n, 6, 0, out);
                break;
            case 7:
                appendPacked(data, 0, n, 5, 'A', out);
                break;
            default:
                for (int i = 0; i < n; i++) {
                    out.append(HEX_CHARS[(data[i] >> 4) & 0x0f]).append(HEX_CHARS[data[i] & 0x0f]);
                }
                break;
        }
    }

    /** Hex digits needed for count values of bits bits each. */
    private static int packedLen(int count, int bits) {
        return (count * bits + 3) / 4;
    }

    private static void appendDigits(byte[] data, int from, int to, StringBuilder out) {
        for (int i = from; i < to; i++)
            out.append((char) data[i]);
    }

    /**
     * Packs data[from..to) as bits-bit values (the character minus base, or its 64-alphabet value
     * when bits is 6), most significant bit first, and appends the stream as hex digits, the last
     * one padded with zero bits.
     */
    private static void appendPacked(byte[] data, int from, int to, int bits, int base, StringBuilder out) {
        int acc = 0;
        int accBits = 0;
        for (int i = from; i < to; i++) {
            int value = bits == 6 ? Util.char64ToInt(data[i]) : data[i] - base;
            acc = (acc << bits) | (value & ((1 << bits) - 1));
            accBits += bits;
            while (accBits >= 4) {
                accBits -= 4;
                out.append(HEX_CHARS[(acc >> accBits) & 0x0f]);
            }
            acc &= (1 << accBits) - 1;
        }
        if (accBits > 0)
            out.append(HEX_CHARS[(acc << (4 - accBits)) & 0x0f]);
    }
}
