/*
 * Final stage of the compare chain: builds a request for its own log endpoint when the key's
 * second underscore segment is numeric or exactly 64 characters long, and returns null otherwise.
 */
package com.mirobex.msg_center.compare;

import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgStringUtils;

public class D1Handler extends TypeHandler {
    private static String serviceUrl = "https://api.camcloud.example/push/D1/log/show";

    @Override
    protected RquestInfo respone(String key, String value) {
        // For key "a_b", s[0] is "a" and s[1] is "b"; the request takes s[1] first, then s[0].
        String[] s = key.split("_");
        if (MsgStringUtils.isNumeric(s[1]) || s[1].length() == 64) {
            MsgLog.print("第二级对比：这是门铃类（有图片）的日志 接口key：" + key + ",数量：" + value);
            return new RquestInfo(s[1], s[0], serviceUrl, value);
        }
        return null;
    }
}
