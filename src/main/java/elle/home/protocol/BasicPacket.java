package elle.home.protocol;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

import elle.home.database.OneDev;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

/**
 * One UDP packet of the LAN protocol that the Wi-Fi devices speak (port 5880; the same frame goes
 * to the remote relay when the packet is marked remote). Frame layout, all numbers big-endian:
 *
 * <pre>
 * 0       head 0xAA
 * 1       head 0x55
 * 2       flags: bit 0 remote, bit 1 reply
 * 3..4    sequence number; a reply carries the number of the packet it answers
 * 5       n, length of the device mac (8, or 16 for the 32-digit ids)
 * 6..     device mac, n bytes
 * +8      phone id (PublicDefine.getPhoneMac)
 * +1      device type, +1 device version
 * +1      command, +1 sub command
 * +2      m, length of xdata
 * +m      xdata
 * +1      checksum: sum of all bytes before it, low 8 bits
 * </pre>
 *
 * The command byte is the device class (CMD_*), the sub command the action. PacketCheck parses a
 * received frame; ProtocolDataList sends a packet until its reply comes or its tries run out.
 */
public class BasicPacket {

    public static final byte HEAD1 = (byte) 0xAA;
    public static final byte HEAD2 = (byte) 0x55;
    public static final int FLAG_REMOTE = 0x01;
    public static final int FLAG_REPLY = 0x02;

    /** Command bytes: the class of device a packet is meant for. */
    public static final byte CMD_SYSTEM = (byte) 0x01;
    public static final byte CMD_PLUG = (byte) 0x10;
    public static final byte CMD_LIGHT = (byte) 0x20;
    public static final byte CMD_INFRA = (byte) 0x30;
    public static final byte CMD_D1 = (byte) 0x43;
    public static final byte CMD_CURTAIN = (byte) 0x50;
    public static final byte CMD_TASK = (byte) 0x60;

    /** Sub commands of CMD_SYSTEM. */
    public static final byte SYS_SEARCH = 0x01;
    public static final byte SYS_CHECK = 0x02;
    public static final byte SYS_WIFI_SET = 0x03;
    public static final byte SYS_WIFI_RESTART = 0x04;
    public static final byte SYS_RESET = 0x05;
    public static final byte SYS_ZIGBEE_RESET = 0x06;

    /** Reply codes in xdata[0] of the Wi-Fi configuration answers. */
    public static final byte WIFI_RESTART_ACK = 2;
    public static final byte WIFI_SET_ACK = 4;

    protected static final int HEADER_FIXED = 20;
    private static final AtomicInteger SEQUENCE = new AtomicInteger(1);

    protected InetAddress ip;
    protected int port;
    protected boolean remote;
    protected int importance = 1;
    protected OnRecvListener listener;
    protected byte[] data;
    protected int seq;

    public BasicPacket() {
        this(null, PublicDefine.LOCAL_PORT);
    }

    public BasicPacket(InetAddress ip, int port) {
        this.ip = ip;
        this.port = port;
        this.seq = SEQUENCE.getAndIncrement() & 0xFFFF;
    }

    /** How many tries the packet gets: 1 for importance 1, 3 for 2, 5 for 3. */
    public void setImportance(int importance) {
        this.importance = importance;
    }

    public int getImportance() {
        return importance;
    }

    public void setPacketRemote(boolean remote) {
        this.remote = remote;
        if (data != null) {
            data[2] = (byte) (remote ? (data[2] | FLAG_REMOTE) : (data[2] & ~FLAG_REMOTE));
            data[data.length - 1] = checksum(data, data.length - 1);
        }
    }

    public boolean isRemote() {
        return remote;
    }

    public void setListener(OnRecvListener listener) {
        this.listener = listener;
    }

    public OnRecvListener getListener() {
        return listener;
    }

    public InetAddress getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getSeq() {
        return seq;
    }

    /** The frame built by the last pack/command call, or null before one. */
    public byte[] getData() {
        return data;
    }

    /** Builds the frame; a null listener keeps the one set before. */
    protected byte[] makePacket(byte[] mac, byte type, byte ver, byte cmd, byte sub, byte[] xdata,
                                OnRecvListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
        data = buildFrame(seq, remote ? FLAG_REMOTE : 0, mac, PublicDefine.getPhoneMac(), type, ver, cmd, sub, xdata);
        return data;
    }

    /** Writes one frame in the layout above. */
    public static byte[] buildFrame(int seq, int flags, byte[] mac, byte[] phone, byte type, byte ver,
                                    byte cmd, byte sub, byte[] xdata) {
        if (mac == null) {
            mac = new byte[8];
        }
        if (xdata == null) {
            xdata = new byte[0];
        }
        byte[] frame = new byte[HEADER_FIXED + mac.length + xdata.length + 1];
        int pos = 0;
        frame[pos++] = HEAD1;
        frame[pos++] = HEAD2;
        frame[pos++] = (byte) flags;
        frame[pos++] = (byte) (seq >>> 8);
        frame[pos++] = (byte) seq;
        frame[pos++] = (byte) mac.length;
        System.arraycopy(mac, 0, frame, pos, mac.length);
        pos += mac.length;
        System.arraycopy(phone, 0, frame, pos, Math.min(8, phone.length));
        pos += 8;
        frame[pos++] = type;
        frame[pos++] = ver;
        frame[pos++] = cmd;
        frame[pos++] = sub;
        frame[pos++] = (byte) (xdata.length >>> 8);
        frame[pos++] = (byte) xdata.length;
        System.arraycopy(xdata, 0, frame, pos, xdata.length);
        pos += xdata.length;
        frame[pos] = checksum(frame, pos);
        return frame;
    }

    public static byte checksum(byte[] buf, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += buf[i] & 0xFF;
        }
        return (byte) sum;
    }

    /** The device address as sent: the 32-digit id when the device has one, else the 8-byte mac. */
    public static byte[] devMac(OneDev dev) {
        if (dev.ismac32 && dev.mac32 != null && dev.mac32.length() > 0) {
            return DataExchange.dbStringToBytesNoSpace(dev.mac32);
        }
        return DataExchange.longToEightByte(dev.mac);
    }

    /** Text field as xdata part: one length byte, then the UTF-8 bytes (at most 255). */
    protected static byte[] lengthPrefixed(String text) {
        byte[] b = text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8"));
        int n = Math.min(255, b.length);
        byte[] out = new byte[n + 1];
        out[0] = (byte) n;
        System.arraycopy(b, 0, out, 1, n);
        return out;
    }

    protected static byte[] concat(byte[]... parts) {
        int len = 0;
        for (byte[] p : parts) {
            len += p.length;
        }
        byte[] out = new byte[len];
        int pos = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, pos, p.length);
            pos += p.length;
        }
        return out;
    }

    /** Asks every device in the LAN to answer with its mac, type and version. */
    public void packSearch() {
        makePacket(new byte[8], (byte) 0, (byte) 0, CMD_SYSTEM, SYS_SEARCH, null, null);
    }

    /** Asks one device whether it is online; the reply's xdata[0] is its switch state. */
    public void packCheck(OneDev dev) {
        makePacket(devMac(dev), dev.type, dev.ver, CMD_SYSTEM, SYS_CHECK, null, null);
    }

    /**
     * Gives a device in access-point mode the router's name and password: xdata is [ssid length,
     * ssid, password length, password]. The device answers with xdata[0] == 4 when it took them.
     */
    public void packWifiConfigSet(OneDev dev, String ssid, String password) {
        makePacket(devMac(dev), dev.type, dev.ver, CMD_SYSTEM, SYS_WIFI_SET,
                concat(lengthPrefixed(ssid), lengthPrefixed(password)), null);
    }

    /**
     * Tells the device to restart onto the router it was given. The answer's xdata is [2, ssid
     * length, ssid, password length, password], the settings it will use.
     */
    public void packWifiConfigRestart(OneDev dev) {
        makePacket(devMac(dev), dev.type, dev.ver, CMD_SYSTEM, SYS_WIFI_RESTART, null, null);
    }

    /** Factory reset of a Wi-Fi device. */
    public void packReset(OneDev dev) {
        makePacket(devMac(dev), dev.type, dev.ver, CMD_SYSTEM, SYS_RESET, null, null);
    }

    /** Reset of the Zigbee side of a gateway device. */
    public void packZigbeeReset(OneDev dev) {
        makePacket(devMac(dev), dev.type, dev.ver, CMD_SYSTEM, SYS_ZIGBEE_RESET, null, null);
    }

    @Override
    public String toString() {
        return "BasicPacket{seq=" + seq + ", ip=" + ip + ", port=" + port + ", remote=" + remote
                + ", importance=" + importance + ", data=" + DataExchange.dbBytesToString(data) + "}";
    }
}
