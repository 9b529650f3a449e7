/*
 * Opens the doorbell push activity by class name, passing the message time, image address, device
 * type, dz text and a boolean flag as extras.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;
import android.content.Intent;

public class MsgPushTools {
    public static void startD1(Context context, String time, String dz, String url1, String typeDevice, String url, boolean b) {
        Intent intent = new Intent();
        intent.setClassName(context, "vstc.CSAIR.push.TakePicDoorBellPushActivity");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("time", time);
        intent.putExtra("imgurl", url1);
        intent.putExtra("typeDevice", typeDevice);
        intent.putExtra("dz", dz);
        intent.putExtra("isGoogle", true);
        intent.putExtra("type", b);
        context.startActivity(intent);
    }
}
