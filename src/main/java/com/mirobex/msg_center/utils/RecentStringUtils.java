/*
 * Looks up a camera's display name, first in a static in-memory map, then through HelperBenond,
 * then through LocalCameraData when that returns null.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;

import com.common.data.LocalCameraData;

import elle.home.database.HelperBenond;

import java.util.HashMap;

public class RecentStringUtils {


    private static HashMap<String,String> cameraNameCollection = new HashMap<>();
    public static String getCameraName(Context context,String cameraId){

        if(cameraNameCollection.containsKey(cameraId)){
            return cameraNameCollection.get(cameraId);
        }
        HelperBenond benond = new HelperBenond(context);
        String cameraName = benond.getDataName(cameraId);
        if(cameraName == null){

         cameraName =    LocalCameraData.getCameraName(cameraId);
        }
        // The result is cached even when null, so containsKey short-circuits later lookups for
        // that id.
        cameraNameCollection.put(cameraId,cameraName);

        return cameraName;
    }


}
