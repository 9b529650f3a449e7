/*
 * Loads three months of log summaries and flattens them into one JSON object for a single
 * callback. ThreeMonthDataPostRequest gathers the monthly results. If any month arrived as null,
 * the callback gets "NO_INTERNET". Otherwise each month's uid-to-object map is unrolled into flat
 * keys that combine the month, the inner key and the uid, each mapped to its count. The merged
 * text is passed to the callback and kept in a shared singleton field.
 */
package com.mirobex.msg_center.directory;

import android.content.Context;

import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.utils.MsgJsonUtils;
import com.mirobex.msg_center.utils.MsgLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DireCtoryMian {

    /**
     * Holds the merged summary from the last successful load; it is replaced with a fresh object
     * each time, so keys from earlier loads do not carry over.
     */
    private JSONObject allData = null;
    /**
     * Holder idiom: the instance is created when l() first touches InstanceHolder, and class
     * initialisation makes that happen once.
     */
    private static class InstanceHolder {
        private static DireCtoryMian instance = new DireCtoryMian();
    }

    public static DireCtoryMian l() {
        return InstanceHolder.instance;
    }

    public void load(Context context, final String uid, final String secretKey, final MsgRxCall<String> call) {
        final long startTime = System.currentTimeMillis();

        new ThreeMonthDataPostRequest().getDirectory(context, uid, secretKey,new MsgRxCall<List<DirectoryResult>>() {
            @Override
            public void onFinish(List<DirectoryResult> allData) {

                // On a transport failure, DirectoryFromNet passes null as the json. A failure in
                // any month is reported as a network failure.
                boolean failed = false;
                // The loop checks every month; a month whose json is "" (a non-success reply) is
                // not counted as failed.
                for (int i = 0; i < allData.size(); i++) {
                    failed |= allData.get(i).getJson() == null;
                }
                if(failed){
                    MsgLog.print("当前没有网络或者网络异常："+(System.currentTimeMillis() - startTime));
                    call.onFinish("NO_INTERNET");

                }else{
                    //将三个月日志摘要合并成一个json串
                    DireCtoryMian.this.allData  = new JSONObject();
                    for (int i = 0; i < allData.size(); i++) {
                        DirectoryResult result = allData.get(i);
                        String time = result.getDate();
                        String json1 = result.getJson();
                        MsgLog.print("======== 转换"+time+"摘要日志："+result.toString()+"========");
                        List<String> jsonObjectKey = MsgJsonUtils.getJSONObjectKey(json1);
                        for (int j = 0; j < jsonObjectKey.size(); j++) {
                            String _uid = jsonObjectKey.get(j);
                            String jsonString = MsgJsonUtils.getJsonString(result.getJson(), _uid);
                            MsgLog.print(time+"有log的Uid:"+_uid+", 对应的Json:"+jsonString);

                            if(jsonString!=null){
                                try {
                                    // Empty or "{}" inner objects are skipped and add nothing for
                                    // that uid.
                                    if( !jsonString.equals("") && !jsonString.equals("{}")){
                                        List<String> uids = MsgJsonUtils.getJSONObjectKey(jsonString);
                                        for (int k = 0; k < uids.size(); k++) {
                                            String realTime = uids.get(k);
                                            String logToalNum = MsgJsonUtils.getJsonString(jsonString, realTime);

                                            MsgLog.print("日期:"+time+"-"+realTime+",log数量："+logToalNum);
                                            // With month T, uid U, inner key K and count V, the
                                            // entry is "T-K_U" -> V; put replaces an existing key,
                                            // so a duplicate keeps the value from the later month
                                            // in list order.
                                            DireCtoryMian.this.allData.put(time+"-"+realTime+"_"+_uid,logToalNum);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        MsgLog.print("======== 转换"+time+"结束 ========");

                    }
                    MsgLog.print("三个月日志转换完毕，具体json :"+DireCtoryMian.this.allData.toString());
                    // The callback receives the merged text, which is "{}" when no month had
                    // entries.
                    call.onFinish(DireCtoryMian.this.allData.toString());
                    MsgLog.print("获取目录耗时："+(System.currentTimeMillis() - startTime));
                }

            }
        });
    }

    /**
     * Does the same inner flattening as load, but builds keys as time+realTime+"_"+uid with no
     * hyphen and writes into the field, which must already be non-null.
     */
    private void conVer2JsonObjcet(String uid,String time,String json) {
        try {
            if( json == null ||json.equals("") || json.equals("{}")){
                return;
            }
            List<String> uids = MsgJsonUtils.getJSONObjectKey(json);
            for (int i = 0; i < uids.size(); i++) {
                String realTime = uids.get(i);
                String logToalNum = MsgJsonUtils.getJsonString(json, realTime);

                allData.put(time+ realTime +  "_"+uid,logToalNum);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Logs the whole merged object whether or not parsing succeeded.
            MsgLog.print("finally date:"+allData.toString());
        }

    }



}
