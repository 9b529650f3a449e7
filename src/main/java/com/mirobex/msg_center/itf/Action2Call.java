/*
 * Callback reporting success with a string, or failure with a code and message.
 */
package com.mirobex.msg_center.itf;

public interface Action2Call {
    void onSuccess(String arg);
    void onFailed(int errorCode, String errorMsg);
}
