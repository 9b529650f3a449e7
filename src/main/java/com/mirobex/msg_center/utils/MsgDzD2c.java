/*
 * Turns a raw event value into a display string from the app's string resources. Four word values
 * (doorbell, online, offline, handmove) are matched ignoring case. The codes 0, 1, 2, 10 and 11
 * are matched exactly. Anything else falls back to the R.string.m0 text.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;

import com.mirobex.msg_center.R;

public class MsgDzD2c {
    public static String getDz(Context context,String dz) {
        String mydz = dz;
        String dd;
        // toLowerCase makes "DoorBell" and "doorbell" match alike, but the code branches below use
        // plain equals; a null dz throws NullPointerException here before any branch is tried.
        if(mydz.toLowerCase().equals("doorbell")) {
            dd =  context.getResources().getString(R.string.db_visitors);
        }else if(mydz.toLowerCase().equals("online")) {
            dd =  context.getResources().getString(R.string.log_online);
        }else if(mydz.toLowerCase().equals("offline")) {
            dd =  context.getResources().getString(R.string.safety_off_line);
        }else if(mydz.toLowerCase().equals("handmove")) {
            dd =  context.getResources().getString(R.string.csvs_human_move);
        }else if(mydz.equals("0")) {
            dd =  context.getResources().getString(R.string.be_pryed);
        }else if(mydz.equals("1")) {
            dd =  context.getResources().getString(R.string.visit);
        }else if(mydz.equals("2")) {
            dd =  context.getResources().getString(R.string.sensor_Lowbattery);
        }else if(mydz.equals("10")) {
            dd =  context.getResources().getString(R.string.smart_smoke_fireware_update_success);//升级成功
        }else if(mydz.equals("11")) {
            dd =  context.getResources().getString(R.string.smart_smoke_fireware_update_failed);//升级失败
        }else {
            dd = context.getResources().getString(R.string.m0);
        }
        return dd;
    }

}
