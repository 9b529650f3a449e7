/*
 * Generic single-method callback that receives one value of type T.
 */
package com.common.itf;

public interface ActionCall<T> {
    void call(T t);
}
