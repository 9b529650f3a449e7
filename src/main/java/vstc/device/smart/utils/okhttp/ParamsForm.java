/*
 * Builds JSON request bodies as strings by filling fixed String.format templates with authkey,
 * userid and device fields. Only the free-text fields (nickname or name, password and value) pass
 * through escapeJson; all other arguments are inserted as they are. Each method catches any
 * exception, prints it and returns null, so callers must check for null before sending.
 */
package vstc.device.smart.utils.okhttp;

import static vstc2.net.okhttp.ParamsForm.escapeJson;

public class ParamsForm {

    /**
     * The values of uid, type and model are not escaped, so a quote or backslash in them breaks
     * the JSON. A null argument is formatted by %s as the text null inside quotes, for example
     * "model":"null".
     */
    public static String getAddDeviceParams(String authkey, String userid, String nickname, String uid, String password, String type, String model) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"nickname\":\"%s\",\"uid\":\"%s\","
                            + "\"password\":\"%s\",\"type\":\"%s\","
                            + "\"model\":\"%s\"}", authkey, userid,
                    escapeJson(nickname), uid, escapeJson(password), type, model);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same template as getAddDeviceParams except that the last key is from instead of model.
     */
    public static String getAddDeviceSmartBellParams(String authkey, String userid, String nickname, String uid, String password, String type, String from) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"nickname\":\"%s\",\"uid\":\"%s\","
                            + "\"password\":\"%s\",\"type\":\"%s\","
                            + "\"from\":\"%s\"}", authkey, userid,
                    escapeJson(nickname), uid, escapeJson(password), type, from);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses name and did as keys where the add templates above use nickname and uid; only name and
     * password are escaped.
     */
    public static String getAddV2DeviceSmartBellParams(String authkey, String userid, String name, String did, String password, String type, String from) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"name\":\"%s\",\"did\":\"%s\","
                            + "\"password\":\"%s\",\"type\":\"%s\","
                            + "\"from\":\"%s\"}", authkey, userid,
                    escapeJson(name), did, escapeJson(password), type, from);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Identical to the seven-argument overload with one extra string key, push, appended at the
     * end.
     */
    public static String getAddV2DeviceSmartBellParams(String authkey, String userid, String name, String did, String password, String type, String from, String push) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"name\":\"%s\",\"did\":\"%s\","
                            + "\"password\":\"%s\",\"type\":\"%s\","
                            + "\"from\":\"%s\",\"push\":\"%s\"}", authkey, userid,
                    escapeJson(name), did, escapeJson(password), type, from, push);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * The name field is keyed nickname here, not name as in the smart bell templates, while the
     * device id is still keyed did.
     */
    public static String getAddV2DeviceSmartMQTTParams(String authkey, String userid, String nickname, String did, String password, String type) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"nickname\":\"%s\",\"did\":\"%s\","
                            + "\"password\":\"%s\",\"type\":\"%s\"}", authkey, userid,
                    escapeJson(nickname), did, escapeJson(password), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String getAddV2DeviceSmartMQTTParams(String authkey, String userid, String nickname, String did, String password, String type, String from) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"nickname\":\"%s\",\"did\":\"%s\","
                            + "\"password\":\"%s\",\"type\":\"%s\","
                            + "\"from\":\"%s\"}", authkey, userid,
                    escapeJson(nickname), did, escapeJson(password), type, from);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * No field is escaped. For example ("k","7","cam","U1") gives
     * {"authkey":"k","userid":"7","type":"cam","uid":"U1"}.
     */
    public static String getdeleteDeviceParams(String authkey, String userid, String type, String uid) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"type\":\"%s\",\"uid\":\"%s\"}",
                    authkey, userid, type, uid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For example ("k","7","D1") gives {"authkey":"k","userid":"7","did":"D1"}.
     */
    public static String getdeleteV2DeviceParams(String authkey, String userid, String did) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"did\":\"%s\"}",
                    authkey, userid, did);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Only value is escaped; key is inserted raw, so it must be a plain identifier with no quotes.
     */
    public static String getModifyDeviceParams(String authkey, String userid, String type, String uid, String key, String value) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"type\":\"%s\",\"uid\":\"%s\","
                            + "\"key\":\"%s\",\"value\":\"%s\"}",
                    authkey, userid, type, uid, key, escapeJson(value));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Nests nickname and password inside an info object, for example ("k","7","D1","Hall","pw")
     * gives {"authkey":"k","userid":"7","did":"D1","info":{"nickname":"Hall","password":"pw"}}.
     */
    public static String getModifyV2DeviceParams(String authkey, String userid, String did, String nickname, String password) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"did\":\"%s\",\"info\":"
                            + "{\"nickname\":\"%s\",\"password\":\"%s\"}}",
                    authkey, userid, did, escapeJson(nickname), escapeJson(password));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getShareD1User (String authkey, String userid, String uid) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"uid\":\"%s\"}",
                    authkey, userid, uid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The user to remove is sent under del_userid, separate from the userid of the caller.
     */
    public static String deleteShareD1User (String authkey, String userid, String uid, String delUserid) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"uid\":\"%s\",\"del_userid\":\"%s\"}",
                    authkey, userid, uid, delUserid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Produces exactly the same JSON as getShareD1User for the same arguments.
     */
    public static String getD1DeviceDatasParams (String authkey, String userid, String uid) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"uid\":\"%s\"}",
                    authkey, userid, uid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The three state values are written as JSON strings even when numeric, for example
     * "pushState":"1"; none of them is escaped.
     */
    public static String getUpdateD1DeviceDatasParams (String authkey, String userid, String uid, String pushState, String removeState, String lowPower) {
        try {
            return String.format("{\"authkey\":\"%s\",\"userid\":\"%s\","
                            + "\"uid\":\"%s\",\"pushState\":\"%s\","
                            + "\"removeState\":\"%s\",\"lowPower\":\"%s\"}",
                    authkey, userid, uid, pushState, removeState, lowPower);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
