/*
 * Applies pushed news messages to the local database. pushNewsAction sends an action string to an
 * add routine or a delete routine. Both routines hand their work to the ThreadUtils single-thread
 * runner, parse the object's "payload" string as a JSON array and look each item up by msgId
 * through MyDBUtils. Adding saves an item only when its msgId and language pair is not stored yet.
 * Deleting removes the row found by msgId alone. A JSON error is printed and stops the loop for
 * the rest of the payload.
 */
package vstc.CSAIR.utils.msg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.db.DbNewsInfoBean;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

public class InformationFragmentHelper {

    /**
     * Returns the one instance that the Holder class creates when it is first loaded; class
     * initialization makes that creation happen once.
     */
    public static InformationFragmentHelper L() {
        return Holder.helper;
    }

    public static final String NEWS_PUSH = "vstc.CSAIR.MSG.PUSH";//拉去推送消息
    public static final String NEWS_HISTORY = "vstc.CSAIR.MSG.HISTORY";//拉去历史消息
    public static final String NEWS_DELETE = "vstc.CSAIR.MSG.DELETE";//删除数据库消息

    /**
     * Any action other than the two exact strings is ignored after logging. object must be
     * non-null, since its toString is called before the branch. Both branches return at once
     * because the database work runs later on another thread.
     */
    public void pushNewsAction(String action, final JSONObject object) {
        LogTools.print("pushNewsAction helper event:" + action);
        LogTools.print("pushNewsAction helper object:" + object.toString());
        if (action.equals("添加资讯")) {
            addNews(action, object);
        } else if (action.equals("删除资讯")) {
            deleteNews(action, object);
        }
    }

    private void addNews(final String event, final JSONObject object) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing or empty payload is skipped without error. The payload is a string
                    // that holds JSON, so it is parsed again here into an array.
                    if (object.has("payload") && !object.getString("payload").equals("")) {
                        JSONArray payload = new JSONArray(object.getString("payload"));
                        LogTools.print("pushNewsAction:playload.length():" + payload.length());
                        for (int i = 0; i < payload.length(); i++) {
                            JSONObject item = payload.getJSONObject(i);
                            //查找数据
                            DbNewsInfoBean findObj = MyDBUtils.getDbUtils(BaseApplication.getContext()).findSingleBean(DbNewsInfoBean.class, "msgId", item.getInt("msgId") + "", "language", item.getString("language"));
                            if (findObj == null) {
                                // The row stores the item's own language field, the same value
                                // the lookup uses, so an item already saved is not saved again.
                                DbNewsInfoBean bean = new DbNewsInfoBean(item.getInt("msgId"), item.getInt("date"), item.getString("language"), item.toString());
                                LogTools.print("pushNewsAction:" + bean.toString());
                                MyDBUtils.getDbUtils(BaseApplication.getContext()).save(bean);
                            }
                        }
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        });
    }

    private void deleteNews(final String event, final JSONObject object) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (object.has("payload") && !object.getString("payload").equals("")) {
                        JSONArray payload = new JSONArray(object.getString("payload"));
                        for (int i = 0; i < payload.length(); i++) {
                            JSONObject item = payload.getJSONObject(i);
                            //查找数据
                            DbNewsInfoBean findObj = MyDBUtils.getDbUtils(BaseApplication.getContext()).findSingleBean(DbNewsInfoBean.class, "msgId", item.getInt("msgId") + "");
                            if (findObj != null) {
                                DbNewsInfoBean thisFindObj = MyDBUtils.getDbUtils(BaseApplication.getContext()).findSingleBean(DbNewsInfoBean.class, "msgId", item.getInt("msgId") + "");
                                if (thisFindObj != null) {
                                    LogTools.print("delete:" + thisFindObj.toString());
                                }
                                MyDBUtils.getDbUtils(BaseApplication.getContext()).delete(thisFindObj);
                            }
                        }
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        });
    }


    private static class Holder {
        /**
         * Built when Holder is first loaded, which happens on the first L() call.
         */
        private static InformationFragmentHelper helper = new InformationFragmentHelper();

    }
}
