/*
 * Maps the event codes of smoke-alarm messages to localized text from the app's string resources,
 * matching each listed code exactly as a string. MsgDzUtils.getDZ routes here when the device type
 * is "SmokeAlarm".
 */
package com.mirobex.msg_center.utils;

import android.content.Context;

import com.mirobex.msg_center.R;

public class MsgDzSmokeAlarm {

    public static String getDz(Context context, String msg) {
        if (msg.equals("0")) {
            return (context.getResources().getString(R.string.smoke_alarm));
        } else if (msg.equals("1")) {
            return (context.getResources().getString(R.string.smoke_pic_notice));
        } else if (msg.equals("2")) {
            return (context.getResources().getString(R.string.sensor_Lowbattery));
        }else if (msg.equals("3")) {
            return (context.getResources().getString(R.string.smart_bluetooth_device_self_check));
        }else if (msg.equals("4")) {
            return (context.getResources().getString(R.string.smart_bluetooth_device_self_check_notice));
        }else if (msg.equals("10")) {
            return (context.getResources().getString(R.string.smart_smoke_fireware_update_success));
        }else if (msg.equals("11")) {
            return (context.getResources().getString(R.string.smart_smoke_fireware_update_failed));
        }
        // Every other code, such as "5" through "9", gets the generic m0 text. A null msg throws
        // NullPointerException at the first comparison.
        return (context.getResources().getString(R.string.m0));
    }
}
