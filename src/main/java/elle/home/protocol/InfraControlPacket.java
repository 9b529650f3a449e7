package elle.home.protocol;

import java.net.InetAddress;

/**
 * Commands for the infrared transmitter (command byte CMD_INFRA, type 48). sendCommand and
 * sendStudyCommand carry a whole infrared code as xdata; after infraEntryStudy the device answers
 * with the code it learned as xdata.
 */
public class InfraControlPacket extends BasicPacket {

    public static final byte TYPE = (byte) 48;
    public static final byte SEND = 0x01;
    public static final byte SEND_STUDY = 0x02;
    public static final byte ENTRY_STUDY = 0x03;
    public static final byte QUIT_STUDY = 0x04;

    public InfraControlPacket(InetAddress ip, int port) {
        super(ip, port);
    }

    /** Sends a generated code (from the infrared code library). */
    public byte[] sendCommand(byte[] mac, OnRecvListener listener, byte[] code) {
        return makePacket(mac, TYPE, (byte) 0, CMD_INFRA, SEND, code, listener);
    }

    /** Sends a code that the device learned before. */
    public byte[] sendStudyCommand(byte[] mac, OnRecvListener listener, byte[] code) {
        return makePacket(mac, TYPE, (byte) 0, CMD_INFRA, SEND_STUDY, code, listener);
    }

    public byte[] infraEntryStudy(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_INFRA, ENTRY_STUDY, null, listener);
    }

    public byte[] infraQuitStudy(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_INFRA, QUIT_STUDY, null, listener);
    }
}
