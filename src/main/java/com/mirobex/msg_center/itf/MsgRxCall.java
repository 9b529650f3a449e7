/*
 * Generic completion callback delivering one result of type T.
 */
package com.mirobex.msg_center.itf;

public interface MsgRxCall<T> {
    void onFinish(T arg);
}
