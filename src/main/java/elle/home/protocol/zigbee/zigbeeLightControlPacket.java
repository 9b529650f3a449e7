package elle.home.protocol.zigbee;

import elle.home.protocol.OnRecvListener;
import elle.home.publicfun.DataExchange;

/**
 * Zigbee bulb commands. The state answer's xdata has the same 16 bytes as the Wi-Fi bulb's: [0]
 * on/off, [1] free mode, two-byte r, g, b, w (2-9), sleep time (10-11), lux (12-13), sleep
 * countdown (14-15).
 */
public class zigbeeLightControlPacket extends ZigbeeBasePacket {

    public static final byte OPEN = 0x01;
    public static final byte CLOSE = 0x02;
    public static final byte CHECK = 0x03;
    public static final byte COLOR = 0x04;
    public static final byte SLEEP = 0x05;
    public static final byte FREE = 0x06;

    public byte[] lightOpen(byte[] mac) {
        return makeZigbee(mac, CLASS_LIGHT, OPEN, null, null);
    }

    public byte[] lightClose(byte[] mac) {
        return makeZigbee(mac, CLASS_LIGHT, CLOSE, null, null);
    }

    public byte[] lightCheck(byte[] mac, OnRecvListener listener) {
        return makeZigbee(mac, CLASS_LIGHT, CHECK, null, listener);
    }

    /** r, g, b, w, lux and sleep time, two bytes each. */
    public byte[] lightColor(byte[] mac, OnRecvListener listener, int red, int green, int blue, int white,
                             int lux, int sleepTime) {
        byte[] xdata = concat(DataExchange.intToTwoByte(red), DataExchange.intToTwoByte(green),
                DataExchange.intToTwoByte(blue), DataExchange.intToTwoByte(white),
                DataExchange.intToTwoByte(lux), DataExchange.intToTwoByte(sleepTime));
        return makeZigbee(mac, CLASS_LIGHT, COLOR, xdata, listener);
    }

    public byte[] lightSleep(byte[] mac, int sleepTime) {
        return makeZigbee(mac, CLASS_LIGHT, SLEEP, DataExchange.intToTwoByte(sleepTime), null);
    }

    public byte[] lightFree(byte[] mac, OnRecvListener listener, boolean on) {
        return makeZigbee(mac, CLASS_LIGHT, FREE, new byte[]{(byte) (on ? 1 : 0)}, listener);
    }
}
