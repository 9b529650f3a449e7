/*
 * Maps a general alarm or sensor event code to a localized description from the app's string
 * resources. Numeric codes are compared exactly and are tested first. Word codes are then compared
 * after lowercasing. An unknown code is logged and gets the same R.string.m0 text that code "0"
 * returns, so a caller cannot tell the two apart by the result.
 */
package vstc.CSAIR.utils.msg;

import android.content.Context;

import com.common.R;

import vstc.CSAIR.utils.LogTools;

/**
 * Has no state, and its only member is the static getDz lookup.
 */
public class DzNormal {


    /**
     * The branches are tested in order and the first match returns. A null event throws
     * NullPointerException on the first equals call. Several codes share one string: "4001" and
     * "4005" both return R.string.visit, and "34" and "handmove" both return
     * R.string.csvs_human_move.
     */
    public static String getDz(Context context, String event) {
        // Code "0" returns the same string as the unknown-code fallback at the end of the method.
        if (event.equals("0")) {
            return context.getResources().getString(R.string.m0);
        } else if (event.equals("1")) {
            return context.getResources().getString(R.string.sensor_Alarm);
        } else if (event.equals("2")) {
            return context.getResources().getString(R.string.sensor_Lowbattery);
        } else if (event.equals("5")) {
            return context.getResources().getString(R.string.sensor_list_Arming);//布防
        } else if (event.equals("6")) {
            return context.getResources().getString(R.string.sensor_list_disArming);//撤防
        } else if (event.equals("7")) {
            return context.getResources().getString(R.string.sensor_sos);//sos
        } else if (event.equals("8")) {
            return context.getResources().getString(R.string.sensor_code);//编码状态
        } else if (event.equals("10")) {
            return context.getResources().getString(R.string.sensor_Doorbell);//门铃按钮
        } else if (event.equals("11")) {
            return context.getResources().getString(R.string.sensor_open);//门磁开
        } else if (event.equals("12")) {
            return context.getResources().getString(R.string.sensor_close);//门磁关
        } else if (event.equals("13")) {
            return context.getResources().getString(R.string.sensor_CameraGroups);
        } else if (event.equals("14")) {
            return context.getResources().getString(R.string.sensor_cancel_alarm);
        } else if (event.equals("15")) {
            return context.getResources().getString(R.string.mF);
        } else if (event.equals("16")) {
            return context.getResources().getString(R.string.m10);
        } else if (event.equals("17")) {
            return context.getResources().getString(R.string.m11);
        } else if (event.equals("18")) {
            return context.getResources().getString(R.string.alerm_motion_alarm);
        } else if (event.equals("19")) {
            return context.getResources().getString(R.string.m13);
        } else if (event.equals("20")) {
            return context.getResources().getString(R.string.net_doorname);
        } else if (event.equals("21")) {
            return context.getResources().getString(R.string.c_device_hyperthermia);
        } else if (event.equals("22")) {
            return context.getResources().getString(R.string.c_device_lowtemperature);
        } else if (event.equals("23")) {
            return context.getResources().getString(R.string.c_device_lowvoltage);
        } else if (event.equals("24")) {
            return context.getResources().getString(R.string.sensor_babycry);//宝宝哭声
        } else if (event.equals("25")) {
            return context.getResources().getString(R.string.privacy_instra_enter);//请求私密
        } else if (event.equals("32")) {
            return context.getResources().getString(R.string.privacy_instra_exit);//退出私密
        } else if (event.equals("34")) {
            return context.getResources().getString(R.string.csvs_human_move);
        } else if (event.equals("35")) {
            return context.getResources().getString(R.string.radar_detection_video);
        } else if (event.equals("36")) {
            return context.getResources().getString(R.string.radar_detection_pic);
        } else if (event.equals("37")) {
            return context.getResources().getString(R.string.human_motion_title);
        } else if (event.equals("38")) {
            return context.getResources().getString(R.string.ai_smoke_alarm);
        } else if (event.equals("39")) {
            return context.getResources().getString(R.string.ai_leave_alarm);
        } else if (event.equals("40")) {
            return context.getResources().getString(R.string.ai_cry_alarm);
        } else if (event.equals("41")) {
            return context.getResources().getString(R.string.ai_human_alarm);
        } else if (event.equals("42")) {
            return context.getResources().getString(R.string.ai_discern_alarm);
        } else if (event.equals("43")) {
            return context.getResources().getString(R.string.ai_face_recogniton_text);
        } else if (event.equals("44")) {
            return context.getResources().getString(R.string.ai_stranger_face_detection);
        } else if (event.equals("45")) {
            return context.getResources().getString(R.string.alarm_message_cell_des_back_to_work);
        } else if (event.equals("4001")) {
            return context.getResources().getString(R.string.visit);
        } else if (event.equals("4002")) {
            return context.getResources().getString(R.string.be_pryed);
        } else if (event.equals("4003")) {
            return context.getResources().getString(R.string.smoke_alarm);
        } else if (event.equals("4005")) {
            return context.getResources().getString(R.string.visit);//有客来访
        } else if (event.toLowerCase().equals("doorbell")) {
            return context.getResources().getString(R.string.db_visitors);//有客来访
        } else if (event.toLowerCase().equals("online")) {
            return context.getResources().getString(R.string.log_online);
        } else if (event.toLowerCase().equals("offline")) {
            return context.getResources().getString(R.string.safety_off_line);
        } else if (event.toLowerCase().equals("handmove")) {
            return context.getResources().getString(R.string.csvs_human_move);
        } else if (event.toLowerCase().equals("dismantle")) {
            return context.getResources().getString(R.string.dz_dismantle);
        } else if (event.toLowerCase().equals("lowpower")) {
            return context.getResources().getString(R.string.dz_lowpower);
        } else {
            // This only logs. The method still returns the fallback string below and never returns
            // null.
            LogTools.print("no action dz:" + event);
        }
        return context.getResources().getString(R.string.m0);
    }

}
