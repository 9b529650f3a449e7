package cn.dralenex.cloudstorage.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Download address of one stored clip (or of its cover): the clip's key (originalKey), the url
 * and the clip's frame type (e.g. "h264", "h265").
 */
public class VideoAndCoverUrl implements BaseEntity {

    private String uid;
    private String originalKey;
    private String url;
    private String type;

    /**
     * Reads the /D004/file/url answer for the requested keys: an object mapping each key to its
     * url (or to {"url":..,"type":..}), an array of such objects carrying a "key", or an array of
     * urls in the order of keys. uid is stamped on every entry.
     */
    public static List<VideoAndCoverUrl> parseVideoUrl(String body, String uid, List<String> keys) {
        List<VideoAndCoverUrl> list = new ArrayList<>();
        if (body == null || body.trim().length() == 0) {
            return list;
        }
        Object json = JSON.parse(body.trim());
        if (json instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) json).entrySet()) {
                list.add(from(uid, entry.getKey(), entry.getValue()));
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.size(); i++) {
                Object item = array.get(i);
                String key = keys != null && i < keys.size() ? keys.get(i) : null;
                if (item instanceof JSONObject && ((JSONObject) item).containsKey("key")) {
                    key = ((JSONObject) item).getString("key");
                }
                list.add(from(uid, key, item));
            }
        } else if (json instanceof String && keys != null && keys.size() == 1) {
            list.add(from(uid, keys.get(0), json));
        }
        return list;
    }

    private static VideoAndCoverUrl from(String uid, String key, Object value) {
        VideoAndCoverUrl item = new VideoAndCoverUrl();
        item.setUid(uid);
        item.setOriginalKey(key);
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            item.setUrl(object.getString("url"));
            item.setType(object.getString("type"));
        } else if (value != null) {
            item.setUrl(value.toString());
        }
        return item;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOriginalKey() {
        return originalKey;
    }

    public void setOriginalKey(String originalKey) {
        this.originalKey = originalKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VideoAndCoverUrl{originalKey='" + originalKey + "', url='" + url + "', type='" + type + "'}";
    }
}
