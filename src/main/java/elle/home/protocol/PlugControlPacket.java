package elle.home.protocol;

import java.net.InetAddress;

/**
 * Commands for the Wi-Fi plug (command byte CMD_PLUG, type 16). Every reply's xdata[0] is the
 * switch state after the command: 0 off, anything else on.
 */
public class PlugControlPacket extends BasicPacket {

    public static final byte TYPE = (byte) 16;
    public static final byte ON = 0x01;
    public static final byte OFF = 0x02;
    public static final byte CHECK = 0x03;

    public PlugControlPacket(InetAddress ip, int port) {
        super(ip, port);
    }

    public byte[] plugOn(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_PLUG, ON, null, listener);
    }

    public byte[] plugOff(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_PLUG, OFF, null, listener);
    }

    public byte[] plugCheck(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_PLUG, CHECK, null, listener);
    }
}
