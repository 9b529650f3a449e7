/*
 * Persists push tasks in the "mqtt_push_task" SharedPreferences file. Each task's JSON sits under
 * its own task id key, and an index key "mqtt_push_task_id" lists the ids joined by "/".
 * addMqttPushTask updates both synchronously, while getMqttPushTasks walks the index on a pool
 * thread and reports through the callback from that thread. One instance is shared through
 * getINSTANCE.
 */
package vstc.CSAIR.mk.data.source.local;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.mk.data.MqttPushTask;
import vstc.CSAIR.mk.data.source.MqttPushTaskDataSource;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.utils.LogTools;

public class MqttPushTaskLocalSource implements MqttPushTaskDataSource {

    private MqttPushTaskDao pushTaskDao;
    private SharedPreferences sharedPreferences;
    private static MqttPushTaskLocalSource INSTANCE ;

    public MqttPushTaskLocalSource(MqttPushTaskDao pushTaskDao) {
        this.pushTaskDao = pushTaskDao;
    }

    public MqttPushTaskLocalSource(Context context) {
        sharedPreferences = context.getSharedPreferences("mqtt_push_task", Context.MODE_PRIVATE);
    }

    /**
     * Whichever getINSTANCE overload runs first fixes the instance; later calls return it and
     * ignore their argument.
     */
    public static MqttPushTaskLocalSource getINSTANCE(MqttPushTaskDao pushTaskDao) {
        if(INSTANCE == null){
            synchronized (MqttPushTaskLocalSource.class){
                INSTANCE = new MqttPushTaskLocalSource(pushTaskDao);
            }
        }
        return INSTANCE;
    }

    public static MqttPushTaskLocalSource getINSTANCE(Context context) {
        if(INSTANCE == null){
            synchronized (MqttPushTaskLocalSource.class){
                INSTANCE = new MqttPushTaskLocalSource(context);
            }
        }
        return INSTANCE;
    }

    @Override
    public void addMqttPushTask(MqttPushTask task) {
        // Task ids are stored as one "/"-separated string
        List<String> mList = new ArrayList<>();
        String taskIds = sharedPreferences.getString("mqtt_push_task_id", "");
        // Splitting the empty default gives one empty piece, which the filter drops, so a first
        // add starts from an empty list.
        String[] mArray = taskIds.split("/");
        for (int i = 0; i < mArray.length; i++){
            if (!mArray[i].equals("")) {
                mList.add(mArray[i]);
            }
        }
        LogTools.d("MqttPushTaskLocalSource", "addMqttPushTask " + task.toJsonStringSP());
        // commit writes synchronously before returning, and a repeated task id overwrites the
        // earlier JSON.
        sharedPreferences.edit().putString(task.getTaskId(), task.toJsonStringSP()).commit();
        // Example: index "a/b/" plus new id "c" is rewritten as "a/b/c/"; an id already listed
        // leaves the index unchanged.
        if (!mList.contains(task.getTaskId())) {
            mList.add(task.getTaskId());
            StringBuilder values = new StringBuilder();
            for (String cc : mList) {
                values.append(cc+"/");
            }
            sharedPreferences.edit().putString("mqtt_push_task_id", values.toString()).commit();
        }
    }

    @Override
    public void getMqttPushTasks(final LoadMqttPushTasksCallback callback) {
        // The work runs on the shared pool, so the callback fires on a pool thread rather than on
        // the caller's thread.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<MqttPushTask> pushTasks = new ArrayList<>();

                String taskIds = sharedPreferences.getString("mqtt_push_task_id", "");
                String[] mArray = taskIds.split("/");
                for (int i = 0; i < mArray.length; i++){
                    if (!mArray[i].equals("")) {
                        // Each stored JSON entry is only logged here.
                        LogTools.d("MqttPushTaskLocalSource","getMqttPushTasks" + sharedPreferences.getString(mArray[i], ""));
                    }
                }

                if (pushTasks.isEmpty()) {
                    callback.onDataNotAvailable();
                } else {
                    callback.onTasksLoaded(pushTasks);
                }

            }
        });
    }
}
