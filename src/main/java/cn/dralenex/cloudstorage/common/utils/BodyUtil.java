package cn.dralenex.cloudstorage.common.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * JSON request bodies of the account-side cloud calls (resource token, private resource list and
 * push log search).
 */
public class BodyUtil {

    private BodyUtil() {
    }

    public static String getToken(String userid, String authkey, String uid) {
        JSONObject body = new JSONObject();
        body.put("userid", userid);
        body.put("authkey", authkey);
        body.put("uid", uid);
        return body.toJSONString();
    }

    /**
     * Lists the private resources under path, e.g. "config".
     */
    public static String getXmlBody(String userid, String authkey, String path) {
        JSONObject body = new JSONObject();
        body.put("userid", userid);
        body.put("authkey", authkey);
        body.put("path", path);
        return body.toJSONString();
    }

    /**
     * Same list read with a shared access token, for users the camera was shared with.
     */
    public static String getXmlBody(String userid, String authkey, String path, String accessToken) {
        JSONObject body = new JSONObject();
        body.put("userid", userid);
        body.put("authkey", authkey);
        body.put("path", path);
        body.put("access_token", accessToken);
        return body.toJSONString();
    }

    /**
     * Push log search of one event type over a range of days ("yyyy-M-d", end exclusive) or unix
     * seconds; days are sent as unix seconds of their start.
     */
    public static String getSearchBody(String userid, String authkey, String start, String end, String type, String uid) {
        JSONObject body = new JSONObject();
        body.put("userid", userid);
        body.put("authkey", authkey);
        body.put("uid", uid);
        body.put("type", type);
        body.put("startTime", toSeconds(start));
        body.put("endTime", toSeconds(end));
        return body.toJSONString();
    }

    private static String toSeconds(String time) {
        Date date = DateUtil.convertDate(time, "yyyy-M-d");
        return date == null ? time : String.valueOf(date.getTime() / 1000L);
    }
}
