package elle.home.protocol.zigbee;

import elle.home.protocol.OnRecvListener;

/**
 * Reads the Zigbee environment sensor. Its answer's xdata is 22 bytes: [0] sensor state, [1-8]
 * sensor mac, [9-10] battery in mV, temperature whole degrees [11] and tenths [12], humidity
 * whole percent [13] and tenths [14], light [15-17] (three bytes, lux), PM2.5 [18-19], noise in
 * dB [20-21].
 */
public class ZigbeeENVControlPacket extends ZigbeeBasePacket {

    public static final byte CHECK = 0x03;

    /** Asks for the current readings (the name follows the other Zigbee packets). */
    public byte[] lightCheck(byte[] mac, OnRecvListener listener) {
        return makeZigbee(mac, CLASS_ENV, CHECK, null, listener);
    }
}
