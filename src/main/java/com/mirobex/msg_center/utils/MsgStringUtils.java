package com.mirobex.msg_center.utils;

/**
 * String checks used to tell device ids apart.
 */
public class MsgStringUtils {

    /**
     * True for a non-empty string made only of the digits 0-9.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
