/*
 * Generic callback receiving two values, of types T and V, in order.
 */
package com.mirobex.msg_center.itf;

public interface ActionCall2<T, V> {
    void call(T arg1, V arg2);
}
