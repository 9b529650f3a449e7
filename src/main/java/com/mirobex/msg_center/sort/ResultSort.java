/*
 * Collects message records from server response bodies, drops those not newer than a stored
 * per-device insert time, fills in defaults and hands the gathered list to a callback. A caller
 * gets the shared instance through l(), calls formList once per response body, then countOver to
 * deliver the list, and clearList before the next batch. Each body is a JSON array: elements that
 * contain "payload" are mapped field by field through form and form2, and the rest are bound by
 * Gson. The list and both counters live on the single instance, so every caller shares them.
 */
package com.mirobex.msg_center.sort;

import android.content.Context;

import com.google.gson.Gson;
import com.mirobex.msg_center.MSG;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.compare.RquestInfo;
import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.utils.MsgJsonUtils;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultSort {
    /**
     * Running totals of records parsed and records kept, summed over formList calls; clearList
     * does not reset them.
     */
    private long originNum = 0;
    private long filterNum = 0;
    private int size;
    /**
     * Prefix that setFilter puts before a cover value when it writes that value into the tfcard
     * field.
     */
    public static String Db1Pic = "db1Pic***";
    /**
     * Records kept by formList, in arrival order; countOver passes this same list object to its
     * callback, so a later clearList empties what the callback received.
     */
    private ArrayList<MsgInfo> msgLogBeanArrayList = new ArrayList<>();
    private static Gson gson;

    /**
     * The instance is built when l() first touches SortHolder, and class initialization makes that
     * happen only once.
     */
    private static class SortHolder {
        private static ResultSort sort = new ResultSort();
    }

    public static ResultSort l() {
        return SortHolder.sort;
    }

    /**
     * Every "action" substring is replaced by "dz" before parsing, so an "action" key binds to the
     * dz field; the same text inside values is rewritten too. A body that yields no records leaves
     * the list and the counters unchanged.
     */
    public void formList(Context context, RquestInfo rquestInfo, String body) {
        List<MsgInfo> arrayList;
        String json = body.replace("action", "dz");
        arrayList = fromJson(json);
        if (arrayList == null || arrayList.size() <= 0) {
            return;
        }
        MsgLog.print(rquestInfo.getDate() + "本次接口获取数据：" + arrayList.size() + "条");
        originNum = originNum + arrayList.size();

        List<MsgInfo> fTemp = new ArrayList<>();
        //遍历
        for (int l = 0; l < arrayList.size(); l++) {
            String date = arrayList.get(l).getDate();
            arrayList.get(l).setDate(MsgTimeUtils.logDateChange(date));
            long inserTime = MSG.l().getInsertTime(context, arrayList.get(l).getUid());
            MsgLog.print("过滤数据:inserTime:"+inserTime+"___uid:"+arrayList.get(l).getUid());
            //inserTime != 0  表示有插入时间，早于或等于该时间的数据被过滤
            if (inserTime == 0 || MsgTimeUtils.time2string(arrayList.get(l).getDate()) > inserTime) {
                // setFilter fills defaults in place; a record that setFilter skips for a missing
                // field is still added here, only without those defaults.
                setFilter(context, arrayList.get(l));
                fTemp.add(arrayList.get(l));
            } else {
                MsgLog.print("被过滤数据，插入时间；" + MsgTimeUtils.getDateFormat(inserTime) + "____数据时间：" + arrayList.get(l).getDate());
            }
        }
        MsgLog.print(rquestInfo.getDate() + "过滤后的数据：" + fTemp.size() + "条");
        filterNum = filterNum + fTemp.size();
        msgLogBeanArrayList.addAll(fTemp);
    }

    /**
     * Elements whose JSON text contains "payload" anywhere, as a key or a value, go through form.
     * If parsing fails, the stack trace is printed and the elements read so far are returned, so a
     * body that is not a JSON array yields an empty list, never null.
     */
    private List<MsgInfo> fromJson(String json) {
        List<MsgInfo> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.toString().contains("payload")) {
                    list.add(form(jsonObject));
                } else {
                    list.add(getGson().fromJson(jsonObject.toString(), MsgInfo.class));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private ArrayList<MsgInfo> getMsgLogBeanArrayList() {
        return msgLogBeanArrayList;
    }

    public void clearList() {
        msgLogBeanArrayList.clear();
    }

    public void countOver(MsgRxCall<ArrayList<MsgInfo>> call) {
        MsgLog.print("本次接口获取数据总量：" + originNum + "条");
        MsgLog.print("过滤后的数据总量：" + filterNum + "条");
        call.onFinish(msgLogBeanArrayList);
    }

    /**
     * Changes the record in place, and leaves it untouched if uid, date, type or dz is missing.
     * Cnum and fileid default to "0"; a doorbell record with a d009_id gets fileid "d009***" plus
     * that id. Whenever cover is set, tfcard becomes Db1Pic plus cover, whatever tfcard held
     * before: tfcard "1" with cover "a.jpg" gives "db1Pic***a.jpg". Without a cover, a null tfcard
     * becomes "0" and any other tfcard is kept.
     */
    public void setFilter(Context context, MsgInfo msgInfo) {
        if (msgInfo == null ||
                msgInfo.getUid() == null ||
                msgInfo.getDate() == null ||
                msgInfo.getType() == null ||
                msgInfo.getDz() == null) {
            return;
        }
        if (msgInfo.getCnum() == null) {
            msgInfo.setCnum("0");
        }
        //门铃消息用 d009_id 作为 fileid
        if (msgInfo.getType().equals("doorbell") && msgInfo.getD009_id() != null) {
            msgInfo.setFileid("d009***" + msgInfo.getD009_id());
        } else {
            if (msgInfo.getFileid() == null) {
                msgInfo.setFileid("0");
            }
        }
        //有封面的数据用 Db1Pic 前缀特殊标记
        if (msgInfo.getTfcard() == null || msgInfo.getTfcard().equals("0")) {
            if (msgInfo.getCover() == null) {
                msgInfo.setTfcard("0");
            } else {
                msgInfo.setTfcard(Db1Pic + msgInfo.getCover());
            }
        } else {
            if (msgInfo.getCover() != null) {
                msgInfo.setTfcard(Db1Pic + msgInfo.getCover());
            }
        }


    }

    /**
     * One Gson is created on first use and reused for every non-payload element.
     */
    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Starts from a MsgInfo built with all nine constructor arguments empty, so absent keys stay
     * as empty strings. Each value is read as a string; electricity goes to cnum, and both cover
     * and imgurl go to cover, so whichever comes later in key order wins. Unlisted keys are
     * ignored.
     */
    private static MsgInfo form(JSONObject jsonObject) {
        MsgInfo bean = new MsgInfo("", "", "", "", "", "", "", "", "");
        List<String> key = MsgJsonUtils.getJSONObjectKey(jsonObject.toString());
        MsgLog.print("==fromJson:key:==================以下是新的jsonObject================================");
        MsgLog.print("==fromJson:key: json:" + jsonObject.toString());
        for (int i = 0; i < key.size(); i++) {
            try {
                String tempKey = key.get(i);
                // Each key has its own try, so a value that fails, such as a payload that is not a
                // JSON object, skips only that key.
                String values = jsonObject.getString(key.get(i));
                MsgLog.print("==fromJson:key:" + tempKey + "    value:" + values);
                if (tempKey.equals("type")) {
                    bean.setType(values);
                    continue;
                }
                if (tempKey.equals("cover")) {
                    bean.setCover(values);
                    continue;
                }
                if (tempKey.equals("d009_id")) {
                    bean.setD009_id(values);
                    continue;
                }
                if (tempKey.equals("dz")) {
                    bean.setDz(values);
                    continue;
                }
                if (tempKey.equals("uid")) {
                    bean.setUid(values);
                    continue;
                }
                if (tempKey.equals("electricity")) {
                    bean.setCnum(values);
                    continue;
                }
                if (tempKey.equals("tfcard")) {
                    bean.setTfcard(values);
                    continue;
                }
                if (tempKey.equals("imgurl")) {
                    bean.setCover(values);
                    continue;
                }
                if (tempKey.equals("cover")) {
                    bean.setCover(values);
                    continue;
                }
                if (tempKey.equals("date")) {
                    bean.setDate(values);
                    continue;
                }
                if (tempKey.equals("payload")) {
                    // form2 maps the payload onto the same bean, so payload fields and outer
                    // fields overwrite each other in key order.
                    JSONObject jsonObjectPayload = new JSONObject(values);
                    form2(jsonObjectPayload, bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MsgLog.print("==fromJson:key:  bean:" + bean.toString());
        return bean;
    }


    /**
     * Applies the same key mapping as form to the nested payload object, does not descend into a
     * further payload, and returns the bean it was given.
     */
    private static MsgInfo form2(JSONObject jsonObject, MsgInfo bean) {
        List<String> key = MsgJsonUtils.getJSONObjectKey(jsonObject.toString());
        MsgLog.print("==fromJson:key:==================以下是新的jsonObject================================");
        MsgLog.print("==fromJson:key: json:" + jsonObject.toString());
        for (int i = 0; i < key.size(); i++) {
            try {
                String tempKey = key.get(i);
                String values = jsonObject.getString(key.get(i));
                MsgLog.print("==fromJson:key:" + tempKey + "    value:" + values);
                if (tempKey.equals("type")) {
                    bean.setType(values);
                    continue;
                }
                if (tempKey.equals("cover")) {
                    bean.setCover(values);
                    continue;
                }
                if (tempKey.equals("d009_id")) {
                    bean.setD009_id(values);
                    continue;
                }
                if (tempKey.equals("dz")) {
                    bean.setDz(values);
                    continue;
                }
                if (tempKey.equals("uid")) {
                    bean.setUid(values);
                    continue;
                }
                if (tempKey.equals("electricity")) {
                    bean.setCnum(values);
                    continue;
                }
                if (tempKey.equals("tfcard")) {
                    bean.setTfcard(values);
                    continue;
                }
                if (tempKey.equals("imgurl")) {
                    bean.setCover(values);
                    continue;
                }
                if (tempKey.equals("cover")) {
                    bean.setCover(values);
                    continue;
                }
                if (tempKey.equals("date")) {
                    bean.setDate(values);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MsgLog.print("==fromJson:key:  bean:" + bean.toString());
        return bean;
    }

}
