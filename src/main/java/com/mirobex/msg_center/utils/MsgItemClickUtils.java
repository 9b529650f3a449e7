/*
 * Turns taps on message-center list items into navigation, choosing the outcome from the message's
 * dz and type strings. A tap may do nothing, open a D1 viewer through MsgPushTools, open live view
 * for a locally known camera, or open PushPlayAcitvity. Before that screen opens there may be a
 * file-id lookup, or the cloud chain getLicenseKey, then getDownLoadKey, then getPlayUrl. That
 * chain passes its region base URL through the static IP_AREA. Every playback intent carries the
 * group, child and tag positions so the opened screen can refer back to the list row.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.mirobex.msg_center.bean.AiFaceBean;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.PushBean;
import com.mirobex.msg_center.bean.PushFileidBean;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.insertdb.MsgDbHelper;
import com.mirobex.msg_center.itf.ActionCall2;
import com.mirobex.msg_center.loader.D1MemoryCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.device.smart.able.RxOnFinishListenner;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;
import vstc2.net.okhttp.request_bean.RqAreaShow;
import vstc2.net.okhttp.request_bean.RqpushFileid;

public class MsgItemClickUtils {

    /**
     * Base URL of the cloud region, written only when getLicenseKey gets a successful reply and
     * then read by getDownLoadKey and getPlayUrl to build their request URLs. Those two calls
     * therefore use whatever value the latest successful license lookup stored.
     */
    private static String IP_AREA = "";


    /**
     * Binds the item-body click. The first two branches are deliberate no-ops for the listed
     * dz/type pairs, and every other message goes to sendLinkageMachineMsg. All tests use
     * case-sensitive equals on getDz() and getType(), so a null dz or type makes the click throw.
     */
    public static void setListenner(final Context mContext, View viewById, final MsgInfo msgInfs, final int group_position, final int child_position, final int tag_position) {
        viewById.setOnClickListener(new View.OnClickListener() {

            final String uid = msgInfs.getUid();

            @Override
            public void onClick(View v) {
                MsgLog.print("======================" + msgInfs.toString());
                //门铃、烟感等特定报警类型点击不做处理
                if (((msgInfs.getDz().equals("23") || msgInfs.getDz().equals("24")) && (msgInfs.getType().equals("10"))) || (msgInfs.getType().equals("SmokeAlarm") && (msgInfs.getDz().equals("3") || msgInfs.getDz().equals("2") || msgInfs.getDz().equals("10") || msgInfs.getDz().equals("11"))) || (msgInfs.getType().equals("DoorBell") && (msgInfs.getDz().equals("2") || msgInfs.getDz().equals("10") || msgInfs.getDz().equals("11")))) {
                } else if (msgInfs.getDz().equals("25") || msgInfs.getDz().equals("32") || (msgInfs.getDz().equals("2") && msgInfs.getType().equals("DoorBell"))) {
                } else {
                    // Handles everything the two filters above let through, including the no-op,
                    // live-view and playback cases decided inside sendLinkageMachineMsg.
                    sendLinkageMachineMsg(mContext, msgInfs, group_position, child_position, tag_position);
                }

            }
        });
    }

    /**
     * Binds the picture click, with branches tested in order. Dz 104 is ignored for any type, and
     * dz 101 only when the type is lowercase "doorbell", since "DoorBell" in the later branch is a
     * different string. Types D1, 3 and SmokeAlarm open the D1 viewer with the picture path, as
     * does DoorBell with dz 0 or 1. Anything else falls through to sendLinkageMachineMsg. For
     * example, type D1 with dz 104 does nothing, because the first branch wins.
     */
    public static void setPicListenner(final Context mContext, View viewById, final MsgInfo msgInfs, final String mPicPath, final int group_position, final int child_position, final int tag_position) {
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgLog.print("======================" + msgInfs.toString());
                if (msgInfs.getDz().equals("104") || (msgInfs.getDz().equals("101") && msgInfs.getType().equals("doorbell"))) {
                } else if (msgInfs.getType().equals("D1") || msgInfs.getType().equals("3") || msgInfs.getType().equals("SmokeAlarm")) {
                    // The picture path given to the listener is passed straight to the viewer
                    // together with the message date, dz and type.
                    MsgPushTools.startD1(mContext, msgInfs.getDate(), msgInfs.getDz(), mPicPath, msgInfs.getType(), "", true);
                } else if ((msgInfs.getDz().equals("0") || msgInfs.getDz().equals("1")) && msgInfs.getType().equals("DoorBell")) {
                    MsgPushTools.startD1(mContext, msgInfs.getDate(), msgInfs.getDz(), mPicPath, msgInfs.getType(), "", true);
                } else {
                    sendLinkageMachineMsg(mContext, msgInfs, group_position, child_position, tag_position);
                }
            }
        });
    }


    //删除联动的消息
    public static void setDeleteListenner(final Context mContext, final MsgInfo msgInfs, RelativeLayout ll_main, SwipeMenuLayout swipeMenuLayout, final RxOnFinishListenner<String> finishListenner) {
        // The swipe permission is read once, when the row is bound, so a later permission change
        // takes effect only after the row is bound again.
        boolean canSlide = MsgPermissionUtils.isCanSlide(msgInfs.getUid());
        //不能滑动就不能删除
        swipeMenuLayout.setSwipeEnable(canSlide);
        // A click here does not delete anything locally. It only starts the server request, and
        // the row is removed from the local database inside the success callback.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMessageDeleteCallback(mContext, msgInfs, new RxOnFinishListenner<Boolean>() {
                    @Override
                    public void onFinish(Boolean s) {
                        // Local removal runs only after the server returned 200 and before
                        // finishListenner fires, so a caller that reloads from the database on
                        // finish no longer sees the message. The empty string passed to
                        // finishListenner carries no data.
                        new MsgDbHelper(mContext).msg_deleteSingle(msgInfs);
                        finishListenner.onFinish("");
                    }
                });
            }
        });
    }

    /**
     * Entry point that skips the tap filters of both listeners and routes the message directly by
     * its dz and type.
     */
    public static void visitorAction(Context context, final MsgInfo infs, final int group_position, final int child_position, final int tag_position) {
        sendLinkageMachineMsg(context, infs, group_position, child_position, tag_position);
    }

    //根据消息类型跳转播放界面
    private static void sendLinkageMachineMsg(final Context mContext, final MsgInfo msgInfs, final int group_position, final int child_position, final int tag_position) {
        MsgLog.print("======================" + msgInfs.toString());

        MsgLog.print("remove msg itemt sendLinkageMachineMsg group:" + group_position + "____child:" + child_position + "____tag:" + tag_position);
        D1MemoryCache.getInstance();
        // Offline and online are matched ignoring case, while lowPower must match exactly.
        if (msgInfs.getDz().equalsIgnoreCase("offline") || msgInfs.getDz().equalsIgnoreCase("online") || msgInfs.getDz().equals("lowPower")) {
        } else if ((msgInfs.getType().equals("SmokeAlarm") && msgInfs.getDz().equals("2"))) {

        } else if ((msgInfs.getDz().equalsIgnoreCase("18") && msgInfs.getType().equalsIgnoreCase("10")) || msgInfs.getDz().equals("39") || msgInfs.getDz().equals("45")) {
            // The PushBean holds the message date, the TF card field, the display text that
            // MsgDzUtils derives from dz and type, and the device uid. This branch never looks up
            // video URLs, so an empty URL array is sent.
            PushBean pushBean = new PushBean(msgInfs.getDate(), msgInfs.getTfcard(), MsgDzUtils.getDZ(mContext, msgInfs.getDz(), msgInfs.getType()), msgInfs.getUid());

            Intent msgIntent = new Intent();
            msgIntent.setClassName(mContext, "vstc.CSAIR.mk.cameraplay.PushPlayAcitvity");

            msgIntent.putExtra("pushBean", pushBean);
            // Every playback launch in this class sends where_push 3 and FROM_MSG_TYPE true, so
            // the receiving screen sees the same origin whichever route was taken.
            msgIntent.putExtra("where_push", 3);
            msgIntent.putExtra("push_dz", msgInfs.getDz());
            msgIntent.putExtra("doorbell", msgInfs.getType());
            msgIntent.putExtra("FROM_MSG_TYPE", true);
            msgIntent.putExtra("push_messsage_url", new String[0]);

            msgIntent.putExtra("group_position", group_position);
            msgIntent.putExtra("child_position", child_position);
            msgIntent.putExtra("tag_position", tag_position);

            mContext.startActivity(msgIntent);
        } else if (!msgInfs.getDz().equalsIgnoreCase("5") && !msgInfs.getDz().equalsIgnoreCase("6")) {
            if (msgInfs.getDz().equals("43") || msgInfs.getDz().equals("44")) {
                // Only getPlayUrl can open playback for this route. The callback given here does
                // nothing, so a failed or non-matching step anywhere in the chain ends silently
                // with no screen opened.
                getLicenseKey(mContext, msgInfs, UserInfo.getUserInfo().getUserid(), UserInfo.getUserInfo().getAuthkey(), new ActionCall2<Boolean, String>() {
                    @Override
                    public void call(Boolean aBoolean, String s) {
                    }
                }, group_position, child_position, tag_position);
            } else if (msgInfs.getFileid().equals("0") || UserInfo.getUserInfo().getUserid() == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
                // Chosen when the message has no file id ("0"), no user id is known, or the stored
                // new authkey equals "-1". Playback opens at once with an empty URL array instead
                // of querying the server.
                PushBean pushBean = new PushBean(msgInfs.getDate(), msgInfs.getTfcard(), MsgDzUtils.getDZ(mContext, msgInfs.getDz(), msgInfs.getType()), msgInfs.getUid());

                Intent msgIntent = new Intent();
                msgIntent.setClassName(mContext, "vstc.CSAIR.mk.cameraplay.PushPlayAcitvity");

                msgIntent.putExtra("pushBean", pushBean);
                msgIntent.putExtra("where_push", 3);
                msgIntent.putExtra("push_dz", msgInfs.getDz());
                msgIntent.putExtra("doorbell", msgInfs.getType());
                msgIntent.putExtra("push_messsage_url", new String[0]);
                msgIntent.putExtra("FROM_MSG_TYPE", true);

                msgIntent.putExtra("group_position", group_position);
                msgIntent.putExtra("child_position", child_position);
                msgIntent.putExtra("tag_position", tag_position);
                MsgLog.print("没有视频地址传递信息：" + pushBean.toString());
                mContext.startActivity(msgIntent);
            } else {
                MsgLog.print("跳往db1云存储播放界面:" + msgInfs.toString());
                String fileid = msgInfs.getFileid();
                // The product type defaults to D005. A file id that contains the marker "d009***"
                // has the marker removed and switches to D009, so "d009***abc" is sent as file id
                // "abc" with product D009.
                String product_type = "D005";
                if (fileid.contains("d009***")) {
                    fileid = fileid.replace("d009***", "");
                    product_type = "D009";
                }
                Gson gson = new Gson();
                // The request body serializes the user id, the new authkey, the adjusted file id
                // and the product type.
                String s = gson.toJson(new RqpushFileid(UserInfo.getUserInfo().getUserid(), LoginData.LOGIN_SUCESS_AUTHKEY_NEW, fileid, product_type));
                VscamApi.getInstance().runPost(HttpConstants.Dpush_fileid, s, new ApiCallBack() {
                    @Override
                    public void onResponse(int code, String json) {
                        // Only HTTP 200 opens playback from a response. Any other code returned
                        // through onResponse opens nothing, unlike onFailure below, which still
                        // opens the screen.
                        if (code == 200) {
                            List<String> url_list = new ArrayList<>();

                            // The reply is read as a JSON array of file entries. Only entries
                            // whose File_Type is exactly "video" contribute their file_name, so a
                            // reply with no video entries still opens playback, with an empty URL
                            // array.
                            List<PushFileidBean> downBelist = gson.fromJson(json, new TypeToken<List<PushFileidBean>>() {
                            }.getType());
                            for (int i = 0; i < downBelist.size(); i++) {
                                if (downBelist.get(i).getFile_Type().equals("video")) {
                                    String url = downBelist.get(i).getFile_name();
                                    MsgLog.print("下载地址：" + url);
                                    url_list.add(url);
                                }
                            }
                            PushBean pushBean = new PushBean(msgInfs.getDate(), msgInfs.getTfcard(), MsgDzUtils.getDZ(mContext, msgInfs.getDz(), msgInfs.getType()), msgInfs.getUid());
                            Intent msgIntent = new Intent();
                            msgIntent.setClassName(mContext, "vstc.CSAIR.mk.cameraplay.PushPlayAcitvity");
                            msgIntent.putExtra("pushBean", pushBean);
                            msgIntent.putExtra("where_push", 3);
                            msgIntent.putExtra("push_dz", msgInfs.getDz());

                            msgIntent.putExtra("group_position", group_position);
                            msgIntent.putExtra("child_position", child_position);
                            msgIntent.putExtra("tag_position", tag_position);

                            msgIntent.putExtra("doorbell", msgInfs.getType());
                            msgIntent.putExtra("FROM_MSG_TYPE", true);
                            msgIntent.putExtra("push_messsage_url", url_list.toArray(new String[0]));

                            mContext.startActivity(msgIntent);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A transport failure still opens playback with an empty URL array, so the
                        // user reaches the screen without cloud video.
                        PushBean pushBean = new PushBean(msgInfs.getDate(), msgInfs.getTfcard(), MsgDzUtils.getDZ(mContext, msgInfs.getDz(), msgInfs.getType()), msgInfs.getUid());

                        Intent msgIntent = new Intent();
                        msgIntent.setClassName(mContext, "vstc.CSAIR.mk.cameraplay.PushPlayAcitvity");

                        msgIntent.putExtra("pushBean", pushBean);
                        msgIntent.putExtra("where_push", 3);
                        msgIntent.putExtra("push_dz", msgInfs.getDz());
                        msgIntent.putExtra("doorbell", msgInfs.getType());
                        msgIntent.putExtra("push_messsage_url", new String[0]);
                        msgIntent.putExtra("FROM_MSG_TYPE", true);
                        MsgLog.print("传递信息：" + pushBean.toString());
                        msgIntent.putExtra("FROM_MSG_TYPE", true);

                        msgIntent.putExtra("group_position", group_position);
                        msgIntent.putExtra("child_position", child_position);
                        msgIntent.putExtra("tag_position", tag_position);
                        mContext.startActivity(msgIntent);
                    }
                });
            }
        } else {
            // Dz 5 and 6 skip the push playback screen and go to live view for the device uid.
            normalClick(mContext, msgInfs.getUid());
        }
    }

    //正常的携带参数跳转
    private static void normalClick(Context context, String uid) {
        // Scans LocalCameraData.listItems for an entry whose cameraid equals the uid and launches
        // live view with its stored fields. Each matching entry starts its own activity, so
        // duplicate ids start more than one, and no match starts nothing. The pppp_status value is
        // cast to Integer and unboxed, so an entry lacking it would throw.
        String cameraid = "";
        int len = LocalCameraData.listItems.size();
        for (int i = 0; i < len; i++) {
            Map<String, Object> map = LocalCameraData.listItems.get(i);
            cameraid = (String) map.get("cameraid");
            if (uid.equals(cameraid)) {
                int pppp_status = ((Integer) map.get("pppp_status"));
                String camera_name = (String) map.get("camera_name");
                String camera_user = (String) map.get("camera_user");
                String camera_pwd = (String) map.get("camera_pwd");
                String camera_type_link = (String) map.get("camera_type_link");
                Intent i_camera = new Intent();
                i_camera.setClassName(context, "vstc.CSAIR.mk.cameraplay.CameraPlayActivity");
                i_camera.putExtra("camera_name", camera_name);
                i_camera.putExtra("pppp_status", pppp_status);
                i_camera.putExtra("cameraid", cameraid);
                i_camera.putExtra("camera_pwd", camera_pwd);
                i_camera.putExtra("camera_user", camera_user);
                i_camera.putExtra("listobj",
                        LocalCameraData.listItems);
                // The shared flag is cleared before the activity starts, so the camera screen
                // reads the false value.
                FinalConstants.doSdFlag = false;
                context.startActivity(i_camera);
            }
        }
    }


    //删除外部的消息
    private static void onMessageDeleteCallback(Context context, MsgInfo msgInfs, final RxOnFinishListenner<Boolean> onSuccessListenner) {
        // The user id comes from shared preferences and defaults to an empty string when none is
        // stored.
        String userid = MySharedPreferenceUtil.getString(context, "userid", "");

        String mark = "";
        String resultString = "";
        // The message time is converted to epoch milliseconds and divided by 1000, so the mark is
        // whole seconds as text. For example, 12,345,678 ms gives "12345".
        mark = "" + MsgTimeUtils.time2string(msgInfs.getDate()) / 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // The same instant formatted as yyyyMMdd in the device's default time zone, sent as the
        // day to delete from.
        String dateStr = format.format(new Date(MsgTimeUtils.time2string(msgInfs.getDate())));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            jsonObject.put("uid", msgInfs.getUid());
            jsonObject.put("date", dateStr);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(mark);
            jsonObject.put("mark", jsonArray);

            // If building the JSON throws, resultString keeps its initial empty value and that
            // empty body is still posted.
            resultString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //请求中含authkey，日志只打印uid
        MsgLog.print("delete msg uid=" + msgInfs.getUid());
        // Only HTTP 200 reports success. Other codes and transport failures are only logged, so
        // the local row stays and the caller is not notified.
        VscamApi.getInstance().runPost("https://api.vendor.example/push/log/delete", resultString, new ApiCallBack() {
            @Override
            public void onResponse(int i, String json) {
                MsgLog.print("delete msg onResponse code=" + i + ", json=" + json);
                if (i == 200) {
                    onSuccessListenner.onFinish(true);
                }
            }

            @Override
            public void onFailure(String msg) {
                MsgLog.print("delete msg onFailure!!!!!!!!");
            }
        });

    }

    //发送广播
    public static void sendDeleteBrocast(Context context, int tag_position, int group_position, int child_position) {
        // Receivers registered for this action get type 4 plus the three list positions, which
        // locate the row in the adapter.
        Intent brocastIntent = new Intent().setAction(Constant.ADAPTER_RECIVER_ACTION);
        brocastIntent.putExtra("type", 4);

        brocastIntent.putExtra("group_position", group_position);
        brocastIntent.putExtra("child_position", child_position);
        brocastIntent.putExtra("tag_position", tag_position);
        context.sendBroadcast(brocastIntent);
    }

    /**
     * First step of the cloud chain. It posts the auth key, device uid and user id, and continues
     * only when the reply has code 200 and its text contains "licenseKey". A JSON error or a
     * failure ends the chain without any callback.
     */
    private static void getLicenseKey(final Context mContext, final MsgInfo msgInfs, String userid, String authkey, final ActionCall2<Boolean, String> call, final int group_position, final int child_position, final int tag_position) {
        RqAreaShow rqAreaShow = new RqAreaShow(authkey, msgInfs.getUid(), userid);
        Gson gson = new Gson();
        String f = gson.toJson(rqAreaShow);
        VscamApi.getInstance().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, f, new ApiCallBack() {
            @Override
            public void onResponse(int i, String s) {
                if (i == 200 && s.contains("licenseKey")) {
                    String licenseKey = "";
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // The region URL must be stored before getDownLoadKey runs, because that
                        // method and getPlayUrl build their endpoints from it.
                        IP_AREA = jsonObject.getString("url");

                        licenseKey = jsonObject.getString("licenseKey");
                        getDownLoadKey(mContext, msgInfs, licenseKey, group_position, child_position, tag_position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }


    private static void getDownLoadKey(final Context mContext, final MsgInfo msgInfs, final String licenseKey, final int group_position, final int child_position, final int tag_position) {
        // The group listing endpoint hangs off the region base URL stored by getLicenseKey.
        String url = IP_AREA + "/D004/group/show";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("licenseKey", licenseKey);
            // The device time-zone id is sent, and only the text before the first space of the
            // message date is sent as the day.
            jsonObject.put("timeZone", TimeZone.getDefault().getID());
            jsonObject.put("date", msgInfs.getDate().split(" ")[0]);
            jsonObject.put("uid", msgInfs.getUid());
            VscamApi.getInstance().runPost(url, jsonObject.toString(), new ApiCallBack() {
                @Override
                public void onResponse(int i, String s) {
                    if (i == 200) {
                        try {
                            // On this route the message's file id field is parsed as a JSON object
                            // whose "fileid" member is the event id. Plain text there throws
                            // JSONException, which is caught, and nothing opens.
                            JSONObject msgJson = new JSONObject(msgInfs.getFileid());
                            String fileid = msgJson.getString("fileid");
                            MsgLog.print("eventMark=====:" + "fileid:" + fileid);
                            JSONArray jsonArray = new JSONArray(s);
                            List<String> list = new ArrayList<>();
                            List<String> listTime = new ArrayList<>();
                            // Walks every group and each entry of its "original" array. Keys whose
                            // eventMark contains the event id are exact matches. Other keys are
                            // kept as time matches only when getRealTime places them just after
                            // the message time.
                            for (int q = 0; q < jsonArray.length(); q++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(q);
                                JSONArray original = jsonObject1.getJSONArray("original");
                                for (int a = 0; a < original.length(); a++) {
                                    JSONObject jsonObject2 = original.getJSONObject(a);
                                    if (jsonObject2.getString("eventMark").contains(fileid)) {
                                        MsgLog.print("eventMark=====:" + jsonObject2.getString("eventMark"));
                                        list.add(jsonObject2.getString("key"));
                                    } else {
                                        if (getRealTime(jsonObject2.getString("key"), msgInfs.getDate())) {
                                            listTime.add(jsonObject2.getString("key"));
                                            MsgLog.print("getRealTime" + "=" + jsonObject2.getString("key") + "   " + 2);
                                        }

                                    }
                                }
                            }
                            // Exact matches win, and time matches are used only when there are no
                            // exact matches. For example, 0 exact and 2 time matches sends those 2
                            // keys, while 1 exact and 2 time matches sends only the exact one. If
                            // both lists are empty, nothing opens.
                            if (list.size() > 0 || listTime.size() > 0) {
                                if (list.size() == 0) {
                                    list.addAll(listTime);
                                }
                                MsgLog.print("123456list.size()=   " + list.size());
                                getPlayUrl(mContext, msgInfs, licenseKey, list, group_position, child_position, tag_position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(String s) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step of the cloud chain. It asks the region storage endpoint for playable addresses for
     * the chosen keys and opens playback with them. The "time" field is the key array serialized
     * to a string, so ["k1","k2"] is sent as text rather than as a nested array.
     */
    private static void getPlayUrl(final Context mContext, final MsgInfo msgInfs, String licenseKey, final List<String> timelicenseKey, final int group_position, final int child_position, final int tag_position) {
        String url = IP_AREA + HttpConstants.CLOUD_STORAGE_GETADDRESS;
        JSONObject jsonObject = new JSONObject();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < timelicenseKey.size(); i++) {
            stringBuilder.append("\"");
            stringBuilder.append(timelicenseKey.get(i));
            stringBuilder.append("\"");
            if (i < timelicenseKey.size() - 1) {
                stringBuilder.append(",");
            }
            jsonArray.put(timelicenseKey.get(i));
        }
        stringBuilder.append("]");
        String[] strings = timelicenseKey.toArray(new String[timelicenseKey.size()]);
        try {
            jsonObject.put("time", jsonArray.toString());
            jsonObject.put("licenseKey", licenseKey);
            jsonObject.put("uid", msgInfs.getUid());
            // This request is sent with runPostWithNoHeader, unlike the other requests in this
            // class. A transport failure or a non-200 code opens nothing.
            VscamApi.getInstance().runPostWithNoHeader(url, jsonObject.toString(), new ApiCallBack() {
                @Override
                public void onResponse(int i, String s) {
                    if (i == 200) {
                        List<String> url_list = new ArrayList<>();
                        List<AiFaceBean> downBelist = new Gson().fromJson(s, new TypeToken<List<AiFaceBean>>() {
                        }.getType());
                        for (int j = 0; j < downBelist.size(); j++) {
                            AiFaceBean aiFaceBean = downBelist.get(j);
                            // Entries with a null or empty url are skipped, and at most 3 URLs are
                            // kept, in reply order. For example, five entries with the second
                            // empty yield the first, third and fourth URLs.
                            if (aiFaceBean.getUrl() == null || aiFaceBean.getUrl().equals("")) {
                            } else {
                                if (url_list.size() < 3) {
                                    String url = downBelist.get(j).getUrl();
                                    MsgLog.print("下载地址：" + url);
                                    url_list.add(url);
                                }
                            }
                        }

                        PushBean pushBean = new PushBean(msgInfs.getDate(), msgInfs.getTfcard(), MsgDzUtils.getDZ(mContext, msgInfs.getDz(), msgInfs.getType()), msgInfs.getUid());

                        Intent msgIntent = new Intent();
                        msgIntent.setClassName(mContext, "vstc.CSAIR.mk.cameraplay.PushPlayAcitvity");

                        msgIntent.putExtra("pushBean", pushBean);
                        msgIntent.putExtra("where_push", 3);
                        msgIntent.putExtra("push_dz", msgInfs.getDz());

                        msgIntent.putExtra("group_position", group_position);
                        msgIntent.putExtra("child_position", child_position);
                        msgIntent.putExtra("tag_position", tag_position);

                        msgIntent.putExtra("doorbell", msgInfs.getType());
                        msgIntent.putExtra("FROM_MSG_TYPE", true);
                        msgIntent.putExtra("push_messsage_url", url_list.toArray(new String[0]));
                        mContext.startActivity(msgIntent);
                    }
                }

                @Override
                public void onFailure(String s) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the time from a key shaped like "<day>:<HH>_<mm>_<ss>...", splitting first on ':' and
     * then on '_', and rebuilds "<day> HH:mm:ss". It adds the CTimeHelper offset and compares the
     * result with the message time in milliseconds. A key without ':' or with fewer than three '_'
     * parts throws ArrayIndexOutOfBoundsException.
     */
    public static boolean getRealTime(String keyName, String pmsgTime) {//获取云的实时视频
        // The offset is recomputed on every call and stored in the static field before it is added
        // to the key time.
        CTimeHelper.GreemTime = CTimeHelper.GreemknTime();
        String[] split = keyName.split(":");
        String[] split2 = split[1].split("_");
        String s = split[0] + " " + split2[0] + ":" + split2[1] + ":" + split2[2];//key中的时间
        long vMsgTime = MsgTimeUtils.time2string(pmsgTime);
        long vParamsTime = MsgTimeUtils.time2string(s) + CTimeHelper.GreemTime;
        MsgLog.print("123456vMsg=" + vMsgTime + "   " + pmsgTime);
        MsgLog.print("123456vParams=" + vParamsTime + "   " + s);
        // The key must be strictly later than the message and less than 70,000 ms after it. With
        // the message at 10:00:00, an adjusted key at 10:00:30 gives 30,000 and passes, while
        // 10:01:15 gives 75,000 and an equal time gives 0, and both fail.
        if (vMsgTime < vParamsTime && vParamsTime - vMsgTime < 70 * 1000) {//key时间在消息时间之后70s内
            return true;
        } else {
            return false;
        }
    }
}
