/*
 * Generic single-method callback receiving one value of type T.
 */
package com.mirobex.msg_center.itf;

public interface ActionCall<T> {
    void call(T arg);
}
