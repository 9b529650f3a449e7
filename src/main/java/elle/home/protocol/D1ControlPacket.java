package elle.home.protocol;

import java.net.InetAddress;

/**
 * Commands for the picture doorbell and picture smoke sensor (command byte CMD_D1, type 67).
 * Replies: D1Version's xdata is the firmware version as text; D1getdata's xdata is [volume,
 * ringtone index]; the others answer with an empty xdata.
 */
public class D1ControlPacket extends BasicPacket {

    public static final byte TYPE = (byte) 67;
    public static final byte CHECK = 0x01;
    public static final byte VERSION = 0x02;
    public static final byte GET_DATA = 0x03;
    public static final byte SET_VOL = 0x04;
    public static final byte SAVE_SOUND = 0x05;
    public static final byte UPDATE = 0x06;
    public static final byte RING_ID = 0x07;

    public D1ControlPacket(InetAddress ip, int port) {
        super(ip, port);
    }

    /** The low byte of value as a one-byte array. */
    public static byte[] intToByteArrayOne(int value) {
        return new byte[]{(byte) value};
    }

    public byte[] D1Check(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_D1, CHECK, null, listener);
    }

    public byte[] D1Version(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_D1, VERSION, null, listener);
    }

    public byte[] D1getdata(byte[] mac, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_D1, GET_DATA, null, listener);
    }

    public byte[] D1setVol(byte[] mac, byte[] volume, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_D1, SET_VOL, volume, listener);
    }

    /** item is [volume, ringtone index]. */
    public byte[] saveSoundData(byte[] mac, byte[] item, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_D1, SAVE_SOUND, item, listener);
    }

    /** Plays / selects a ringtone by index (one byte). */
    public byte[] D1ID(byte[] mac, byte[] id, OnRecvListener listener) {
        return makePacket(mac, TYPE, (byte) 0, CMD_D1, RING_ID, id, listener);
    }

    /**
     * Starts a firmware update: xdata is the version, md5, file path, size and download server,
     * each as one length byte and its UTF-8 text (a null field is sent empty).
     */
    public byte[] D1Update(byte[] mac, String version, String md5, String filePath, String size,
                           String server, OnRecvListener listener) {
        byte[] xdata = concat(lengthPrefixed(version), lengthPrefixed(md5), lengthPrefixed(filePath),
                lengthPrefixed(size), lengthPrefixed(server));
        return makePacket(mac, TYPE, (byte) 0, CMD_D1, UPDATE, xdata, listener);
    }
}
