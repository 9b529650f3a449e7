/*
 * Holds a static map from id to a yes/no flag that callers install with setHashMap and query
 * through isCanSlide.
 */
package com.mirobex.msg_center.utils;

import java.util.HashMap;

public class MsgPermissionUtils {
    private static HashMap<String, Boolean> hashMap;

    public static void setHashMap(HashMap<String, Boolean> map) {
        hashMap = map;
    }

    private static HashMap<String, Boolean> getHashMap() {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        return hashMap;
    }

    public static boolean isCanSlide(String id) {
        // Before setHashMap is called, and for ids absent from the map, the answer is false.
        if (hashMap == null) return false;
        if (hashMap.containsKey(id)) {
            return hashMap.get(id);
        } else {
            return false;
        }
    }


}
