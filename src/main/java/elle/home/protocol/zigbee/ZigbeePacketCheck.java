package elle.home.protocol.zigbee;

/**
 * A Zigbee frame returned by the gateway (layout in ZigbeeBasePacket), parsed. check() is true
 * only for a whole frame with the right heads and checksum; xdata is then the device's data.
 */
public class ZigbeePacketCheck {

    public byte devClass;
    public byte cmd;
    public byte[] mac = new byte[0];
    public byte[] xdata = new byte[0];
    public int xdatalen;
    private final boolean valid;

    public ZigbeePacketCheck(byte[] data, int len) {
        valid = parse(data, len);
    }

    private boolean parse(byte[] data, int len) {
        if (data == null || len > data.length || len < 7) {
            return false;
        }
        if (data[0] != ZigbeeBasePacket.HEAD1 || data[1] != ZigbeeBasePacket.HEAD2) {
            return false;
        }
        int macLen = data[4] & 0xFF;
        if (len < 7 + macLen) {
            return false;
        }
        int dataLen = data[5 + macLen] & 0xFF;
        int total = 7 + macLen + dataLen;
        if (len < total || ZigbeeBasePacket.xor(data, total - 1) != data[total - 1]) {
            return false;
        }
        devClass = data[2];
        cmd = data[3];
        mac = new byte[macLen];
        System.arraycopy(data, 5, mac, 0, macLen);
        xdatalen = dataLen;
        xdata = new byte[dataLen];
        System.arraycopy(data, 6 + macLen, xdata, 0, dataLen);
        return true;
    }

    public boolean check() {
        return valid;
    }
}
