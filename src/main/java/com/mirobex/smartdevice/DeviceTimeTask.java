/*
 * Holds one scheduled device action and converts it to and from a compact byte layout: when it
 * fires, which weekdays it repeats on, whether it is enabled, and the device status to apply.
 * convertPayload fills the public fields from bytes and getPayload writes them back out. Both
 * treat the date fields as UTC. getHour, getMinute and getDay format the fields as strings for
 * display. The date formatters are static, so every instance shares them.
 */
package com.mirobex.smartdevice;

import com.mirobex.smartdevice.Status.ColorStatus;
import com.mirobex.smartdevice.Status.DeviceStatus;
import com.mirobex.smartdevice.Status.LumStatus;
import com.mirobex.smartdevice.Status.SwitchStatus;
import com.mirobex.smartdevice.Status.WarmStatus;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceTimeTask {
    public Date taskTime;
    public boolean cycle;
    /**
     * Index i matches bit i of the first payload byte; these flags are only read from or written
     * to a payload when cycle is true.
     */
    public boolean[] dayOfWeeks = new boolean[7];
    public boolean isEnable;
    public DeviceStatus deviceStatus;

    /**
     * Shared by every instance; convertPayload sets it to UTC before each parse, so parsed dates
     * are UTC instants.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    /**
     * This and minFormat use the JVM default time zone, so getHour and getMinute show local time
     * while the payload carries UTC fields.
     */
    private static SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
    private static SimpleDateFormat minFormat = new SimpleDateFormat("mm", Locale.getDefault());
    /**
     * Pads to at least two digits, so 5 becomes "05" and the joined string fits the 14-character
     * yyyyMMddHHmmss pattern.
     */
    private Format format = new DecimalFormat("00");

    public String getHour() {
        return hourFormat.format(taskTime);
    }

    public String getMinute() {
        return minFormat.format(taskTime);
    }

    /**
     * Packs the weekday flags into a bitmask with bit i set for dayOfWeeks[i] and returns it in
     * decimal: days 0 and 2 give 1 + 4 = 5, so "5". The cycle flag is not included.
     */
    public String getDay() {
        int week = 0;

        for (int i = 0; i < dayOfWeeks.length; i++) {
            if (dayOfWeeks[i]) {
                week |= 1 << i;
            }
        }

        return String.valueOf(week);
    }

    /**
     * Current time, repeating and enabled, no weekday selected, with a switch status built from
     * byte 0.
     */
    public static DeviceTimeTask getDefault() {
        DeviceTimeTask custom = new DeviceTimeTask();
        custom.taskTime = new Date();
        custom.cycle = true;
        custom.isEnable = true;
        custom.deviceStatus = new SwitchStatus((byte) 0);

        return custom;
    }

    /* payload 转 task */
    public int convertPayload(byte[] payload) {
        // 最短长度约束
        if (payload == null || payload.length <= 7) {
            return 0;
        }
        // Layout: byte 0 holds cycle in bit 7 and weekdays in bits 0-6; byte 1 holds isEnable in
        // bit 7 and year minus 2000 in bits 0-6; bytes 2-6 are month, day, hour, minute, second;
        // byte 7 is the status type, followed by its data. Returns bytes consumed, or 0 if input
        // is short or the type is unknown. Fields set before that point keep their new values.
        int pos = 0;
        cycle = (payload[pos] & 0x80) != 0;

        // With the cycle bit clear, dayOfWeeks keeps whatever it held before.
        if (cycle) {
            for (int i = 0; i < 7; i++) {
                dayOfWeeks[i] = (payload[pos] & (1 << i)) != 0;
            }
        }

        pos++;
        isEnable = (payload[pos] & 0x80) != 0;
        // For example 0x98: bit 7 sets isEnable and 0x18 = 24 gives "2024".
        String year = "20" + format.format(payload[pos] & 0x7f);
        pos++;
        String month = format.format(payload[pos]);
        pos++;
        String day = format.format(payload[pos]);
        pos++;
        String hour = format.format(payload[pos]);
        pos++;
        String min = format.format(payload[pos]);
        pos++;
        String sec = format.format(payload[pos]);
        pos++;

        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // If parsing fails, taskTime keeps its previous value and decoding still continues.
            taskTime = dateFormat.parse(year + month + day + hour + min + sec);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each branch checks its data bytes exist before reading: switch and lum need 1, warm 2,
        // color 4. A switch task of 9 bytes returns 9.
        switch (payload[pos]) {
            case DeviceStatus.TYPE_SWITCH:
                pos += 1;
                if (payload.length <= pos) {
                    return 0;
                }
                deviceStatus = new SwitchStatus(payload[pos]);
                pos++;
                break;
            case DeviceStatus.TYPE_LUM:
                pos += 1;
                if (payload.length <= pos) {
                    return 0;
                }
                deviceStatus = new LumStatus(payload[pos]);
                pos++;
                break;
            case DeviceStatus.TYPE_WARM:
                pos += 1;
                if (payload.length <= pos + 1) {
                    return 0;
                }
                deviceStatus = new WarmStatus(payload[pos], payload[pos + 1]);
                pos += 2;
                break;
            case DeviceStatus.TYPE_COLOR:
                pos += 1;
                if (payload.length <= pos + 3) {
                    return 0;
                }
                deviceStatus = new ColorStatus(payload[pos], payload[pos + 1], payload[pos + 2], payload[pos + 3]);
                pos += 4;
                break;
            default:
                return 0;
        }
        return pos;
    }

    /* task 转 byte[] */
    public byte[] getPayload() {
        // Without a status there is nothing to encode, so null is returned.
        if (deviceStatus == null) {
            return null;
        }

        byte[] cmdPayload = deviceStatus.getPayload();
        // Seven header bytes, then the status bytes from index 7, where convertPayload reads the
        // status type.
        byte[] payload = new byte[7 + cmdPayload.length];

        int pos = 0;

        payload[pos] |= cycle ? 0x80 : 0;

        if (cycle) {
            for (int i = 0; i < 7; i++) {
                payload[pos] |= dayOfWeeks[i] ? (1 << i) : 0;
            }
        }

        pos++;

        if (isEnable) {
            payload[pos] = (byte) 0x80;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(taskTime);
        // Setting the zone makes Calendar recompute its fields, so the get calls below return UTC
        // values, matching the UTC parse in convertPayload.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));


        // OR keeps the enable bit written just above: 2024 gives 24 = 0x18, or 0x98 when enabled.
        payload[pos] |= (calendar.get(Calendar.YEAR) - 2000) & 0xff;

        pos++;
        // Calendar months start at 0, so +1 gives the 1-12 value that convertPayload parses as MM.
        payload[pos] = (byte) ((calendar.get(Calendar.MONTH) + 1) & 0xff);

        pos++;
        payload[pos] = (byte) (calendar.get(Calendar.DAY_OF_MONTH) & 0xff);

        pos++;
        payload[pos] = (byte) (calendar.get(Calendar.HOUR_OF_DAY) & 0xff);

        pos++;
        payload[pos] = (byte) (calendar.get(Calendar.MINUTE) & 0xff);

        pos++;
        // Seconds are always written as zero.
        payload[pos] = 0;

        pos++;
        System.arraycopy(cmdPayload, 0, payload, pos, cmdPayload.length);

        return payload;
    }
}
