/*
 * Helpers for the news detail screen: reading stored news from the local database by creation
 * time, sorting entries by date, and fetching one message's details from the server. getData posts
 * the message id and parses the numbered objects in the reply into MessageDetails. It reports
 * through RxOnFinishListenner, where null means no result.
 */
package vstc.CSAIR.mvp.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.db.DbNewsInfoBean;
import vstc.CSAIR.bean.results.InfoWholeBean;
import vstc.CSAIR.bean.results.MessageDetails;
import vstc.CSAIR.bean.results.RsNewsSummary;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;

/**
 * 信息具体页面
 */
public class InfomationModel {
    private List<InfoWholeBean> holeList;
    private int count = 0;


    //排序
    private void sort(List<InfoWholeBean> list) {
        // Sorts in place, oldest first, by the natural order of the date values; Collections.sort
        // is stable, so equal dates keep their relative order.
        Collections.sort(list, new Comparator<InfoWholeBean>() {
            @Override
            public int compare(InfoWholeBean o1, InfoWholeBean o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
    }

    private List<DbNewsInfoBean> mDbNewsBeanList = null;

    /**
     * 按创建时间从数据库读取资讯
     */
    public void loadFromDb() {
        List<DbNewsInfoBean> dbNewsBeanList = MyDBUtils.getDbUtils(BaseApplication.getContext()).findAllOrderById(DbNewsInfoBean.class, "createtime", true);
        if (dbNewsBeanList != null) {
           for (int i = 0;i<dbNewsBeanList.size();i++){
           }
        }
    }

    /**
     * 获取具体信息
     */
    private void getData(RsNewsSummary newsSummary, final RxOnFinishListenner<List<MessageDetails>> callBack) {

        VscamApi.L().runPost(HttpConstants.MSG_NEWS_INFO, JSONUtils.getJson("messageid", newsSummary.getId()), new ApiCallBack() {
            @Override
            public void onResponse(int cmdId, String value) {
                LogTools.print("code:" + cmdId + "    json:" + value);
                callBack.onFinish(null);

                try {
                    JSONObject jsonObject = new JSONObject(value);
                    List<MessageDetails> newsInfos = new ArrayList<>();
                    // The reply carries a count in "number" and one object per item under the keys
                    // "1" up to that count: a number of 2 reads keys "1" and "2". A missing key
                    // throws JSONException and the whole batch is dropped.
                    int size = jsonObject.getInt("number");

                    for (int i = 0; i < size; i++) {
                        String news = jsonObject.getJSONObject((i + 1) + "").toString();
                        LogTools.print("单条数据=" + news);
                        // Each item's JSON text is parsed with Gson into a MessageDetails.
                        newsInfos.add(new Gson().fromJson(news, MessageDetails.class));
                    }
                    callBack.onFinish(newsInfos);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors end with onFinish(null), the same as network failures below.
                    callBack.onFinish(null);
                }
            }

            @Override
            public void onFailure(String failure) {
                callBack.onFinish(null);
            }
        });

    }
}
