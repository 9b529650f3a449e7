/*
 * Builds command strings by concatenating arguments into a JSON object after a literal JSON:
 * prefix, with result_code fixed at 0. Arguments go in raw, so unquoted fields (cmd_code, oem_id,
 * user_id, version, module_index, R to L, en_random_color) must already be JSON literals such as
 * numbers, and quoted fields must hold no quote or backslash.
 */
package com.example.syretro.util;

/**
 * 返回内容包括：
 * 解析devType
 * 三个json包
 */

public class Json {

    /**
     * Drops the first two characters, e.g. "ab12" gives "12"; input shorter than two characters
     * throws StringIndexOutOfBoundsException.
     */
    public static String devType(String devType){
       return devType.substring(2);
    }

    /**
     * For inputs 1, 2, 3, "k", 4 it yields
     * JSON:{"cmd_code":1,"result_code":0,"token":{"oem_id":2,"user_id":3,"authkey":"k"},"version":4};
     * only authkey is quoted.
     */
    public static String getJson(String oem_id,String cmd_code,String user_id,String authkey,String version){
        return "JSON:{"+"\"cmd_code\""+":"+cmd_code+","+ "\"result_code\""+":"+0+","+"\"token\":{" +"\"oem_id\""+":"+oem_id+","+"\"user_id\""+":"+user_id+","+"\"authkey\":\""+authkey+"\""+"}"+","+"\"version\""+":"+version+"}";
    }

    /**
     * Nests smart_dev, dev_status and param; param holds the quoted status, an rgbwtl object of
     * six unquoted values, and en_random_color.
     */
    public static String getFacilitySetting(String cmd_code,String rf_type,String dev_did,String dev_type,String dev_ver,String module_index,String fun,String status,String R,String G,String B,String W,String T,String L,String en_random_color){
        return "JSON:{"+"\"cmd_code\""+":"+cmd_code+","+ "\"result_code\""+":"+0+","+"\"smart_dev\":{"+"\"rf_type\""+":"+"\""+rf_type+"\""+","+"\"dev_did\""+":"+"\""+dev_did+"\""+","+"\"dev_type\""+":"+"\""+dev_type+"\""+","+
                "\"dev_ver\""+":"+"\""+dev_ver+"\""+","+"\"dev_status\""+":{"+"\"module_index\""+":"+module_index+","+"\"fun\""+":"+"\""+fun+"\""+","+"\"param\""+":{"+"\"status\""+":"+"\""+status+"\""+","+"\"rgbwtl\":{"+
                "\"R\":"+R+","+"\"G\":"+G+","+"\"B\":"+B+","+"\"W\":"+W+","+"\"T\":"+T+","+"\"L\":"+L+"},\"en_random_color\":"+en_random_color+"}}}}";
    }
    /**
     * Same smart_dev and dev_status fields as getFacilitySetting, but param carries only status.
     */
    public static String getFacilitySetting2(String cmd_code,String rf_type,String dev_did,String dev_type,String dev_ver,String module_index,String fun,String status){
        return "JSON:{"+"\"cmd_code\""+":"+cmd_code+","+ "\"result_code\""+":"+0+","+"\"smart_dev\":{"+"\"rf_type\""+":"+"\""+rf_type+"\""+","+"\"dev_did\""+":"+"\""+dev_did+"\""+","+"\"dev_type\""+":"+"\""+dev_type+"\""+","+
                "\"dev_ver\""+":"+"\""+dev_ver+"\""+","+"\"dev_status\""+":{"+"\"module_index\""+":"+module_index+","+"\"fun\""+":"+"\""+fun+"\""+","+"\"param\""+":{"+"\"status\""+":"+"\""+status+"\""+"}}}}}";
    }
}
