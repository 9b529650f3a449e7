/*
 * Turns a sequence of symbols, one per byte and worth 4 bits each after Util.hexChar2Int, into
 * bytes, strings and the WiFi, SSID and phone records. Each field opens with a header whose top
 * three bits pick an encoding: raw copy, packed byte pairs, 5-bit letters, 6-bit base64 or a
 * two-part mix. decodeData reads that header and chains the hex2* routines, passing a one-element
 * processedLen array so each call starts where the last stopped. The record decoders read a length
 * from the first two symbols, decode that prefix, then decode the rest as text through the shared
 * stringDecoder.
 */
package voice2.decoder;

import voice2.DefaultStringEncoder;
import voice2.PhoneInfo;
import voice2.SSIDWiFiInfo;
import voice2.StringEncoder;
import voice2.Util;
import voice2.WiFiInfo;

public class DataDecoder {

    public static final int IT_WIFI = 0;
    public static final int IT_SSID_WIFI = 1;
    public static final int IT_PHONE = 2;
    public static final int IT_STRING = 3;

    private static StringEncoder stringDecoder = new DefaultStringEncoder();

    /**
     * Returns bits [l, r) of arr from offset, counting from the most significant bit of the first
     * byte, right-aligned; the range may cross at most one byte boundary, which is enough for 5-
     * and 6-bit groups. Example: l 5 and r 10 join the low 3 bits of byte 0 with the top 2 bits of
     * byte 1.
     */
    static byte bitsGet(byte arr[], int offset, int l, int r) {
        int sb, sn, rb, rn;
        byte ret;
        sb = l / 8;
        sn = l % 8;
        rb = r / 8;
        rn = r % 8;
        if (sb == rb)
        {
            ret = bitGet(arr[offset + sb], sn % 8, rn % 8);
        }
        else {
            ret = bitGet(arr[offset + sb], sn % 8, 8);
            ret <<= (rn % 8);
            ret |= bitGet(arr[offset + rb], 0, rn % 8);
        }
        return ret;
    }

    /**
     * Copies symbols unchanged until len, or until desMaxLen when that is not negative;
     * processedLen[0] and the result both equal the count copied.
     */
    public static int hex2Digit(byte src[], int offset, int len, int processedLen[], byte des[], int desOffset, int desMaxLen) {
        int i;
        for (i = 0; i < len; ++i) {
            if (desMaxLen >= 0 && i >= desMaxLen)
                break;
            des[desOffset + i] = src[offset + i];
        }
        processedLen[0] = i;
        return i;
    }


    /**
     * Packs two symbols per output byte, high nibble first, with an odd last symbol filling only a
     * high nibble; desMaxLen here is a bit count, since callers multiply their character limit by
     * the bits per character.
     */
    public static int hex2Chars(byte src[], int offset, int len, int processedLen[], byte des[], int desOffset, int desMaxLen) {
        // Rounds bits up to symbols: three 5-bit letters pass 15 bits, so (15 + 3) / 4 = 4
        // symbols, which make 2 bytes.
        int i, charCount = (desMaxLen < 0) ? len : (desMaxLen + 3) / 4;

        charCount = (charCount > len) ? len : charCount;

        for (i = 0; i < charCount / 2; ++i)
            des[desOffset + i] = (byte) ((Util.hexChar2Int(src[offset + 2 * i]) << 4) | Util.hexChar2Int(src[offset + 2 * i + 1]));
        processedLen[0] = 2 * i;
        if (charCount % 2 > 0) {
            processedLen[0]++;
            des[desOffset + i] = (byte) (Util.hexChar2Int(src[offset + 2 * i]) << 4);
            ++i;
        }
        return i;
    }

    /**
     * Unpacks the symbols to bytes, then turns each 5-bit group into 'a' plus its value; desMaxLen
     * counts letters and a negative one means all whole groups.
     */
    public static int hex2Lower(byte src[], int offset, int len, int processedLen[], byte des[], int desOffset,
                                      int desMaxLen) {
        int i, j;
        byte arr[] = new byte[len / 2 + 1];
        hex2Chars(src, offset, len, processedLen, arr, 0, desMaxLen > 0 ? desMaxLen * 5 : desMaxLen);
        // Ends when the next group would pass the len * 4 available bits: 4 symbols hold 16 bits,
        // so groups end at 5, 10 and 15 and three letters come out.
        for (i = 0; (desMaxLen < 0 || i < desMaxLen) && (j = (i + 1) * 5) <= len * 4; ++i) {
            des[desOffset + i] = (byte) (((int) 'a') + bitsGet(arr, 0, i * 5, j));
            // Reports only the symbols the groups covered, (15 + 3) / 4 = 4 after the third
            // letter; if no group fits, the count from hex2Chars stays.
            processedLen[0] = (j + 3) / 4;
        }
        return i;
    }

    public static int hex2Upper(byte src[], int offset, int len, int processedLen[], byte des[], int desOffset,
                                      int desMaxLen) {
        int i, j;
        byte arr[] = new byte[len / 2 + 1];
        hex2Chars(src, offset, len, processedLen, arr, 0, desMaxLen > 0 ? desMaxLen * 5 : desMaxLen);
        for (i = 0; (desMaxLen < 0 || i < desMaxLen) && (j = (i + 1) * 5) <= len * 4; ++i) {
            des[desOffset + i] = (byte) (((int) 'A') + bitsGet(arr, 0, i * 5, j));
            processedLen[0] = (j + 3) / 4;
        }
        return i;
    }

    /**
     * Works like hex2Lower with 6-bit groups mapped by Util.int2Char64; 3 symbols give 12 bits,
     * two characters and a processed count of 3.
     */
    static int hex2Char64(byte src[], int offset, int len, int processedLen[], byte des[], int desOffset,
                                 int desMaxLen) {
        byte arr[] = new byte[len / 2 + 1];
        int i, j;
        hex2Chars(src, offset, len, processedLen, arr, 0, desMaxLen > 0 ? desMaxLen * 6 : desMaxLen);
        for (i = 0; (desMaxLen < 0 || i < desMaxLen) && (j = (i + 1) * 6) <= len * 4; ++i) {
            des[desOffset + i] = Util.int2Char64(bitsGet(arr, 0, i * 6, j));
            processedLen[0] = (j + 3) / 4;
        }
        return i;
    }

    /**
     * Takes two symbols per byte; passing desMaxLen * 8 bits makes hex2Chars take (8n + 3) / 4 =
     * 2n symbols for n bytes.
     */
    static int hex2Char256(byte src[], int offset, int len, int processedLen[], byte des[], int desOffset,
                                  int desMaxLen) {
        return hex2Chars(src, offset, len, processedLen, des, desOffset, desMaxLen > 0 ? desMaxLen * 8 : desMaxLen);
    }

    /**
     * des1[0] gets the first symbol's top three bits as the type. For types 1, 2 and 4, that
     * symbol's low bit and the second symbol form a 5-bit count stored plus one in des2[0]: values
     * 3 and 5 give type 1 and 21 + 1 = 22. Other types leave des2 alone. The header length, 1 or
     * 2, is returned.
     */
    public static int hex2Type(byte src[], int offset, int len, int processedLen[], byte des1[], int des2[]) {
        int n = 0;
        des1[n] = (byte) (Util.hexChar2Int(src[offset + n]) >> 1);
        processedLen[0] = 1;

        // mixed types (1, 2, 4) carry the length of their first part
        if (des1[n] == 1 || des1[n] == 2 || des1[n] == 4) {
            des2[0] = ((Util.hexChar2Int(src[offset + n]) & 0x01) << 4) | Util.hexChar2Int(src[offset + n + 1]);
            des2[0] = des2[0] + 1;
            processedLen[0] = 2;
            n++;
        }

        return n + 1;
    }


    /**
     * Decodes one field and returns the bytes written, with processedLen[0] counting every symbol
     * used, header included; a negative desMaxLen means unlimited. Types 1, 2 and 4 split the rest
     * into a first part capped by the header count and a second part taking what follows; types 0,
     * 3, 5, 6 and 7 use one encoding; any other type returns 0.
     */
    static public int decodeData(byte src[], int offset, int len, int processedLen[], byte des[], int desOffset, int desMaxLen) {
        int i = 0;
        int recogCount[] = {desMaxLen};
        int subLen[] = new int[1];
        byte type[] = new byte[1];

        processedLen[0] = 0;
        hex2Type(src, offset, len, processedLen, type, recogCount);
        if (desMaxLen >= 0 && recogCount[0] > desMaxLen)
            recogCount[0] = desMaxLen;
        if (type[0] == 1)
        {
            // lower-case letters followed by raw digits
            i += hex2Lower(src, offset + processedLen[0], len - processedLen[0], subLen, des, desOffset,
                    recogCount[0]);
            processedLen[0] += subLen[0];


            // The second part starts where processedLen[0] now points and gets the budget left
            // after the first part, or stays unlimited.
            i += hex2Digit(src, offset + processedLen[0], len - processedLen[0], subLen, des, desOffset + i, desMaxLen < 0 ? desMaxLen
                    : desMaxLen - i);
            processedLen[0] += subLen[0];

        } else if (type[0] == 2)
        {
            // base64 characters followed by raw digits
            i += hex2Char64(src, offset + processedLen[0], len - processedLen[0], subLen, des, desOffset,
                    recogCount[0]);
            processedLen[0] += subLen[0];

            i += hex2Digit(src, offset + processedLen[0], len - processedLen[0], subLen, des, desOffset + i, desMaxLen < 0 ? desMaxLen
                    : desMaxLen - i);
            processedLen[0] += subLen[0];

        } else if (type[0] == 4) {
            // raw digits followed by base64 characters
            i += hex2Digit(src, offset + processedLen[0], len - processedLen[0], subLen, des, desOffset, recogCount[0]);
            processedLen[0] += subLen[0];

            i += hex2Char64(src, offset + processedLen[0], len - processedLen[0], subLen, des, desOffset + i, desMaxLen < 0 ? desMaxLen
                    : desMaxLen - i);

            processedLen[0] += subLen[0];
        } else if (type[0] == 0) {
            i += hex2Digit(src, offset + processedLen[0], len - processedLen[0], subLen, des, desOffset, desMaxLen);
            processedLen[0] += subLen[0];
        } else if (type[0] == 3) {
            i += hex2Char256(src, offset + processedLen[0], len - processedLen[0], subLen, des, desOffset, desMaxLen);
            processedLen[0] += subLen[0];
        } else if (type[0] == 5) {
            i += hex2Lower(src, offset + processedLen[0], len - processedLen[0], subLen, des, desOffset, desMaxLen);
            processedLen[0] += subLen[0];
        } else if (type[0] == 6) {
            i += hex2Char64(src, offset + processedLen[0], len - processedLen[0], subLen, des, desOffset, desMaxLen);
            processedLen[0] += subLen[0];
        } else if (type[0] == 7) {
            i += hex2Upper(src, offset + processedLen[0], len - processedLen[0], subLen, des, desOffset, desMaxLen);
            processedLen[0] += subLen[0];
        }
        return i;
    }

    public static int decodeInfoType(byte data[]) {
        return Util.hexChar2Int(data[0]) >> 1;
    }

    /**
     * The field is static, so this changes text decoding for every later call in the process.
     */
    public static void setStringDecoder(StringEncoder decoder) {
        stringDecoder = decoder;
    }

    static String bytes2String(byte data[], int offset, int len) {
        return stringDecoder.bytes2String(data, offset, len);
    }

    public static String decodeString(int type, byte data[]) {
        byte buf[] = new byte[data.length];
        int recogCount[] = new int[1];
        // Starts after data[0], the symbol decodeInfoType reads, and decodes the rest without a
        // limit.
        int len = decodeData(data, 1, data.length - 1, recogCount, buf, 0, -1);
        return bytes2String(buf, 0, len);
    }

    public static WiFiInfo decodeWiFi(int type, byte data[]) {
        WiFiInfo info = new WiFiInfo();
        // As with hex2Type's count, data[0]'s low bit and data[1] form a 5-bit value plus one, so
        // 1 to 32 MAC bytes.
        int macAddrByteLen = ((Util.hexChar2Int(data[0]) & 0x01) << 4) | Util.hexChar2Int(data[1]);
        macAddrByteLen += 1;
        int offset[] = new int[1];
        offset[0] = 2;
        int recogCount[] = new int[1];
        byte buf[] = new byte[Math.max(80, data.length)];

        info.mac = new byte[macAddrByteLen];
        decodeData(data, offset[0], data.length - offset[0], recogCount, info.mac, 0, macAddrByteLen);
        // recogCount holds the symbols the MAC field used, which moves offset onto the password
        // field.
        offset[0] += recogCount[0];
        int len = decodeData(data, offset[0], data.length - offset[0], recogCount, buf, 0, -1);
        info.pwd = bytes2String(buf, 0, len);

        return info;
    }

    public static SSIDWiFiInfo decodeSSIDWiFi(int type, byte data[]) {
        int ssidLen = ((Util.hexChar2Int(data[0]) & 0x01) << 4) | Util.hexChar2Int(data[1]);
        ssidLen += 1;
        int offset[] = new int[1];
        offset[0] = 2;
        int recogCount[] = new int[1];
        byte bufSSID[] = new byte[Math.max(80, data.length)];
        byte bufPWD[] = new byte[Math.max(80, data.length)];
        int len = decodeData(data, offset[0], data.length - offset[0], recogCount, bufSSID, 0, ssidLen);

        SSIDWiFiInfo info = new SSIDWiFiInfo();

        info.ssid = bytes2String(bufSSID, 0, len);

        offset[0] += recogCount[0];
        len = decodeData(data, offset[0], data.length - offset[0], recogCount, bufPWD, 0, -1);
        info.pwd = bytes2String(bufPWD, 0, len);

        return info;
    }

    public static PhoneInfo decodePhone(int type, byte data[]) {
        int imeiLen = ((Util.hexChar2Int(data[0]) & 0x01) << 4) | Util.hexChar2Int(data[1]);
        imeiLen += 1;
        int offset[] = new int[1];
        offset[0] = 2;
        int recogCount[] = new int[1];
        byte bufIMEI[] = new byte[Math.max(80, data.length)];
        byte bufPhoneName[] = new byte[Math.max(80, data.length)];
        // Uses the same layout as decodeSSIDWiFi: at most imeiLen IMEI characters, then the phone
        // name from the rest.
        int len = decodeData(data, offset[0], data.length - offset[0], recogCount, bufIMEI, 0, imeiLen);

        PhoneInfo info = new PhoneInfo();

        info.imei = bytes2String(bufIMEI, 0, len);

        offset[0] += recogCount[0];
        len = decodeData(data, offset[0], data.length - offset[0], recogCount, bufPhoneName, 0, -1);
        info.phoneName = bytes2String(bufPhoneName, 0, len);

        return info;
    }

    /**
     * Returns bits [l, r) of value, bit 0 being the most significant, right-aligned: 0b10110100
     * with l 2 and r 5 shifts to 10110 and masks with 111, giving 110; the mask also drops the
     * sign bits from the int cast.
     */
    static byte bitGet(byte value, int l, int r) {
        int t = (r < 8 ? ((int) value) >> (8 - r) : (int) value) & (0xff >> (8 - (r - l)));
        return (byte) (t);
    }
}
