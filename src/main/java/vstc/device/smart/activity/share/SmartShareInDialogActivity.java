/*
 * Manages who a smart device is shared with, and opens the dialog that produces a share code.
 * onCreate binds views, reads the device identity from the intent, sets up a swipe-to-delete list
 * and requests the current share users. Each network callback of getShareD1User and
 * deleteShareD1User only changes shareAccountLists or the activity result, then posts a message
 * code to rHandler. rHandler's dispatchMessage shows toasts and rebuilds the list adapter. The
 * device is identified to the server either by a composed uid or by its MAC, depending on the
 * stored smart type.
 */
package vstc.device.smart.activity.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import elle.home.database.HelperBenond;
import elle.home.database.OneDev;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.bean.SmartD1ShareUserBean;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.ScreenUtil;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;
import vstc.device.smart.widgets.MySwipeMenuListView;
import vstc.device.smart.widgets.ShareAccountAdapter;
import vstc.device.smart.widgets.SmartCodeShareDialog;
import vstc.device.smart.widgets.SwipeMenu;
import vstc.device.smart.widgets.SwipeMenuCreator;
import vstc.device.smart.widgets.SwipeMenuItem;
import vstc.device.smart.widgets.SwipeMenuListView;
import vstc.device.smart.widgets.ToastUtils;

/**
 * 分享管理
 */
public class SmartShareInDialogActivity extends SmartGlobalActivity implements View.OnClickListener {
    private final String TAG = "takepicshare";
    private RelativeLayout atds_back_relative;
    private TextView atds_code_share_tv;
    private TextView atds_hint_tv;
    private TextView atds_tv;
    private Context mContext;
    private String takepicName;
    private String mac;
    /**
     * Boxed bytes, so string concatenation prints them as signed decimals: (byte) 0x90 becomes
     * "-112".
     */
    private Byte type;
    private Byte ver;
    /**
     * Composite key "mac#type#ver", built in initValues and used as the device id in share
     * requests and share codes.
     */
    private String uid;
    private String userid;
    private String authkey;
    private LinearLayout user_ll;
    private ScrollView atds_scrollView;
    private MySwipeMenuListView atds_listview;
    /**
     * Users the device is shared with, excluding the signed-in user. It is filled by
     * getShareD1User and shrunk by deleteShareD1User, and it backs the list adapter.
     */
    private ArrayList<SmartD1ShareUserBean> shareAccountLists = new ArrayList<>();
    private ShareAccountAdapter shareAccountAdapter;
    /**
     * Message codes sent to rHandler from the network callbacks. Any code not handled explicitly
     * falls back to the timeout toast.
     */
    private final int GET_D1_SHARE_USER_FAILURE = 1000;
    private final int GET_D1_SHARE_USER_SUCCESS = 1001;
    private final int DELETE_D1_SHARE_USER_FAILURE = 1002;
    private final int DELETE_D1_SHARE_USER_FAILURE_DENY = 1003;
    private final int DELETE_D1_SHARE_USER_SUCCESS = 1004;
    private final int DELETE_SUCCESS = 1005;
    private OneDev devOne;
    private SmartCodeShareDialog takePicDoorBellCodeShareDialog;
    /**
     * Starts as an empty string so the equals checks in the request methods work even if the
     * lookup in initValues throws.
     */
    private String smartType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_takepic_doorbell_share);
        mContext = this;
        initViews();
        // initValues needs the views from initViews, because it attaches the swipe menu to
        // atds_listview and starts the request that later fills it.
        initValues();
        initListener();
    }

    private void initViews() {
        atds_back_relative = findViewById(R.id.atds_back_relative);
        atds_code_share_tv = findViewById(R.id.atds_code_share_tv);
        atds_tv = findViewById(R.id.atds_tv);
        atds_hint_tv = findViewById(R.id.atds_hint_tv);
        user_ll = findViewById(R.id.user_ll);
        atds_listview = findViewById(R.id.atds_listview);
    }

    private void initValues() {
        Intent intent = getIntent();
        takepicName = intent.getStringExtra("takepicName");
        mac = intent.getStringExtra("mac");
        type = intent.getByteExtra("type", (byte) 0);
        ver = intent.getByteExtra("ver", (byte) 0);
        // For example, mac "AB12", type 5 and ver 0 give "AB12#5#0".
        uid = mac + "#" + type + "#" + ver;
        devOne = (OneDev) getIntent().getSerializableExtra("dev");
        // A serialized device record overrides the separate extras. Its numeric mac is written in
        // decimal, so mac 255 gives mac "255" and uid "255#<type>#0", with ver forced to 0.
        if (devOne != null) {
            takepicName = devOne.devname;
            mac = devOne.mac + "";
            type = devOne.type;
            ver = 0;
            uid = devOne.mac + "#" + devOne.type + "#" + ver;
        }

        try {
            // Needs the final mac, so it must come after the device override above; it decides
            // uid-based or MAC-based requests.
            smartType = SmartSharedPreferenceDefine.getSmartType(mContext, mac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        userid = RemoteBp.getUserId();
        takePicDoorBellCodeShareDialog = new SmartCodeShareDialog(mContext, takepicName);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 创建一个删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
                deleteItem.setWidth(ScreenUtil.dipConvertPx(mContext, 90));
                deleteItem.setTitle(getString(R.string.smart_delete_camera));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // 将创建的删除按钮添加到菜单中
                menu.addMenuItem(deleteItem);
            }
        };
        atds_listview.setMenuCreator(creator);
        // 设置侧滑菜单监听器
        atds_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // position indexes shareAccountLists, which is the list the adapter was built
                // from.
                String id = shareAccountLists.get(position).id;
                deleteShareD1User(id, position);
            }
        });
        // authkey and userid must be set before getShareD1User runs, because it builds its request
        // parameters from them.
        authkey = RemoteBp.getToken();
        //获取门铃分享用户
        getShareD1User();
    }

    private void initListener() {
        atds_back_relative.setOnClickListener(this);
        atds_code_share_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.atds_back_relative) {
            finish();
        } else if (viewId == R.id.atds_code_share_tv) {
            // Device types 0x90 and 0xA0 use showDialogNew with the device id and its stored
            // password. Every other case, including a missing device record, uses the uid-based
            // showDialog.
            if (devOne != null) {
                // 这两种设备类型按 DID 与新密码生成分享码
                if (devOne.type == (byte) (0x90)) {
                    // The device id is the uppercase hex of the numeric mac: 11259375 becomes
                    // "ABCDEF". The same string is the key for the stored password.
                    String did = Long.toHexString(devOne.mac).toUpperCase();
                    String pwd = SmartSharedPreferenceDefine.getDevNewPwd(getApplicationContext(), did);
                    takePicDoorBellCodeShareDialog.showDialogNew(userid, did, pwd);
                } else if (devOne.type == (byte) (0xA0)) {
                    String did = Long.toHexString(devOne.mac).toUpperCase();
                    String pwd = SmartSharedPreferenceDefine.getDevNewPwd(getApplicationContext(), did);
                    takePicDoorBellCodeShareDialog.showDialogNew(userid, did, pwd);
                } else {
                    takePicDoorBellCodeShareDialog.showDialog(userid, uid, takepicName, mac, type);
                }
            } else {
                takePicDoorBellCodeShareDialog.showDialog(userid, uid, takepicName, mac, type);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    protected Handler rHandler = new Handler() {
        // Overrides dispatchMessage rather than handleMessage, so every message sent to this
        // handler is routed straight into this switch.
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case GET_D1_SHARE_USER_FAILURE:
                case DELETE_D1_SHARE_USER_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
                case GET_D1_SHARE_USER_SUCCESS:
                    LogPrintf.info("device", "GET_D1_SHARE_USER_SUCCESS size=" + shareAccountLists.size());
                    // An empty list hides the list container and both captions. Otherwise a new
                    // adapter is built over the current shareAccountLists.
                    if (shareAccountLists.size() == 0) {
                        user_ll.setVisibility(View.GONE);
                        atds_tv.setVisibility(View.GONE);
                        atds_hint_tv.setVisibility(View.GONE);
                    } else {
                        user_ll.setVisibility(View.VISIBLE);
                        atds_tv.setVisibility(View.VISIBLE);
                        atds_hint_tv.setVisibility(View.VISIBLE);
                        shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
                        atds_listview.setAdapter(shareAccountAdapter);
                    }
                    break;
                case DELETE_D1_SHARE_USER_FAILURE_DENY:
                    ToastUtils.showToast(mContext, getString(R.string.smart_delete_deny));
                    break;
                case DELETE_D1_SHARE_USER_SUCCESS:
                    ToastUtils.showToast(mContext, getString(R.string.smart_sensor_delete_success));
                    if (shareAccountLists.size() == 0) {
                        user_ll.setVisibility(View.GONE);
                        atds_tv.setVisibility(View.GONE);
                        atds_hint_tv.setVisibility(View.GONE);
                    } else {
                        user_ll.setVisibility(View.VISIBLE);
                        atds_tv.setVisibility(View.VISIBLE);
                        atds_hint_tv.setVisibility(View.VISIBLE);
                        shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
                        atds_listview.setAdapter(shareAccountAdapter);
                    }
                    break;
                // Only a toast here, because the self-removal path finishes the activity right
                // after sending this code.
                case DELETE_SUCCESS:
                    ToastUtils.showToast(mContext, getString(R.string.smart_sensor_delete_success));
                    break;
                default:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
            }
        }
    };

    /**
     * 获取门铃分享用户
     */
    private void getShareD1User() {
        // The device is identified by uid, unless the stored smart type is BLUE_SMOKE or D2C, in
        // which case the plain mac is sent instead.
        String rParams = ParamsForm.getShareD1User(authkey, userid, uid);
        // BLUE_SMOKE 与 D2C 设备使用 MAC
        if (smartType.equals("BLUE_SMOKE") || smartType.equals("D2C")) {
            rParams = ParamsForm.getShareD1User(authkey, userid, mac);
        }
        OkHttpHelper.getInstance().post("https://api.service.example/device/D1/user/show", rParams, RemoteBp.getVersion(), new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogPrintf.info("device", "get share user onFailure e=" + e);
                rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
            }

            @Override
            public void onResponse(int status, String response) {
                LogPrintf.info("device", "get share user onResponse code=" + status + ", json=" + response);
                if (status == 200) {
                    try {
                        // Expects a JSON array of user objects. Each entry whose id equals the
                        // signed-in userid is skipped, so the owner never appears in the list.
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            if (!userid.equals(object.optString("id"))) {
                                SmartD1ShareUserBean user = new SmartD1ShareUserBean();
                                user.setId(object.optString("id"));
                                user.setRealname(object.optString("realname"));
                                user.setAvatar(object.optString("avatar"));
                                // Entries are appended without clearing first, which relies on
                                // this request running once, from initValues.
                                shareAccountLists.add(user);
                            }
                        }
                    } catch (Exception e) {
                        // A parse error still falls through to the success message, so the list
                        // shows whatever entries were added before the error.
                        e.printStackTrace();
                    }
                    rHandler.sendEmptyMessage(GET_D1_SHARE_USER_SUCCESS);
                } else {
                    rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
                }
            }
        });
    }

    /**
     * 删除门铃分享用户
     */
    private void deleteShareD1User(final String del_userid, final int position) {
        // The bean is captured before the request so the callback removes this element, not
        // whatever sits at position when the response arrives.
        final SmartD1ShareUserBean delUser = shareAccountLists.get(position);
        String rParams = ParamsForm.deleteShareD1User(authkey, userid, uid, del_userid);
        // BLUE_SMOKE 与 D2C 设备使用 MAC
        if (smartType.equals("BLUE_SMOKE") || smartType.equals("D2C")) {
            rParams = ParamsForm.deleteShareD1User(authkey, userid, mac, del_userid);
        }
        OkHttpHelper.getInstance().post("https://api.service.example/device/D1/user/delete", rParams, RemoteBp.getVersion(), new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogPrintf.info("device", "delete share user onFailure e=" + e);
                rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
            }

            @Override
            public void onResponse(int status, String response) {
                LogPrintf.info("device", "delete share user onResponse code=" + status + ", json=" + response);
                if (status == 200) {
                    // Removing oneself deletes the local device entry and its stored message
                    // records. It then returns RESULT_OK to the caller and closes the screen,
                    // instead of refreshing the list.
                    if (del_userid.equals(userid)) {// 用户删除自己
                        rHandler.sendEmptyMessage(DELETE_SUCCESS);
                        HelperBenond helperBenond = new HelperBenond(mContext);
                        if (takepicName != null) {
                            helperBenond.delDev(mac, takepicName);
                            RemoteBp.delSmartDb(takepicName);
                        }
                        //删除消息记录
                        RemoteBp.delMsgInfo(mac);


                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        shareAccountLists.remove(delUser);
                        rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_SUCCESS);
                    }
                } else if (status == 550) {
                    rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE_DENY);
                } else {
                    rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
                }
            }
        });
    }


}
