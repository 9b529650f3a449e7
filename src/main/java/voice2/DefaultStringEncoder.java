/*
 * Converts between strings and bytes using GBK, falling back to the platform default charset when
 * GBK is unavailable.
 */
package voice2;

import java.io.UnsupportedEncodingException;

public class DefaultStringEncoder implements StringEncoder {


    @Override
    public byte[] string2Bytes(String str) {
        byte[] bytes = null;
        try {
            bytes = str.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
        }
        // bytes stays null only if GBK is unsupported, since that exception is swallowed.
        if (bytes == null)
            return str.getBytes();
        else
            return bytes;
    }


    @Override
    public String bytes2String(byte[] data, int offset, int len) {
        String str = null;
        try {
            str = new String(data, offset, len, "GBK");
        } catch (UnsupportedEncodingException e) {
        }
        if (str == null)
            return new String(data, offset, len);
        else
            return str;
    }

}
