/*
 * Confirms removing a device. The host passes the device's name, mac, authkey, user id and uid
 * through showDialog. Pressing delete closes the dialog, posts a delete request, removes the
 * device's local records and finishes the hosting Activity. The request goes to the v1 or v2
 * endpoint depending on the mac length, and a 550 reply triggers one more attempt. A 200 reply
 * stores the returned device_mark for the user and clears the cached records and picture key for
 * that mac.
 */
package vstc.CSAIR.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;
import com.example.syretro.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import elle.home.database.HelperBenond;

import org.json.JSONObject;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class DeleteDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "DeleteDialog";
    private TextView dd_delete_tv;
    private TextView dd_cancel_tv;
    /**
     * Must be an Activity, because a delete click casts it and finishes it.
     */
    private Context mContext;
    /**
     * devName through uid are set only by showDialog, and the delete path reads all of them, so
     * open the dialog through that method.
     */
    private String devName;
    private String mac;
    private String authkey;
    private String userid;
    private String uid;

    public DeleteDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLan(context);
        setContentView(R.layout.dialog_delete);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListeners();
    }

    private void initViews() {
        dd_delete_tv = (TextView) findViewById(R.id.dd_delete_tv);
        dd_cancel_tv = (TextView) findViewById(R.id.dd_cancel_tv);
    }

    private void initValues() {

    }

    private void initListeners() {
        dd_delete_tv.setOnClickListener(this);
        dd_cancel_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dd_cancel_tv:
                cancelDialog();
                break;
            case R.id.dd_delete_tv:
                cancelDialog();
                deleteFromService(false);// 从服务器删除
                //清除数据库对应的数据
                HelperBenond helper = new HelperBenond(mContext);
                SceneDao dao = new SceneDao(mContext);
                dao.getAll(mContext);
                // Without a device name, neither the helper record nor the per-device database is
                // removed, even though the server request has already been sent.
                if (devName != null) {
                    helper.delDev(mac + "", devName);
                    // Opens the xUtils database named after the device so it can be dropped; a
                    // DbException is only printed, and the Activity still finishes.
                    DbUtils dbUtils = DbUtils.create(mContext, devName);
                    try {
                        dbUtils.dropDb();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                ((Activity) mContext).finish();
                break;
        }
    }

    /**
     * upper is false on the first attempt and true on the repeat, so the 550 path repeats at most
     * once.
     */
    private void deleteFromService(final boolean upper) {
        // The retry rebuilds the request parameters with the lowercased uid.
        String rParams = ParamsForm.getdeleteDeviceParams(authkey, userid, "D1", uid);
        String url = "https://api.devicecloud.example/device/delete";
        if (upper) {
            uid = uid.toLowerCase();
            rParams = ParamsForm.getdeleteDeviceParams(authkey, userid, "D1", uid);
        }
        // A mac longer than 13 characters switches to the v2 URL, with params built without the
        // "D1" argument; a 12-character mac keeps the first URL, and a 14-character one switches.
        // This check runs after the lowercase step, so a v2 repeat also sends the lowercased uid.
        if (mac.length() > 13) {
            rParams = ParamsForm.getdeleteV2DeviceParams(authkey, userid, uid);
            url = "https://api.devicecloud.example/device/v2/delete";
        }
        LogTools.d("api", "删除门铃 -- rParams:" + rParams);
        VscamApi.getInstance().runPost(url, rParams, new ApiCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                LogTools.d("api", "删除门铃 -- onFailure");
            }

            @Override
            public void onResponse(int code, String data) {
                LogTools.d("api", " 删除门铃 -- code:" + code + ",json:" + data);
                switch (code) {
                    case 200:
                        try {
                            JSONObject mJSONObject = new JSONObject(data);
                            // optString gives an empty string when device_mark is absent, and that
                            // value is still saved; a malformed body is only printed, and the
                            // cleanup below still runs.
                            String device_mark = mJSONObject.optString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userid, device_mark);
                            LogTools.d("api", "保存device_mark：" + device_mark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Local cleanup happens only on a 200; failures and other codes are only
                        // logged.
                        MyDBUtils.getDbUtils(mContext).deleteFromUid(mac + "");
                        MySharedPreferenceUtil.putString(mContext, "pic:" + mac, "");
                        break;
                    case 550:
                        // 失败时用小写的uid重试一次
                        if (!upper) {
                            deleteFromService(true);
                        }
                        break;
                }
            }
        });
    }

    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * 显示弹出框，将必要的数据传进来
     */
    public void showDialog(String devName, String mac, String authkey, String userid, String uid) {
        show();
        LogTools.d(TAG, "devName:" + devName + ",mac:" + mac + ",userid:" + userid + ",uid:" + uid);
        this.devName = devName;
        this.mac = mac;
        this.authkey = authkey;
        this.userid = userid;
        this.uid = uid;
    }
}
