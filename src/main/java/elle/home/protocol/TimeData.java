package elle.home.protocol;

import android.content.Context;

import java.io.Serializable;

import vstc.device.smart.R;

/**
 * One plug timer as the timer screens edit it: hour and minute, the action (on or off), whether
 * the timer is enabled, and the weekdays it repeats on. Days are Sunday first: index 0 Sunday,
 * 1 Monday ... 6 Saturday; getDay() packs them as a bit mask, bit i for index i.
 */
public class TimeData implements Serializable {

    private static final long serialVersionUID = 1L;

    private byte hour;
    private byte minute;
    private boolean status;
    private boolean openStatus = true;
    private boolean[] dayArray = new boolean[7];
    private final String[] weekNames;

    public TimeData(Context context, byte hour, byte minute, boolean status, byte day) {
        this.hour = hour;
        this.minute = minute;
        this.status = status;
        for (int i = 0; i < 7; i++) {
            dayArray[i] = (day & (1 << i)) != 0;
        }
        String[] names = new String[7];
        int[] ids = {R.string.smart_week_sun, R.string.smart_week_mon, R.string.smart_week_tue,
                R.string.smart_week_wed, R.string.smart_week_thu, R.string.smart_week_fri, R.string.smart_week_sat};
        for (int i = 0; i < 7; i++) {
            names[i] = context.getString(ids[i]);
        }
        weekNames = names;
    }

    /** [minute, hour]. */
    public byte[] getHM() {
        return new byte[]{minute, hour};
    }

    public void setH(byte hour) {
        this.hour = hour;
    }

    public void setM(byte minute) {
        this.minute = minute;
    }

    /** The action: true switches on, false switches off. */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /** Whether the timer is enabled. */
    public boolean getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(boolean openStatus) {
        this.openStatus = openStatus;
    }

    public boolean[] getDayArray() {
        return dayArray.clone();
    }

    public void setDayArray(boolean[] days) {
        boolean[] copy = new boolean[7];
        if (days != null) {
            System.arraycopy(days, 0, copy, 0, Math.min(7, days.length));
        }
        dayArray = copy;
    }

    public byte getDay() {
        int day = 0;
        for (int i = 0; i < 7; i++) {
            if (dayArray[i]) {
                day |= 1 << i;
            }
        }
        return (byte) day;
    }

    /**
     * The chosen weekdays, each preceded by a space (" Mon Wed"); empty when none is chosen.
     */
    public String getWeakStr() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (dayArray[i]) {
                sb.append(' ').append(weekNames[i]);
            }
        }
        return sb.toString();
    }
}
