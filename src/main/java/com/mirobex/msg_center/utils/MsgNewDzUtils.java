/*
 * Turns an event code string into the localized label shown for a message. It compares the code
 * against fixed literals from "1001" to "1041" and loads the matching string resource through the
 * given Context. Several codes share one label, and any other code gets the R.string.m0 text. The
 * method keeps no state, so each call reads the resources again.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;

import com.mirobex.msg_center.R;

public class MsgNewDzUtils {
    /**
     * Matches str with exact String.equals in order, so the first equal literal wins. A code with
     * extra spaces or a changed format matches nothing and falls through to the fallback: for
     * example, " 1001" returns the m0 text. A null str throws NullPointerException at the first
     * comparison, because equals is called on str itself.
     */
    public static String getNewDz(Context context, String str) {
        // Only Context.getResources() is used, so any Context, including an application Context,
        // can supply the text.
        if (str.equals("1001")) {
            return context.getResources().getString(R.string.sensor_Alarm);
        } else if (str.equals("1002")) {
            // Code "1002" shares R.string.sensor_Lowbattery with "1022" through "1027", "1031" and
            // "1032", so all nine of these codes render the same label.
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (str.equals("1003")) {
            return context.getResources().getString(R.string.sensor_list_Arming);
        } else if (str.equals("1004")) {
            return context.getResources().getString(R.string.sensor_list_disArming);
        } else if (str.equals("1005")) {
            return context.getResources().getString(R.string.sensor_sos);
        } else if (str.equals("1006")) {
            return context.getResources().getString(R.string.sensor_open);
        } else if (str.equals("1007")) {
            return context.getResources().getString(R.string.sensor_close );
        } else if (str.equals("1008")) {
            return context.getResources().getString(R.string.alerm_motion_alarm);
        } else if (str.equals("1009")) {
            return context.getResources().getString(R.string.m13);
        } else if (str.equals("1010")) {
            return context.getResources().getString(R.string.sensor_cancel_alarm);
        } else if (str.equals("1011")) {
            return context.getResources().getString(R.string.sensor_babycry);
        } else if (str.equals("1012")) {
            return context.getResources().getString(R.string.smoke_alarm);
        } else if (str.equals("1013")) {
            return context.getResources().getString(R.string.db_visitors);
        } else if (str.equals("1014")) {
            return context.getResources().getString(R.string.safety_off_line);
        } else if (str.equals("1015")) {
            return context.getResources().getString(R.string.log_online);
        } else if (str.equals("1016")) {
            return context.getResources().getString(R.string.privacy_instra_enter);
        } else if (str.equals("1017")) {
            return context.getResources().getString(R.string.privacy_instra_exit);
        } else if (str.equals("1018")) {
            // R.string.csvs_human_move is returned alike for "1018", "1039" and "1041".
            return context.getResources().getString(R.string.csvs_human_move);
        } else if (str.equals("1019")) {
            return context.getResources().getString(R.string.radar_detection_video);
        } else if (str.equals("1020")) {
            // Codes "1020" and "1035" both map to R.string.human_motion_title.
            return context.getResources().getString(R.string.human_motion_title);
        } else if (str.equals("1021")) {
            return context.getResources().getString(R.string.be_pryed);
        } else if (str.equals("1022")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (str.equals("1023")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (str.equals("1024")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (str.equals("1025")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (str.equals("1026")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (str.equals("1027")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (str.equals("1028")) {
            return context.getResources().getString(R.string.smoke_pic_notice);
        } else if (str.equals("1029")) {
            return context.getResources().getString(R.string.smart_bluetooth_device_self_check);
        } else if (str.equals("1030")) {
            return context.getResources().getString(R.string.smart_bluetooth_device_self_check_notice);
        } else if (str.equals("1031")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (str.equals("1032")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (str.equals("1033")) {
            return context.getResources().getString(R.string.ai_leave_alarm);
        } else if (str.equals("1034")) {
            return context.getResources().getString(R.string.ai_face_recogniton_text);
        } else if (str.equals("1035")) {
            return context.getResources().getString(R.string.human_motion_title);
        } else if (str.equals("1036")) {
            return context.getResources().getString(R.string.ai_cry_alarm);
        } else if (str.equals("1037")) {
            return context.getResources().getString(R.string.sensor_Doorbell);
        } else if (str.equals("1038")) {
            return context.getResources().getString(R.string.c_device_hyperthermia);
        } else if (str.equals("1039")) {
            return context.getResources().getString(R.string.csvs_human_move);
        } else if (str.equals("1040")) {
            // "1040" uses R.string.dz_lowpower, a different resource from the
            // R.string.sensor_Lowbattery shared by the other battery-named codes.
            return context.getResources().getString(R.string.dz_lowpower);
        } else if (str.equals("1041")) {
            return context.getResources().getString(R.string.csvs_human_move);
        } else {
            // Reached by every string not equal to one of the listed literals, such as "1042" or
            // "", so the method returns the R.string.m0 text rather than null.
            return context.getResources().getString(R.string.m0);//未知
        }
    }
}
