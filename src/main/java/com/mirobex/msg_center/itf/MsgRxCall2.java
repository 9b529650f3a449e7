/*
 * Completion callback delivering two results, of types T and V, together.
 */
package com.mirobex.msg_center.itf;

public interface MsgRxCall2<T, V> {
    void onFinish(T arg1, V arg2);
}
