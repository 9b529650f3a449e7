package elle.home.protocol.zigbee;

import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;

/**
 * Frames for Zigbee devices behind a camera gateway. They are not sent over UDP: the caller takes
 * the bytes, writes them as hex text (DataExchange.dbBytesToString) into the gateway command, and
 * parses the gateway's answer with ZigbeePacketCheck. Layout:
 *
 * <pre>
 * 0      head 0x5A
 * 1      head 0xA5
 * 2      device class (0x20 bulb, 0x10 plug, 0x70 environment sensor)
 * 3      command
 * 4      n, length of the Zigbee mac (normally 8)
 * 5..    mac, n bytes
 * +1     m, length of xdata
 * +m     xdata
 * +1     checksum: XOR of all bytes before it
 * </pre>
 */
public class ZigbeeBasePacket extends BasicPacket {

    public static final byte HEAD1 = (byte) 0x5A;
    public static final byte HEAD2 = (byte) 0xA5;

    public static final byte CLASS_PLUG = (byte) 0x10;
    public static final byte CLASS_LIGHT = (byte) 0x20;
    public static final byte CLASS_ENV = (byte) 0x70;

    public ZigbeeBasePacket() {
        super();
    }

    protected byte[] makeZigbee(byte[] mac, byte devClass, byte cmd, byte[] xdata, OnRecvListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
        if (mac == null) {
            mac = new byte[0];
        }
        if (xdata == null) {
            xdata = new byte[0];
        }
        byte[] frame = new byte[7 + mac.length + xdata.length];
        int pos = 0;
        frame[pos++] = HEAD1;
        frame[pos++] = HEAD2;
        frame[pos++] = devClass;
        frame[pos++] = cmd;
        frame[pos++] = (byte) mac.length;
        System.arraycopy(mac, 0, frame, pos, mac.length);
        pos += mac.length;
        frame[pos++] = (byte) xdata.length;
        System.arraycopy(xdata, 0, frame, pos, xdata.length);
        pos += xdata.length;
        frame[pos] = xor(frame, pos);
        data = frame;
        return frame;
    }

    static byte xor(byte[] buf, int len) {
        byte x = 0;
        for (int i = 0; i < len; i++) {
            x ^= buf[i];
        }
        return x;
    }
}
