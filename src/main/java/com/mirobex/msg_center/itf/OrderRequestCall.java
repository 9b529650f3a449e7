/*
 * Callback passing a uid, an integer type and lastId to request.
 */
package com.mirobex.msg_center.itf;

public interface OrderRequestCall {
    void onRequest(String uid, int type, int lastId);
}
