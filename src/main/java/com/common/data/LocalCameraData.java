/*
 * Keeps a process-wide, in-memory registry of cameras, each held as a string-keyed map, plus side
 * tables of per-device flags. AddCamera and the four-argument newAddCamera append a new map to
 * listItemsTemp in insertion order and rebuild listItems as its reverse, so both lists hold the
 * same map objects and the newest camera comes first. Nearly every getter and updater scans
 * listItems for the first entry whose "cameraid" matches the given id, and returns a default or
 * does nothing when none matches. Separate collections track online ids, newly added ids,
 * low-power click states, push-check flags and mobile-device details. Two single-slot listeners
 * receive link-camera beans and sensor status changes. Only some methods lock on the class, and
 * the rest read and write the shared static collections without locking.
 */
package com.common.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.common.bean.CameraParamsBean;
import com.common.bean.SmartZoneBean;
import com.common.itf.ActionCall;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LocalCameraData {
    public static String TAG = "LocalCameraData";
    //缓存的摄像头列表数据
    public static ArrayList<Map<String, Object>> serviceData = new ArrayList<>();
    /**
     * Insertion-ordered backing list. Its maps are the same objects listItems holds, so a put
     * through one list is seen through the other, but removals must be done on both lists, as
     * delCamera does.
     */
    public static ArrayList<Map<String, Object>> listItemsTemp = new ArrayList<>();
    /**
     * Newest-first list that every lookup scans. Because scans stop at the first match, the most
     * recently added entry for an id is the one read and updated.
     */
    public static ArrayList<Map<String, Object>> listItems = new ArrayList<>();
    public static HashMap<String, Integer> LowerPowerDevices = new HashMap<>();
    public static HashMap<String, Integer> LowerPowerDevicesFix = new HashMap<>();
    //Lowpower_device_click   设备
    public static HashMap<String, Integer> LowerPowerClick = new HashMap<>();
    public static Map<String, String> ThirdLoginMap = new HashMap<>();
    //设备添加成功，只会添加一次
    public static Set<String> newAddCamera = new HashSet<>();
    //在线摄像头存放
    public static ArrayList OnlineCamera = new ArrayList<>();
    public static HashMap<String, String> getModel_Map = new HashMap<>();
    public static HashMap<String, String> getModel_Map_4G = new HashMap<>();
    /**
     * A key is present once isPushCheckStatus has seen the id. The value is whatever
     * savePushCheckStatus stored last, or false on first registration.
     */
    public static HashMap<String, Boolean> listPushCheck = new HashMap<>();
    /**
     * Holds mobile-device entries kept apart from listItems. They are keyed by "cameraid", but
     * nothing here stops two entries from having the same id.
     */
    public static ArrayList<Map<String,Object>> mobileDevices = new ArrayList<>();

    //清空摄像头所有数据
    public static void clearAllData(ActionCall<String> TutkClose) {
        // Hands every listed camera id to the callback before any collection is cleared, so the
        // ids are still readable while the callback runs. LowerPowerClick, mobileDevices and the
        // model maps are left untouched.
        int size = listItems.size();
        for (int k = 0; k < size; k++) {
            String cameraid = (String) listItems.get(k).get("cameraid");
            System.currentTimeMillis();
            TutkClose.call(cameraid);
            System.currentTimeMillis();
        }
        // The clearing runs only after the loop, because listItems supplies the ids the loop
        // passes on.
        serviceData.clear();
        listItemsTemp.clear();
        listItems.clear();
        ThirdLoginMap.clear();
        newAddCamera.clear();
        OnlineCamera.clear();
        listPushCheck.clear();
    }

    //新增摄像头
    public static void AddServiceCamera(String camera_name, String camera_id, String
            camera_user, String camera_pwd, int pppp_status, String camera_push, String camera_doublecheck) {
        // Appends to serviceData with no duplicate check and no link, snapshot or sensor keys.
        // These entries are never searched by the listItems lookups below.
        Map<String, Object> item = new HashMap<>();
        item.put("camera_name", camera_name);
        item.put("cameraid", camera_id);
        item.put("camera_user", camera_user);
        item.put("camera_pwd", camera_pwd);
        item.put("pppp_status", pppp_status);
        item.put("camera_push", camera_push); //是否开启推送标志
        item.put("camera_doublecheck", camera_doublecheck);//是否开启双重验证

        serviceData.add(item);
    }

    /**
     * Same as the seven-argument form, but the entry has no "camera_doublecheck" key, so a
     * reader's get on that key returns null.
     */
    public static void AddServiceCamera(String camera_name, String camera_id, String
            camera_user, String camera_pwd, int pppp_status, String camera_push) {
        Map<String, Object> item = new HashMap<>();
        item.put("camera_name", camera_name);
        item.put("cameraid", camera_id);
        item.put("camera_user", camera_user);
        item.put("camera_pwd", camera_pwd);
        item.put("pppp_status", pppp_status);
        item.put("camera_push", camera_push); //是否开启推送标志
        serviceData.add(item);
    }

    public static void AddCamera(String camera_name, String camera_id, String camera_user, String camera_pwd
            , String type_link, String type_source) {
        // CheckCameraInfo returns false when the id is already listed, ignoring case. Adding "ABC"
        // after "abc" is therefore silently dropped.
        if (!CheckCameraInfo(camera_id))
            return;
        Map<String, Object> item;
        item = new HashMap<>();

        // The snapshot key is stored with a null value, so getCameraSnapshotNumber reports false
        // until UpdateCameraImage supplies a Drawable.
        Drawable snapshot = null;
        item.put("camera_snapshot", snapshot);
        item.put("camera_name", camera_name);
        item.put("cameraid", camera_id);
        item.put("camera_user", camera_user);
        item.put("camera_pwd", camera_pwd);
        // Starts at -1. upDateCameraStatus still accepts -1, but it ignores anything lower.
        item.put("pppp_status", -1);

        // The link value is stored as given. getCameraInfoLink, getCameraIsLink and getLinkCamera
        // treat only "1" or "2" as linked.
        item.put("camera_type_link",type_link);
        item.put("camera_type",  0);  //imou
        item.put("camera_sensor_isaraming", 1);//正常状态
        // getLinkCamera and getBean unbox the sensor and status values, so both must hold
        // Integers, which every adder here guarantees.
        item.put("camera_type_zoom", -1); //默认未检查ipc

        item.put("camera_source", type_source);

        item.put("camera_serverstatus", 0);
        item.put("system_firm", null);
        item.put("sd_picture", 0);
        item.put("sd_video", 0);

        //listItems 为 listItemsTemp 的倒序，最新添加的在最前
        listItemsTemp.add(item);
        // Rebuilds the reversed view after each add at O(n) cost. For example, listItemsTemp [A,
        // B, C] yields listItems [C, B, A].
        listItems.clear();
        for (int i = listItemsTemp.size() - 1; i >= 0; i--) {
            listItems.add(listItemsTemp.get(i));
        }
    }

    // 0:imou，1代表是ipc  2 代表是doorbell
    public static void newAddCamera(String camera_name, String camera_id, String camera_user, String camera_pwd) {

        // Uses the same case-insensitive duplicate guard as AddCamera, so a listed id is never
        // added twice through either adder.
        if (!CheckCameraInfo(camera_id))
            return;
        Map<String, Object> item;
        item = new HashMap<String, Object>();
        item.put("camera_name", camera_name);
        item.put("cameraid", camera_id);
        item.put("camera_user", camera_user);
        item.put("camera_pwd", camera_pwd);
        // Unlike AddCamera, this starts with status 1 and link "0", so the camera is not treated
        // as linked. No "camera_snapshot" or "system_firm" key is stored, and those getters then
        // fall back to false and null.
        item.put("pppp_status", 1);
        item.put("camera_type_link","0");
        item.put("camera_type", 0);  //imou
        item.put("camera_sensor_isaraming", 1);//正常状态
        item.put("camera_type_zoom", -1); //默认未检查ipc

        item.put("camera_source", "");
        // "camera_version" is set only by this adder.
        item.put("camera_version", "0");
        item.put("camera_serverstatus", 0);
        item.put("sd_picture", 0);
        item.put("sd_video", 0);
        //listItems 为 listItemsTemp 的倒序，最新添加的在最前
        listItemsTemp.add(item);
        // Same newest-first rebuild as in AddCamera, so a camera added here also appears at index
        // 0 of listItems.
        listItems.clear();
        for (int i = listItemsTemp.size() - 1; i >= 0; i--) {
            listItems.add(listItemsTemp.get(i));
        }

    }

    /**
     * Returns "Camera" when did is null or no entry matches. The match is case-sensitive, unlike
     * the duplicate check used when adding.
     */
    public static String getCameraName(String did) {
        String camera_name = "Camera";
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String mdid = (String) item.get("cameraid");
            if (did != null && mdid != null) {
                if (mdid.equals(did)) {
                    camera_name = (String) item.get("camera_name");
                    break;
                }
            }
        }
        return camera_name;
    }

    /**
     * Renames the first entry whose id matches and silently does nothing when there is no match.
     */
    public static void upDateCameraName(String did, String camera_name) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String mdid = (String) item.get("cameraid");

            if (did != null && mdid != null) {
                if (mdid.equals(did)) {
                    item.put("camera_name", camera_name);
                    break;
                }
            }
        }
    }

    /**
     * Compares display names, not ids, case-sensitively. A null name on either side never counts
     * as a match, so passing null returns false.
     */
    public static boolean getCameraSameName(String cameraname) {
        boolean bflag = false;
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String itemCName = (String) item.get("camera_name");
            if (itemCName != null && cameraname != null) {
                if (itemCName.equals(cameraname)) {
                    bflag = true;
                    break;
                }
            }
        }
        return bflag;
    }

    //获取指定cameraid的密码
    public static String getCameraPwd(String cameraid) {
        // Returns "" when no entry matches, but returns null when the matching entry stored a null
        // password.
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> item = listItems.get(i);
                final String cid = (String) item.get("cameraid");
                if (cid != null && cameraid != null) {
                    if (cid.equals(cameraid)) {
                        String acpwd = (String) item.get("camera_pwd");
                        return acpwd;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 检查输入的camera id是否已存在
     */
    public static boolean CheckCameraID(String cameraid) {
        // Returns true when the id is free and false when a listed id equals it ignoring case. The
        // result is therefore inverted relative to "exists".
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> item = listItems.get(i);
                final String cid = (String) item.get("cameraid");
                if (cid != null && cameraid != null) {
                    if (cid.equalsIgnoreCase(cameraid)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Performs the same free-id test as CheckCameraID. Both adders rely on it as their duplicate
     * guard.
     */
    public static boolean CheckCameraInfo(String cameraid) {
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> item = listItems.get(i);
                final String cid = (String) item.get("cameraid");
                if (cid != null && cameraid != null) {
                    if (cid.equalsIgnoreCase(cameraid)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    //更新摄像头链转状态
    static synchronized public boolean UpdateCameraInfoLink(String did, String typeLink) {
        // Locks on the class, the same monitor as the other static synchronized methods and the
        // block in UpdateCameraGetisFlagstatus. Returns false when no entry matches.
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    item.put("camera_type_link",typeLink);
                    return true;
                }
            }
        }
        return false;
    }

    //没有链转标识的设备视为链转
    static synchronized public boolean getCameraInfoLink(String did) {
        // A matching entry with no link key counts as linked. With the key present, only "1" or
        // "2" count, so "0" gives false. An unknown or null id also gives false.
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    if (item.containsKey("camera_type_link")) {
                        return "1".equals(item.get("camera_type_link")) || "2".equals(item.get("camera_type_link")) ? true : false;
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //检验指定cid是否链转
    public static boolean getCameraIsLink(String cid) {
        // Unlike getCameraInfoLink, this calls equals on the link and id of every entry it visits
        // before a match. Each of those entries must hold non-null strings under both keys, or the
        // call throws. Matching is case-sensitive.
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            String cameraLink = (String) item.get("camera_type_link");
            String cameid = (String) item.get("cameraid");
            if (cameraLink.equals("1") && cameid.equals(cid) || cameraLink.equals("2") && cameid.equals(cid)){
                return true;
            }
        }
        return false;
    }

    /**
     * Pushes a bean for each linked camera to linkInterface and returns nothing. With no listener
     * set, the beans are built and discarded.
     */
    public static void getLinkCamera() {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            SmartZoneBean sb;
            Map<String, Object> item = listItems.get(i);
            String cameraLink = (String) item.get("camera_type_link");
            // Status is unboxed for every entry, linked or not, so each entry needs an Integer
            // "pppp_status".
            int state = (int) item.get("pppp_status");
            if (cameraLink.equals("1") || cameraLink.equals("2")) {
                sb = new SmartZoneBean();

                sb.setId((String) item.get("cameraid"));
                sb.setName((String) item.get("camera_name"));
                sb.setSource(0);

                // Falls back to -1 when the sensor key is absent. Both adders always set it.
                if (item.containsKey("camera_sensor_isaraming"))
                    sb.setisFlagstatus((int) item.get("camera_sensor_isaraming"));
                else
                    sb.setisFlagstatus(-1);

                sb.setEnFlag(0);
                sb.setStatus(state);

                if (linkInterface != null) {
                    linkInterface.LinkCamera(sb);
                }
            }
        }
    }

    //将指定设备标记为链转
    public static void getCurrentLinkCamera(String did) {
        // Forces the link value to "1", which every link check treats as linked.
        UpdateCameraInfoLink(did, "1");
    }

    //链转接口通知
    public interface LinkCameraDataInterface {
        void LinkCamera(SmartZoneBean data);
    }

    /**
     * Single listener slot: each set replaces the previous listener, and getLinkCamera reads
     * whichever one is current.
     */
    static LinkCameraDataInterface linkInterface;

    public static void setLinkCameraDataInterfaceToNull() {
        if (linkInterface != null) {
            linkInterface = null;
        }
    }

    public static void setLinkCameraDataInterface(LinkCameraDataInterface data) {
        linkInterface = data;
    }

    static public void upDateCameraDeviceTypeLink(String did, String typeStr) {

        // A null type is ignored, so this path never stores a null link value.
        if (typeStr != null) {
            UpdateCameraInfoLink(did, typeStr);
        }

    }


    //获取指定SmartZoneBean对象
    public static SmartZoneBean getBean(String cid) {
        // Returns null when nothing matches. Unlike getLinkCamera, it unboxes the sensor key
        // without a containsKey check, relying on the adders having set it.
        SmartZoneBean sb = null;
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            String _id = (String) item.get("cameraid");
            if (cid != null && _id != null) {
                if (_id.equals(cid)) {
                    sb = new SmartZoneBean();
                    sb.setId((String) item.get("cameraid"));
                    sb.setName((String) item.get("camera_name"));
                    sb.setSource(0);
                    sb.setisFlagstatus((int) item.get("camera_sensor_isaraming"));
                    sb.setEnFlag(0);
                    sb.setStatus((int) item.get("pppp_status"));
                    break;
                }
            }
        }
        return sb;
    }

    public interface LinkCameraStatusChangeInterfece {
        void LinkCameraStatusChange(String did, int status);
    }

    /**
     * Single slot for status listeners, read only by UpdataSensorStatus.
     */
    static LinkCameraStatusChangeInterfece linkCamerastatusInterface;

    public static void setLinkCameraStatusChangeInterfece(LinkCameraStatusChangeInterfece data) {
        linkCamerastatusInterface = data;
    }

    static public void UpdataSensorStatus(String did, int status) {

        // The listener is notified even when no entry matched, because the boolean result here is
        // ignored.
        UpdateCameraGetisFlagstatus(did, status);

        if (linkCamerastatusInterface != null) {
            linkCamerastatusInterface.LinkCameraStatusChange(did, status);
        }
    }

    static public boolean UpdateCameraGetisFlagstatus(String did, int flagStatus) {
        boolean bSuccess = false;
        // Synchronizes on the class object, the same lock as the static synchronized methods, so
        // this update cannot interleave with them.
        synchronized (LocalCameraData.class) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> item = listItems.get(i);
                final String _id = (String) item.get("cameraid");
                if (did != null && _id != null) {
                    if (did.equals(_id)) {
                        bSuccess = true;
                        item.put("camera_sensor_isaraming", flagStatus);
                        break;
                    }
                }
            }
        }
        return bSuccess;
    }

    //获取摄像头传感器的状态
    static public synchronized int getCameraGetisFlagstatus(String did) {
        // Returns -1 when did is null, no entry matches, or the matching entry lacks the sensor
        // key.
        int getStatusflag = -1;
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    if (item.containsKey("camera_sensor_isaraming")) {
                        getStatusflag = (int) item.get("camera_sensor_isaraming");
                        break;
                    } else {
                        break;
                    }
                }
            }
        }
        return getStatusflag;
    }

    /**
     * Has the same effect as UpdateCameraInfoFromNet, but takes no lock and reports no result.
     */
    static public void updateCameraInfo(String did, String camera_name, String camera_pwd) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    item.put("camera_name", camera_name);
                    item.put("camera_pwd", camera_pwd);
                    break;
                }
            }
        }
    }

    static public void updateCameraPwd(String did, String camera_pwd) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    item.put("camera_pwd", camera_pwd);
                    break;
                }
            }
        }
    }

    static public void updateCameraPushStatus(String did, String camera_name) {
    }

    /**
     * The -1 starting value from AddCamera can be written back. For example, -2 is dropped while
     * -1 is stored.
     */
    static public void upDateCameraStatus(String did, int status) {
        //小于-1的状态值不保存
        if (status < -1)
            return;
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (_id.equals(did)) {
                    item.put("pppp_status", status);
                    break;
                }
            }
        }
    }

    /**
     * Returns 0 when no entry matches, which callers cannot tell apart from a stored status of 0.
     */
    public static int getCameraStatus(String did) {
        int i1 = 0;
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (_id.equals(did)) {
                    i1 = (int) item.get("pppp_status");
                    break;
                }
            }
        }
        return i1;
    }

    /**
     * Overwrites any earlier firmware string. Entries from newAddCamera gain the key here for the
     * first time.
     */
    static public void upDateCameraSystemFrim(String did, String systemFirm) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (_id.equals(did)) {
                    item.put("system_firm", systemFirm);
                    break;
                }
            }
        }
    }

    /**
     * Returns null both when nothing matches and when the firmware has not been set yet.
     */
    static public String getCameraSystemFrim(String did) {
        String ssFrim = null;
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (_id.equals(did)) {
                    ssFrim = (String) item.get("system_firm");
                    break;
                }
            }
        }
        return ssFrim;
    }

    /**
     * Returns true once the first matching entry holds the new image. An entry's snapshot can be
     * cleared again by passing null.
     */
    static public boolean UpdateCameraImage(String did, Drawable imgdata) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");

            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    item.put("camera_snapshot", imgdata);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the matching entry holds a non-null Drawable under "camera_snapshot".
     * A missing key or an unmatched id gives false.
     */
    static public boolean getCameraSnapshotNumber(String did) {
        boolean bflag = false;
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    Drawable imgData = null;
                    imgData = (Drawable) item.get("camera_snapshot");
                    if (imgData != null)
                        bflag = true;
                    break;
                }
            }
        }
        return bflag;
    }

    static public CameraParamsBean getCameraParams(String did) {
        // The bean is always returned, never null. If nothing matches, its fields stay at whatever
        // CameraParamsBean sets by default.
        CameraParamsBean params = new CameraParamsBean();
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");

            if (did != null && _id != null) {
                // The loop has no break, so if two entries share the id, the later one in
                // listItems (the older addition) fills the bean last.
                if (_id.equals(did)) {
                    String camera_name = (String) item.get("camera_name");
                    String camera_user = (String) item.get("camera_user");
                    String camera_pwd = (String) item.get("camera_pwd");
                    int camera_status = (int) (item.get("pppp_status"));
                    params.setDid(did);
                    params.setName(camera_name);
                    params.setUser(camera_user);
                    params.setPwd(camera_pwd);
                    params.setStatus(camera_status);
                }
            }
        }
        return params;
    }

    /**
     * Every entry of listItems is searched; true is returned only when an entry's cameraid equals
     * did, and the first such entry gets the new server status.
     */
    public synchronized static boolean UpdataCameraServiceStatus(String did, int iserverstatus) {
        boolean bflag = false;
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            // The empty branch skips entries when either id is null, which keeps the equals call
            // below from being made on null.
            if (did == null || _id == null) {
            } else if (did.equals(_id)) {
                bflag = true;
                item.put("camera_serverstatus", iserverstatus);
                break;
            }
        }
        return bflag;
    }

    //更新设备信息从服务器
    static public synchronized boolean UpdateCameraInfoFromNet(String did, String camera_name, String camera_pwd) {
        // Locked counterpart of updateCameraInfo. It returns true only when an entry matched and
        // was updated.
        boolean bSuccess = false;
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    bSuccess = true;
                    item.put("camera_name", camera_name);
                    item.put("camera_pwd", camera_pwd);
                    break;
                }
            }
        }
        return bSuccess;
    }

    /**
     * Stores the picture count on the first matching entry and replaces the 0 that both adders
     * set.
     */
    public static void upDateCameraPictureNumber(String did, int sdnumber) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");

            if (did != null && _id != null) {
                if (_id.equals(did)) {
                    item.put("sd_picture", sdnumber);
                    break;
                }
            }
        }
    }

    /**
     * Stores the video count the same way as upDateCameraPictureNumber, under "sd_video".
     */
    public static void upDateCameraVideoNumber(String did, int sdnumber) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");

            if (did != null && _id != null) {
                if (_id.equals(did)) {
                    item.put("sd_video", sdnumber);
                    break;
                }
            }
        }
    }

    //更新设备Link设备类型
    static public synchronized boolean UpdataCameraDeviceType(String did, String typeLinkStr, int typeZoomInt) {
        // Sets the link string and the zoom value together under the class lock. The link string
        // may be null here, unlike through upDateCameraDeviceTypeLink.
        boolean bSuccess = false;
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> item;
            item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    bSuccess = true;
                    item.put("camera_type_link", typeLinkStr); // 1代表是ipc ，2 代表是doorbell
                    item.put("camera_type_zoom", typeZoomInt);
                    break;
                }
            }
        }
        return bSuccess;
    }

    /**
     * Returns true only when the stored type actually changes. For example, stored 0 with type 0
     * gives false, and type 1 stores 1 and gives true. An unmatched id also gives false.
     */
    static public boolean UpdataCameraType(String did, int type) {
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");

            if (did == null || _id == null) {
            } else if (did.equals(_id)) {
                int temp = (int) item.get("camera_type");
                if (temp == type) {
                    return false;
                } else {
                    item.put("camera_type", type);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Can replace the entry's "cameraid" itself without any duplicate check, so later lookups must
     * use camera_id rather than did.
     */
    static public boolean UpdateCamera(String did, String camera_name, String camera_id, String camera_user, String camera_pwd) {
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");

            if (did == null || _id == null) {
            } else if (did.equals(_id)) {
                item.put("camera_name", camera_name);
                item.put("cameraid", camera_id);
                item.put("camera_user", camera_user);
                item.put("camera_pwd", camera_pwd);
                return true;
            }
        }
        return false;
    }

    //查询CameraInfo是否从NVS来的
    static public int sourceIsFromNVS(String did, String camera_name, String camera_pwd) {
        // Returns 2 when no entry matches. On a match it always overwrites the name and password
        // and sets the source to "1", then returns 0 if the password changed or 1 if it did not.
        int istatus = 2;
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            final String camer_pwd = (String) item.get("camera_pwd");
            if (did == null || _id == null) {
            } else if (did.equals(_id)) {
                item.put("camera_name", camera_name);
                item.put("camera_pwd", camera_pwd);
                item.put("camera_source", "1");
                // Compares the password stored before the overwrite, which must be non-null. For
                // example, stored "a" and given "b" returns 0 and leaves "b" stored.
                if (!camer_pwd.equals(camera_pwd)) {
                    istatus = 0;
                } else {
                    istatus = 1;
                }
                break;
            }
        }
        return istatus;
    }

    //删除指定摄像头集合中的指定摄像机
    public static void delCamera(String did) {

        // The entry is removed from both lists, because each list holds its own reference to the
        // shared map.
        if (listItems != null && listItems.size() > 0) {

            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> item = listItems.get(i);
                final String _id = (String) item.get("cameraid");
                if (did != null && _id != null) {
                    if (did.equals(_id)) {
                        listItems.remove(i);
                    }
                }
            }
        }

        if (listItemsTemp != null && listItemsTemp.size() > 0) {

            for (int i = 0; i < listItemsTemp.size(); i++) {
                Map<String, Object> item = listItemsTemp.get(i);
                final String _id = (String) item.get("cameraid");
                if (did != null && _id != null) {
                    if (did.equals(_id)) {
                        listItemsTemp.remove(i);
                    }
                }
            }
        }
    }

    //记录新添加的设备，并保存添加时间
    public static void newAddCamera(Context context, String did) {
        // This overload only records the id in newAddCamera and persists setup data. The setup
        // time is saved in seconds, so 1700000000123 ms becomes 1700000000.
        newAddCamera.add(did);
        MySharedPreferenceUtil.saveDeviceInformationLong(context, did, "device_set_up_time",
                System.currentTimeMillis() / 1000L);
        // Stores the setup flag as false alongside the time for the same id.
        MySharedPreferenceUtil.saveDeviceInformationBoloean(context, did, "device_set_up_flag", false);
    }

    public static void removeNewAddCamera(String did) {
        newAddCamera.remove(did);
    }

    public static boolean queryIsNewCamera(String did) {
        // An empty set returns false at once. The loop then matches case-sensitively, and a null
        // did never matches.
        if (newAddCamera.size() == 0) {
            return false;
        }
        for (String cid : newAddCamera) {
            if (cid.equals(did)) {
                return true;
            }
        }
        return false;
    }

    public static void addOnlineCamera(String did) {
        // Scans before appending so each id appears at most once. That keeps removeOnlineCamera's
        // single removal sufficient.
        for (int i = 0; i < OnlineCamera.size(); i++) {
            if (OnlineCamera.get(i).equals(did)) {
                return;
            }
        }
        OnlineCamera.add(did);
    }

    public static void removeOnlineCamera(String did) {
        // ArrayList.remove(Object) drops the first element equal to did and does nothing if none
        // is present.
        OnlineCamera.remove(did);
    }

    public static boolean queryOnlineCamera(String did) {
        if (OnlineCamera.size() == 0) {
            return false;
        }
        for (int i = 0; i < OnlineCamera.size(); i++) {
            if (OnlineCamera.get(i).equals(did)) {
                return true;
            }
        }
        return false;
    }

    public static void putLowPowerClickStatus(String did, int status) {
        LowerPowerClick.put(did, status);
    }

    /**
     * Returns 0 for ids with no recorded click status.
     */
    public static int getLowPowerClickStatus(String did) {
        if (!LowerPowerClick.containsKey(did)) {
            return 0;
        }
        return LowerPowerClick.get(did).intValue();
    }

    public static void removeLowPowerClickStatus(String did) {
        if (LowerPowerClick.containsKey(did)) {
            LowerPowerClick.remove(did);
        }
    }

    //只保留指定设备的点击状态
    public static void clearOtherLowPowerClickStatus(String did) {
        // Keeps only did's entry. For example, {A:1, B:2} with did A becomes {A:1}, while did C
        // empties the map.
        if (!LowerPowerClick.containsKey(did)) {
            LowerPowerClick.clear();
        } else {
            int status = LowerPowerClick.get(did).intValue();
            LowerPowerClick.clear();
            LowerPowerClick.put(did, status);
        }
    }

    public static void clearLowPowerClickStatus() {
        LowerPowerClick.clear();
    }

    //首次查询时登记为未检查并返回false
    public static boolean isPushCheckStatus(String did) {
        // The first call for a non-empty id registers it as false and returns false. Later calls
        // return true whatever value is stored, and a null or empty id also returns true.
        if (did != null && !did.isEmpty()) {
            if (listPushCheck.containsKey(did)) {
                return true;
            }
            listPushCheck.put(did, false);
            return false;
        }
        return true;
    }

    public static void savePushCheckStatus(String did, boolean status) {
        if (did != null && !did.isEmpty()) {
            // Updates only ids that isPushCheckStatus has already registered. The remove followed
            // by put leaves the same result a single put would.
            if (listPushCheck.containsKey(did)) {
                listPushCheck.remove(did);
                listPushCheck.put(did, status);
            }
        }
    }

    /**
     * Returns the saved flag, or false for unregistered, null or empty ids.
     */
    public static boolean getPushCheckStatus(String did) {
        if (did != null && !did.isEmpty()) {
            if (listPushCheck.containsKey(did)) {
                return listPushCheck.get(did).booleanValue();
            }
            return false;
        }
        return false;
    }


    //更新指定好的设备状态
    public static void updateCameraVuidStatus(String did, int Status) {
        // Adds or replaces "camera_vuid_status" on the first matching entry. Neither adder sets
        // this key.
        for (int i = 0; i < listItems.size(); i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    item.put("camera_vuid_status", Status);
                    break;
                }
            }
        }

    }

    //获取指定cameraid的VUID状态
    public static int getCameraVuidStatus(String cameraid) {
        // Returns 0 both when the id is unknown and when the key was never set.
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> item = listItems.get(i);
                final String cid = (String) item.get("cameraid");
                if (cid != null && cameraid != null) {
                    if (cid.equals(cameraid)) {
                        if (item.containsKey("camera_vuid_status")) {
                            return (int) item.get("camera_vuid_status");
                        } else {
                            return 0;
                        }
                    }
                }
            }
        }
        return 0;
    }

    //设置CameraVuid临时tempUID
    public static void updateCameraVuidTempUid(String did, String tempuid) {
        // Stores the temporary id string on the first matching entry and does nothing when no
        // entry matches.
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");

            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    item.put("camera_vuid_tempuid", tempuid);
                    break;
                }
            }
        }

    }

    //获取Camera临时VUID
    public static String getCameraVuidTempUid(String cameraid) {
        // Returns the string "0", not null, when the id is unknown or the key is absent. A stored
        // null is returned as null.
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> item = listItems.get(i);
                final String cid = (String) item.get("cameraid");
                if (cid != null && cameraid != null) {
                    if (cid.equals(cameraid)) {
                        if (listItems.get(i).containsKey("camera_vuid_tempuid")) {
                            return (String) listItems.get(i).get("camera_vuid_tempuid");
                        } else {
                            return "0";
                        }
                    }
                }
            }
        }
        return "0";
    }


    //设置CameraVuid临时Time
    public static void updateCameraVuidTempTime(String did, long temptime) {
        // The long argument is autoboxed to Long, which is the type the getter's cast expects.
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    item.put("camera_vuid_temptime", temptime);
                    break;
                }
            }
        }
    }

    //获取Camera时间戳
    public static long getCameraVuidTempTime(String cameraid) {
        // Returns 0 when the id is unknown or no time was stored. Otherwise it returns the Long
        // that updateCameraVuidTempTime saved.
        long utemptime;
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> item = listItems.get(i);
                final String cid = (String) item.get("cameraid");
                if (cid != null && cameraid != null) {
                    if (cid.equals(cameraid)) {
                        if (listItems.get(i).containsKey("camera_vuid_temptime")) {
                            utemptime = (long) listItems.get(i).get("camera_vuid_temptime");
                            return utemptime;
                        } else {
                            return 0;
                        }
                    }
                }
            }
        }
        return 0;
    }


    //获取CameraPermission值
    public static String getCameraPermission(String cameraid) {
        // Returns "" when there is no match or no permission was stored. A stored null is returned
        // as null.
        String per;
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                Map<String, Object> item = listItems.get(i);
                final String cid = (String) item.get("cameraid");
                if (cid != null && cameraid != null) {
                    if (cid.equals(cameraid)) {
                        if (listItems.get(i).containsKey("camera_permission")) {
                            per = (String) listItems.get(i).get("camera_permission");
                            return per;
                        } else {
                            return "";
                        }
                    }
                }
            }
        }
        return "";
    }

    //设置Camerapermission值
    public static void updateCameraPermission(String did, String permission) {
        // Writes the permission string on the first matching entry only.
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    item.put("camera_permission", permission);
                    break;
                }
            }
        }
    }

    //设置CameraDurAlStatus状态
    public static void updateCameraDualAuthenticationStatus(String did, int Status) {
        // Adds or replaces "camera_dualauthentication_status", a key that neither adder creates.
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    item.put("camera_dualauthentication_status", Status);
                    break;
                }
            }
        }
    }

    //获取CameraDurAlStatus状态
    public static int getCameraDualAuthenticationStatus(String cameraid) {
        // Defaults to 0 for unknown ids or a missing key, which callers cannot tell apart from a
        // stored 0.
        int Status;
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String cid = (String) item.get("cameraid");
            if (cid != null && cameraid != null) {
                if (cid.equals(cameraid)) {
                    if (item.containsKey("camera_dualauthentication_status")) {
                        Status = (int) item.get("camera_dualauthentication_status");
                        return Status;
                    } else {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    //设置CameraDurAlStatusP2PCHECK状态
    public static void updateCameraDualAuthenticationCheckP2P(String did, int Status) {
        // Stores the check value separately from the status set by
        // updateCameraDualAuthenticationStatus.
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String _id = (String) item.get("cameraid");
            if (did != null && _id != null) {
                if (did.equals(_id)) {
                    item.put("camera_dualauthentication_check", Status);
                    break;
                }
            }
        }
    }

    //获取CameraDurAlStatusP2PCHECK状态
    public static int getCameraDualAuthenticationCheckP2P(String cameraid) {
        // Like the status getter, this returns 0 for unknown ids or a missing key.
        int Status;
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> item = listItems.get(i);
            final String cid = (String) item.get("cameraid");
            if (cid != null && cameraid != null) {
                if (cid.equals(cameraid)) {
                    if (item.containsKey("camera_dualauthentication_check")) {
                        Status = (int) item.get("camera_dualauthentication_check");
                        return Status;
                    } else {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    //移动端存储设备状态
    public static void AddMobileCamera(String cameraid,String cameraRecept,String iccid ,String cameraOperator){
        // Appends without checking for an existing entry. Calling removeMobileCamera first keeps
        // one entry per id.
        Map<String, Object> item = new HashMap<>();
        item.put("cameraid",cameraid);
        item.put("camera_signal",cameraRecept);
        item.put("camera_iccid",iccid); //ICCID 标识
        item.put("camera_operator",cameraOperator);
        mobileDevices.add(item);
    }



    //移除已存在的同一移动设备
    public static void removeMobileCamera(String did){
       int mSize = mobileDevices.size();
        // Walks backwards so that removing index i does not shift entries not yet visited. Every
        // entry for did is removed, and each entry must hold a non-null "cameraid".
        for (int i = mSize - 1; i >= 0; i--) {
            if(((String) mobileDevices.get(i).get("cameraid")).equals(did)){
                mobileDevices.remove(i);
            }
        }
    }

    public static Map<String,Object> getMobileCamera(String did){
        int mSize = mobileDevices.size();
        for (int i = 0; i < mSize; i++) {
            Map<String, Object> item = mobileDevices.get(i);
            // did must be non-null. The first matching map itself is returned, so changes to it
            // are seen by later lookups, and null is returned when nothing matches.
            if(did.equals((String) item.get("cameraid"))){
                return item;
            }
        }
        return null;
    }


}
