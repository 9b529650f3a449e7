/*
 * Loads saved news summaries from the local database on a single background thread and returns
 * them through a list callback. Rows are chosen by the current app language. Each row's JSON
 * content is split into MessageDetails items and wrapped in an InfoWholeBean with its id and a
 * formatted date. getNewData only caches the attached view.
 */
package vstc.CSAIR.mvp.presenter;

import android.content.Context;

import com.common.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.db.DbNewsInfoBean;
import vstc.CSAIR.bean.results.InfoWholeBean;
import vstc.CSAIR.bean.results.MessageDetails;
import vstc.CSAIR.bean.results.RsNewsSummary;
import vstc.CSAIR.mvp.base.BaseMvpPresenter;
import vstc.CSAIR.mvp.model.InfomationModel;
import vstc.CSAIR.mvp.view.InformationView;
import vstc.CSAIR.rx.RxListCallBack;
import vstc.CSAIR.utils.DateUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

public class InformationPresenter extends BaseMvpPresenter<InformationView> {
    private InfomationModel infomationModel = null;
    private InformationView informationView=null;


    public InformationPresenter(InfomationModel infomationModel){
        this.infomationModel =infomationModel;

    }
    public void getNewData(List<RsNewsSummary> rsNewsSummaryList){
        if(getMvpView()!=null){
            informationView = getMvpView();
        }
    }



    public void getSummary(final Context context , final RxListCallBack<InfoWholeBean> callBack){
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                List<DbNewsInfoBean> dbNewsInfoBeans =null;
                // The language checks run in order: Chinese, Thai, the "system" setting, English,
                // and then any other language. Chinese, Thai and English filter the language
                // column by a fixed code. "system" reads every row with no language filter,
                // through findAllOrderByIdOld. Any other language filters by the current language
                // code.
                if(LanguageUtil.isChinese()){
                    LogTools.print("lan getSummary;1");
                    dbNewsInfoBeans = MyDBUtils.getDbUtils(BaseApplication.getContext()).findAllOrderById(DbNewsInfoBean.class, "date", "language","zh",false);
                }else if(LanguageUtil.isTHLanguage()){
                    LogTools.print("lan getSummary;2");
                    dbNewsInfoBeans = MyDBUtils.getDbUtils(BaseApplication.getContext()).findAllOrderById(DbNewsInfoBean.class, "date", "language","th",false);
                }else if(LanguageUtil.getCurrent().equals("system")){
                    LogTools.print("lan getSummary;3");
                    dbNewsInfoBeans = MyDBUtils.getDbUtils(BaseApplication.getContext()).findAllOrderByIdOld(DbNewsInfoBean.class, "date", false);
                }else if(LanguageUtil.isEnglish()){
                    LogTools.print("lan getSummary;4");
                    dbNewsInfoBeans = MyDBUtils.getDbUtils(BaseApplication.getContext()).findAllOrderById(DbNewsInfoBean.class, "date", "language","en",false);
                }else{
                    LogTools.print("lan getSummary;5");
                    dbNewsInfoBeans = MyDBUtils.getDbUtils(BaseApplication.getContext()).findAllOrderById(DbNewsInfoBean.class, "date", "language",LanguageUtil.getCurrent(),false);
                }




                List<vstc.CSAIR.bean.results.InfoWholeBean> infoWholeBeanList = new ArrayList<>();
                if(dbNewsInfoBeans!=null && dbNewsInfoBeans.size()>0){
                    for(int i=0;i<dbNewsInfoBeans.size();i++){
                        List<MessageDetails> messageList = new ArrayList<>();
                        DbNewsInfoBean dbNewsInfoBean = dbNewsInfoBeans.get(i);
                        try {
                            // The content holds three parallel arrays: title, url and img. Item j
                            // takes entry j from each. If url or img is shorter than title,
                            // getString throws, the exception is caught, and messageList keeps
                            // only the items built before that point.
                            JSONObject jsonObject =new JSONObject(dbNewsInfoBean.getContent());
                            JSONArray titles = jsonObject.getJSONArray("title");
                            JSONArray urls = jsonObject.getJSONArray("url");
                            JSONArray imgs = jsonObject.getJSONArray("img");
                            for(int j=0;j<titles.length();j++){
                                messageList.add(new MessageDetails(titles.getString(j),urls.getString(j),imgs.getString(j)));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The row is added even when its content failed to parse, so it may carry
                        // an empty message list. The date is converted from a Unix value passed as
                        // a string.
                        infoWholeBeanList.add(new vstc.CSAIR.bean.results.InfoWholeBean(
                                dbNewsInfoBean.getMsgId(),
                                DateUtils.getUnixToNormal(dbNewsInfoBean.getDate()+""),
                                messageList));
                    }

                }else{
                    LogTools.print("lan getSummary;list=null");
                }
                // Success is delivered on the main thread. When no summaries were found,
                // onFailed(0, "") runs directly on the background thread instead.
                if(infoWholeBeanList.size()!=0){
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(infoWholeBeanList);
                        }
                    });


                }else{
                    callBack.onFailed(0,"");
                }


            }
        });


    }





}
