/*
 * Shows the alarm centers the server returns for the signed-in user and lets the user open one of
 * them for the camera named in the intent. onCreate reads the camera name, id and password, then
 * starts a thread that posts the list request. The parsed entries go into mFiledlist, and message
 * 1 is sent to mHandler, which builds the adapter on the main thread. The adapter reports a tapped
 * row through openCallback, which shows an IpcOpenDialog at the bottom of the screen. The dialog
 * reports back through successCallback and closeDialog, which become messages 5 and 4 so that
 * dismissing and finishing happen on the main thread.
 */
package vstc.CSAIR.activity.ipc;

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

public class IPClistActivity extends GlobalActivity implements View.OnClickListener, FiledAdapter.OpenInterface, IpcOpenDialog.OpenSuccessInterface {

    private RelativeLayout rlBack;
    private ImageView ivBack;
    private ListView mlistview;
    private ArrayList<FieldValue> mFiledlist = new ArrayList<>();
    private FiledAdapter mFiledAdapter;
    private IpcOpenDialog mIpcOpenDialog;
    private String name;
    private String did;
    private String pwd;

    /**
     * Created with the no-argument constructor in a field initializer, so it is bound to the
     * looper of the thread that builds the activity. Every UI change requested from the network
     * thread or the dialog callbacks is routed through here.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // An empty list leaves the ListView with no adapter, which is what happens
                    // when the server returned no entries or a null body.
                    if(mFiledlist!=null && mFiledlist.size()>0){
                            // The adapter gets the camera name, id and password so its rows can
                            // act for this camera, and it indexes the same mFiledlist that
                            // openCallback reads by position.
                            mFiledAdapter = new FiledAdapter(IPClistActivity.this, mFiledlist, name, did, pwd);
                            mlistview.setAdapter(mFiledAdapter);
                            //由于数据是异步获取的，数据发生变化后需要调用 mFiledAdapter.notifyDataSetChanged();
                            // 主动通知ListView数据发生改变，需要更新适配器上的数据列表，
                            // 然后会重新调用getView()方法就会重新设置各个列表项的值
                            mFiledAdapter.notifyDataSetChanged();
                    }
                    break;
                // Case 4 only hides a dialog that is showing, so a close request with no dialog,
                // or an already dismissed one, does nothing.
                case 4:
                    if (mIpcOpenDialog != null && mIpcOpenDialog.isShowing()) {
                        mIpcOpenDialog.dismiss();
                    }
                    break;
                // Case 5 ends the whole screen after the dialog reports success, so the user goes
                // back to the previous activity.
                case 5:
                    if (mIpcOpenDialog != null && mIpcOpenDialog.isShowing()) {
                        mIpcOpenDialog.dismiss();
                    }
                    Toast.makeText(IPClistActivity.this, getString(R.string.syretro_command_opensucess),Toast.LENGTH_SHORT).show();
                    IPClistActivity.this.finish();
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.ipc_activity);
        BaseApplication.getInstance().addActivity(this);

        // Both listeners are registered through static setters on the adapter and dialog classes
        // before either is created by this screen, so callbacks from them reach this activity.
        FiledAdapter.setOpenInterface(this);
        IpcOpenDialog.setOpenSuccessInterface(this);

        // Missing extras come back as null, and these values are passed on unchanged to every
        // adapter and dialog created here.
        name = getIntent().getStringExtra("camera_name");
        did = getIntent().getStringExtra("cameraid");
        pwd = getIntent().getStringExtra("camera_pwd");
        rlBack = findViewById(vstc.CSAIR.client.R.id.rlback_help);
        ivBack = findViewById(vstc.CSAIR.client.R.id.ivback_help);
        ivBack.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        mlistview = findViewById(vstc.CSAIR.client.R.id.ipclist);

        // The request runs off the main thread, and its results reach the views only through
        // mHandler.
        new Thread(new Runnable() {

            public void run() {

                // When no user id has been saved, an empty string is sent.
                String uid = MySharedPreferenceUtil.getString(IPClistActivity.this, "userid", "");
                String params = ParamsForm.getAlarmCertenListParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, uid);
                LogTools.d("api", "alarm api");
                VscamApi.L().runPost("https://api.cloud.example/AlarmCenter/list/show", params, new ApiCallBack() {
                    public void onFailure(String result) {
                        LogTools.d("api", "alarm api fail");

                    }

                    public void onResponse(int code, String result) {
                        LogTools.d("api", "alarm api onResponse"+ result+code);
                        // Responses with any other status code add nothing and send no message, so
                        // the list stays empty.
                        if (code == 200) {
                            try {
                                // A null body skips parsing but still sends message 1, and the
                                // handler then finds the list empty and sets no adapter.
                                if (result != null) {
                                    JSONArray array = new JSONArray(result);
                                    // Each array element becomes one FieldValue, in server order.
                                    // optString yields an empty string for any missing key, so
                                    // incomplete objects still produce a row.
                                    for (int index = 0; index < array.length(); index++) {
                                        JSONObject obj = array.getJSONObject(index);
                                        FieldValue mFieldValue = new FieldValue();
                                        mFieldValue.setaddress(obj.optString("address"));
                                        mFieldValue.setAlarmcenter_id(obj.optString("id"));
                                        mFieldValue.setcountry(obj.optString("country"));
                                        mFieldValue.setname(obj.optString("name"));
                                        mFiledlist.add(mFieldValue);
                                    }

                                }
                                mHandler.sendEmptyMessage(1);
                            } catch (Exception e) {
                                return;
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
            default:
                break;
        }
    }

    @Override
    public void openCallback(int position) {
        // The position matches the row order because the adapter was built from this same list.
        showDialog(this,mFiledlist.get(position));
    }

    /**
     * Each call creates a new dialog and replaces the stored reference, so messages 4 and 5 act on
     * the dialog opened last.
     */
    private void showDialog(Context context, FieldValue fieldValue) {
        mIpcOpenDialog = new IpcOpenDialog(context, vstc.CSAIR.client.R.style.ResultErrDialog,did,pwd,fieldValue);
        WindowManager.LayoutParams params = mIpcOpenDialog.getWindow().getAttributes();
        mIpcOpenDialog.getWindow().setGravity(Gravity.BOTTOM);
        Window win = mIpcOpenDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        // The size is written into the attributes before setAttributes and show, so the dialog
        // opens at that size. The gravity and zero decor padding set above pin it to the bottom
        // edge.
        setParams(params);
        win.setAttributes(params);
        mIpcOpenDialog.show();

    }

    /**
     * Takes the width from the display metrics and halves the height. For example, a 1080×1920
     * display gives a dialog of 1080×960 pixels.
     */
    private void setParams(ViewGroup.LayoutParams params) {
        DisplayMetrics dm = new DisplayMetrics();
        mIpcOpenDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        mIpcOpenDialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        params.width = dm.widthPixels;
        params.height = dm.heightPixels / 2;
    }

    /**
     * Called by the dialog, and possibly off the main thread, so it only posts message 5.
     */
    @Override
    public void successCallback() {
        mHandler.sendEmptyMessage(5);
    }

    /**
     * Called by the dialog and posts message 4, which dismisses it on the main thread.
     */
    @Override
    public void closeDialog(){
        mHandler.sendEmptyMessage(4);
    }
}
