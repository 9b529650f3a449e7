/*
 * Entry point for syncing a user's messages from the network into a local database, with helpers
 * to delete, refresh and log out. start loads the directory through DireCtoryMian on a worker
 * thread and lets CompareProcess choose which date and uid pieces need fetching. requet then
 * fetches every piece, feeds parsed results to ResultSort and, after the last response, saves the
 * merged messages through MsgDbHelper and the per-key counts through DateRecordIns. Progress
 * reaches the caller as a percentage of mainProgress over totalItemNum, counted across both the
 * compare and the request phases.
 */
package com.mirobex.msg_center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.common.util.LogUtils;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.compare.CompareProcess;
import com.mirobex.msg_center.compare.RquestInfo;
import com.mirobex.msg_center.directory.DireCtoryMian;
import com.mirobex.msg_center.httpRequst.DayLogFormNet;
import com.mirobex.msg_center.insertdb.DateRecordIns;
import com.mirobex.msg_center.insertdb.MsgDbHelper;
import com.mirobex.msg_center.itf.ActionCall2;
import com.mirobex.msg_center.itf.ActionCall3;
import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.itf.MsgRxCall2;
import com.mirobex.msg_center.sort.ResultSort;
import com.mirobex.msg_center.utils.MsgJsonUtils;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgPermissionUtils;
import com.mirobex.msg_center.utils.MsgSharedPreferenceUtil;
import com.mirobex.msg_center.utils.MsgThreadUtils;
import com.mirobex.msg_center.utils.MsgTimeUtils;
import com.mirobex.msg_center.view.fragment.MsgBaseMsgShowFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MSG {
    /**
     * Count of finished steps across both phases, written from the compare callback and from the
     * request consumer, which may run on different threads.
     */
    private volatile int mainProgress = 0;
    /**
     * Denominator for progress, taken from the first argument of each compare callback; while it
     * is zero getMainProgress reports 0.
     */
    private int totalItemNum = 0;

    private static class InstanceHolder {
        private static MSG instance = new MSG();
    }

    public static MSG l() {
        return MSG.InstanceHolder.instance;
    }


    /**
     * java 必传
     *
     * @param conext
     * @param userid
     * @param authkey
     */
    public void start(final Context conext, final String userid, final String authkey, final MsgRxCall<Integer> progressCall) {
        // The userid is stored globally first so that later calls reading UserInfo, such as
        // deleteUid, see the current user.
        UserInfo.getUserInfo().setUserid(userid);
        // Both counters are reset so each start reports progress from 0 again.
        mainProgress = 0;
        totalItemNum = 0;
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                DireCtoryMian.l().load(conext, userid, authkey, new MsgRxCall<String>() {
                    @Override
                    public void onFinish(String s) {
                        // load signals a missing network with the literal string NO_INTERNET
                        // instead of directory data, and then neither compare nor requests run.
                        if (s.equals("NO_INTERNET")) {
                            progressCall.onFinish(Constant.NO_INTERNET_CODE); //代表测试下来没有网络
                        } else {
                            final List<RquestInfo> neeRquestlist = new CompareProcess(conext).doCompare(userid, s, new MsgRxCall2<Integer, Integer>() {

                                @Override
                                public void onFinish(Integer integer, Integer integer2) {
                                    totalItemNum = integer;
                                    // A second argument of -1 only updates the total without
                                    // counting a step. Values of 100 or more are held back here,
                                    // leaving 100 to be reported by the empty-list branch or the
                                    // request consumer.
                                    if (integer2 != -1) {
                                        mainProgress++;
                                        MsgLog.print("neeRquestlist 1:" + getMainProgress(mainProgress, totalItemNum));
                                        int progressValue = getMainProgress(mainProgress, totalItemNum);
                                        if (progressValue < 100) {
                                            progressCall.onFinish(progressValue);
                                        }
                                    }
                                }
                            });
                            MsgLog.print("需要请求的数据数是：" + neeRquestlist.size());
                            // Nothing to fetch means the sync is already complete, so 100 is
                            // reported directly and the database is not touched.
                            if (neeRquestlist.size() == 0) {
                                progressCall.onFinish(100);
                            } else {
                                requet(conext, userid, authkey, neeRquestlist, new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Exception {
                                        // Called once per network response on the computation
                                        // scheduler; with totalItemNum 8 and five steps already
                                        // counted, this reports 6*100/8 = 75. The emitted Integer
                                        // itself is not used.
                                        mainProgress++;
                                        MsgLog.print("neeRquestlist 2:" + getMainProgress(mainProgress, totalItemNum));
                                        progressCall.onFinish(getMainProgress(mainProgress, totalItemNum));
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Integer percentage rounded down: pro 3 of totalItemNum 8 gives 300/8 = 37.
     */
    private int getMainProgress(int pro, int totalItemNum) {
        if (totalItemNum == 0) {
            return 0;
        } else {
            return pro * 100 / totalItemNum;
        }
    }

    /**
     * Number of responses received in the current requet run; the run completes when it equals the
     * request count.
     */
    private volatile int progress = 0;

    @SuppressLint("CheckResult")
    private void requet(final Context conext, final String userid, final String authkey, final List<RquestInfo> neeRquestlist, final Consumer consumer) {
        progress = 0;
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // Both collectors are cleared before any request starts, so results from a
                // previous run are not mixed into this run's save.
                ResultSort.l().clearList();
                DateRecordIns.l().clearObj();


                for (int i = 0; i < neeRquestlist.size(); i++) {
                    final RquestInfo nee = neeRquestlist.get(i);

                    // Requests are issued one after another without waiting for replies;
                    // completion is detected by counting callbacks, not by loop order.
                    DayLogFormNet.fromNet(nee, userid, authkey, new ActionCall2<Integer, String>() {

                        @Override
                        public void call(Integer code, String json) {
                            // A non-200 code, an empty array "[]" or an empty body is only logged;
                            // the piece still counts toward progress and is still recorded below.
                            if (code == 200 && !json.equals("[]") && !json.equals("")) {
                                //数据解析
                                ResultSort.l().formList(conext, nee, json);
                            } else {
                                MsgLog.print("返回json数据异常json:" + json);
                            }
                            progress++;
                            emitter.onNext(progress);
                            // This date_uid key with the piece's count is what DirectoryManager
                            // later splits on "_" and what deleteUid matches against a uid.
                            DateRecordIns.l().addRecord(nee.getDate() + "_" + nee.getUid(), nee.getNum());
                            MsgLog.print("请求接口数据 code：" + code + "__json:" + json);
                            // Saving runs only when the number of responses reaches the list size,
                            // so each request must call back exactly once for the data to be
                            // stored.
                            if (progress == neeRquestlist.size()) {
                                emitter.onComplete();
                                MsgLog.print("数据加载完毕，开始存入数据库 请求接口数据 onComplete");
                                // The merged messages are written to the database before the date
                                // records are saved for userid.
                                ResultSort.l().countOver(new MsgRxCall<ArrayList<MsgInfo>>() {
                                    @Override
                                    public void onFinish(ArrayList<MsgInfo> msgInfos) {
                                        LogUtils.i("保存到数据库---" + msgInfos.size());
                                        new MsgDbHelper(conext).msg_save(msgInfos);
                                        DateRecordIns.l().saveAllRecord(conext, userid);
                                    }
                                });
                            }
                        }
                    });

                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.computation()).subscribe(consumer);
    }


    /**
     * 切换Userid用此方法
     */
    public void reSetUserid(String userid) {
        UserInfo.getUserInfo().setUserid(userid);
    }


    /**
     * 切换authkey 用此方法
     */
    public void resetAuthkey(String authkey) {
        UserInfo.getUserInfo().setAuthkey(authkey);
    }


    /**
     * 强制刷新报警列表
     */
    public void refrashMsgList(Context context) {
        // Receivers registered for MSGREFRESH_ACTION get the extra MSG_LIST_VIEW_REFRASH set to
        // true.
        context.sendBroadcast(new Intent().setAction(MsgBaseMsgShowFragment.MSGREFRESH_ACTION).putExtra("MSG_LIST_VIEW_REFRASH", true));

    }


    /**
     * Stored per uid under "insert_" plus uid, the same key getInsertTime reads.
     */
    public void saveInsertTime(Context context, String uid, String insertTime) {
        MsgSharedPreferenceUtil.putString(context, "insert_" + uid, insertTime);
    }

    public long getInsertTime(Context context, String uid) {
        String insertTime = MsgSharedPreferenceUtil.getString(context, "insert_" + uid, "0");
        // The default "0" means nothing was stored for this uid, so 0 is returned without
        // conversion; any other text goes through MsgTimeUtils.time2string to a long.
        if (insertTime.equals("0")) {
            return 0;
        } else {
            return MsgTimeUtils.time2string(insertTime);
        }
    }

    //获取目录
    public void getDirectory(Context context,String userid, ActionCall3 call) {
        // The directory comes back only through call, possibly after repeated one-second retries
        // while no record is stored; the value returned by get is dropped.
        DirectoryManager.l().get(context,userid, call);
    }


    /**
     * 注销，退出时，需要用此方法
     *
     * @param mContext
     */
    public void logout(final Context mContext) {
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                //直接清空数据库
                new MsgDbHelper(mContext).drapAllData();
                // The stored record JSON is removed after the database is emptied, so messages and
                // date records are cleared together.
                DateRecordIns.l().removeOldJson(mContext);
            }
        });
    }


    /**
     * 删除某个Uid的数据
     */
    public void deleteUid(final Context context, final String uid) {
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // Messages for uid are marked in the database first, then the matching record keys
                // are removed.
                new MsgDbHelper(context).mark_deleteUid(uid);
                String oldJson = DateRecordIns.l().getOldJson(context, UserInfo.getUserInfo().getUserid());
                try {
                    JSONObject objold = new JSONObject(oldJson);
                    List<String> jsonObjectKey = MsgJsonUtils.getJSONObjectKey(oldJson);
                    // Keys are listed up front from the JSON text, so removing entries from objold
                    // inside the loop does not disturb the iteration. A key matches when its text
                    // contains uid anywhere, e.g. "A_7" for uid "7".
                    for (int i = 0; i < jsonObjectKey.size(); i++) {
                        if (jsonObjectKey.get(i).contains(uid)) {
                            objold.remove(jsonObjectKey.get(i));
                        }
                    }
                    // The edited record is written back under the user held in UserInfo, which
                    // start or reSetUserid must already have set.
                    DateRecordIns.l().putOldJson(context, UserInfo.getUserInfo().getUserid(), objold.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除单条消息
     *
     * @param context
     * @param msgInfo
     * @param group
     * @param child
     * @param tag
     */
    public void msg_deleteSingle(final Context context, final MsgInfo msgInfo, final int group, final int child, final int tag) {
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                //删除数据库数据
                new MsgDbHelper(context).msg_deleteSingle(msgInfo);
                // The broadcast is posted to the main thread only after the database delete
                // returns, so the adapter updates after the row is gone.
                MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent apdapterIntent = new Intent().setAction(Constant.ADAPTER_RECIVER_ACTION);
                        // Receivers of ADAPTER_RECIVER_ACTION read this type and the three
                        // positions to locate the entry in the list.
                        apdapterIntent.putExtra("type", 4);
                        apdapterIntent.putExtra("group_position", group);
                        apdapterIntent.putExtra("child_position", child);
                        apdapterIntent.putExtra("tag_position", tag);
                        context.sendBroadcast(apdapterIntent);
                    }
                });
            }
        });
    }


    /**
     * 设置是否可以侧滑的
     */

    public void setCanSlideList(HashMap<String, Boolean> hashMap) {
        MsgPermissionUtils.setHashMap(hashMap);

    }


}
