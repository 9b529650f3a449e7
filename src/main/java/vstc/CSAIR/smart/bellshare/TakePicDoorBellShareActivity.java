/*
 * Shows which other accounts a device is shared with, lets the user swipe to remove one, and opens
 * a dialog to share the device by code. onCreate binds the views, reads the device identity from
 * the intent (replaced by a serialized device when one is given), builds uid, loads the login
 * token and then requests the share list. Network callbacks fill or trim shareAccountLists and
 * post message codes to rHandler, which shows toasts and rebuilds the list adapter. Deleting the
 * current account instead removes the local device records and closes the screen with RESULT_OK.
 */
package vstc.CSAIR.smart.bellshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;
import com.example.syretro.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dralenex.swipemenulistview.MySwipeMenuListView;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import elle.home.database.HelperBenond;
import elle.home.database.OneDev;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.ShareAccountAdapter;
import vstc.CSAIR.bean.D1ShareUser;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class TakePicDoorBellShareActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = "takepicshare";

    private Context mContext;
    private RelativeLayout atds_back_relative;  //Back button
    private TextView atds_code_share_tv;    //Share

    private TextView atds_tv;
    private TextView atds_hint_tv;
    private ScrollView atds_scrollView;
    private MySwipeMenuListView atds_listview;
    private ShareAccountAdapter shareAccountAdapter;
    /**
     * Shared by the network callbacks and rHandler. getShareD1User appends every returned account
     * except the current user, deleteShareD1User removes a row after a confirmed delete, and
     * rHandler hands the list to a fresh adapter each time it renders.
     */
    private ArrayList<D1ShareUser> shareAccountLists = new ArrayList<>();

   //Entry parameters
    private String takepicName;
    private String mac;
    /**
     * Boxed from getByteExtra, so a missing extra gives 0, never null.
     */
    private Byte type;
    private Byte ver;
    //spliced from mac, type and ver
    private String uid;
    private OneDev devOne;
    private String userid;
    /**
     * Built once in initValues with the device name as it stands after the serialized-device
     * override.
     */
    private TakePicDoorBellCodeShareDialog takePicDoorBellCodeShareDialog;

    private LoginTokenDB loginDB;   //Current token status
    /**
     * Read once in initValues before the first request; both network calls send it with userid and
     * uid.
     */
    private String authkey;         //login token
    private String accountName;     //Current account name

    /**
     * Codes posted to rHandler by the callbacks. FAILURE_DENY is sent only for a delete answered
     * with 550, and DELETE_SUCCESS only when the deleted id is the current user's.
     */
    private final int GET_D1_SHARE_USER_FAILURE = 1000;
    private final int GET_D1_SHARE_USER_SUCCESS = 1001;
    private final int DELETE_D1_SHARE_USER_FAILURE = 1002;
    private final int DELETE_D1_SHARE_USER_FAILURE_DENY = 1003;
    private final int DELETE_D1_SHARE_USER_SUCCESS = 1004;
    private final int DELETE_SUCCESS = 1005;

    /**
     * 550:non-permitted operation
     * 200:request successfully returns data
     */
    protected Handler rHandler = new Handler(){
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // callbacks post here and the view changes run on that thread.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case GET_D1_SHARE_USER_FAILURE:
                case DELETE_D1_SHARE_USER_FAILURE:
                    // Fetch and delete failures share one timeout message, as do unknown codes in
                    // the default branch.
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
                case DELETE_D1_SHARE_USER_FAILURE_DENY:
                    ToastUtils.showToast(mContext, getString(R.string.smart_delete_deny));
                    break;
                case GET_D1_SHARE_USER_SUCCESS:
                    // An empty list hides the scroll view and both labels; otherwise a new adapter
                    // is built over the same list object, so later removals affect the rows the
                    // swipe positions refer to.
                    if (shareAccountLists.size() != 0) {
                        atds_scrollView.setVisibility(View.VISIBLE);
                        atds_tv.setVisibility(View.VISIBLE);
                        atds_hint_tv.setVisibility(View.VISIBLE);
                        shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
                        atds_listview.setAdapter(shareAccountAdapter);
                    } else {
                        atds_scrollView.setVisibility(View.GONE);
                        atds_tv.setVisibility(View.GONE);
                        atds_hint_tv.setVisibility(View.GONE);
                    }
                    break;
                case DELETE_D1_SHARE_USER_SUCCESS:
                    // By the time this arrives the row has already been removed from
                    // shareAccountLists, so the rebuild below shows the shortened list, or hides
                    // everything if it was the last row.
                    ToastUtils.showToast(mContext, getString(R.string.smart_sensor_delete_success));
                    //Refresh data
                    if (shareAccountLists.size() != 0) {
                        atds_scrollView.setVisibility(View.VISIBLE);
                        atds_tv.setVisibility(View.VISIBLE);
                        atds_hint_tv.setVisibility(View.VISIBLE);
                        shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
                        atds_listview.setAdapter(shareAccountAdapter);
                    } else {
                        atds_scrollView.setVisibility(View.GONE);
                        atds_tv.setVisibility(View.GONE);
                        atds_hint_tv.setVisibility(View.GONE);
                    }
                    break;
                case DELETE_SUCCESS:
                    ToastUtils.showToast(mContext, getString(R.string.smart_sensor_delete_success));
                    break;
                default:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_takepic_doorbell_share);
        BaseApplication.getInstance().addActivity(this);

        // mContext must be set before the init calls, which use it for preferences, the dialog and
        // the swipe menu.
        mContext = this;
        // Views are bound first because initValues attaches the swipe menu to atds_listview and
        // its request leads to handler code that touches the views.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        atds_back_relative = (RelativeLayout)findViewById(vstc.CSAIR.client.R.id.atds_back_relative);
        atds_code_share_tv = (TextView)findViewById(vstc.CSAIR.client.R.id.atds_code_share_tv);
        atds_tv = (TextView)findViewById(vstc.CSAIR.client.R.id.atds_tv);
        atds_hint_tv = (TextView)findViewById(vstc.CSAIR.client.R.id.atds_hint_tv);

        atds_scrollView = (ScrollView)findViewById(vstc.CSAIR.client.R.id.atds_scrollView);
        atds_listview = (MySwipeMenuListView)findViewById(vstc.CSAIR.client.R.id.atds_listview);


    }

    private void initValues() {

        //get Intent
        Intent intent = getIntent();
        takepicName = intent.getStringExtra("takepicName");
        mac = intent.getStringExtra("mac");
        type = intent.getByteExtra("type", (byte)0);
        ver = intent.getByteExtra("ver", (byte)0);
        // Byte values print as decimal text, so mac "A1" with type 5 and ver 0 gives "A1#5#0"; a
        // missing mac extra gives "null#5#0".
        uid = mac + "#" + type + "#" + ver;

        devOne = (OneDev) getIntent().getSerializableExtra("dev");
        // A serialized device overrides all four intent values and forces ver to 0; its numeric
        // mac is written in decimal, so mac 255 with type 3 gives uid "255#3#0".
        if (devOne != null) {
            takepicName = devOne.devname;
            mac = devOne.mac+"";
            type = devOne.type;
            ver = 0;
            uid = devOne.mac + "#" + devOne.type + "#" + ver;
        }

        // Empty string when no user is stored; the fetch callback compares each returned id
        // against it.
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");

        takePicDoorBellCodeShareDialog = new TakePicDoorBellCodeShareDialog(mContext, takepicName);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // Fully red background behind a white title for the single delete action.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0, 0)));

                // 90 dp converted to pixels for the current screen density.
                deleteItem.setWidth(ScreenUtils.dipConvertPx(mContext, 90));

                deleteItem.setTitle(getString(R.string.delete_this_picture));

                deleteItem.setTitleSize(18);

                deleteItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        atds_listview.setMenuCreator(creator);

        atds_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                        // The position indexes shareAccountLists directly, which is valid because
                        // the adapter is always built from that same list.
                        String del_userid = shareAccountLists.get(position).id;
                        LogTools.d(TAG, "当前删除的用户id：" + del_userid);
                        deleteShareD1User(del_userid, position);

                    }

                });

        // The account name is the key for the stored login token; the database is opened and
        // closed around the single read.
        accountName = MySharedPreferenceUtil.getString(mContext,"accountname", "");

        loginDB = new LoginTokenDB(getApplicationContext());
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", accountName);
        loginDB.close();

        // Runs last because the request needs authkey, userid and uid to be set.
        getShareD1User();
    }

    private void initListener() {
        atds_back_relative.setOnClickListener(this);
        atds_code_share_tv.setOnClickListener(this);
    }





    @Override
    public void onClick(View widget) {
        switch (widget.getId()) {
            case vstc.CSAIR.client.R.id.atds_back_relative:
                finish();
                break;
            case vstc.CSAIR.client.R.id.atds_code_share_tv:
                if (devOne != null) {
                    // Types -112 and -96 take the dialog that uses the hexadecimal mac and a
                    // stored password, so mac 255 becomes "FF". Every other type, and the case
                    // with no serialized device, uses the uid-based dialog.
                    if(devOne.type == -112) {
                        //初始化mac、密码
                        String devmac = Long.toHexString( devOne.mac ).toUpperCase();
                        String devpwd = SmartSharedPreferenceDefine.getDevNewPwd(getApplicationContext(), devmac) ;

                        takePicDoorBellCodeShareDialog.showDialogNew( userid , devmac , devpwd);
                    }else if (devOne.type == -96) {
                        //初始化mac、密码
                        String devmac = Long.toHexString( devOne.mac ).toUpperCase();
                        String devpwd = SmartSharedPreferenceDefine.getDevNewPwd(getApplicationContext(), devmac) ;
                        takePicDoorBellCodeShareDialog.showDialogNew( userid , devmac , devpwd);

                    }else {
                        takePicDoorBellCodeShareDialog.showDialog(userid, uid, takepicName, mac, type);
                    }
                } else {
                    takePicDoorBellCodeShareDialog.showDialog(userid, uid, takepicName, mac, type);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Get the user list that the device has shared with others
     *
     */
    private void getShareD1User() {

        final String url = "https://api.device-cloud.example/device/D1/user/show";
        // The form carries the token, the current user id and the device uid built in initValues.
        String data = ParamsForm.getShareD1User(authkey, userid, uid);

        VscamApi.L().runPost(url, data ,new ApiCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
            }

            @Override
            public void onResponse(int statusCode, String json) {
                // Any non-200 status is reported as a failure and leaves the list unchanged.
                if (statusCode != 200) {
                    rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        // Rows are appended without clearing the list; the current user's own id
                        // is left out, so the list shows only the other accounts.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            if (!userid.equals(jsonObject.optString("id"))) {
                                D1ShareUser shareUser = new D1ShareUser();
                                shareUser.setId(jsonObject.optString("id"));
                                shareUser.setRealname(jsonObject.optString("realname"));
                                shareUser.setAvatar(jsonObject.optString("avatar"));
                                shareAccountLists.add(shareUser);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent even when parsing threw, so any rows added before the error are still
                    // shown.
                    rHandler.sendEmptyMessage(GET_D1_SHARE_USER_SUCCESS);
                }
            }
        });
    }


    /**
     * Delete an account
     *
     * @param del_userid
     */
    private void deleteShareD1User(final String del_userid, final int position) {

        final String url = "https://api.device-cloud.example/device/D1/user/delete";
        // The row object is captured now, so the later removal deletes this entry by identity even
        // if positions shift while the request runs.
        final D1ShareUser delUser = shareAccountLists.get(position);
        String data = ParamsForm.deleteShareD1User(authkey, userid, uid, del_userid);
        LogTools.d(TAG, "删除分享的用户列表 参数:" + del_userid);

        VscamApi.L().runPost(url, data ,new ApiCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                LogTools.d(TAG, "删除分享的用户列表 -- onFailure");
                rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
            }

            @Override
            public void onResponse(int statusCode, String json) {
                LogTools.d(TAG, "删除分享的用户列表 :--code:" + statusCode + ",json:" + json);
                // Status 550 gets the permission-denied message, any other non-200 status the
                // generic failure, and the list is left untouched in both cases.
                if (statusCode != 200) {
                    if (statusCode != 550) {
                        rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
                    } else {
                        rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE_DENY);//550
                    }
                } else {
                    LogTools.d(TAG, "del_userid:" +del_userid + ",userid:" + userid);
                    //删除设备
                    if (del_userid.equals(userid)) {
                        //删除自己就删除缓存和设备
                        rHandler.sendEmptyMessage(DELETE_SUCCESS);

                        // Removing the current user's own share clears the local copies of this
                        // device: its entry by mac and name, a database named after the device,
                        // and the records keyed by mac.
                        HelperBenond helperBenond = new HelperBenond(mContext);
                        SceneDao sceneDao = new SceneDao(mContext);
                        sceneDao.getAll(mContext);
                        // The device-named database and the entry lookup both depend on
                        // takepicName, so they are skipped when no name was supplied.
                        if (takepicName != null) {
                            helperBenond.delDev(mac, takepicName);
                            DbUtils dbutils = DbUtils.create(mContext, takepicName);
                            //删除数据库
                            try {
                                dbutils.dropDb();
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        MyDBUtils.getDbUtils(mContext).deleteFromUid(mac);
                        // RESULT_OK tells the calling screen that the device was removed for this
                        // account before this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // The row at the swiped position is removed only after the server confirms
                        // with 200. Removing it earlier would leave a missing row if the request
                        // failed. The row is the one captured when the swipe item was tapped.
                        shareAccountLists.remove(delUser);
                        rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_SUCCESS);
                    }

                }
            }
        });
    }


}
