/*
 * Caches push tasks by task id in memory in front of a local data source, and while caching
 * collects the uids of "D004" tasks whose expiration window covers the moment the repository was
 * created. addMqttPushTask and refreshCache both go through putMcashData, which stores the task
 * and parses its payload. getMqttPushTasks answers from the cache when it exists and is not dirty,
 * and getMqttPushYunTasks exposes the collected uid list.
 */
package vstc.CSAIR.mk.data.source;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.mk.data.MqttPushTask;

public class MqttPushTaskRepository implements MqttPushTaskDataSource {
    private static MqttPushTaskRepository INSTANCE = null;
    private MqttPushTaskDataSource mLocalDataSource;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    Map<String, MqttPushTask> mCachedTasks;//缓存
    /**
     * Set once in the constructor, so putMcashData measures the expiration window against creation
     * time, not against the time each task is added.
     */
    private long currentDateTime;
    List<String> mCasheYunList = new ArrayList<>();//缓存上次的云视频UID

    boolean mCacheIsDirty = false;//缓存是否过期

    private MqttPushTaskRepository(MqttPushTaskDataSource mLocalDataSource) {
        this.mLocalDataSource = mLocalDataSource;
        currentDateTime = System.currentTimeMillis();
    }

    /**
     * A data source passed on any call after the first is ignored.
     */
    public static MqttPushTaskRepository getIntance(MqttPushTaskDataSource mLocalDataSource) {
        if (INSTANCE == null) {
            synchronized (MqttPushTaskRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MqttPushTaskRepository(mLocalDataSource);
                }
            }
        }
        return INSTANCE;
    }


    @Override
    public void addMqttPushTask(MqttPushTask task) {
        // putMcashData writes to the map without a null check, so the map has to exist first.
        if (mCachedTasks == null) {
            mCachedTasks = new LinkedHashMap<>();
        }
        putMcashData(task);
    }


    @Override
    public void getMqttPushTasks(LoadMqttPushTasksCallback callback) {
        if ((mCachedTasks != null) && (!mCacheIsDirty)) {
            // Callers get a fresh list of the cached tasks in insertion order, so changing that
            // list does not touch the cache.
            callback.onTasksLoaded(new ArrayList<>(mCachedTasks.values()));
            return;
        }
        if (!mCacheIsDirty) {
            loadLocalMqttPushTask();
        }
    }

    public void loadLocalMqttPushTask() {
    }


    public int getMqttPushTasksSize() {
        if (mCachedTasks == null) {
            return 0;
        }
        return mCachedTasks.size();
    }


    /**
     * Prepares the cache.
     *
     * @param tasks
     */
    private void refreshCache(List<MqttPushTask> tasks) {
        if (mCachedTasks == null) {
            mCachedTasks = new LinkedHashMap<>();
        }
        // Clearing resets only the task map; uids already in mCasheYunList stay.
        mCachedTasks.clear();
        for (MqttPushTask task : tasks) {
            putMcashData(task);
        }
        mCacheIsDirty = false;
    }


    private void putMcashData(MqttPushTask task) {
        // The task is cached before its payload is inspected, so a payload that fails to parse
        // still leaves the task in the map.
        mCachedTasks.put(task.getTaskId(), task);
        if (task.getEvent() != null && task.getEvent().equals("D004")) {
            try {
                JSONArray mJSONArray = new JSONArray(task.getPayloadString());
                // Only the first array element is read; optString yields an empty string for a
                // missing key, and the date parse then rejects it with ParseException.
                if (mJSONArray.length() > 0) {
                    JSONObject temp = (JSONObject) mJSONArray.get(0);
                    String uid = temp.optString("uid");
                    String expirationTime = temp.optString("expirationTime");
                    // Remember the UID from 7 days before until 3 days after the expiration date
                    long expirationTimeTime = dateFormat.parse(expirationTime).getTime();
                    long queryTimeLast = expirationTimeTime - (7 * 24 * 60 * 60 * 1000);
                    long queryTimeNext = expirationTimeTime + (3 * 24 * 60 * 60 * 1000);
                    long curTime = currentDateTime;

                    if ((curTime > queryTimeLast) && (curTime < queryTimeNext)) {
                        // The contains check keeps each uid in the list once, however many
                        // matching tasks arrive.
                        if (!mCasheYunList.contains(uid)) {
                            mCasheYunList.add(uid);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public List<String> getMqttPushYunTasks() {
        // Returns the list itself rather than a copy, so callers see later additions.
        return mCasheYunList;
    }

}
