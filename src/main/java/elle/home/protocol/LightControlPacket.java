package elle.home.protocol;

import java.net.InetAddress;

import elle.home.publicfun.DataExchange;

/**
 * Commands for the Wi-Fi bulb (command byte CMD_LIGHT, type 32). The state reply's xdata is 16
 * bytes: [0] on/off, [1] random (free) mode, then two-byte values r, g, b, w (bytes 2-9), colour
 * temperature (10-11), lux (12-13) and sleep time (14-15).
 */
public class LightControlPacket extends BasicPacket {

    public static final byte TYPE = (byte) 32;
    public static final byte OPEN = 0x01;
    public static final byte CLOSE = 0x02;
    public static final byte CHECK = 0x03;
    public static final byte COLOR = 0x04;
    public static final byte SLEEP = 0x05;
    public static final byte FREE = 0x06;

    public LightControlPacket(InetAddress ip, int port) {
        super(ip, port);
    }

    public byte[] lightOpen(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_LIGHT, OPEN, null, listener);
    }

    public byte[] lightClose(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_LIGHT, CLOSE, null, listener);
    }

    public byte[] lightCheck(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_LIGHT, CHECK, null, listener);
    }

    /** Sets colour and brightness; every value goes as two bytes: r, g, b, w, lux, sleep time. */
    public byte[] lightColor(byte[] mac, OnRecvListener listener, int red, int green, int blue, int white,
                             int lux, int sleepTime) {
        byte[] xdata = concat(DataExchange.intToTwoByte(red), DataExchange.intToTwoByte(green),
                DataExchange.intToTwoByte(blue), DataExchange.intToTwoByte(white),
                DataExchange.intToTwoByte(lux), DataExchange.intToTwoByte(sleepTime));
        return makePacket(mac, TYPE, (byte) 0, CMD_LIGHT, COLOR, xdata, listener);
    }

    /** Sleep timer in minutes, two bytes. */
    public byte[] lightSleep(byte[] mac, OnRecvListener listener, int sleepTime) {
        return makePacket(mac, TYPE, (byte) 0, CMD_LIGHT, SLEEP, DataExchange.intToTwoByte(sleepTime), listener);
    }

    /** Random ("free") colour mode on or off, one byte. */
    public byte[] lightFree(byte[] mac, OnRecvListener listener, boolean on) {
        return makePacket(mac, TYPE, (byte) 0, CMD_LIGHT, FREE, new byte[]{(byte) (on ? 1 : 0)}, listener);
    }
}
