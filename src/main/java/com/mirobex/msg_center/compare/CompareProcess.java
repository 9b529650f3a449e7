/*
 * Compares a fresh summary JSON against the stored one for a user and returns a request for each
 * key whose value changed. Keys pass through a chain: NoChangeHandler drops unchanged keys,
 * NormalHandler handles keys whose second segment is neither numeric nor 64 characters long, and
 * D1Handler takes the rest.
 */
package com.mirobex.msg_center.compare;

import android.content.Context;

import com.mirobex.msg_center.insertdb.DateRecordIns;
import com.mirobex.msg_center.itf.MsgRxCall2;
import com.mirobex.msg_center.utils.MsgJsonUtils;
import com.mirobex.msg_center.utils.MsgLog;

import java.util.ArrayList;
import java.util.List;

public class CompareProcess {
    private Context conext;

    public CompareProcess(Context conext) {
        this.conext = conext;
    }

    public List<RquestInfo> doCompare(String userid, String json, MsgRxCall2<Integer,Integer> getlistcallback) {

        //数据变化处理处理
        String oldJson = DateRecordIns.l().getOldJson(conext, userid);
        NoChangeHandler noChangeHandler = new NoChangeHandler(oldJson);
        NormalHandler normalHandler = new NormalHandler(oldJson);
        D1Handler d1Handler = new D1Handler();
        noChangeHandler.setNextHandler(normalHandler);
        // NormalHandler forwards through its own handler field rather than through nextHandler, so
        // setHandler is the link that reaches D1Handler.
        normalHandler.setHandler(d1Handler);

        List<String> keyList = MsgJsonUtils.getJSONObjectKey(json);
        // Reports the key total with -1 before the loop; each key that yields no request then
        // reports the total again with 0.
        getlistcallback.onFinish(keyList.size(),-1);
        List<RquestInfo> quesInfoList = new ArrayList<>();

        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            String value = MsgJsonUtils.getJsonString(json, key);

            RquestInfo info = noChangeHandler.respone(key, value);
            if (info != null) {
                quesInfoList.add(info);
            }else{
                getlistcallback.onFinish(keyList.size(),0);
            }
        }

        MsgLog.print("待重新加载的日志数量是：rquestInfoList.size:" + quesInfoList.size());

        return quesInfoList;
    }



    private void deleteOldData(RquestInfo info, String key) {
    }
}
