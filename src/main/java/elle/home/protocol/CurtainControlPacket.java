package elle.home.protocol;

import java.net.InetAddress;

/**
 * Commands for the curtain motor (command byte CMD_CURTAIN, type 0x50). The check reply's
 * xdata[0] is the motor state (0 stopped, 1 opening, 2 closing) and xdata[1] the position, 0-100.
 */
public class CurtainControlPacket extends BasicPacket {

    public static final byte TYPE = (byte) 0x50;
    public static final byte ON = 0x01;
    public static final byte OFF = 0x02;
    public static final byte STOP = 0x03;
    public static final byte PROGRESS = 0x04;
    public static final byte REBOOT = 0x05;
    public static final byte CHECK = 0x06;

    public CurtainControlPacket(InetAddress ip, int port) {
        super(ip, port);
    }

    public byte[] curtainOn(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_CURTAIN, ON, null, listener);
    }

    public byte[] curtainOff(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_CURTAIN, OFF, null, listener);
    }

    public byte[] curtainStop(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_CURTAIN, STOP, null, listener);
    }

    /** Moves to a position, 0 (closed) to 100 (open), one byte. */
    public byte[] curtainProgress(byte[] mac, int progress, OnRecvListener listener) {
        int p = Math.max(0, Math.min(100, progress));
        return makePacket(mac, TYPE, (byte) 0, CMD_CURTAIN, PROGRESS, new byte[]{(byte) p}, listener);
    }

    public byte[] curtainReboot(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_CURTAIN, REBOOT, null, listener);
    }

    public byte[] packetCheck(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_CURTAIN, CHECK, null, listener);
    }
}
