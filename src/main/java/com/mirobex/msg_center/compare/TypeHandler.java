/*
 * Base of the compare chain: stores an optional next link and declares respone, which returns a
 * request for a key and value, or null when none is needed.
 */
package com.mirobex.msg_center.compare;

/**
 * 对比处理者
 */
public abstract class TypeHandler {
    private TypeHandler nextHandler;
    private String oldData;

    public void setNextHandler(TypeHandler handler) {
        this.nextHandler = handler;
    }

    public TypeHandler getNextHandler() {
        return nextHandler;
    }

    abstract protected RquestInfo respone(String key, String value);
}
