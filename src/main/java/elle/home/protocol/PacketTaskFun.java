package elle.home.protocol;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Timer commands (command byte CMD_TASK). The task-list reply's xdata starts with the device clock
 * (year - 1900, month, day, hour, minute), then one five-byte slot per timer (see TaskFun). A year
 * byte outside 101..124 means the clock was never set, and the app sends setTimeZone first.
 */
public class PacketTaskFun extends BasicPacket {

    public static final byte GET_LIST = 0x01;
    public static final byte EDIT_ONE = 0x02;
    public static final byte SET_TIME = 0x03;

    public PacketTaskFun(InetAddress ip, int port) {
        super(ip, port);
    }

    public byte[] getCheckList(byte[] mac, byte type, byte ver, OnRecvListener listener) {
        return makePacket(mac, type, ver, CMD_TASK, GET_LIST, null, listener);
    }

    /** Overwrites the slot task.num; xdata is TaskFun.toBytes(). */
    public byte[] editOneTask(byte[] mac, byte type, byte ver, OnRecvListener listener, TaskFun task) {
        return makePacket(mac, type, ver, CMD_TASK, EDIT_ONE, task.toBytes(), listener);
    }

    /**
     * Sets the device clock to the phone's local time: year - 1900, month (1-12), day, hour,
     * minute, second, and the zone offset in quarter hours (signed).
     */
    public byte[] setTimeZone(byte[] mac, byte type, byte ver, OnRecvListener listener) {
        Calendar c = Calendar.getInstance();
        int offset = TimeZone.getDefault().getOffset(c.getTimeInMillis()) / (15 * 60 * 1000);
        byte[] xdata = new byte[]{
                (byte) (c.get(Calendar.YEAR) - 1900),
                (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND),
                (byte) offset
        };
        return makePacket(mac, type, ver, CMD_TASK, SET_TIME, xdata, listener);
    }
}
