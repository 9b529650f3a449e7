package elle.home.protocol.zigbee;

import elle.home.protocol.OnRecvListener;

/**
 * Zigbee plug commands. The state answer's xdata: [0] switch (0 off), [1] open-timer set, [2-5]
 * open time (hour, minute, second, day mask), [6] close-timer set, [7-10] close time.
 */
public class ZigbeePlugControlPacket extends ZigbeeBasePacket {

    public static final byte SWITCH = 0x01;
    public static final byte CHECK = 0x03;

    public byte[] plugCheck(byte[] mac, OnRecvListener listener) {
        return makeZigbee(mac, CLASS_PLUG, CHECK, null, listener);
    }

    public byte[] plugSetSwitch(byte[] mac, OnRecvListener listener, boolean on) {
        return makeZigbee(mac, CLASS_PLUG, SWITCH, new byte[]{(byte) (on ? 1 : 0)}, listener);
    }
}
