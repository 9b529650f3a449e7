/*
 * Formats the current local time as a 14-digit yyyyMMddHHmmss string, using a fresh formatter on
 * each call.
 */
package com.example.syretro.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取当前时间：如：20171206213000
 */
public class Time {

    public static String getTime(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(new Date());
    }
}
