/*
 * Lists the alarm centers for one camera and lets the user open a chosen center through a bottom
 * dialog. onCreate reads the camera name, id and password extras, registers this activity as the
 * callback target of FiledAdapter and IpcOpenDialog, and starts a background thread that posts the
 * list request. The response is parsed into mFiledlist, and message 1 tells mHandler to build the
 * adapter on the main thread. Row taps come back through openCallback, which opens IpcOpenDialog
 * for that entry. The dialog's closeDialog and successCallback post messages 4 and 5, which
 * dismiss it and, on success, show a toast and finish.
 */
package vstc.CSAIR.activity.devsetting;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.FiledAdapter;
import vstc.CSAIR.bean.FieldValue;
import vstc.CSAIR.dialog.IpcOpenDialog;
import vstc.CSAIR.utils.LogTools;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * 功能：AI报警的ipc列表
 */
public class IPClistActivity extends GlobalActivity implements View.OnClickListener, FiledAdapter.OpenInterface,
        IpcOpenDialog.OpenSuccessInterface {
    private String did;
    private String pwd;
    private String name;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private ListView mlistview;
    private FiledAdapter mFiledAdapter;
    private IpcOpenDialog mIpcOpenDialog;
    /**
     * Filled by the network callback and read on the main thread once message 1 arrives. The row
     * positions given to openCallback index straight into it.
     */
    private ArrayList<FieldValue> mFiledlist = new ArrayList<FieldValue>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.ipc_activity);
        BaseApplication.getInstance().addActivity(this);
        // Both callbacks are registered through class-level setters before any adapter or dialog
        // exists.
        FiledAdapter.setOpenInterface(this);
        IpcOpenDialog.setOpenSuccessInterface(this);
        name = getIntent().getStringExtra("camera_name");
        did = getIntent().getStringExtra("cameraid");
        pwd = getIntent().getStringExtra("camera_pwd");
        rlBack = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.rlback_help);
        ivBack = (ImageView) findViewById(vstc.CSAIR.client.R.id.ivback_help);
        ivBack.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        mlistview = (ListView) findViewById(vstc.CSAIR.client.R.id.ipclist);

        // The request runs off the main thread. Its callback only fills the list, and the views
        // are updated later by mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If no user id has been stored, an empty string is sent.
                String userId = MySharedPreferenceUtil.getString(IPClistActivity.this, "userid", "");
                String paramAlarm = ParamsForm.getAlarmCertenListParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userId);
                LogTools.d("api", "alarm api");
                VscamApi.L().runPost("https://api.camera.example/AlarmCenter/list/show", paramAlarm, new ApiCallBack() {
                    @Override
                    public void onFailure(String errorStr) {
                        LogTools.d("api", "alarm api fail");
                    }

                    @Override
                    public void onResponse(int responseCode, String result) {
                        LogTools.d("api", "alarm api onResponse"+result+responseCode);
                        // Only HTTP 200 is parsed. Failures and other codes are only logged, and
                        // no message is sent, so the list stays empty.
                        if (responseCode == 200) {
                            try {
                                // A null body skips parsing but still sends message 1. That
                                // message does nothing while the list is empty.
                                if (result != null) {
                                    JSONArray jsonArray = new JSONArray(result);
                                    // Each array element becomes one FieldValue. Keys missing from
                                    // an element become empty strings through optString.
                                    for (int i = 0; i < jsonArray.length(); i++ ){
                                        JSONObject mJsonObject = jsonArray.getJSONObject(i);
                                        FieldValue mFieldValue = new FieldValue();
                                        String address = mJsonObject.optString("address");
                                        String alarmCenter_id = mJsonObject.optString("id");
                                        String country = mJsonObject.optString("country");
                                        String mFieldname = mJsonObject.optString("name");
                                        mFieldValue.setaddress(address);
                                        mFieldValue.setAlarmcenter_id(alarmCenter_id);
                                        mFieldValue.setcountry(country);
                                        mFieldValue.setname(mFieldname);
                                        mFiledlist.add(mFieldValue);
                                    }
                                }
                                // If parsing throws, for example when the body is not a JSON
                                // array, this line is skipped. The error is swallowed and no list
                                // is shown.
                                mHandler.sendEmptyMessage(1);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }

        }).start();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.ivback_help:
                finish();
                break;
            case vstc.CSAIR.client.R.id.rlback_help:
                finish();
                break;
        }

    }

    @Override
    public void openCallback(int position) {
        // The adapter position is used directly as the index into mFiledlist.
        showDialog(this, mFiledlist.get(position));
    }

    private void showDialog(Context ct, FieldValue mFieldValue) {
        // Each tap builds a new dialog with this camera's id and password and the chosen entry,
        // replacing the previous reference.
        mIpcOpenDialog = new IpcOpenDialog(ct, vstc.CSAIR.client.R.style.ResultErrDialog, did, pwd,mFieldValue);
        WindowManager.LayoutParams lp = mIpcOpenDialog.getWindow().getAttributes();
        mIpcOpenDialog.getWindow().setGravity(Gravity.BOTTOM);
        Window window = mIpcOpenDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        setParams(lp);
        window.setAttributes(lp);
        mIpcOpenDialog.show();
    }

    private void setParams(ViewGroup.LayoutParams lp) {
        DisplayMetrics dm = new DisplayMetrics();
        mIpcOpenDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = mIpcOpenDialog.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        lp.width = dm.widthPixels;
        // The dialog gets the full display width and half the height, using integer division. For
        // example, a 1080x2160 display gives a 1080x1080 dialog.
        lp.height = dm.heightPixels / 2;
    }

    /**
     * Created during construction on the main thread, so every message below is handled on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty list leaves the ListView without an adapter.
                    if (mFiledlist != null && mFiledlist.size() > 0) {
                        mFiledAdapter = new FiledAdapter(IPClistActivity.this, mFiledlist, name, did, pwd);
                        mlistview.setAdapter(mFiledAdapter);
                        mFiledAdapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    if (mIpcOpenDialog!=null &&mIpcOpenDialog.isShowing() ){
                        mIpcOpenDialog.dismiss();
                    }
                    break;
                // After a successful open, the dialog is dismissed, a toast confirms it and the
                // activity finishes.
                case 5:
                    if (mIpcOpenDialog!=null &&mIpcOpenDialog.isShowing() ){
                        mIpcOpenDialog.dismiss();
                    }
                    Toast.makeText(IPClistActivity.this,getString(R.string.syretro_command_opensucess), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

    @Override
    public void successCallback() {
        // Posting through mHandler moves the dismiss, toast and finish onto the main thread,
        // whichever thread calls this method.
        mHandler.sendEmptyMessage(5);
    }

    @Override
    public void closeDialog() {
        mHandler.sendEmptyMessage(4);
    }
}
