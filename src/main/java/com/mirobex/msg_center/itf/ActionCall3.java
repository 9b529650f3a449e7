/*
 * Completion callback delivering three values, typed V, T and M in order.
 */
package com.mirobex.msg_center.itf;

public interface ActionCall3<V, T, M> {
    void onFinish(V arg1, T arg2, M arg3);
}
