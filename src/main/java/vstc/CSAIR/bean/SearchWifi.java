/*
 * One scan result from a camera, filled field by field through setters; nothing is checked or
 * derived here. The int fields start at 0, so a value never set reads the same as a reported 0.
 * did ties the entry to the camera that scanned, so results from several cameras can share one
 * list.
 */
package vstc.CSAIR.bean;

/**
 * A Wi-Fi network a camera found in its scan: SSID, MAC, channel, security, signal and mode.
 */
public class SearchWifi {

    private String did;
    private String ssid;
    private String mac;
    private int channel;
    private int security;
    private int dbm0;
    private int dbm1;
    /**
     * Kept as the raw number reported; it is not decoded here.
     */
    private int mode;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getDbm0() {
        return dbm0;
    }

    public void setDbm0(int dbm0) {
        this.dbm0 = dbm0;
    }

    public int getDbm1() {
        return dbm1;
    }

    public void setDbm1(int dbm1) {
        this.dbm1 = dbm1;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
