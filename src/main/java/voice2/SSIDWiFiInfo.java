/*
 * Holds an SSID and a password, filled by DataDecoder.decodeSSIDWiFi.
 */
package voice2;

public class SSIDWiFiInfo {
    public String pwd;
    public String ssid;
}
