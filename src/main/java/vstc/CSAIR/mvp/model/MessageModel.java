/*
 * Fetches the alarm-message summary list and tells the caller whether it differs from the last
 * copy stored locally. The raw JSON reply is kept in a single DbNewsListString row. The first
 * reply is saved and passed to MessageHelper; later replies are compared with the stored text, and
 * MessageHelper is called again only when they differ.
 */
package vstc.CSAIR.mvp.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import vstc.CSAIR.bean.db.DbNewsListString;
import vstc.CSAIR.bean.results.NewInterFaceResult;
import vstc.CSAIR.bean.results.RsNewsSummary;
import vstc.CSAIR.mvp.helper.MessageHelper;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;

/**
 * 描述：报警信息入口处
 */
public class MessageModel {

    /**
     * 获取摘要
     */
    public void getSummary( final Context context, final RxCallBack<NewInterFaceResult> callBack) {

        // The summary request is posted with an empty body.
        VscamApi.L().runPost(HttpConstants.MSG_NEWS_SUMMARY, "", new ApiCallBack() {
            @Override
            public void onResponse(int cmdId, String value) {
                LogTools.print("MessageModel==" + value);
                MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);
                List<RsNewsSummary> summaryList = new Gson().fromJson(value, new TypeToken<List<RsNewsSummary>>() {
                }.getType());
                // Starts true so that a first-ever reply counts as changed.
                boolean isChange = true;
                if (summaryList != null && summaryList.size() > 0) {
                    DbNewsListString db = dbUtils.findSingleBean(DbNewsListString.class);
                    if (db == null) {
                        dbUtils.save(new DbNewsListString(value));
                        LogTools.print("first time here");
                        MessageHelper.saveNewSummaryList(context, value, summaryList);
                    } else {
                        LogTools.print("json=" + db.getContent());
                        // Compares the raw text, so any textual difference, even in spacing or
                        // field order, counts as a change.
                        isChange = !value.equals(db.getContent());
                        if (isChange) {
                            LogTools.print("isChange is ture");
                            MessageHelper.saveNewSummaryList(context, value, summaryList);
                        }
                    }

                    // The list is returned even when nothing changed; the flag carries the result
                    // of the comparison.
                    callBack.onSuccess(new NewInterFaceResult(summaryList, isChange));

                } else {
                    LogTools.print("list size is 0");
                    // A null or empty list is reported as failure code 0, the same code used for a
                    // network failure.
                    callBack.onFailed(0, "new list size is 0");
                }
            }

            @Override
            public void onFailure(String failure) {
                callBack.onFailed(0, failure);
            }
        });
    }
}
