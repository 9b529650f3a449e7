/*
 * Holds the most recent update record in a shared static list of string-keyed maps.
 */
package vstc.CSAIR.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpDataInfo {
    public static ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

    /**
     * The list is cleared before the new map is added, so after each call it holds exactly one
     * entry; the download URL is stored under "Download", which has a capital D, unlike the other
     * keys.
     */
    public final static void AddDate(String version, String date,
            String type, String download, String hash, String ms_cn, String ms_en, int version_code){
        if(listItems != null)
            listItems.clear();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("version", version);
        map.put("date", date);
        map.put("type", type);
        map.put("Download", download);
        map.put("hash", hash);
        map.put("ms_cn", ms_cn);
        map.put("ms_en", ms_en);
        map.put("version_code", version_code);
        listItems.add(map);
    }
}
