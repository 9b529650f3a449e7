package elle.home.protocol;

/**
 * One timer slot of a plug. On the wire a slot is five bytes: day mask, hour, minute, second,
 * function (1 switch on, 2 switch off); num is the slot's index on the device. A slot whose day
 * mask is 0 or whose hour is 0xFF is empty.
 */
public class TaskFun {

    public byte num;
    public byte hour;
    public byte min;
    public byte ss;
    public byte fun;
    public byte day;

    public TaskFun(byte num, byte hour, byte min, byte ss, byte fun, byte day) {
        this.num = num;
        this.hour = hour;
        this.min = min;
        this.ss = ss;
        this.fun = fun;
        this.day = day;
    }

    /** The slot as sent in an edit: [num, day, hour, minute, second, function]. */
    public byte[] toBytes() {
        return new byte[]{num, day, hour, min, ss, fun};
    }

    @Override
    public String toString() {
        return "TaskFun{num=" + num + ", day=" + day + ", " + hour + ":" + min + ":" + ss + ", fun=" + fun + "}";
    }
}
