package vstc.CSAIR.mk.ai.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The AI requests waiting for a camera's answer, per camera uid. Adding a request replaces an
 * earlier one with the same command and the same listener, so repeating a command does not
 * notify one listener twice.
 */
public class AiNotifyData {
    private static final Map<String, ArrayList<AiRequest>> REQUESTS = new HashMap<>();

    public static synchronized void addRequest(String uid, AiRequest req) {
        if (uid == null || req == null) {
            return;
        }
        ArrayList<AiRequest> list = REQUESTS.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            REQUESTS.put(uid, list);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).cmd == req.cmd && list.get(i).listen == req.listen) {
                list.remove(i);
            }
        }
        list.add(req);
    }

    /**
     * A copy of the requests waiting for uid (empty if none), safe to walk while others change
     * the registry.
     */
    public static synchronized ArrayList<AiRequest> getRequests(String uid) {
        ArrayList<AiRequest> list = uid == null ? null : REQUESTS.get(uid);
        return list == null ? new ArrayList<AiRequest>() : new ArrayList<>(list);
    }

    public static synchronized void removeRequest(String uid, AiConfig.AI_CMD cmd) {
        ArrayList<AiRequest> list = uid == null ? null : REQUESTS.get(uid);
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).cmd == cmd) {
                list.remove(i);
            }
        }
        if (list.isEmpty()) {
            REQUESTS.remove(uid);
        }
    }

    public static synchronized void clearRequest(String uid) {
        if (uid != null) {
            REQUESTS.remove(uid);
        }
    }

    /** The photo path of uid's request for cmd, or null. */
    public static synchronized String getRequestPathPhoto(String uid, AiConfig.AI_CMD cmd) {
        AiRequest req = find(uid, cmd);
        return req == null ? null : req.pathImage;
    }

    /** The sample path of uid's request for cmd, or null. */
    public static synchronized String getRequestPathSample(String uid, AiConfig.AI_CMD cmd) {
        AiRequest req = find(uid, cmd);
        return req == null ? null : req.pathImageSample;
    }

    /** The camera password given with uid's request for cmd, or null. */
    public static synchronized String getRequestPwd(String uid, AiConfig.AI_CMD cmd) {
        AiRequest req = find(uid, cmd);
        return req == null ? null : req.pwd;
    }

    private static AiRequest find(String uid, AiConfig.AI_CMD cmd) {
        ArrayList<AiRequest> list = uid == null ? null : REQUESTS.get(uid);
        if (list == null) {
            return null;
        }
        for (AiRequest req : list) {
            if (req.cmd == cmd) {
                return req;
            }
        }
        return null;
    }
}
