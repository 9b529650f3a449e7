/*
 * Keeps an in-memory, per-device record of named people and their sample files, filled from paged
 * text data and from single-field calls. All state lives in one static map from a device key to a
 * list of entry maps, and each entry is keyed by a name id that is matched without regard to case.
 * The public methods hold the class lock, and the private helpers run only inside them. Each
 * writer first makes sure an entry exists through addAiDiscernNameId, then overwrites fields on
 * the first matching entry. Readers walk the same list, and most of them return null when the
 * device, the entry or the field is absent.
 */
package vstc.CSAIR.mk.ai.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import vstc.CSAIR.mk.ai.Utils.AiUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;

public final class AiLocalData {

    /**
     * Maps a device key to its entry list. Each entry is a String-to-Object map that always holds
     * "ai_discern_name_id" and may hold name, identity, photoFile, audioEnable, audioText,
     * audioFile, sample_sum (an Integer) and "ai_discern_name_id_sample" (a Map from Integer
     * sample id to file). HashMap is not thread-safe, so every access goes through a synchronized
     * public method.
     */
    private final static HashMap<String, ArrayList<Map<String, Object>>> aiDiscernMap = new HashMap<String, ArrayList<Map<String, Object>>>();

    /**
     * Entry point for one page of the full name-id listing; holding the class lock makes the whole
     * page apply as one step.
     */
    public synchronized static void addAiDiscernAllForDeal(String did, String data) {
        dealAiDiscernAll(did, data);
    }

    /**
     * Entry point for one name id's sample-id list; it runs under the class lock like the other
     * public methods.
     */
    public synchronized static void addAiDiscernSampleListForDeal(String did, String data) {
        dealAiDiscernSampleAll(did, data);
    }

    /**
     * Returns true if any entry's id equals nameId, ignoring case, so "ab" matches "AB". A null or
     * empty list gives false, and entries with a null id are skipped.
     */
    private static boolean checkNameId(ArrayList<Map<String, Object>> list, String nameId) throws Exception {
        boolean isFind = false;
        if (list != null && list.size() > 0) {
            for (int n = 0; n < list.size(); n++) {
                Map<String, Object> oldMap = list.get(n);
                String oldNameId = (String) oldMap.get("ai_discern_name_id");
                // A null on either side never matches; this also guards equalsIgnoreCase against a
                // null receiver.
                if (oldNameId == null || nameId == null) continue;
                if (oldNameId.equalsIgnoreCase(nameId)) {
                    isFind = true;
                    break;
                }
            }
        }
        return isFind;
    }

    /**
     * Ensures exactly one entry exists for nameId under did, creating the device list lazily on
     * first use. An id already present in any casing is not added again, so the stored casing is
     * the one from the first add. Empty or null keys are ignored silently.
     */
    private static void addAiDiscernNameId(String did, String nameId) {
        if (did == null || did.isEmpty()) return;
        if (nameId == null || nameId.isEmpty()) return;

        try {
            // Existing device: append only when no case-insensitive match is found, which keeps
            // ids unique within the list.
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                if (!checkNameId(list, nameId)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("ai_discern_name_id", nameId);
                    list.add(map);
                }
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ai_discern_name_id", nameId);
                ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                list.add(map);
                aiDiscernMap.put(did, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one page of listing data: reads the counters, then copies each entry's fields into
     * the store and reports its id to AiCheckData. On the last page it calls
     * AiCheckData.checkNameidAll. If any of the three counters is not a parseable integer,
     * parseInt throws and the outer catch drops the whole page, including that final call.
     */
    private static void dealAiDiscernAll(String did, String data) {
        try {
            //总name id个数
            int nameidSum = Integer.parseInt(AiUtils.spitData(data, "nameid_sum"));
            //总page数
            int pageSum = Integer.parseInt(AiUtils.spitData(data, "pageSum"));
            //当前page
            int curPage = Integer.parseInt(AiUtils.spitData(data, "curPage"));
            String nameId = null;
            // The first page (curPage 0) starts a new round in AiCheckData. The local map is not
            // cleared here, so entries from earlier rounds stay and are updated in place.
            if (curPage == 0) {
                AiCheckData.clear(did);
            }
            // reset for each entry: an entry without a url gets none
            String audiofile = "";
            // Each index has its own try, so a bad field at one index skips only that entry.
            // Fields are looked up by indexed keys such as "name[2]" or "photoFile[2]";
            // Locale.ENGLISH keeps the digits ASCII on any device locale.
            for (int n = 0; n < nameidSum; n++) {
                try {
                    nameId = null;
                    audiofile = "";
                    nameId = AiUtils.spitData(data, String.format(Locale.ENGLISH, "nameid[%d]", n));
                    String name = AiUtils.spitData(data, String.format(Locale.ENGLISH, "name[%d]", n));
                    String relation = AiUtils.spitData(data, String.format(Locale.ENGLISH, "remarks[%d]", n));
                    String photoFile = AiUtils.spitData(data, String.format(Locale.ENGLISH, "photoFile[%d]", n));
                    String audioenable = AiUtils.spitData(data, String.format(Locale.ENGLISH, "audioenable[%d]", n));
                    String audiotext = AiUtils.spitData(data, String.format(Locale.ENGLISH, "audiotext[%d]", n));
                    // A missing or malformed urlJson only loses the audio url: the exception is
                    // caught here, and audiofile stays "" from the reset above.
                    try {
                        String urlJson = AiUtils.spitData(data, String.format(Locale.ENGLISH, "urlJson[%d]", n));
                        JSONObject jsonObject = new JSONObject(urlJson);
                        if (jsonObject.has("url")) {
                            audiofile = JSONUtils.getString(jsonObject, "url");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Entries whose id is null or "-1" are not stored or saved.
                    if (nameId != null && !"-1".equals(nameId)) {
                        addAiDiscernAll(did, nameId, name, relation, photoFile, audioenable, audiotext, audiofile);
                        try {
                            AiCheckData.saveNameId(did, nameId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Treats this page as the last one once curPage + 1 reaches pageSum. For example,
            // pageSum 3 triggers on curPage 2. With pageSum 0 or less, every page triggers.
            if ((curPage + 1) >= pageSum) {
                AiCheckData.checkNameidAll(did);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all page fields into the entry for nameId, creating the entry first. Null field
     * values become "", so readers get "" rather than null for fields the page data left out. Each
     * field is overwritten on the first matching entry only.
     */
    private static void addAiDiscernAll(String did, String nameId, String name, String relation, String photoFile, String audioenable, String audiotext, String audiofile) {
        if (did == null || did.isEmpty()) return;
        if (nameId == null || nameId.isEmpty()) return;
        if (name == null) {
            name = "";
        }
        if (relation == null) {
            relation = "";
        }
        if (photoFile == null) {
            photoFile = "";
        }
        if (audioenable == null) {
            audioenable = "";
        }
        if (audiotext == null) {
            audiotext = "";
        }

        try {
            if (audiofile == null) {
                audiofile = "";
            }
            // Must run before the search below; otherwise a new id would have no entry, and the
            // loop would find nothing and store nothing.
            addAiDiscernNameId(did, nameId);
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                for (int n = 0; n < list.size(); n++) {
                    Map<String, Object> oldMap = list.get(n);
                    String oldNameId = (String) oldMap.get("ai_discern_name_id");
                    if (oldNameId == null || nameId == null) continue;
                    if (oldNameId.equalsIgnoreCase(nameId)) {

                        // The remove-then-put pairs behave like a plain put, so each field ends up
                        // holding the latest page value.
                        if (oldMap.containsKey("ai_discern_name_id_name")) {
                            oldMap.remove("ai_discern_name_id_name");
                            oldMap.put("ai_discern_name_id_name", name);
                        } else {
                            oldMap.put("ai_discern_name_id_name", name);
                        }
                        if (oldMap.containsKey("ai_discern_name_id_identity")) {
                            oldMap.remove("ai_discern_name_id_identity");
                            oldMap.put("ai_discern_name_id_identity", relation);
                        } else {
                            oldMap.put("ai_discern_name_id_identity", relation);
                        }
                        if (oldMap.containsKey("ai_discern_name_id_photoFile")) {
                            oldMap.remove("ai_discern_name_id_photoFile");
                            oldMap.put("ai_discern_name_id_photoFile", photoFile);
                        } else {
                            oldMap.put("ai_discern_name_id_photoFile", photoFile);
                        }

                        if (oldMap.containsKey("ai_discern_name_id_audioEnable")) {
                            oldMap.remove("ai_discern_name_id_audioEnable");
                            oldMap.put("ai_discern_name_id_audioEnable", audioenable);
                        } else {
                            oldMap.put("ai_discern_name_id_audioEnable", audioenable);
                        }
                        if (oldMap.containsKey("ai_discern_name_id_audioText")) {
                            oldMap.remove("ai_discern_name_id_audioText");
                            oldMap.put("ai_discern_name_id_audioText", audiotext);
                        } else {
                            oldMap.put("ai_discern_name_id_audioText", audiotext);
                        }
                        if (oldMap.containsKey("ai_discern_name_id_audioFile")) {
                            oldMap.remove("ai_discern_name_id_audioFile");
                            oldMap.put("ai_discern_name_id_audioFile", audiofile);
                        } else {
                            oldMap.put("ai_discern_name_id_audioFile", audiofile);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one name id's sample listing. It records the declared count, then collects the
     * listed sample ids and passes them to changeAiDiscernSampleId, which keeps files only for
     * listed ids.
     */
    private static void dealAiDiscernSampleAll(String did, String data) {
        try {
            //总的sampleid组数
            int sampleidSum = Integer.parseInt(AiUtils.spitData(data, "sampleid_sum"));
            // Without a name id nothing is stored, not even the count. A sampleid_sum that does
            // not parse aborts the method through the outer catch.
            String nameId = AiUtils.spitData(data, "nameid");
            if (nameId == null || nameId.isEmpty()) return;
            // Runs first because it creates the entry, through addAiDiscernNameId, that
            // changeAiDiscernSampleId later searches for.
            addAiDiscernSampleSum(did, nameId, sampleidSum);
            // Collects listed ids with "" as a placeholder file. Duplicate ids collapse to one
            // key.
            Map<Integer, String> map = new HashMap<Integer, String>();
            for (int n = 0; n < sampleidSum; n++) {
                try {
                    // An index whose value does not parse is skipped alone, and the remaining
                    // indexes are still read.
                    int sampleId = Integer.parseInt(AiUtils.spitData(data, String.format(Locale.ENGLISH, "sampleid[%d]", n)));
                    // Only positive ids are taken, so sample 0 never comes from this listing;
                    // changeAiDiscernSampleId carries key 0 over separately.
                    if (sampleId > 0) {
                        map.put(sampleId, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Passes ownership of this map to the store: it may become the entry's sample map as
            // is.
            changeAiDiscernSampleId(did, nameId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets file for sampleId in the entry's sample map, creating that map on first use; an
     * existing file for the same id is replaced.
     */
    private static void addSample(Map<String, Object> newMap, int sampleId, String file) throws Exception {
        if (newMap.containsKey("ai_discern_name_id_sample")) {
            Map<Integer, String> map = (Map<Integer, String>) newMap.get("ai_discern_name_id_sample");
            if (map.containsKey(sampleId)) {
                map.remove(sampleId);
                map.put(sampleId, file);
            } else {
                map.put(sampleId, file);
            }
        } else {
            Map<Integer, String> map = new HashMap<Integer, String>();
            map.put(sampleId, file);
            newMap.put("ai_discern_name_id_sample", map);
        }
    }

    /**
     * Stores the declared sample count as an Integer on the entry for nameId, creating the entry
     * if needed. The value is only recorded and is not checked against the listed ids.
     */
    private static void addAiDiscernSampleSum(String did, String nameId, int sum) {
        if (did == null || did.isEmpty()) return;
        if (nameId == null || nameId.isEmpty()) return;

        try {
            // Creates the entry so the search below always finds one for a valid id.
            addAiDiscernNameId(did, nameId);
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                for (int n = 0; n < list.size(); n++) {
                    Map<String, Object> oldMap = list.get(n);
                    String oldNameId = (String) oldMap.get("ai_discern_name_id");
                    if (oldNameId == null || nameId == null) continue;
                    if (oldNameId.equalsIgnoreCase(nameId)) {

                        if (oldMap.containsKey("ai_discern_name_id_sample_sum")) {
                            oldMap.remove("ai_discern_name_id_sample_sum");
                            oldMap.put("ai_discern_name_id_sample_sum", sum);
                        } else {
                            oldMap.put("ai_discern_name_id_sample_sum", sum);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the entry's sample map so it holds only the ids in newMap plus key 0. Files already
     * known for listed ids are kept, and listed ids that are new get "". For example, old {0:"a",
     * 3:"x", 5:"y"} with new {3:"", 7:""} becomes {3:"x", 7:"", 0:"a"}, so sample 5 is dropped.
     * Only the first matching entry is changed.
     */
    private static void changeAiDiscernSampleId(String did, String nameId, Map<Integer, String> newMap) {
        if (did == null || did.isEmpty()) return;
        if (nameId == null || nameId.isEmpty()) return;

        LogTools.debug("ai_camera_config", "(5) check：delete sampleId did=" + did + ",nameId=" + nameId + ", new map=" + newMap);
        try {
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                for (int n = 0; n < list.size(); n++) {
                    Map<String, Object> oldMap = list.get(n);
                    String oldNameId = (String) oldMap.get("ai_discern_name_id");
                    if (oldNameId == null || nameId == null) continue;
                    if (oldNameId.equalsIgnoreCase(nameId)) {
                        // A non-empty listing replaces the sample map; an empty listing clears it
                        // instead, but keeps key 0.
                        if (newMap.size() > 0) {
                            // Copies each old file into newMap only for ids newMap already has, so
                            // ids absent from the listing are not carried over.
                            if (oldMap.containsKey("ai_discern_name_id_sample")) {
                                Map<Integer, String> map = (Map<Integer, String>) oldMap.get("ai_discern_name_id_sample");
                                Iterator<Map.Entry<Integer, String>> iterator = map.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<Integer, String> entry = iterator.next();
                                    int sampleId = entry.getKey();
                                    String file = entry.getValue();
                                    if (newMap.containsKey(sampleId)) {
                                        newMap.put(sampleId, file);
                                    }
                                }
                                // Key 0 is always re-added. If the old map had no key 0, map.get
                                // returns null, and 0 then maps to null in the new map.
                                String default_file = map.get(0);
                                newMap.put(0, default_file);
                                oldMap.remove("ai_discern_name_id_sample");
                                oldMap.put("ai_discern_name_id_sample", newMap);
                                LogTools.debug("ai_camera_config", "(5) check：delete sampleId did=" + did + ",nameId=" + nameId + ", result map=" + newMap);
                                break;
                            } else {
                                // With no earlier sample map, newMap is stored as given, with ""
                                // files and no key 0.
                                oldMap.put("ai_discern_name_id_sample", newMap);
                                LogTools.debug("ai_camera_config", "(5) check：delete sampleId did=" + did + ",nameId=" + nameId + ", result map=" + newMap);
                                break;
                            }
                        } else {
                            // Clears in place, so callers that hold this map see it shrink to the
                            // single key 0. An entry with no sample map is left without one.
                            if (oldMap.containsKey("ai_discern_name_id_sample")) {
                                Map<Integer, String> map = (Map<Integer, String>) oldMap.get("ai_discern_name_id_sample");
                                String default_file = map.get(0);
                                map.clear();
                                map.put(0, default_file);
                                LogTools.debug("ai_camera_config", "(5) check：delete sampleId did=" + did + ",nameId=" + nameId + ", result map=" + map);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one sample file, creating the entry and its sample map as needed. Sample id 0 is
     * accepted here, which makes this the only writer that can set key 0. A null file is rejected,
     * but "" is stored.
     */
    public synchronized static void addAiDiscernSample(String did, String nameId, int sampleId, String file) {
        if (did == null || did.isEmpty()) return;
        if (nameId == null || nameId.isEmpty()) return;
        // Negative ids are ignored; 0 and above pass.
        if (sampleId < 0) return;
        if (file == null) return;

        try {
            addAiDiscernNameId(did, nameId);
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                for (int n = 0; n < list.size(); n++) {
                    Map<String, Object> oldMap = list.get(n);
                    String oldNameId = (String) oldMap.get("ai_discern_name_id");
                    if (oldNameId == null || nameId == null) continue;
                    if (oldNameId.equalsIgnoreCase(nameId)) {
                        addSample(oldMap, sampleId, file);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the name field, creating the entry if it is missing. A null name is ignored, while
     * "" overwrites.
     */
    public synchronized static void addAiDiscernName(String did, String nameId, String name) {
        if (did == null || did.isEmpty()) return;
        if (nameId == null || nameId.isEmpty()) return;
        // Rejecting null here keeps a stored name from being null, so getAiDiscernName returns
        // null only when the field or entry is missing.
        if (name == null) return;

        try {
            addAiDiscernNameId(did, nameId);
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                for (int n = 0; n < list.size(); n++) {
                    Map<String, Object> oldMap = list.get(n);
                    String oldNameId = (String) oldMap.get("ai_discern_name_id");
                    if (oldNameId == null || nameId == null) continue;
                    if (oldNameId.equalsIgnoreCase(nameId)) {

                        if (oldMap.containsKey("ai_discern_name_id_name")) {
                            oldMap.remove("ai_discern_name_id_name");
                            oldMap.put("ai_discern_name_id_name", name);
                        } else {
                            oldMap.put("ai_discern_name_id_name", name);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the identity field, with the same create-if-missing and null-rejecting rules as
     * addAiDiscernName.
     */
    public synchronized static void addAiDiscernIdentity(String did, String nameId, String relation) {
        if (did == null || did.isEmpty()) return;
        if (nameId == null || nameId.isEmpty()) return;
        if (relation == null) return;

        try {
            addAiDiscernNameId(did, nameId);
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                for (int n = 0; n < list.size(); n++) {
                    Map<String, Object> oldMap = list.get(n);
                    String oldNameId = (String) oldMap.get("ai_discern_name_id");
                    if (oldNameId == null || nameId == null) continue;
                    if (oldNameId.equalsIgnoreCase(nameId)) {

                        if (oldMap.containsKey("ai_discern_name_id_identity")) {
                            oldMap.remove("ai_discern_name_id_identity");
                            oldMap.put("ai_discern_name_id_identity", relation);
                        } else {
                            oldMap.put("ai_discern_name_id_identity", relation);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first entry whose id matches, ignoring case, together with all its fields and
     * samples. The device key stays in the map even if its list becomes empty.
     */
    public synchronized static void deleteAiDiscernNameId(String did, String nameId) {
        if (did == null || did.isEmpty()) return;
        if (nameId == null || nameId.isEmpty()) return;

        try {
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                if (checkNameId(list, nameId)) {
                    for (int n = 0; n < list.size(); n++) {
                        Map<String, Object> oldMap = list.get(n);
                        String oldNameId = (String) oldMap.get("ai_discern_name_id");
                        if (oldNameId == null || nameId == null) continue;
                        if (oldNameId.equalsIgnoreCase(nameId)) {
                            // Breaking right after list.remove(n) avoids reading the shifted
                            // indexes that follow the removed element.
                            list.remove(n);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one sample file from the entry's sample map. Any id, including 0, can be removed,
     * and an absent id, entry or map is a no-op.
     */
    public synchronized static void deleteAiDiscernSample(String did, String nameId, int sampleId) {
        if (did == null || did.isEmpty()) return;
        if (nameId == null || nameId.isEmpty()) return;

        try {
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                if (checkNameId(list, nameId)) {
                    for (int n = 0; n < list.size(); n++) {
                        Map<String, Object> oldMap = list.get(n);
                        String oldNameId = (String) oldMap.get("ai_discern_name_id");
                        if (oldNameId == null || nameId == null) continue;
                        if (oldNameId.equalsIgnoreCase(nameId)) {
                            if (oldMap.containsKey("ai_discern_name_id_sample")) {
                                Map<Integer, String> map = (Map<Integer, String>) oldMap.get("ai_discern_name_id_sample");
                                // The sampleId int is autoboxed to an Integer key, matching how
                                // addSample and changeAiDiscernSampleId store ids.
                                if (map.containsKey(sampleId)) {
                                    map.remove(sampleId);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored list itself, not a copy, so the caller sees later changes, and the
     * caller's changes alter the store outside the class lock. After every entry is deleted this
     * gives an empty list rather than null.
     */
    public synchronized static ArrayList<Map<String, Object>> getAiDiscernNameIdList(String did) {
        ArrayList<Map<String, Object>> list = null;
        if (did == null || did.isEmpty()) return null;

        // A device never seen gives null.
        if (aiDiscernMap.containsKey(did)) {
            list = aiDiscernMap.get(did);
        }
        return list;
    }

    /**
     * Returns the stored entry map itself, not a copy, so writes by the caller change the store.
     * It returns null when the device or id is absent.
     */
    public synchronized static Map<String, Object> getAiDiscernNameIdMap(String did, String nameId) {
        Map<String, Object> map_result = null;
        if (did == null || did.isEmpty()) return null;
        if (nameId == null || nameId.isEmpty()) return null;

        try {
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                if (checkNameId(list, nameId)) {
                    // the last matching entry wins
                    for (int n = 0; n < list.size(); n++) {
                        Map<String, Object> oldMap = list.get(n);
                        String oldNameId = (String) oldMap.get("ai_discern_name_id");
                        if (oldNameId == null || nameId == null) continue;
                        if (oldNameId.equalsIgnoreCase(nameId)) {
                            map_result = list.get(n);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map_result;
    }

    /**
     * Builds a new list of the stored id strings, keeping their stored casing. It returns null for
     * an unknown device or an empty list, and may return an empty list when every id is filtered
     * out.
     */
    public synchronized static ArrayList<String> getAiDiscernNameIdAll(String did) {
        ArrayList<String> nameIdList = null;
        if (did == null || did.isEmpty()) return null;

        try {
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                // The size check is why an emptied device list gives null here, while
                // getAiDiscernNameIdList gives an empty list.
                if (list != null && list.size() > 0) {
                    nameIdList = new ArrayList<String>();
                    for (int n = 0; n < list.size(); n++) {
                        Map<String, Object> lmap = list.get(n);
                        String oldNameId = (String) lmap.get("ai_discern_name_id");
                        if (oldNameId != null) {
                            if (oldNameId.length() > 0) {
                                // Empty ids and the exact string "1" are left out of the result.
                                if (!"1".equals(oldNameId)) {
                                    nameIdList.add(oldNameId);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nameIdList;
    }

    /**
     * Returns the stored name of the first matching entry. The result is null when the entry or
     * the name field is missing, and "" when the page data had no name.
     */
    public synchronized static String getAiDiscernName(String did, String nameId) {
        String result = null;
        if (did == null || did.isEmpty()) return null;
        if (nameId == null || nameId.isEmpty()) return null;

        try {
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                if (checkNameId(list, nameId)) {

                    for (int n = 0; n < list.size(); n++) {
                        Map<String, Object> oldMap = list.get(n);
                        String oldNameId = (String) oldMap.get("ai_discern_name_id");
                        if (oldNameId == null || nameId == null) continue;
                        if (oldNameId.equalsIgnoreCase(nameId)) {
                            if (oldMap.containsKey("ai_discern_name_id_name")) {
                                result = (String) oldMap.get("ai_discern_name_id_name");
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the identity field (the remarks value from page data) of the first matching entry,
     * or null when the entry or field is missing.
     */
    public synchronized static String getAiDiscernIdentity(String did, String nameId) {
        String result = null;
        if (did == null || did.isEmpty()) return null;
        if (nameId == null || nameId.isEmpty()) return null;

        try {
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                if (checkNameId(list, nameId)) {
                    for (int n = 0; n < list.size(); n++) {
                        Map<String, Object> oldMap = list.get(n);
                        String oldNameId = (String) oldMap.get("ai_discern_name_id");
                        if (oldNameId == null || nameId == null) continue;
                        if (oldNameId.equalsIgnoreCase(nameId)) {

                            if (oldMap.containsKey("ai_discern_name_id_identity")) {
                                result = (String) oldMap.get("ai_discern_name_id_identity");
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the "ai_discern_name_id_audioText" field, which holds the audiotext value from the
     * page data. It returns null when the entry or field is missing.
     */
    public synchronized static String getAiDiscernAudioName(String did, String nameId) {
        String result = null;
        if (did == null || did.isEmpty()) return null;
        if (nameId == null || nameId.isEmpty()) return null;

        try {
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                if (checkNameId(list, nameId)) {
                    for (int n = 0; n < list.size(); n++) {
                        Map<String, Object> oldMap = list.get(n);
                        String oldNameId = (String) oldMap.get("ai_discern_name_id");
                        if (oldNameId == null || nameId == null) continue;
                        if (oldNameId.equalsIgnoreCase(nameId)) {

                            if (oldMap.containsKey("ai_discern_name_id_audioText")) {
                                result = (String) oldMap.get("ai_discern_name_id_audioText");
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the url taken from the page data, or "" when none was given for that entry.
     */
    public synchronized static String getAiDiscernAudioPath(String did, String nameId) {
        // Null comes back for an empty key, an unknown device or id, or an entry only ever set
        // through the single-field writers, which never add this field.
        String result = null;
        if (did == null || did.isEmpty()) return null;
        if (nameId == null || nameId.isEmpty()) return null;

        try {
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                if (checkNameId(list, nameId)) {
                    for (int n = 0; n < list.size(); n++) {
                        Map<String, Object> oldMap = list.get(n);
                        String oldNameId = (String) oldMap.get("ai_discern_name_id");
                        if (oldNameId == null || nameId == null) continue;
                        if (oldNameId.equalsIgnoreCase(nameId)) {

                            if (oldMap.containsKey("ai_discern_name_id_audioFile")) {
                                result = (String) oldMap.get("ai_discern_name_id_audioFile");
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a new map of the entry's samples without key 0. For example, {0:"a", 3:"x"} gives
     * {3:"x"}, and {0:"a"} alone gives an empty map. It returns null when there is no entry, no
     * sample map or an empty one.
     */
    public synchronized static Map<Integer, String> getAiDiscernSampleEffectiveMap(String did, String nameId) {
        Map<Integer, String> map_result_effective = null;
        if (did == null || did.isEmpty()) return null;
        if (nameId == null || nameId.isEmpty()) return null;

        try {
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                if (checkNameId(list, nameId)) {
                    for (int n = 0; n < list.size(); n++) {
                        Map<String, Object> oldMap = list.get(n);
                        String oldNameId = (String) oldMap.get("ai_discern_name_id");
                        if (oldNameId == null || nameId == null) continue;
                        if (oldNameId.equalsIgnoreCase(nameId)) {

                            if (oldMap.containsKey("ai_discern_name_id_sample")) {
                                Map<Integer, String> map = (Map<Integer, String>) oldMap.get("ai_discern_name_id_sample");

                                // A new HashMap is built, so changes the caller makes to the
                                // result do not reach the stored sample map.
                                if (map != null && map.size() > 0) {
                                    map_result_effective = new HashMap<Integer, String>();
                                    Iterator<Map.Entry<Integer, String>> iterator = map.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<Integer, String> entry = iterator.next();
                                        int sampleId = entry.getKey();
                                        String file = entry.getValue();
                                        // Key 0 is skipped; it is still readable through
                                        // getAiDiscernSampleSingle.
                                        if (sampleId != 0) {
                                            map_result_effective.put(sampleId, file);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map_result_effective;
    }

    /**
     * Looks up one sample file by id, key 0 included. It returns null when the entry, the sample
     * map or that id is absent, and "" for an id listed by changeAiDiscernSampleId that has no
     * file yet.
     */
    public synchronized static String getAiDiscernSampleSingle(String did, String nameId, int sampleId) {
        String result = null;
        if (did == null || did.isEmpty()) return null;
        if (nameId == null || nameId.isEmpty()) return null;

        try {
            if (aiDiscernMap.containsKey(did)) {
                ArrayList<Map<String, Object>> list = aiDiscernMap.get(did);
                if (checkNameId(list, nameId)) {
                    for (int n = 0; n < list.size(); n++) {
                        Map<String, Object> oldMap = list.get(n);
                        String oldNameId = (String) oldMap.get("ai_discern_name_id");
                        if (oldNameId == null || nameId == null) continue;
                        if (oldNameId.equalsIgnoreCase(nameId)) {

                            if (oldMap.containsKey("ai_discern_name_id_sample")) {
                                Map<Integer, String> map = (Map<Integer, String>) oldMap.get("ai_discern_name_id_sample");
                                // A null here does not tell an absent id apart from key 0 carried
                                // over as null by changeAiDiscernSampleId.
                                String oldSample = map.get(sampleId);
                                result = oldSample;
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
