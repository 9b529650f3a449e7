/*
 * Tracks the cameras found by a LAN search in static sets shared across the app. A search starts
 * only when none is running, and it clears both sets before the native search begins. The native
 * search side feeds each found camera in through addIp or add, so the sets hold the results of the
 * current search.
 */
package vstc.CSAIR.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import vstc2.nativecaller.NativeCaller;

public class LANCamera {

    public static Set<String> localCameraset = new HashSet<String>();
    public static Set<Map<String, Object>> localCameraIp = new HashSet<Map<String, Object>>();
    public static boolean isSearching;

    /**
     * Holds on the class lock, so calls from search callback threads cannot interleave while the
     * set is changed.
     */
    public static void addIp(String cameraId, String cameraAddr, int cameraPort, String cameraVersion, boolean supportVUID, String vuidCameraTempUIDString ) {
        synchronized (LANCamera.class) {
            Map<String, Object> mapUid = new HashMap<>();
            mapUid.put("cameraid", cameraId);
            mapUid.put("camera_addr", cameraAddr);
            mapUid.put("camera_port", cameraPort);
            mapUid.put("camera_type", 0);
            mapUid.put("camera_new", 0);
            mapUid.put("camera_version", cameraVersion);
            mapUid.put("hasvuid",supportVUID);
            // The temp UID is stored only when VUID is supported and the value is non-empty;
            // otherwise it is "0", so callers should test hasvuid rather than null.
            if(supportVUID){
                if(vuidCameraTempUIDString == null || vuidCameraTempUIDString.length() <= 0)
                    mapUid.put("camera_vuid_tempuid","0");
                else 
                    mapUid.put("camera_vuid_tempuid",vuidCameraTempUIDString);
            } else
                mapUid.put("camera_vuid_tempuid","0");
            if (!localCameraIp.contains(mapUid)) {
                Iterator<Map<String, Object>> iter = localCameraIp.iterator();
                while (iter.hasNext()) {
                    Map<String, Object> val = iter.next();
                    if (cameraId.equals(val.get("cameraid"))) {
                        iter.remove();
                        break;
                    }
                }
                localCameraIp.add(mapUid);
            }
        }
    }

    public static void cleanIp() {
        localCameraIp.clear();
    }

    public static void add(String uid) {
        if (!localCameraset.contains(uid)) {
            localCameraset.add(uid);
        }
    }

    public static void remove(String uid) {
        localCameraset.remove(uid);
    }

    public static void clean() {
        localCameraset.clear();
    }

    public static void startSearchLANCamera() {
        // The isSearching guard keeps a second call from wiping results that a running search has
        // already found.
        if (!isSearching) {
            isSearching = true;
            clean();
            cleanIp();
            NativeCaller.StartSearch();
        }
    }

    /**
     * The flag is reset before StopSearch, so a later start call can begin a new search.
     */
    public static void stopSearchLanCamera() {
        isSearching = false;
        NativeCaller.StopSearch();
    }

}
