/*
 * First stage of the compare chain: returns null for a key that MsgJsonUtils.isNoChange reports as
 * unchanged against the old JSON, and otherwise hands the key to the next handler.
 */
package com.mirobex.msg_center.compare;

import com.mirobex.msg_center.utils.MsgJsonUtils;

public class NoChangeHandler extends TypeHandler {
    private String oldData;

    public NoChangeHandler(String oldData) {
        this.oldData = oldData;
    }

    @Override
    protected RquestInfo respone(String key, String newData) {
        if (MsgJsonUtils.isNoChange(key, newData, oldData)) {
            return null;
        }
        if (getNextHandler() != null) {
            return getNextHandler().respone(key, newData);
        }
        return null;
    }
}
