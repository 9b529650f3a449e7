/*
 * Stores the latest message-summary request and, after a 200 ms delay, records each listed
 * summary's id and create time unless the same pair is already stored. The request table is
 * dropped first, so only the newest request string remains.
 */
package vstc.CSAIR.mvp.helper;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import vstc.CSAIR.bean.db.DbNewsListString;
import vstc.CSAIR.bean.results.RsNewsSummary;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

/**
 * 消息信息的添加与删除
 */
public class MessageHelper {
    /**
     * 将消息主题的列表保存到数据库
     *
     * @param context
     * @param strReq  请求信息的json串
     * @param list    返回的消息信息列表
     */
    public static void saveNewSummaryList(Context context, final String strReq, final List<RsNewsSummary> list) {
        final MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);
        dbUtils.dropTable(DbNewsListString.class);
        dbUtils.save(new DbNewsListString(strReq));
        // Handler() binds to the calling thread's Looper, so the caller must run on a thread that
        // has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    RsNewsSummary rsNewsSummary = dbUtils.findSingleBean(RsNewsSummary.class, "msgId", list.get(i).getId(), "createtime", list.get(i).getCreatetime());
                    if (rsNewsSummary == null) {
                        dbUtils.save(new RsNewsSummary(list.get(i).getId(), list.get(i).getCreatetime()));
                    }
                }
            }
        }, 200);

    }
}
