/*
 * Keeps one JSON object per account in shared preferences, stored under the key aid +
 * "_MSG_DIRECTORY_DATA". Callers build small per-uid record strings with getRecord and stage them
 * with addRecord in an in-memory map. saveAllRecord then merges the staged entries into the stored
 * object and writes it back. The staged map belongs to the singleton and is shared by every
 * caller; saving does not empty it, and only clearObj does.
 */
package com.mirobex.msg_center.insertdb;

import android.content.Context;

import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgSharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DateRecordIns {

    private final String DIRECTORY_DATA = "MSG_DIRECTORY_DATA";

    public DateRecordIns() {
    }

    /**
     * The holder class creates the instance on the first call to l(), and class loading makes that
     * creation happen once even across threads; the public constructor still lets others build
     * separate instances.
     */
    private static class Holder {
        private static DateRecordIns instance = new DateRecordIns();
    }

    public static DateRecordIns l() {
        return Holder.instance;
    }


    public String getOldJson(Context context ,String aid){
        // Returns "" when nothing has been stored for this account, which saveAllRecord treats as
        // an empty object.
        String json = MsgSharedPreferenceUtil.getString(context,aid+"_"+ DIRECTORY_DATA, "");
        MsgLog.print( "---------oldJson:"+json);
        return json;
    }

    /**
     * Stores json as the whole record object of this account id, replacing what was stored.
     */
    public void putOldJson(Context context ,String aid ,String json){
        MsgSharedPreferenceUtil.putString(context,aid+"_"+ DIRECTORY_DATA, json);
    }

    public void removeOldJson(Context context){
        // Clears the record of the current UserInfo user rather than of a passed account id, by
        // writing "" instead of removing the key.
        MsgSharedPreferenceUtil.putString(context,UserInfo.getUserInfo().getUserid()+"_"+ DIRECTORY_DATA, "");
    }

    /**
     * Builds one record with all three values as JSON strings, e.g. ("u1","t","3") gives
     * {"uid":"u1","date":"t","num":"3"}; a JSONException is only printed, so the result can be
     * missing fields.
     */
    public String getRecord(String uid ,String time,String total){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("date", time);
            jsonObject.put("num", total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Keyed by uid, so a later addRecord for the same uid replaces the earlier staged record.
     */
    private HashMap<String ,String > newJsonForDb = new HashMap<>();

    public void clearObj(){
        newJsonForDb.clear();
    }

    public void addRecord(String uid,String uidJson){
        newJsonForDb.put(uid,uidJson);
    }


    public void saveAllRecord(Context context,String aid){
        String oldJson = getOldJson(context,aid);
        JSONObject jsonObjectOld = null;
        try {
            // An empty stored value starts a fresh object instead of parsing "", which would
            // throw.
            if (oldJson.equals("")) {
                jsonObjectOld = new JSONObject();
            }else {
                jsonObjectOld = new JSONObject(oldJson);

            }
            for (Map.Entry<String, String> entry : newJsonForDb.entrySet()) {
               // Each value goes in as a JSON string, not a nested object; staged uids overwrite
               // matching keys and all other stored keys are kept.
               jsonObjectOld.put(entry.getKey(),entry.getValue());
            }
            // Reached only when the stored JSON parsed; a parse failure is swallowed and nothing
            // is written.
            MsgSharedPreferenceUtil.putString(context, aid+"_" + DIRECTORY_DATA, jsonObjectOld.toString());
            MsgLog.print( "最终写入sp的数据为saveAllRecord：" + jsonObjectOld.toString());
        } catch (JSONException e) {
        }

    }
}
