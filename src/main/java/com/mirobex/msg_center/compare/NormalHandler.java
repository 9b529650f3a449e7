/*
 * Middle stage of the compare chain: builds a request for the general log endpoint when the key's
 * second underscore segment is neither numeric nor 64 characters long, and otherwise forwards the
 * key to its handler field.
 */
package com.mirobex.msg_center.compare;

import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgStringUtils;

public class NormalHandler extends TypeHandler {

    /**
     * Forwarding uses this field, not the inherited nextHandler; if it is null, keys that fail the
     * test below yield null.
     */
    private TypeHandler handler;
    private String oldData;
    private static final String serviceUrl = "https://api.camcloud.example/push/log/show";

    public String getOldData() {
        return oldData;
    }

    public void setOldData(String oldData) {
        this.oldData = oldData;
    }

    public TypeHandler getHandler() {
        return handler;
    }

    public void setHandler(TypeHandler handler) {
        this.handler = handler;
    }

    public NormalHandler(String oldData) {
        this.oldData = oldData;
    }

    @Override
    protected RquestInfo respone(String key, String value) {
        // The test is the exact negation of the one in D1Handler, so a key with two segments is
        // built by only one of the two.
        String[] s = key.split("_");
        //如果这不是门铃类的日志
        if (!MsgStringUtils.isNumeric(s[1]) && s[1].length() != 64) {
            MsgLog.print("第二级对比：这不是门铃类（无图片）的日志 接口key：" + key + ",数量：" + value);
            return new RquestInfo(s[1], s[0], serviceUrl, value);
        } else if (getHandler() != null) {
            return getHandler().respone(key, value);
        }
        return null;
    }
}
