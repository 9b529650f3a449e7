/*
 * Keeps an in-memory, process-wide map from camera uid to MqttPushInfo and decides whether a uid's
 * expiration date is close enough to notify about. Entries come in through addMqttPushTask, while
 * getMqttPushTask and getMqttPushTaskNotify read them and return null or false until the map has
 * been created, or while mCacheIsDirty is set. Nothing here is persisted, so the map starts empty
 * in each process.
 */
package vstc.CSAIR.mk.data.source;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import vstc.CSAIR.mk.data.MqttPushInfo;

public class MqttPushTaskManager implements MqttPushTaskInterface {
    private static MqttPushTaskManager INSTANCE = null;
    /**
     * One formatter is shared by every notify check; dates are read as whole days in the default
     * time zone, so an expiration parses to that day's midnight.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Map<String, MqttPushInfo> mCachedInfoList;
    boolean mCacheIsDirty = false;//缓存是否过期

    private MqttPushTaskManager() {

    }

    public static MqttPushTaskManager getIntance() {
        if (INSTANCE == null) {
            synchronized (MqttPushTaskManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MqttPushTaskManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void addMqttPushTask(MqttPushInfo task) {
        if (mCachedInfoList == null) {
            mCachedInfoList = new LinkedHashMap<>();
        }
        // A second add for the same uid replaces the stored info while keeping the uid's original
        // insertion position.
        mCachedInfoList.put(task.getUid(), task);
    }

    @Override
    public MqttPushInfo getMqttPushTask(String uid) {
        if ((mCachedInfoList == null) || (mCacheIsDirty)) {
            return null;
        }
        if (mCachedInfoList.containsKey(uid)) {
            return mCachedInfoList.get(uid);
        }
        return null;
    }

    @Override
    public boolean getMqttPushTaskNotify(String uid) {
        if ((mCachedInfoList == null) || (mCacheIsDirty)) {
            return false;
        }

        if (mCachedInfoList.containsKey(uid)) {
            String expirationTime = mCachedInfoList.get(uid).getExpirationTime();
            try {
                // Notify from 7 days before until 3 days after the expiration date
                long expirationTimeTime = dateFormat.parse(expirationTime).getTime();
                // The day products stay below the int limit (604800000 and 259200000 ms) before
                // they are widened to long, and both window bounds are exclusive.
                long queryTimeLast = expirationTimeTime - (7 * 24 * 60 * 60 * 1000);
                long queryTimeNext = expirationTimeTime + (3 * 24 * 60 * 60 * 1000);
                long curTime = System.currentTimeMillis();
                if ((curTime > queryTimeLast) && (curTime < queryTimeNext)) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    public int getMqttPushTasksSize() {
        if (mCachedInfoList == null) {
            return 0;
        }
        return mCachedInfoList.size();
    }


    private Date stringToDate(String dateString, String pattern) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = dateFormat.parse(dateString);
        return date;
    }

    private Date longToDate(long currentTime) throws ParseException {
        Date dateOld = new Date(currentTime);
        return dateOld;
    }

}
