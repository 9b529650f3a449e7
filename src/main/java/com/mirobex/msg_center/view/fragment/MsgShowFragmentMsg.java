/*
 * Shows the message module's main screen, built on a base fragment that holds three lists, each
 * fed page by page from its own orderList through the presenter. Load-more requests, from
 * scrolling or from a footer click, step through the current list's entries and then move on to
 * the next list, ending with a no-more-messages notice. The static getInstance and reSetInfo store
 * the user id and auth key in a static field, shared preferences and the UserInfo singleton. A
 * broadcast receiver registered for the fragment's lifetime turns signed-in-elsewhere errors into
 * a MsgOfflineBean and hands it, on the main thread, to a listener the host sets.
 */
package com.mirobex.msg_center.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.mirobex.msg_center.R;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.mvp.MsgOfflineBean;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgSharedPreferenceUtil;
import com.mirobex.msg_center.utils.MsgThreadUtils;
import com.mirobex.msg_center.utils.MsgUpdateCheck;

import vstc.device.smart.widgets.ToastUtils;

/**
 * msg模块主界面
 */
public class MsgShowFragmentMsg extends MsgBaseMsgShowFragment{

    /**
     * 账号被挤异常广播 接收
     */
    private HttpExceptionReciver mHttpExceptionReciver;
    /**
     * Listener for the signed-in-elsewhere event; until setLoginOtherPlaceListenner sets it, the
     * event goes no further than the base class.
     */
    private ActionCall<MsgOfflineBean> msgOfflineBeanActionCall;

    @Override
    public void onloadMore(int tmpCurrentTabIndex) {
        MsgLog.print("\u2014\u2014\u2014\u2014上拉刷新\u2014\u2014\u2014\u2014");
        // Pull-down refresh is switched off while loading more; nothing in this method turns it
        // back on.
        srl.setEnabled(false);//禁用下拉刷新
        if(tmpCurrentTabIndex == R.id.elv_listview_1){
            MsgLog.print("elv_listview_1 isNotLoading="+isNotLoading + ", mPage_1=" + mPage_1 + ", orderList1 size=" + orderList1.size() + ", orderList2 size="+ orderList2.size());
            // While a load is already running, nothing is requested and the list is only marked as
            // done loading.
            if(isNotLoading) {
                // mPage_1 is the index of the last orderList1 entry requested. Example: with size
                // 3 and mPage_1 = 1, entry 2 is requested as page 2 of type 1; with mPage_1 = 2
                // the list is used up and paging moves on to orderList2.
                if (mPage_1 < orderList1.size() - 1) {
                    MsgLog.print("getOrderList orderList1 date=" + orderList1.get(mPage_1 + 1) + ", type=1, page=" + (mPage_1 + 1) + "-----------------");
                    presenter.getOrderList(helper, orderList1.get(mPage_1 + 1), 1, mPage_1 + 1);
                    elvListview1.setLoadCompleted();
                } else {
                    if (orderList2.size() > 0) {
                        // A null adapter_2 means list 2 was never loaded, so its first entry is
                        // requested as page 0; otherwise the existing list is shown with
                        // SwithListView(2).
                        if (null == adapter_2) {
                            MsgLog.print("getOrderList orderList2 date=" + orderList2.get(0) + ", type=2, page=0" + "-----------------");
                            presenter.getOrderList(helper, orderList2.get(0), 2, 0);
                        } else {
                            SwithListView(2);
                        }
                    } else {
                        if (MsgShowFragmentMsg.isCanShowToast) ;
                        // An empty next list means nothing is left to load, so the footer text and
                        // a toast both show message_none.
                        tv_load_more_1.setText(getResources().getString(R.string.message_none));
                        ToastUtils.showToast(getActivity(),
                                getResources().getString(R.string.message_none));
                    }
                }
            }
                elvListview1.setLoadCompleted();
        }
        else if(tmpCurrentTabIndex == R.id.elv_listview_2){
            MsgLog.print("elv_listview_2 isNotLoading="+isNotLoading + ", mPage_2=" + mPage_2 + ", orderList2 size=" + orderList2.size() + ", orderList3 size="+ orderList3.size());
            if(isNotLoading) {
                // Same rule as list 1, moving on to orderList3 and adapter_3 once orderList2 is
                // used up.
                if (mPage_2 < orderList2.size() - 1) {
                    MsgLog.print("getOrderList orderList2 date=" + orderList2.get(mPage_2 + 1) + ", type=2, page=" + (mPage_2 + 1) + "-----------------");
                    presenter.getOrderList(helper, orderList2.get(mPage_2 + 1), 2, mPage_2 + 1);
                    elvListview2.setLoadCompleted();
                } else {
                    if (orderList3.size() > 0) {
                        if (null == adapter_3) {
                            MsgLog.print("getOrderList orderList3 date=" + orderList3.get(0) + ", type=3, page=0" + "-----------------");
                            presenter.getOrderList(helper, orderList3.get(0), 3, 0);
                        } else {
                            SwithListView(3);
                        }
                    } else {
                        if (MsgShowFragmentMsg.isCanShowToast) ;
                        tv_load_more_2.setText(getResources().getString(R.string.message_none));
                        ToastUtils.showToast(getActivity(),
                                getResources().getString(R.string.message_none));
                    }
                }
            }
            elvListview2.setLoadCompleted();
        }
        else if (tmpCurrentTabIndex == R.id.elv_listview_3){
            MsgLog.print("elv_listview_3 isNotLoading="+isNotLoading + ", mPage_3=" + mPage_3 + ", orderList3 size=" + orderList3.size());
            if(isNotLoading) {
                // The last list has no list after it, so reaching its end goes straight to the
                // message_none text and toast.
                if (mPage_3 < orderList3.size() - 1) {
                    MsgLog.print("getOrderList orderList3 date=" + orderList3.get(mPage_3 + 1) + ", type=3, page=" + (mPage_3 + 1) + "-----------------");
                    presenter.getOrderList(helper, orderList3.get(mPage_3 + 1), 3, mPage_3 + 1);
                    elvListview3.setLoadCompleted();
                } else {
                    if (MsgShowFragmentMsg.isCanShowToast) ;
                    tv_load_more_3.setText(getResources().getString(R.string.message_none));
                    ToastUtils.showToast(getActivity(),
                            getResources().getString(R.string.message_none));
                }
            }
            elvListview3.setLoadCompleted();
        }
        else if (tmpCurrentTabIndex == 0) {
            // Index 0 makes no request; only the message_none text and toast are shown, posted
            // through MsgThreadUtils to the main thread.
            MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    tv_load_more_1.setText(getResources().getString(R.string.message_none));
                    ToastUtils.showToast(getActivity(),
                            getResources().getString(R.string.message_none));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. Each load-more footer then triggers paging for
        // its own list; the ids differ, so at most one of the three checks matches.
        super.onClick(view);

        if(view.getId() == R.id.tv_load_more_1){
            onloadMore(R.id.elv_listview_1);
        }

        if(view.getId() == R.id.tv_load_more_2){
            onloadMore(R.id.elv_listview_2);
        }

        if(view.getId() == R.id.tv_load_more_3){
            onloadMore(R.id.elv_listview_3);
        }
    }

    public static MsgShowFragmentMsg getInstance(Context context,String msguser_id,String authkey){
        // Sets shared state before creating the fragment. The user id goes into the static userid,
        // shared by every instance, and into shared preferences under msg_user_id. UserInfo gets
        // the auth key, user id and context, and MsgUpdateCheck.chekc runs.
        userid = msguser_id;
        MsgSharedPreferenceUtil.putString(context,"msg_user_id",userid);
        UserInfo.getUserInfo().setAuthkey(authkey);
        UserInfo.getUserInfo().setUserid(msguser_id);
        UserInfo.getUserInfo().setContext(context);
        MsgUpdateCheck.chekc(context);
        return new MsgShowFragmentMsg();
    }
    //重设登录数据储存值
    public static void reSetInfo(Context context,String msguser_id,String authkey){
        // Updates the same stored user id and auth key as getInstance, but leaves the UserInfo
        // context as it was and skips the update check.
        userid = msguser_id;
        MsgSharedPreferenceUtil.putString(context,"msg_user_id",userid);
        UserInfo.getUserInfo().setAuthkey(authkey);
        UserInfo.getUserInfo().setUserid(msguser_id);
    }
    /**
     * 开始页面加载数据
     */
    public void startLoadData(){
        // Needs the fragment to be attached, since getActivity() returns null otherwise.
        presenter.start(getActivity());
    }

    @Override
    public void loginOtherPalce(final MsgOfflineBean bean) {
        super.loginOtherPalce(bean);
        // The listener runs on the main thread through MsgThreadUtils, after the base class has
        // handled the event; with no listener set, nothing more happens.
        MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(null != msgOfflineBeanActionCall) msgOfflineBeanActionCall.call(bean);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver listens on the host activity for HTTP_EXCEPTION_ACTION broadcasts. It is
        // registered here and unregistered in onDestroy, so it lasts as long as this fragment
        // instance.
        IntentFilter filter = new IntentFilter("HTTP_EXCEPTION_ACTION");
        mHttpExceptionReciver = new HttpExceptionReciver();
        getActivity().registerReceiver(mHttpExceptionReciver, filter);
    }

    @Override
    public void onDestroy() {
        if (null != mHttpExceptionReciver && null != getActivity()) {
            getActivity().unregisterReceiver(mHttpExceptionReciver);
            // Clearing the field means a repeated onDestroy finds it null and does not unregister
            // the same receiver twice.
            mHttpExceptionReciver = null;
        }
        super.onDestroy();
    }

    public void setLoginOtherPlaceListenner(ActionCall<MsgOfflineBean> call){
        // A later call replaces the earlier listener; passing null turns the callback off.
        msgOfflineBeanActionCall = call;
    }
    //监听是否需要隐藏底部工具栏
    public void setBottomBarListenner(ActionCall<Boolean> call){
        // Passes the listener straight to the base class's setIsHideBottomBarCall.
        setIsHideBottomBarCall(call);
    }

    /**
     * 账号被挤广播接收器
     */
    private class HttpExceptionReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing code extra reads as 0. Only Constant.HTTP_EXCEPTION_OFF_LINE is acted on;
            // every other code is ignored.
            int key = intent.getIntExtra("HTTP_EXCEPTION_CODE", 0);
            if(key == Constant.HTTP_EXCEPTION_OFF_LINE){
                String jsonStr = intent.getStringExtra("HTTP_EXCEPTION_CONTENT");
                Gson gson = new Gson();
                // Gson maps the JSON content onto MsgOfflineBean. A missing content extra gives a
                // null bean, which is still passed on to loginOtherPalce.
                MsgOfflineBean bean = gson.fromJson(jsonStr, MsgOfflineBean.class);
                loginOtherPalce(bean);
            }


        }
    }
}
