/*
 * Turns a received buffer into public fields. The constructor stores the sender's address and
 * port, then parse checks heads, lengths and checksum before it copies anything out, so a rejected
 * buffer leaves only ip and port set. ProtocolDataList.onReceive drops frames that are not valid
 * and hands each valid one to the waiting packet whose sequence number equals seq.
 */
package elle.home.protocol;

import java.net.InetAddress;

/**
 * A received frame (layout in BasicPacket), parsed. isValid() is false for anything that is not a
 * whole frame with a right checksum; then the fields stay empty.
 */
public class PacketCheck {

    public InetAddress ip;
    public int port;
    public boolean valid;
    public int flags;
    public int seq;
    public byte[] mac = new byte[0];
    /**
     * Fixed at 8 bytes and filled in place by parse, unlike mac and xdata, which are replaced by
     * arrays sized from the frame.
     */
    public byte[] phone = new byte[8];
    public byte type;
    public byte ver;
    public byte cmd;
    public byte subcmd;
    public byte[] xdata = new byte[0];
    public int xdatalen;

    public PacketCheck(byte[] data, int len, InetAddress ip, int port) {
        this.ip = ip;
        this.port = port;
        valid = parse(data, len);
    }

    public PacketCheck(byte[] data, int len) {
        this(data, len, null, 0);
    }

    private boolean parse(byte[] data, int len) {
        // The shortest possible frame is the fixed header plus the checksum byte, with an empty
        // mac and empty xdata.
        if (data == null || len > data.length || len < BasicPacket.HEADER_FIXED + 1) {
            return false;
        }
        if (data[0] != BasicPacket.HEAD1 || data[1] != BasicPacket.HEAD2) {
            return false;
        }
        // The mac length at offset 5 is checked against len before the data-length bytes that
        // follow the mac are read.
        int macLen = data[5] & 0xFF;
        if (len < BasicPacket.HEADER_FIXED + macLen + 1) {
            return false;
        }
        // Skips the 6 leading bytes, the mac, 8 phone bytes and type, ver, cmd, subcmd to reach
        // the big-endian xdata length; with an 8-byte mac pos is 26.
        int pos = 6 + macLen + 8 + 4;
        int dataLen = ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
        // The checksum is taken over the first total - 1 bytes and must equal the last byte; any
        // bytes past total are ignored.
        int total = BasicPacket.HEADER_FIXED + macLen + dataLen + 1;
        if (len < total || BasicPacket.checksum(data, total - 1) != data[total - 1]) {
            return false;
        }
        flags = data[2] & 0xFF;
        seq = ((data[3] & 0xFF) << 8) | (data[4] & 0xFF);
        mac = new byte[macLen];
        System.arraycopy(data, 6, mac, 0, macLen);
        System.arraycopy(data, 6 + macLen, phone, 0, 8);
        type = data[6 + macLen + 8];
        ver = data[6 + macLen + 9];
        cmd = data[6 + macLen + 10];
        subcmd = data[6 + macLen + 11];
        xdatalen = dataLen;
        xdata = new byte[dataLen];
        System.arraycopy(data, pos + 2, xdata, 0, dataLen);
        return true;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isReply() {
        return (flags & BasicPacket.FLAG_REPLY) != 0;
    }

    public boolean isRemote() {
        return (flags & BasicPacket.FLAG_REMOTE) != 0;
    }

    /** The 8-byte device mac as a number, 0 for the 16-byte ids. */
    public long getMacLong() {
        if (mac.length != 8) {
            return 0;
        }
        long value = 0;
        // Big-endian, so bytes 00 00 00 00 00 00 01 02 give 258.
        for (byte b : mac) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    @Override
    public String toString() {
        return "PacketCheck{seq=" + seq + ", cmd=" + cmd + "/" + subcmd + ", type=" + type + ", ver=" + ver
                + ", xdatalen=" + xdatalen + ", from=" + ip + ":" + port + "}";
    }
}
