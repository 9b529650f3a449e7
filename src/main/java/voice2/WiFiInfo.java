/*
 * Holds a MAC address as raw bytes and a password, filled by DataDecoder.decodeWiFi.
 */
package voice2;

public class WiFiInfo {
    public byte[] mac;
    public String pwd;
}
