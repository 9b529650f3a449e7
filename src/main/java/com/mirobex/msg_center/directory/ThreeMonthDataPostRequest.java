/*
 * Fetches log summaries for every month in MsgTimeUtils.getThreeMonthList and reports them
 * together. Requests are issued inside an RxJava Observable subscribed on the io scheduler. Each
 * reply is wrapped with its month and emitted, then added to a shared list on the computation
 * scheduler. When that list reaches three entries the caller's callback fires once with the list.
 * Entries are in arrival order, not month order, so consumers read the date from each entry.
 */
package com.mirobex.msg_center.directory;

import android.content.Context;

import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.itf.MsgRxCall2;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgTimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ThreeMonthDataPostRequest {

    /**
     * Receives results as they arrive; it is reset at the start of each getDirectory call.
     */
    private List<DirectoryResult> allData = null;

    public void getDirectory(final Context context,final String uid,final String secretKey,
                             final MsgRxCall<List<DirectoryResult>> listMsgRxCall){

        // The length of this list sets how many requests go out, while completion below fires only
        // at a count of 3.
        final List<String> monthList = MsgTimeUtils.getThreeMonthList();
        allData = new ArrayList<>();
        final DirectoryFromNet directoryFromNet = new DirectoryFromNet();
        //一次性获取3个月摘要日志，给一个回调接口，当三个月日志全部获取完毕，通知上层
        Observable.create(new ObservableOnSubscribe<DirectoryResult>() {
            @Override
            public void subscribe(final ObservableEmitter<DirectoryResult> e) throws Exception {

                // Every month's request is started here without waiting for the one before it;
                // each reply, on whatever thread it arrives, is pushed with onNext and tagged with
                // its month.
                if(!e.isDisposed()){
                    for(int i = 0;i < monthList.size();i++){
                        directoryFromNet.postFromHttp(context,uid,secretKey, monthList.get(i), new MsgRxCall2<String, String>() {
                            @Override
                            public void onFinish(String json, String time) {
                                DirectoryResult directoryResult = new DirectoryResult(time,json);
                                e.onNext(directoryResult);
                            }
                        });
                    }
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(
                new Consumer<DirectoryResult>() {
                    // observeOn delivers items one at a time, so additions to allData in this
                    // method do not interleave.
                    @Override
                    public void accept(DirectoryResult directoryResult) throws Exception {
                        MsgLog.print("获取当月摘要日志是："+directoryResult.toString());
                        allData.add(directoryResult);
                        // Fires once, when the third response arrives. Failed months also count,
                        // since they arrive as null or "".
                        if(allData.size() == 3){
                            MsgLog.print("获取3月日志完毕，列表长度:"+allData.size());
                            MsgLog.print("获取摘要接口：换行--------");
                            MsgLog.print("获取摘要接口：换行--------");
                            MsgLog.print("获取摘要接口：换行--------");
                            // Passes the list itself, not a copy, each entry keyed by its date.
                            listMsgRxCall.onFinish(allData);
                        }
                    }
                }
        );
    }

}
