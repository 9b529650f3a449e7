/*
 * Converts strings to bytes and back; DataDecoder uses bytes2String for decoded text.
 */
package voice2;

public interface StringEncoder {
    byte[] string2Bytes(String str);
    String bytes2String(byte[] data, int offset, int len);
}
