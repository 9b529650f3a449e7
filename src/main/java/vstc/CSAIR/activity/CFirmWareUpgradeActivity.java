/*
 * Checks every camera in the local camera list for newer firmware and shows the ones that need it,
 * with a one-key upgrade button. Once BridgeService connects, a background thread records the
 * check time, clears the stored upgrade table and asks the service for each camera's system data.
 * Each reply comes through CallBack_CameraStatusParams, is dropped if that camera id was already
 * seen, and is passed through upgreadHandler to a five-thread pool running GetFirmwareData. A task
 * that finds a different server version adds to wareLists and posts to handler, which saves the
 * record and rebuilds the list. A delayed timeout message shows a hint when nothing was found, and
 * a broadcast can replace the list contents.
 */
package vstc.CSAIR.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.SaftFirmwareAdapter;
import vstc.CSAIR.bean.FrimwareUpgradeInfo;
import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

/**
 * Also serves as the click listener for the back area and the upgrade button, and as the activity
 * handed to the bridge service and to the list adapter.
 */
public class CFirmWareUpgradeActivity extends GlobalActivity implements View.OnClickListener {
    private RelativeLayout acfu_back_relative;
    private RelativeLayout acfu_upgrade_relative;
    private Button acfu_upgrade_btn;
    private RelativeLayout acfu_show_relative;
    private TextView acfu_hint_tv;
    private ProgressBar acfu_pb;
    private ListView acfu_listview;
    private BridgeService bridgeService;
    private Context mContext;
    /**
     * Written from pool callback threads and from UpTopUpgradeReceiver; the same list object is
     * handed to every SaftFirmwareAdapter built in handler case 1.
     */
    private ArrayList<FrimwareUpgradeInfo> wareLists = new ArrayList<FrimwareUpgradeInfo>();
    private SaftFirmwareAdapter wareUpgradeAdapter;
    /**
     * Smaller of the display width and height; a quarter of it is passed to the adapter.
     */
    private int screenShortSide;
    private DatabaseUtil dbUtil = null;
    /**
     * Time of the current check, saved in preferences under the account name and written as
     * checkid on every stored upgrade row.
     */
    private long nowTime;
    /**
     * Camera ids that already produced a status callback, so each camera gets at most one firmware
     * query per screen.
     */
    private List<String> checkSameDid = new ArrayList<String>();
    /**
     * Lets the first camera needing an upgrade show the list at once, before its database row is
     * written.
     */
    private boolean isFristCamera = true;
    private ExecutorService upgradeFirmware = Executors.newFixedThreadPool(5);
    private String language;
    /**
     * Lets the timeout message 5 repeat once before the no-upgrade hint is shown.
     */
    private boolean isNeedupdate = false;
    private UpTopUpgradeReceiver upTopUpgradeReceiver;
    public static final boolean D = true;
    private String oemID;
    private boolean callbackFlag = false;
    private static final String TAG = "CFirmWareUpgradeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cfirmware_upgrade);
        mContext = this;

        // Views are looked up before initValues binds the service, because the connection callback
        // leads to handler code that touches them.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        acfu_back_relative = (RelativeLayout) findViewById(R.id.acfu_back_relative);
        acfu_upgrade_relative = (RelativeLayout) findViewById(R.id.acfu_upgrade_relative);
        acfu_upgrade_btn = (Button) findViewById(R.id.acfu_upgrade_btn);
        acfu_show_relative = (RelativeLayout) findViewById(R.id.acfu_show_relative);
        acfu_hint_tv = (TextView) findViewById(R.id.acfu_hint_tv);
        acfu_pb = (ProgressBar) findViewById(R.id.acfu_pb);
        acfu_listview = (ListView) findViewById(R.id.acfu_listview);
    }

    private void initValues() {
        dbUtil = new DatabaseUtil(this);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        screenShortSide = width > height ? height : width;

        // Language code ends up as the last path segment of the firmware query URL.
        if (LanguageUtil.isChinese()) {
            language = "CN";
        } else {
            language = "EN";
        }
        // Receives "com.uptopupgrade" broadcasts, which replace the contents of wareLists.
        upTopUpgradeReceiver = new UpTopUpgradeReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("com.uptopupgrade");
        registerReceiver(upTopUpgradeReceiver, intentFilter1);
        // Binding is what starts the check: onServiceConnected launches initData and schedules the
        // timeout.
        bindService(new Intent(this, BridgeService.class), conn, Context.BIND_AUTO_CREATE);
    }

    private void initListener() {
        acfu_back_relative.setOnClickListener(this);
        acfu_upgrade_btn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        checkSameDid = null;
        // The receiver registered in initValues is removed here; the service is told to drop this
        // activity under its tag before the binding is released.
        unregisterReceiver(upTopUpgradeReceiver);
        if (bridgeService != null) {
            bridgeService.unbindSetNull("CFirmWareUpgradeActivity");
        }
        this.unbindService(conn);
    }


    /**
     * Runs on the thread started by initView, not the main thread. Clearing the upgrade table
     * first means only rows inserted by handler case 2 during this run remain. Cameras are
     * requested only while bridgeService is set, passing this activity with each camera id and the
     * request code 13.
     */
    public void initData(String mAccountName) {
        nowTime = Calendar.getInstance().getTimeInMillis();
        LogTools.LogWe("\u8d85\u8fc77\u5929\u68c0\u6d4b");
        MySharedPreferenceUtil.putLong(mContext, mAccountName, nowTime);
        dbUtil.open();
        dbUtil.delUpgrade();
        LogTools.LogWe("\u6e05\u7a7a\u5347\u7ea7\u6570\u636e\u5e93\u6570\u636e");
        dbUtil.close();
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            String did = (String) LocalCameraData.listItems.get(i).get("cameraid");
            if (bridgeService != null ) {
                bridgeService.getCameraSystemData(this, did,13);
            }
        }
    }

    /**
     * wifi摄像机系统参数回调
     * @param ref ref
     * @param sysver sysver
     * @param evtver evtver
     * @param appver appver
     * @param contact contact
     * @param oemId oemId
     * @param crc_data crc_data
     * @param net net
     * @param upgrade_status upgrade_status
     * @param upgrade_err upgrade_err
     */
    public void CallBack_CameraStatusParams(String ref, String sysver, String evtver, String appver, String contact, String oemId,
                                        int crc_data, int net, int upgrade_status, int upgrade_err) {
        // Default applied when the camera reports a null or empty OEM id.
        callbackFlag = true;
        String did = ref;
        String LocalSysver = sysver;
        oemID = oemId;
        if (oemID == null || oemID.equals("")) {
            oemID = "OEM";
        }
        // Linear scan of seen ids; a repeated report for the same camera returns here without
        // queuing another query.
        for (int j = 0; j < checkSameDid.size(); j++) {
            if (checkSameDid.get(j).equals(did)) {
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("sysver", LocalSysver);
        bundle.putString("did", did);
        // The id is recorded before the message is sent, so any later callback for it stops at the
        // check above.
        checkSameDid.add(did);
        // Posting through upgreadHandler moves the work onto the main thread's queue whatever
        // thread this callback runs on.
        Message msg = upgreadHandler.obtainMessage();
        msg.what = 1;
        msg.obj = bundle;
        msg.sendToTarget();
    }

    /**
     * Turns each message 1 into one GetFirmwareData task on the pool, so network queries for
     * several cameras can run in parallel, up to five at once.
     */
    private Handler upgreadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle bundle = (Bundle) msg.obj;
                String LocalSysver = bundle.getString("sysver");
                String did = bundle.getString("did");
                upgradeFirmware.execute(new GetFirmwareData(LocalSysver, did));
            }
        }
    };

    /**
     * Message 5 is the no-result timeout, 1 shows or refreshes the list, and 2 stores one upgrade
     * record and then refreshes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Timeline: scheduled 5 s after connection; if wareLists is still empty it
                // reschedules itself 3 s later, and if still empty at about 8 s it hides the
                // progress bar, shows the hint (hidden for Korean) and saves an upgrade count of
                // 0. A non-empty list at either point leaves the screen alone.
                case 5:
                    if (wareLists.size() == 0) {
                        if (!isNeedupdate) {
                            handler.sendEmptyMessageDelayed(5, 3000);
                            isNeedupdate = true;
                        } else {
                            acfu_pb.setVisibility(View.GONE);
                            acfu_hint_tv.setVisibility(LanguageUtil.isKRLanguage() ? View.GONE : View.VISIBLE);
                            acfu_hint_tv.setText(getString(com.common.R.string.upgrade_hint));
                            MySharedPreferenceUtil.putInt(CFirmWareUpgradeActivity.this, "upgrade_count", 0);
                        }
                    }
                    break;
                case 1:
                    // Cancels any pending timeout so the hint cannot replace a list that has
                    // entries.
                    handler.removeMessages(5);
                    acfu_pb.setVisibility(View.GONE);
                    acfu_listview.setVisibility(View.VISIBLE);
                    acfu_upgrade_relative.setVisibility(View.VISIBLE);
                    acfu_show_relative.setVisibility(View.GONE);
                    int width = getWindowManager().getDefaultDisplay().getWidth();
                    int height = getWindowManager().getDefaultDisplay().getHeight();
                    screenShortSide = width > height ? height : width;
                    // The saved upgrade_count is the list size at this moment, so it grows with
                    // each case 2 refresh.
                    int upgrade_count = wareLists.size();
                    MySharedPreferenceUtil.putInt(CFirmWareUpgradeActivity.this, "upgrade_count", upgrade_count);
                    // A new adapter is built on every refresh rather than updating the existing
                    // one.
                    wareUpgradeAdapter = new SaftFirmwareAdapter(CFirmWareUpgradeActivity.this, wareLists, CFirmWareUpgradeActivity.this, screenShortSide / 4);
                    acfu_listview.setAdapter(wareUpgradeAdapter);
                    wareUpgradeAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    FrimwareUpgradeInfo f = (FrimwareUpgradeInfo) msg.obj;
                    LogTools.LogWe("f:" + f.toString());
                    dbUtil.open();
                    ContentValues values = new ContentValues();
                    // All rows from one check share the same checkid, the nowTime set in initData.
                    values.put("checkid", nowTime);
                    values.put("did", f.getDid());
                    values.put("localver", f.getLocalVer());
                    values.put("serverver", f.getServerVer());
                    values.put("downserver", f.getDownServer());
                    values.put("filePath", f.getFilePath());
                    values.put("name", f.getName());
                    values.put("user", f.getUser());
                    values.put("pwd", f.getPwd());
                    dbUtil.insertNeedUpgrade(values);
                    LogTools.LogWe("did:" + f.getDid() + "\u63d2\u5165\u6570\u636e");
                    dbUtil.close();
                    // Refresh after every insert so each newly found camera appears in the list.
                    this.sendEmptyMessage(1);
                    break;
            }
        }

    };

    /**
     * Replaces the list contents with the "firmware" parcelable extra; an empty list leaves
     * wareLists cleared.
     */
    class UpTopUpgradeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            wareLists.clear();
            ArrayList<FrimwareUpgradeInfo> list = intent.getParcelableArrayListExtra("firmware");
            if (list.size() > 0) {
                wareLists.addAll(list);
            }
        }
    }


    /**
     * Query task for one camera; it keeps the camera's reported version and, from the local camera
     * list, its name, user and password.
     */
    class GetFirmwareData implements Runnable {
        private String serverVer;
        private String did;
        private String LocalSysver;
        private FrimwareUpgradeInfo frmware;
        private String download_server;
        private String filePath_sys;
        private String cameraName;
        private String cameraUser;
        private String cameraPwd;

        public GetFirmwareData(String localSysver, String cameraId) {
            this.LocalSysver = localSysver;
            this.did = cameraId;
            // If no entry matches, the name and credentials stay null; if several match, the last
            // one wins.
            for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                if (LocalCameraData.listItems.get(i).get("cameraid").equals(cameraId)) {
                    cameraName = (String) LocalCameraData.listItems.get(i).get("camera_name");
                    cameraUser = (String) LocalCameraData.listItems.get(i).get("camera_user");
                    cameraPwd = (String) LocalCameraData.listItems.get(i).get("camera_pwd");
                }
            }
        }

        @Override
        public void run() {
            // Builds the path "/firmware/<sysver>/<language>"; for example version "1.2.3" in
            // English gives ConnectionURLNew + "/firmware/1.2.3/EN".
            StringBuffer sb = new StringBuffer();
            String params[] = new String[]{
                    "firmware",
                    LocalSysver,
                    language
            };

            for (int i = 0; i < params.length; i++)
                sb.append("/" + params[i]);

            VscamApi.L().runGet(ContentCommon.ConnectionURLNew + sb.toString(), new ApiCallBack() {
                @Override
                public void onResponse(int aikaId, String response) {
                    // Empty, missing or unparsable responses and failures add nothing, so that
                    // camera simply does not appear in the list.
                    if (response != null && !response.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String serverVer = jsonObject.optString("name");
                            String downloadFile = jsonObject.optString("download_file");
                            String downloadServer = jsonObject.optString("download_server");
                            // All three fields must be non-blank before the response is used.
                            if (serverVer.trim().length() != 0 && downloadFile.trim().length() != 0
                                    && downloadServer.trim().length() != 0) {
                                download_server = downloadServer;
                                filePath_sys = downloadFile;
                                // Plain string inequality: any server version that differs from
                                // the local one, higher or lower, counts as needing an upgrade.
                                if (!LocalSysver.equals(serverVer)) {
                                    LogTools.LogWe("did:" + did + "\u9700\u8981\u5347\u7ea7\u66f4\u65b0");
                                    if (download_server.length() != 0 && filePath_sys.length() != 0) {
                                        frmware = new FrimwareUpgradeInfo();
                                        frmware.setDid(did);
                                        frmware.setDownServer(download_server);
                                        frmware.setFilePath(filePath_sys);
                                        frmware.setLocalVer(LocalSysver);
                                        frmware.setServerVer(serverVer);
                                        frmware.setName(cameraName);
                                        frmware.setStatu(1);
                                        frmware.setUser(cameraUser);
                                        frmware.setPwd(cameraPwd);
                                        // Added from the network callback thread; the list view
                                        // only sees it after the next case 1.
                                        wareLists.add(frmware);
                                        LogTools.LogWe("\u63d2\u5165\u4e00\u6761\u6570\u636e\u5230\u5347\u7ea7\u5217\u8868:" + did);
                                        // Only the first hit posts message 1 directly; every hit,
                                        // including the first, then posts message 2, which saves
                                        // it and posts 1 again.
                                        if (isFristCamera ) {
                                            isFristCamera = false;
                                            handler.sendEmptyMessage(1);
                                        }
                                        Message msg = handler.obtainMessage();
                                        msg.what = 2;
                                        msg.obj = frmware;
                                        msg.sendToTarget();
                                    }
                                }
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
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acfu_back_relative:
                finish();
                break;
            case R.id.acfu_upgrade_btn:
                // The button does nothing until the first list refresh has created the adapter;
                // after starting the upgrade the upgrade bar is hidden.
                if (wareUpgradeAdapter != null) {
                    wareUpgradeAdapter.oneKeyUpgrade();
                    acfu_upgrade_relative.setVisibility(View.GONE);
                    wareUpgradeAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads the stored account name (null if absent) and runs initData off the main thread.
     */
    class initView implements Runnable {
        @Override
        public void run() {
            String mAccountName = MySharedPreferenceUtil.getString(mContext, "accountname", null);
            initData(mAccountName);
        }
    }

    private ServiceConnection conn = new ServiceConnection() {

        // 创建ServiceConnection的匿名类
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            // Only a non-null service starts the check and the 5 s timeout; otherwise the screen
            // keeps its progress bar.
            bridgeService = binder.getBridgeService();
            if (bridgeService != null) {
                initView initView = new initView();
                new Thread(initView).start();
                handler.sendEmptyMessageDelayed(5, 5000);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    };
}
