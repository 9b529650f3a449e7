/*
 * Turns the event code carried by a message into the localized text shown for it. It walks a fixed
 * chain of string comparisons and reads the matching entry from the app's string resources through
 * the given Context. Numeric codes must match exactly as strings, a handful of word codes match
 * without regard to case, and every other input gets the same text as code "0". MsgDzUtils.getDZ
 * calls it for every device type other than "SmokeAlarm" and "DoorBell". The class keeps no state,
 * so calls are independent of one another.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;

import com.mirobex.msg_center.R;

public class MsgDzNormal {

    /**
     * Returns the text for msg, and context must supply the resources. The tests run top to bottom
     * and the first match wins. A null msg throws NullPointerException at the first comparison
     * because msg.equals is called on it.
     */
    public static String getDz(Context context, String msg) {
        // Code "0" maps to the same m0 entry as the final fallback. An explicit 0 and a code that
        // is not listed, such as "3" or "05", therefore read the same.
        if (msg.equals("0")) {
            return (context.getResources().getString(R.string.m0));
        } else if (msg.equals("1")) {
            return (context.getResources().getString(R.string.sensor_Alarm));
        } else if (msg.equals("2")) {
            return (context.getResources().getString(R.string.sensor_Lowbattery));
        } else if (msg.equals("5")) {
            return (context.getResources().getString(R.string.sensor_list_Arming));
        } else if (msg.equals("6")) {
            return (context.getResources().getString(R.string.sensor_list_disArming));
        } else if (msg.equals("7")) {
            return (context.getResources().getString(R.string.sensor_sos));
        } else if (msg.equals("8")) {
            return (context.getResources().getString(R.string.sensor_code));
        } else if (msg.equals("10")) {
            return (context.getResources().getString(R.string.sensor_Doorbell));
        } else if (msg.equals("11")) {
            return (context.getResources().getString(R.string.sensor_open));
        } else if (msg.equals("12")) {
            return (context.getResources().getString(R.string.sensor_close));
        } else if (msg.equals("13")) {
            return (context.getResources().getString(R.string.sensor_CameraGroups));
        } else if (msg.equals("14")) {
            return (context.getResources().getString(R.string.sensor_cancel_alarm));
        } else if (msg.equals("15")) {
            return (context.getResources().getString(R.string.mF));
        } else if (msg.equals("16")) {
            return (context.getResources().getString(R.string.m10));
        } else if (msg.equals("17")) {
            return (context.getResources().getString(R.string.m11));
        } else if (msg.equals("18")) {
            return (context.getResources().getString(R.string.alerm_motion_alarm));
        } else if (msg.equals("19")) {
            return (context.getResources().getString(R.string.m13));
        } else if (msg.equals("20")) {
            return (context.getResources().getString(R.string.net_doorname));
        }else if (msg.equals("21")) {
            return (context.getResources().getString(R.string.c_device_hyperthermia));
        }else if (msg.equals("22")) {
            return (context.getResources().getString(R.string.c_device_lowtemperature));
        }else if (msg.equals("23")) {
            return (context.getResources().getString(R.string.c_device_lowvoltage));
        }else if (msg.equals("24")) {
            return (context.getResources().getString(R.string.sensor_babycry));
        }else if (msg.equals("25")) {
            return (context.getResources().getString(R.string.privacy_instra_enter));
        }else if (msg.equals("32")) {
            return (context.getResources().getString(R.string.privacy_instra_exit));
        }else if (msg.equals("34")) {
            // Several codes share one text. 34, 100, 104 and "handmove" all give csvs_human_move;
            // 37 and 41 give human_motion_title; 4001 and 4005 give visit; 101 and "lowpower" give
            // dz_lowpower. Changing one of these resources changes every code that points at it.
            return (context.getResources().getString(R.string.csvs_human_move));
        } else if (msg.equals("35")) {
            return (context.getResources().getString(R.string.radar_detection_video));
        } else if (msg.equals("36")) {
            return (context.getResources().getString(R.string.radar_detection_pic));
        }else if (msg.equals("37")) {
            return (context.getResources().getString(R.string.human_motion_title));
        }else if (msg.equals("38")) {
            return (context.getResources().getString(R.string.ai_smoke_alarm));
        }else if (msg.equals("39")) {
            return (context.getResources().getString(R.string.ai_leave_alarm));
        }else if (msg.equals("40")) {
            return (context.getResources().getString(R.string.ai_cry_alarm));
        }else if (msg.equals("41")) {
            return (context.getResources().getString(R.string.human_motion_title));
        }else if (msg.equals("42")) {
            return (context.getResources().getString(R.string.ai_discern_alarm));
        }else if (msg.equals("43")) {
            return (context.getResources().getString(R.string.ai_face_recogniton_text));
        }else if (msg.equals("44")) {
            return (context.getResources().getString(R.string.ai_stranger_face_detection));
        }else if (msg.equals("45")) {
            return (context.getResources().getString(R.string.alarm_message_cell_des_back_to_work));
        }
        //定时
        else if (msg.equals("100")) {
            // Codes 100, 101 and 104 form their own group. 102 and 103 are not listed, so they
            // fall to the default.
            return (context.getResources().getString(R.string.csvs_human_move));
        }else if (msg.equals("101")) {
            return (context.getResources().getString(R.string.dz_lowpower));
        }else if (msg.equals("104")) {
            return (context.getResources().getString(R.string.csvs_human_move));
        }
        //D1
        else if (msg.equals("4001")) {
            // The four-digit codes form another group. 4004 is not listed, so it gets the default
            // m0 text.
            return (context.getResources().getString(R.string.visit));
        }else if (msg.equals("4002")) {
            return (context.getResources().getString(R.string.be_pryed));
        }else if (msg.equals("4003")) {
            return (context.getResources().getString(R.string.smoke_alarm));
        }else if (msg.equals("4005")) {
            return (context.getResources().getString(R.string.visit));
        }
        else if (msg.toLowerCase().equals("doorbell")) {
            // Word codes are lowercased before comparing, so "DoorBell", "ONLINE" or "Offline"
            // match too. The numeric codes above are compared as they are, so a value with
            // surrounding spaces or leading zeros misses them and falls through to the default.
            return (context.getResources().getString(R.string.db_visitors));
        }else if (msg.toLowerCase().equals("online")) {
            return (context.getResources().getString(R.string.log_online));
        }else if (msg.toLowerCase().equals("offline")) {
            return (context.getResources().getString(R.string.safety_off_line));
        }else if (msg.toLowerCase().equals("handmove")) {
            return (context.getResources().getString(R.string.csvs_human_move));
        }else if (msg.toLowerCase().equals("dismantle")) {
            return (context.getResources().getString(R.string.dz_dismantle));
        }else if (msg.toLowerCase().equals("lowpower")) {
            return (context.getResources().getString(R.string.dz_lowpower));
        }

        // Reached by any string not matched above.
        return (context.getResources().getString(R.string.m0));
    }
}
