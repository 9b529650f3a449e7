/*
 * Maps a message's type and dz pair to a four-digit category code, and keeps, per user, which
 * categories and which device uids are selected in a message filter. Both selections are stored
 * through MsgSharedPreferenceUtil as a JSON object string mapping each key to a boolean, under a
 * fixed prefix plus the current user id. saveAllDz and saveAllUid must run first to create those
 * objects; until then the update, set-all and query methods do nothing or return empty results.
 * getCondition then reads the unselected keys and turns them into a query selection with
 * placeholders and matching arguments.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.UidDzSize;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.insertdb.MsgSelectCondition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDzFilter {
    /**
     * Prefix of the preference key for the message-type selection; the current user id is appended
     * at every use, so each user keeps a separate JSON object of newdz code to boolean.
     */
    private static final String dzSelector="save_dz_selector";//存储用户选择的消息类型
    /**
     * Same scheme for the device-source selection, keyed by uid instead of newdz code.
     */
    private static final String uidSelector="save_uid_selector";//存储用户选择的设备来源

    /**
     * Joins type and dz with an underscore and tests the result against each isNNNN predicate in
     * ascending order, stopping at the first one that returns true; an unmatched key gives "0000".
     * Matching is exact and case-sensitive, so "doorbell_online" gives "1015" while
     * "DoorBell_online" gives "0000". A null type or dz is concatenated as the text "null" rather
     * than throwing.
     */
    public static String getNewDz(String type,String dz){
        // Example: type "10" and dz "20" give "10_20"; no predicate before is1013 lists it, so the
        // result is "1013".
        String newdz=type+"_"+dz;
        if (is1001(newdz)){
            return "1001";
        }else if (is1002(newdz)){
            return "1002";
        }else if (is1003(newdz)){
            return "1003";
        }else if (is1004(newdz)){
            return "1004";
        }else if (is1005(newdz)){
            return "1005";
        }else if (is1006(newdz)){
            return "1006";
        }else if (is1007(newdz)){
            return "1007";
        }else if (is1008(newdz)){
            return "1008";
        }else if (is1009(newdz)){
            return "1009";
        }else if (is1010(newdz)){
            return "1010";
        }else if (is1011(newdz)){
            return "1011";
        }else if (is1012(newdz)){
            return "1012";
        }else if (is1013(newdz)){
            return "1013";
        }else if (is1014(newdz)){
            return "1014";
        }else if (is1015(newdz)){
            return "1015";
        }else if (is1016(newdz)){
            return "1016";
        }else if (is1017(newdz)){
            return "1017";
        }else if (is1018(newdz)){
            return "1018";
        }else if (is1019(newdz)){
            return "1019";
        }else if (is1020(newdz)){
            return "1020";
        }else if (is1021(newdz)){
            return "1021";
        }else if (is1022(newdz)){
            return "1022";
        }else if (is1023(newdz)){
            return "1023";
        }else if (is1024(newdz)){
            return "1024";
        }else if (is1025(newdz)){
            return "1025";
        }else if (is1026(newdz)){
            return "1026";
        }else if (is1027(newdz)){
            return "1027";
        }else if (is1028(newdz)){
            return "1028";
        }else if (is1029(newdz)){
            return "1029";
        }else if (is1030(newdz)){
            return "1030";
        }else if (is1031(newdz)){
            return "1031";
        }else if (is1032(newdz)){
            return "1032";
        }else if (is1033(newdz)){
            return "1033";
        }else if (is1034(newdz)){
            return "1034";
        }else if (is1035(newdz)){
            return "1035";
        }else if (is1036(newdz)){
            return "1036";
        }else if (is1037(newdz)){
            return "1037";
        }else if (is1038(newdz)){
            return "1038";
        }else if (is1039(newdz)){
            return "1039";
        }else if (is1040(newdz)){
            return "1040";
        }else if (is1041(newdz)){
            return "1041";
        }
        // Reached when no predicate accepts the key, for instance a listed type paired with an
        // unlisted dz such as "10_99".
        return "0000";
    }

    /**
     * Each isNNNN predicate is a plain membership test of the joined key against fixed literals
     * using String.equals, so it never accepts a key that differs only in case or spacing.
     */
    private static boolean is1001(String newdz){
        if(newdz.equals("1_1") || newdz.equals("7_1") || newdz.equals("2_1") || newdz.equals("3_7")){
            return true;
        }
        return false;
    }

    private static boolean is1002(String newdz){
        // Keys here mix numeric types ("1_2", "10_23") with named device types ("DoorBell_2",
        // "VoiceBell_2"); "doorbell_lowPower" matches only with exactly that capitalization.
        if(newdz.equals("doorbell_lowPower") || newdz.equals("DoorBell_2") || newdz.equals("SmokeAlarm_2") || newdz.equals("1_2") || newdz.equals("10_2")
                || newdz.equals("10_23") || newdz.equals("2_2") || newdz.equals("VoiceBell_2")){
            return true;
        }
        return false;
    }

    private static boolean is1003(String newdz){
        if( newdz.equals("10_5") || newdz.equals("7_5") || newdz.equals("2_5")){
            return true;
        }
        return false;
    }

    private static boolean is1004(String newdz){
        if( newdz.equals("10_6") || newdz.equals("7_6") || newdz.equals("2_6") ){
            return true;
        }
        return false;
    }

    private static boolean is1005(String newdz){
        if(newdz.equals("10_1")){
            return true;
        }
        return false;
    }

    private static boolean is1006(String newdz){
        if(newdz.equals("1_10") || newdz.equals("7_10") || newdz.equals("2_10") || newdz.equals("11_10")){
            return true;
        }
        return false;
    }

    private static boolean is1007(String newdz){
        if(newdz.equals("1_12")|| newdz.equals("10_12")){
            return true;
        }
        return false;
    }

    private static boolean is1008(String newdz){
        if(newdz.equals("10_18")){
            return true;
        }
        return false;
    }

    private static boolean is1009(String newdz){
        if(newdz.equals("10_19")){
            return true;
        }
        return false;
    }

    private static boolean is1010(String newdz){
        if(newdz.equals("10_14") || newdz.equals("7_14")){
            return true;
        }
        return false;
    }

    private static boolean is1011(String newdz){
        if(newdz.equals("10_24")){
            return true;
        }
        return false;
    }

    private static boolean is1012(String newdz){
        if(newdz.equals("SmokeAlarm_0") || newdz.equals("10_38")){
            return true;
        }
        return false;
    }

    private static boolean is1013(String newdz){
        // Accepts numeric, named and "D1_" forms, so several device types share code "1013".
        if(newdz.equals("doorbell_doorbell") || newdz.equals("DoorBell_1")|| newdz.equals("10_doorbell") || newdz.equals("10_20") || newdz.equals("D1_4001")){
            return true;
        }
        return false;
    }

    private static boolean is1014(String newdz){
        if(newdz.equals("doorbell_offline")){
            return true;
        }
        return false;
    }

    private static boolean is1015(String newdz){
        if(newdz.equals("doorbell_online")){
            return true;
        }
        return false;
    }

    private static boolean is1016(String newdz){
        if(newdz.equals("10_25")){
            return true;
        }
        return false;
    }

    private static boolean is1017(String newdz){
        if(newdz.equals("10_32")){
            return true;
        }
        return false;
    }

    private static boolean is1018(String newdz){
        if(newdz.equals("doorbell_handmove") || newdz.equals("10_34")){
            return true;
        }
        return false;
    }

    private static boolean is1019(String newdz){
        if(newdz.equals("10_35")){
            return true;
        }
        return false;
    }

    private static boolean is1020(String newdz){
        if(newdz.equals("10_37") || newdz.equals("10_41")){
            return true;
        }
        return false;
    }

    private static boolean is1021(String newdz){
        if(newdz.equals("DoorBell_0") || newdz.equals("doorbell_dismantle")|| newdz.equals("D1_4002") || newdz.equals("13_7")){ //doorbell拆除
            return true;
        }
        return false;
    }

    private static boolean is1022(String newdz){
        if(newdz.equals("9_1")){
            return true;
        }
        return false;
    }

    private static boolean is1023(String newdz){
        if(newdz.equals("14_1")){
            return true;
        }
        return false;
    }

    private static boolean is1024(String newdz){
        if(newdz.equals("DoorBell_20")){
            return true;
        }
        return false;
    }

    private static boolean is1025(String newdz){
        if(newdz.equals("DoorBell_21")){
            return true;
        }
        return false;
    }

    private static boolean is1026(String newdz){
        if(newdz.equals("DoorBell_10") || newdz.equals("SmokeAlarm_10")){
            return true;
        }
        return false;
    }

    private static boolean is1027(String newdz){
        if(newdz.equals("DoorBell_11") || newdz.equals("SmokeAlarm_11")){
            return true;
        }
        return false;
    }

    private static boolean is1028(String newdz){
        if(newdz.equals("SmokeAlarm_1")){
            return true;
        }
        return false;
    }

    private static boolean is1029(String newdz){
        if(newdz.equals("SmokeAlarm_3")){
            return true;
        }
        return false;
    }

    private static boolean is1030(String newdz){
        if(newdz.equals("SmokeAlarm_4")){
            return true;
        }
        return false;
    }

    private static boolean is1031(String newdz){
        if(newdz.equals("VoiceBell_0")){
            return true;
        }
        return false;
    }

    private static boolean is1032(String newdz){
        if(newdz.equals("VoiceBell_1")){
            return true;
        }
        return false;
    }

    private static boolean is1033(String newdz){
        if(newdz.equals("10_39") || newdz.equals("10_45")){
            return true;
        }
        return false;
    }

    private static boolean is1034(String newdz){
        if(newdz.equals("10_43") || newdz.equals("10_44")){
            return true;
        }
        return false;
    }

    private static boolean is1035(String newdz){
        if(newdz.equals("10_41")){
            return true;
        }
        return false;
    }

    private static boolean is1036(String newdz){
        if(newdz.equals("10_40")){
            return true;
        }
        return false;
    }

    private static boolean is1037(String newdz){
        if(newdz.equals("10_10")){
            return true;
        }
        return false;
    }

    private static boolean is1038(String newdz){
        if(newdz.equals("10_21")){
            return true;
        }
        return false;
    }

    private static boolean is1039(String newdz){
        // Only the all-lowercase "doorbell" type reaches codes 1039 to 1041; "DoorBell_100" is in
        // no list and returns "0000".
        if(newdz.equals("doorbell_100")){
            return true;
        }
        return false;
    }

    private static boolean is1040(String newdz){
        if(newdz.equals("doorbell_101")){
            return true;
        }
        return false;
    }

    private static boolean is1041(String newdz){
        if(newdz.equals("doorbell_104")){
            return true;
        }
        return false;
    }

    //保存所有的消息类型 newdz
    public static void saveAllDz(Context context, List<MsgInfo> list_allMsg){
        // The stored string is "" when nothing has been saved for this user yet, which selects the
        // create branch below.
        String str_dz= MsgSharedPreferenceUtil.getString(context,dzSelector+UserInfo.getUserInfo().getUserid(),"");
        try {
            // First run: every newdz in the list starts selected; duplicate codes collapse into
            // one key because a JSON object holds each name once.
            if(str_dz.equals("")){
                JSONObject obj_dz=new JSONObject();
                for(int i=0;i<list_allMsg.size();i++){
                    obj_dz.put(list_allMsg.get(i).getNewdz(),true);
                }
                MsgSharedPreferenceUtil.putString(context,dzSelector+UserInfo.getUserInfo().getUserid(),obj_dz.toString());
            }else{
                // Later runs merge: only codes not yet present are added as true, so a false the
                // user already chose is kept. A stored string that is not valid JSON throws
                // JSONException here, which is caught and leaves the stored value unchanged.
                JSONObject obj_dz = new JSONObject(str_dz);
                for(int i=0;i<list_allMsg.size();i++){
                    String newdz= list_allMsg.get(i).getNewdz();
                    if(!obj_dz.has(newdz)){
                        obj_dz.put(newdz,true);
                    }
                }
                MsgSharedPreferenceUtil.putString(context,dzSelector+UserInfo.getUserInfo().getUserid(),obj_dz.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //判断该消息类型是否存在
    public static boolean isContainDz(Context context,String str_dz){
        // Returns the stored boolean for str_dz. An absent key, no saved object (parsing "" throws
        // JSONException) or a value getBoolean cannot read as a boolean all end as false.
        String str_json=MsgSharedPreferenceUtil.getString(context,dzSelector+UserInfo.getUserInfo().getUserid(),"");
        JSONObject obj_DzSelector= null;
        try {
            obj_DzSelector = new JSONObject(str_json);
            if(obj_DzSelector.has(str_dz)){
                return obj_DzSelector.getBoolean(str_dz);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //修改用户选择 消息类型，true:选中，false：未选中
    public static void updateDz(Context context,String key,boolean choose){
        // Needs an object already saved by saveAllDz: when the stored string is empty, the parse
        // throws, the exception is caught and the choice is not saved. A key not yet stored is
        // added rather than rejected.
        String str_json=MsgSharedPreferenceUtil.getString(context,dzSelector+UserInfo.getUserInfo().getUserid(),"");
        JSONObject obj_DzSelector= null;
        try {
            obj_DzSelector = new JSONObject(str_json);
            obj_DzSelector.put(key,choose);
            MsgSharedPreferenceUtil.putString(context,dzSelector+UserInfo.getUserInfo().getUserid(),obj_DzSelector.toString());
            MsgLog.print("finishCheck:"+obj_DzSelector.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //修改用户选择 设备来源，true:选中，false：未选中
    public static void updateUid(Context context,String key,boolean choose){
        // Same behaviour as updateDz but on the uid object, so it needs saveAllUid to have run
        // first.
        String str_json=MsgSharedPreferenceUtil.getString(context,uidSelector+UserInfo.getUserInfo().getUserid(),"");
        JSONObject obj_DzSelector= null;
        try {
            obj_DzSelector = new JSONObject(str_json);
            obj_DzSelector.put(key,choose);
            MsgSharedPreferenceUtil.putString(context,uidSelector+UserInfo.getUserInfo().getUserid(),obj_DzSelector.toString());
            MsgLog.print("finishCheck:"+obj_DzSelector.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取消息类型的总数和选中数，格式：UidDzSize结构体
    public static UidDzSize getChooseDzBeean(Context context){
        List<String> list_key_dz_choose=new ArrayList<String>();//获得选中的消息类型
        String str_json=MsgSharedPreferenceUtil.getString(context,dzSelector+UserInfo.getUserInfo().getUserid(),"");
        // No saved object yet gives (0, 0) without attempting a parse.
        if(str_json.equals("")){
            return new UidDzSize(0,0);
        }
        JSONObject obj_DzSelector= null;
        try {
            obj_DzSelector = new JSONObject(str_json);
            // Keys are listed by MsgJsonUtils.getJSONObjectKey from the raw string, and each
            // counts as selected when MsgJsonUtils.getBool reports true for it.
            List<String> list_dz= MsgJsonUtils.getJSONObjectKey(str_json);
            for (int i=0;i<list_dz.size();i++){
                if(MsgJsonUtils.getBool(obj_DzSelector,list_dz.get(i))){
                    list_key_dz_choose.add(list_dz.get(i));
                }
            }
            // Result is (total keys, selected keys); for example
            // {"1001":true,"1002":false,"1013":true} gives UidDzSize(3, 2).
            return new UidDzSize(list_dz.size(),list_key_dz_choose.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new UidDzSize(0,0);
    }

    //获得没有选中的的消息类型
    public static List<String> getUnChooseDzList(Context context){
        // Collects codes whose flag is not true; with the example object above it returns
        // ["1002"]. It returns an empty list when nothing is saved or the stored JSON cannot be
        // parsed.
        List<String> list_key_dz_unChoose=new ArrayList<String>();//获得没有选中的消息类型
        String str_json=MsgSharedPreferenceUtil.getString(context,dzSelector+UserInfo.getUserInfo().getUserid(),"");
        if(str_json.equals("")){
            return list_key_dz_unChoose;
        }
        JSONObject obj_DzSelector= null;
        try {
            obj_DzSelector = new JSONObject(str_json);
            List<String> list_dz= MsgJsonUtils.getJSONObjectKey(str_json);
            for (int i=0;i<list_dz.size();i++){
                if(!MsgJsonUtils.getBool(obj_DzSelector,list_dz.get(i))){
                    list_key_dz_unChoose.add(list_dz.get(i));
                }
            }
            return list_key_dz_unChoose;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_key_dz_unChoose;
    }

    //保存所有的设备来源uid
    public static void saveAllUid(Context context, List<MsgInfo> list_allMsg){
        // Mirrors saveAllDz for device uids: the first run creates the object with every uid true,
        // and later runs add only unseen uids so earlier deselections survive.
        String str_uidSelect=MsgSharedPreferenceUtil.getString(context,uidSelector+UserInfo.getUserInfo().getUserid(),"");
        try {
            if(str_uidSelect.equals("")){
                JSONObject obj_Uid=new JSONObject();
                for(int i=0;i<list_allMsg.size();i++){
                    obj_Uid.put(list_allMsg.get(i).getUid(),true);
                }
                MsgSharedPreferenceUtil.putString(context,uidSelector+UserInfo.getUserInfo().getUserid(), obj_Uid.toString());
            }else{
                JSONObject obj_Uid = new JSONObject(str_uidSelect);
                for(int i=0;i<list_allMsg.size();i++){
                    String uid= list_allMsg.get(i).getUid();
                    if(!obj_Uid.has(uid)){
                        obj_Uid.put(uid,true);
                    }
                }
                MsgSharedPreferenceUtil.putString(context,uidSelector+UserInfo.getUserInfo().getUserid(), obj_Uid.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //判断该设备来源是否存在
    public static boolean isContainUid(Context context,String str_uid){
        // Same lookup as isContainDz over the uid object; false when the uid is absent or nothing
        // is saved.
        String str_json=MsgSharedPreferenceUtil.getString(context,uidSelector+UserInfo.getUserInfo().getUserid(),"");
        JSONObject obj_UidSelector= null;
        try {
            obj_UidSelector = new JSONObject(str_json);
            if(obj_UidSelector.has(str_uid)){
                return obj_UidSelector.getBoolean(str_uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取设备来源的总数和选中数，格式：UidDzSize结构体
    public static UidDzSize getChooseUidBean(Context context){
        // Counts total and selected uids the same way as getChooseDzBeean, giving (0, 0) for an
        // empty or unparsable store.
        String str_json=MsgSharedPreferenceUtil.getString(context,uidSelector+UserInfo.getUserInfo().getUserid(),"");
        List<String> list_key_uid_choose=new ArrayList<String>();//获得选中的设备来源
        if(str_json.equals("")){
            return new UidDzSize(0,0);
        }
        JSONObject obj_UidSelector= null;
        try {
            obj_UidSelector = new JSONObject(str_json);
            List<String> list_uid= MsgJsonUtils.getJSONObjectKey(str_json);
            for (int i=0;i<list_uid.size();i++){
                if(MsgJsonUtils.getBool(obj_UidSelector,list_uid.get(i))){
                    list_key_uid_choose.add(list_uid.get(i));
                }
            }
            return new UidDzSize(list_uid.size(),list_key_uid_choose.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new UidDzSize(0,0);
    }

    //获取没有选中的设备来源
    public static List<String> getUnChooseUidList(Context context){
        // Returns the uids whose flag is not true; getCondition uses this list to exclude those
        // devices.
        String str_json=MsgSharedPreferenceUtil.getString(context,uidSelector+UserInfo.getUserInfo().getUserid(),"");
        List<String> list_key_uid_unChoose=new ArrayList<String>();//获得没有选中的设备来源
        if(str_json.equals("")){
            return list_key_uid_unChoose;
        }
        JSONObject obj_DzSelector= null;
        try {
            obj_DzSelector = new JSONObject(str_json);
            List<String> list_uid= MsgJsonUtils.getJSONObjectKey(str_json);
            for (int i=0;i<list_uid.size();i++){
                if(!MsgJsonUtils.getBool(obj_DzSelector,list_uid.get(i))){
                    list_key_uid_unChoose.add(list_uid.get(i));
                }
            }
            return list_key_uid_unChoose;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_key_uid_unChoose;
    }

    //设置所有消息类型全选
    public static void setDzAllChoose(Context context){
        // Rewrites only keys already stored; codes never passed to saveAllDz are not added, and
        // with nothing saved the method returns before parsing.
        String str_json=MsgSharedPreferenceUtil.getString(context,dzSelector+UserInfo.getUserInfo().getUserid(),"");
        if(str_json.equals("")){
            return;
        }
        JSONObject obj_DzSelector= null;
        try {
            obj_DzSelector = new JSONObject(str_json);
            List<String> list_dz= MsgJsonUtils.getJSONObjectKey(str_json);
            for (int i=0;i<list_dz.size();i++){
                obj_DzSelector.put(list_dz.get(i),true);
            }
            MsgSharedPreferenceUtil.putString(context,dzSelector+UserInfo.getUserInfo().getUserid(), obj_DzSelector.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置所有消息类型 全不选
    public static void setDzAllnotChoose(Context context){
        // Sets every stored code to false, which makes getUnChooseDzList return all of them, so
        // getCondition excludes every known code.
        String str_json=MsgSharedPreferenceUtil.getString(context,dzSelector+UserInfo.getUserInfo().getUserid(),"");
        if(str_json.equals("")){
            return;
        }
        JSONObject obj_DzSelector= null;
        try {
            obj_DzSelector = new JSONObject(str_json);
            List<String> list_dz= MsgJsonUtils.getJSONObjectKey(str_json);
            for (int i=0;i<list_dz.size();i++){
                obj_DzSelector.put(list_dz.get(i),false);
            }
            MsgSharedPreferenceUtil.putString(context,dzSelector+UserInfo.getUserInfo().getUserid(), obj_DzSelector.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置所有 设备来源 全选
    public static void setUidAllChoose(Context context){
        // Marks every stored uid true, after which getUnChooseUidList is empty and getCondition
        // adds no uid clauses.
        String str_json=MsgSharedPreferenceUtil.getString(context,uidSelector+UserInfo.getUserInfo().getUserid(),"");
        if(str_json.equals("")){
            return;
        }
        JSONObject obj_UidSelector= null;
        try {
            obj_UidSelector = new JSONObject(str_json);
            List<String> list_uid= MsgJsonUtils.getJSONObjectKey(str_json);
            for (int i=0;i<list_uid.size();i++){
                obj_UidSelector.put(list_uid.get(i),true);
            }
            MsgSharedPreferenceUtil.putString(context,uidSelector+UserInfo.getUserInfo().getUserid(), obj_UidSelector.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置所有 设备来源 全不选
    public static void setUidAllnotChoose(Context context){
        // Marks every stored uid false; with nothing saved it returns before parsing.
        String str_json=MsgSharedPreferenceUtil.getString(context,uidSelector+UserInfo.getUserInfo().getUserid(),"");
        if(str_json.equals("")){
            return;
        }

        JSONObject obj_UidSelector= null;
        try {
            obj_UidSelector = new JSONObject(str_json);
            List<String> list_uid= MsgJsonUtils.getJSONObjectKey(str_json);
            for (int i=0;i<list_uid.size();i++){
                obj_UidSelector.put(list_uid.get(i),false);
            }
            MsgSharedPreferenceUtil.putString(context,uidSelector+UserInfo.getUserInfo().getUserid(), obj_UidSelector.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //返回MsgSelectCondition，同时满足了时间、设备来源和消息类型的筛选需求
    public static MsgSelectCondition getCondition(Context context, String time){
        // Both lists come from the saved selections, so when nothing is saved they are empty and
        // only the date filter applies.
        List<String> list_unChooseDz=getUnChooseDzList(context);
        List<String> list_unChooseUid=getUnChooseUidList(context);
        //查询语句的占位符
        String selection="date like?";
        List<String> list_selectionArgs=new ArrayList<String>();
        // The date argument goes first to line up with the first placeholder; the appended "%"
        // makes LIKE match every date that starts with the given time text.
        list_selectionArgs.add(0,time+"%");
        // Uid clauses are appended before newdz clauses, and each argument is added alongside its
        // placeholder; keeping the loops in this order keeps placeholders and arguments aligned.
        for(int i=0;i<list_unChooseUid.size();i++){
            selection+=" and uid!=?";
            list_selectionArgs.add(list_unChooseUid.get(i));
        }
        for (int i=0;i<list_unChooseDz.size();i++){
            selection+=" and newdz!=?";
            list_selectionArgs.add(list_unChooseDz.get(i));
        }
        //List<String> to String[]
        String[] selectionArgs = new String[list_selectionArgs.size()];

        // Copies the argument list into an array of the same length, index for index, to pass as
        // the String[] argument.
        for(int i = 0; i<list_selectionArgs.size();i++)
            selectionArgs[i] = list_selectionArgs.get(i);

        // Example: time "x", unselected uid "a" and unselected code "1002" give "date like? and
        // uid!=? and newdz!=?" with arguments "x%", "a", "1002".
        return new MsgSelectCondition(selection,selectionArgs);
    }
}
