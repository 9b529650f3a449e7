/*
 * Shows a camera's installed system and app firmware versions, asks a server for the newest system
 * firmware, and lets the user start an upgrade. onCreate shows a spinner and binds BridgeService.
 * Once connected, the service is asked for the camera's status, and the report arrives in
 * CallBack_CameraStatusParams, which posts to hander. hander fills the version fields, flags
 * special firmware and starts getFirmwareData, whose HTTP callback stores the download fields and
 * posts the server version to sysVerhander. An update tap goes through updateHandler: case 1 has
 * the camera fetch the firmware itself, case 3 downloads, verifies and posts it over the LAN, and
 * cases 4 to 6 report how that ended.
 */
package vstc.CSAIR.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.util.LanguageUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.user.MAboutEye4Activity;
import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mk.widgts.NetCheckTipDialog;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.WifiUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

/**
 * The activity must be started with a "cameraid" extra. The download fields further down stay null
 * until the firmware query answers, and the update paths in onClick check them first.
 */
public class SFirmWareUpgradeActivity extends GlobalActivity implements View.OnClickListener {

    private static final String serviceNameSpace = "http://127.0.0.1/";
    public static final String ConnectionURL = "http://api2.vendor.example/2.0/services/Checkfirmware?wsdl";
    private static final String getUpdateInfo = "firmware";
    private static final String guid = "{00000000-0000-0000-0000-000000000000}";

    private Button button_update;
    private Button checkUpdate;
    private RelativeLayout sys_layout, app_layout;
    private TextView tvsysver;
    private TextView tvappver;

    private RelativeLayout service_sysver, service_app;
    private TextView tv_service_sysver, tv_service_app;

    private RelativeLayout back;
    private String LocalAppver;
    /**
     * Stays "noinfo" until the camera reports its status. It is shown to the user, placed in the
     * firmware query path, and compared with serverVer.
     */
    private String LocalSysver = "noinfo";
    /**
     * Set to true by hander when the camera's status arrives. The timeout runnable reads it to
     * decide whether it still has to dismiss the spinner.
     */
    private boolean isGetSysData = false;
    private ProgressDialog progressDialog = null;

    /**
     * Delay in milliseconds before the timeout runnable runs after onCreate.
     */
    private final int TIMEOUT = 5000;
    /**
     * Message code that hander handles once the status of the matching camera has arrived.
     */
    private final int GetDatasuccess = 1;
    /**
     * Camera id taken from the launching Intent. It filters status callbacks and is passed to the
     * DB insert, to NativeCaller and to the LAN address lookup.
     */
    private String did;
    private Context context;
    private BridgeService bridgeService;
    private LoginTokenDB loginDB;
    private boolean sys_isnew = false;
    private boolean app_isnew = false;
    private ImageView iv_update;
    private String language;
    private String oemID;

    /**
     * Chooses the upgrade path: when false, updateHandler case 1 has the camera download the
     * firmware; when true, case 3 has the app download it and post it to the camera.
     */
    private boolean isSpecialFirm = false;
    /**
     * Directory on external storage that receives downloaded firmware. isInsideFirmPath keeps
     * every saved name inside it.
     */
    private String firmPath = Environment.getExternalStorageDirectory() + "/eye4/firmware";
    /**
     * Holds the server's version name once sysVerhander runs, and that name is also used as the
     * download file name under firmPath.
     */
    private String newSystemFrimware = "UnKnown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_firmware_upgrade_cameraset);

        context = this;
        BaseApplication.getInstance().addActivity(this);
        // The language code becomes the last segment of the firmware query path built in
        // getFirmwareData.
        if (LanguageUtil.isChinese()) {
            language = "CN";
        } else {
            language = "EN";
        }
        loginDB = new LoginTokenDB(this);
        // The spinner appears before binding so it covers the wait. getFirmware dismisses it when
        // status arrives, or the timeout runnable does after TIMEOUT.
        showDiglog();
        initView();
        getData();
        // After 5000 ms the runnable dismisses the spinner if no status has come back by then.
        hander.postDelayed(runnable, TIMEOUT);
        Intent intent = new Intent(this, BridgeService.class);
        // Binding leads to onServiceConnected, which requests the camera's status. onDestroy
        // unbinds with the same conn object.
        bindService(intent, conn, BIND_AUTO_CREATE);
    }

    private void initView() {
        tv_service_app = (TextView) findViewById(vstc.CSAIR.client.R.id.service_appver_text);
        tv_service_app.setOnClickListener(this);
        tv_service_sysver = (TextView) findViewById(vstc.CSAIR.client.R.id.service_sysver_text);
        tv_service_sysver.setOnClickListener(this);

        service_sysver = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.service_sysver);
        service_app = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.service_app);

        service_sysver.setOnClickListener(this);
        service_app.setOnClickListener(this);


        sys_layout = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.linearLayout1);
        sys_layout.setOnClickListener(this);
        app_layout = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.linearLayout2);
        app_layout.setOnClickListener(this);
        tvsysver = (TextView) findViewById(vstc.CSAIR.client.R.id.sysver);
        tvappver = (TextView) findViewById(vstc.CSAIR.client.R.id.appver);

        checkUpdate = (Button) findViewById(vstc.CSAIR.client.R.id.btn_checkupdate);

        back = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.back);

        checkUpdate.setOnClickListener(this);
        back.setOnClickListener(this);

        button_update = (Button) findViewById(vstc.CSAIR.client.R.id.btn_update);
        button_update.setOnClickListener(this);
        iv_update = (ImageView) findViewById(vstc.CSAIR.client.R.id.iv_update);
    }

    private void showDiglog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.others_status));
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate, which used the same conn.
        unbindService(conn);
    }

    @Override
    protected void onPause() {
        // The exit animation is set before super.onPause so it applies when the activity leaves.
        overridePendingTransition(vstc.CSAIR.client.R.anim.out_to_right, vstc.CSAIR.client.R.anim.in_from_left);
        super.onPause();
    }

    private void getData() {
        Intent intent = getIntent();
        // Later methods dereference did, so the launching Intent has to carry this extra.
        did = intent.getStringExtra("cameraid");
        LogTools.i("info", "language:" + language);
    }

    /**
     * 得到当前版本信息名称
     */
    public void CallBack_CameraStatusParams(String uid, String sysver, String appver, String oemid) {
        // Stores the reported versions and the OEM id first. It posts GetDatasuccess only when uid
        // matches did, ignoring case, so the UI work happens on hander and not on the calling
        // thread.
        LogTools.e("callback" + sysver + "==appver" + appver + "oemid" + oemid + "uid***uid" + uid + "did***" + did);
        this.LocalAppver = appver;
        this.LocalSysver = sysver;
        this.oemID = oemid;
        // A null or empty oemid falls back to "OEM".
        if (oemID == null || oemID.equals("")) {
            oemID = "OEM";
        }
        if (!did.equalsIgnoreCase(uid))
            return;
        hander.sendEmptyMessage(GetDatasuccess);
    }

    /**
     * Connects to BridgeService. Only after the binder arrives can the camera's status be
     * requested and the update actions reach the service.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            bridgeService = binder.getBridgeService();
            // Passes this activity to the service together with did, so the status report can come
            // back through CallBack_CameraStatusParams.
            bridgeService.getCameraSystemData(SFirmWareUpgradeActivity.this, did, 13);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Timeout task posted from onCreate. It dismisses the spinner only if no matching status
     * report has arrived.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (!isGetSysData) {
                isGetSysData = false;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    /**
     * Runs on the thread that created the activity. It turns a status report into displayed
     * versions and starts the server query.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GetDatasuccess:
                    isGetSysData = true;
                    tvsysver.setText(LocalSysver);
                    tvappver.setText(LocalAppver);
                    // getFirmware dismisses the spinner and starts the background query. The
                    // special-firmware flag is set afterwards from the same LocalSysver.
                    getFirmware();
                    if (checkSpecialFirmware(LocalSysver)) {
                        isSpecialFirm = true;
                    }
                    break;
            }

        }
    };

    private boolean checkSpecialFirmware(String version) {

        if (version.length() < 11)
            return false;
        String str[] = version.split("\\.");
        if (str.length < 3) {
            return false;
        }
        if (str[0].equals("48") && str[1].equals("50") && str[2].equals("64")
                && Integer.parseInt(str[3]) < 49) {
            LogTools.LogWe("----------------");
            return true;
        }
        return false;
    }

    /**
     * Dismisses the spinner and runs the firmware query on a new thread, because it does network
     * work.
     */
    private void getFirmware() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The getIsH264 result is only logged here.
        LogTools.i("info", "getFirmware:" + getIsH264());
        getFirmwareData getData = new getFirmwareData();
        Thread getDataThread = new Thread(getData);
        getDataThread.start();
    }

    class getFirmwareData implements Runnable {

        @Override
        public void run() {
            String getGetParams[] = {"firmware","" + LocalSysver,"" + language};
            StringBuffer url = new StringBuffer();
            for (int i = 0; i < getGetParams.length; i++) {
                url.append("/" + getGetParams[i]);
            }
            // The callback records the server's answer in fields and hands the version name to
            // sysVerhander as a Message, so the views are changed only through that handler.
            VscamApi.getInstance().runGet(ContentCommon.ConnectionURLNew + url.toString(), new ApiCallBack() {
                @Override
                public void onResponse(int statusCode, String content) {
                    // An empty reply changes nothing, so the download fields stay null and an
                    // update tap shows updatefirmware_faile.
                    if (content == null || content.equals("")) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String serverVer = jsonObject.optString("name");
                        String filePath = jsonObject.optString("download_file");
                        String serverPath = jsonObject.optString("download_server");
                        // All three fields must be non-blank. Otherwise nothing is stored and the
                        // update button's visibility stays as it is.
                        if (serverVer.trim().length() == 0 || filePath.trim().length() == 0 || serverPath.trim().length() == 0) {
                            return;
                        }
                        // The message's what field stays 0, and sysVerhander reads only obj.
                        Message message = new Message();
                        message.obj = serverVer;
                        SFirmWareUpgradeActivity.this.serverVer = serverVer;
                        sysVerhander.sendMessage(message);

                        //下载固件的服务器地址
                        download_server = serverPath;
                        //下载的固件文件名，带路径
                        filePath_sys = filePath;
                        // The MD5 may be missing. In that case downFirmwareThread skips the
                        // checksum comparison.
                        md5_sys = jsonObject.optString("MD5");

                        LogTools.i("info", "serverVer:" + SFirmWareUpgradeActivity.this.serverVer + ",serverPath:" + download_server + ",downfilepath:" + filePath_sys);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });

        }
    }

    private int checkversion() {
        int ver = 0;
        String str[] = LocalSysver.split("\\.");

        for (int i = 0; i < str.length; i++) {
            System.out.println(str[i]);
            ver = Integer.parseInt(str[3]);
        }
        return ver;
    }

    /**
     * 0 不支持 1为d系列264初始版本 2.为110之后版本
     */
    private int getIsH264() {
        int ishi = -1;

        try {

            String str[] = LocalSysver.split("\\.");
            int top = 0;
            int minTab = 0;
            for (int i = 0; i < str.length; i++) {
                System.out.println(str[i]);
                top = Integer.parseInt(str[1]);
                minTab = Integer.parseInt(str[2]);
            }
            if (top >= 3) {// 110之后的版本 。
                ishi = 2;
            } else {
                int values = Integer.parseInt(str[2]);
                if (values == 64) {
                    ishi = 1;
                } else if (values == 0) {
                    ishi = 0;
                } else {
                    ishi = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ishi;
    }
    /**
     * Runs on the main thread. It shows the upgrade confirmation dialogs (codes 1 and 3) and
     * reports results sent back from the download thread (codes 4 to 6).
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The camera is told to fetch the firmware from download_server plus filePath_sys
                // itself. Mode 0 is passed to NativeCaller.UpgradeFirmware.
                case 1:
                    LogTools.i("info", "did:" + did + "download_server:" + download_server + "filePath_sys:" + filePath_sys);
                    AlertDialog systemDialog = new AlertDialog.Builder(SFirmWareUpgradeActivity.this)
                            .setTitle(R.string.others_alertdialog_title)
                            .setCancelable(false)
                            .setNegativeButton(R.string.str_noupdate, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton(R.string.str_update, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The upgrade is started only when the service is bound and
                                    // BridgeService.isUpdateWireLock is false. The toast, result
                                    // and finish below run either way.
                                    if (bridgeService != null) {
                                        LogTools.e("UpdateThread", "1---bridgeService.isUpdateWireLock=" + BridgeService.isUpdateWireLock);
                                        if (!BridgeService.isUpdateWireLock) {
                                            bridgeService.startUpdateWire();
                                            sys_isnew = false;
                                            loginDB.open();
                                            // Records did through insertNoInspectDid. The database
                                            // is opened just for this insert and closed right
                                            // after.
                                            loginDB.insertNoInspectDid(did, 0);
                                            loginDB.close();
                                            NativeCaller.UpgradeFirmware(did, download_server, filePath_sys, 0);
                                        }
                                    }
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getText(R.string.firmware_upgrade_waiting), 1).show();
                                    // Returns result code 1012 to the caller before closing.
                                    setResult(1012);
                                    finish();
                                }
                            }).create();
                    systemDialog.show();
                    break;
                case 2:
                    AlertDialog appDialog = new AlertDialog.Builder(SFirmWareUpgradeActivity.this)
                            .setTitle(R.string.others_alertdialog_title)
                            .setCancelable(false)
                            .setNegativeButton(R.string.str_noupdate, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton(R.string.str_update, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (bridgeService != null) {
                                        LogTools.e("UpdateThread", "2---bridgeService.isUpdateWireLock=" + BridgeService.isUpdateWireLock);
                                        if (!BridgeService.isUpdateWireLock) {
                                            bridgeService.startUpdateWire();
                                            app_isnew = false;
                                            NativeCaller.UpgradeFirmware(did, download_server, fillPath_app, 1);
                                        }
                                    }
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getText(R.string.others_updateing_ui), 1).show();
                                    setResult(1012);
                                    finish();

                                }
                            }).create();
                    appDialog.show();
                    break;

                // The app itself downloads the firmware and pushes it to the camera on the LAN.
                case 3:
                    //////////打开新的升级方式  不用 camera 自己升级
                    AlertDialog.Builder builder = new AlertDialog.Builder(SFirmWareUpgradeActivity.this)
                            .setTitle(R.string.others_alertdialog_title)
                            .setCancelable(false)
                            .setNegativeButton(R.string.str_noupdate, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }

                            })
                            .setPositiveButton(R.string.str_update, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (bridgeService != null) {
                                        LogTools.e("UpdateThread", "3---bridgeService.isUpdateWireLock=" + BridgeService.isUpdateWireLock);
                                        if (!BridgeService.isUpdateWireLock) {
                                            bridgeService.startUpdateWire();
                                            sys_isnew = false;
                                            loginDB.open();
                                            loginDB.insertNoInspectDid(did, 0);
                                            loginDB.close();
                                            // Downloading and posting are network and file I/O,
                                            // which Android does not allow on the main thread, so
                                            // they run on a new thread.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    downFirmwareThread();
                                                }
                                            }).start();
                                        }
                                    }
                                }
                            });
                    AlertDialog newSystemDialog = builder.create();
                    newSystemDialog.show();
                    break;
                // Reached when the camera answers the POST with HTTP 200. msg.obj holds the local
                // firmware path, and that copy is deleted before the activity finishes.
                case 4:
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getText(R.string.firmware_upgrade_waiting), 1).show();
                    String fileName = (String) msg.obj;
                    File file = new File(fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    setResult(1012);
                    finish();
                    break;
                // Sent when the checksum does not match, the local file cannot be read, or the
                // POST throws.
                case 5:
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getText(R.string.camera_upgrade_firmware_fail), 1).show();
                    break;
                // Sent when did is not found among the LAN cameras, so there is no address to post
                // to.
                case 6:
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getText(R.string.camera_upgrade_firmware_notalan), 1).show();
                    break;

            }
        }
    };

    //////////////////新的固件升级
    private String download_server = null;
    /**
     * Path appended directly after download_server. Together they form the download URL in
     * downFirmwareThread and the arguments for NativeCaller in case 1.
     */
    private String filePath_sys = null;
    /**
     * Expected checksum from the server. It is compared, trimmed and ignoring case, with the MD5
     * of the downloaded file.
     */
    private String md5_sys = null;
    private String fillPath_app = null;

    /**
     * Set by the query callback and compared with LocalSysver in onClick to refuse an upgrade to
     * the same version.
     */
    private String serverVer = null;
    private Handler serverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    break;

                default:
                    break;
            }
        }
    };

    private Handler sysVerhander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String sysver = (String) msg.obj;
            LogTools.e("info", "sys:" + sysver);
            tv_service_sysver.setText(sysver);
            newSystemFrimware = sysver;
            if (sysver.equalsIgnoreCase(LocalSysver)) {
                button_update.setVisibility(View.GONE);
                iv_update.setVisibility(View.GONE);
            } else {
                button_update.setVisibility(View.VISIBLE);
                iv_update.setVisibility(View.VISIBLE);
            }
        }
    };

    private Handler appVerhander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String appver = (String) msg.obj;
            LogTools.e("info", "app:" + appver);
            tv_service_app.setText(appver);
        }
    };
    private Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(getApplicationContext(), getString(R.string.smart_others_sysverisnew), 1).show();
        }
    };

    /**
     * Routes taps. The back views finish the activity. The update button and the two
     * server-version views all end up sending code 1 or 3 to updateHandler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.back:
                finish();
                break;
            case vstc.CSAIR.client.R.id.btn_update:
                // The update button checks only isSpecialFirm. The server-version views below also
                // check the download fields and compare versions first.
                if (isSpecialFirm == false) {
                    updateHandler.sendEmptyMessage(1);
                } else {
                    updateHandler.sendEmptyMessage(3);
                }
                break;
            case vstc.CSAIR.client.R.id.service_sysver:
                // When WifiUtils.netAp reports true, a NetCheckTipDialog is shown and no update is
                // attempted.
                if (WifiUtils.netAp(this)) {
                    new NetCheckTipDialog(this, "", null).showDialog();
                } else {
                    // serverVer needs no length check here because the query callback stores it
                    // only when it is non-blank.
                    if (download_server != null && filePath_sys != null && serverVer != null && download_server.length() != 0 && filePath_sys.length() != 0) {
                        //如果当前版本和已经检测到的版本一样，那么就不要更新
                        if (LocalSysver.equals(serverVer)) {
                            Toast.makeText(this, getResources().getString(R.string.updatefirmware_same_faile), Toast.LENGTH_LONG).show();
                            if(bridgeService!=null){
                                bridgeService.stopUpdateWire();
                            }
                            return;
                        }
                        if (isSpecialFirm == false) {
                            updateHandler.sendEmptyMessage(1);
                        } else {
                            updateHandler.sendEmptyMessage(3);
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.updatefirmware_faile), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Same steps as the service_sysver row, so the text view inside it behaves the same
            // when tapped.
            case vstc.CSAIR.client.R.id.service_sysver_text:
                if (WifiUtils.netAp(this)) {
                    new NetCheckTipDialog(this, "", null).showDialog();
                } else {
                    if (download_server != null && filePath_sys != null && serverVer != null && download_server.length() != 0 && filePath_sys.length() != 0) {
                        //如果当前版本和已经检测到的版本一样，那么就不要更新
                        if (LocalSysver.equals(serverVer)) {
                            if(bridgeService!=null){
                                bridgeService.stopUpdateWire();
                            }
                            Toast.makeText(this, getResources().getString(R.string.updatefirmware_same_faile), Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (isSpecialFirm == false) {
                            updateHandler.sendEmptyMessage(1);
                        } else {
                            updateHandler.sendEmptyMessage(3);
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.updatefirmware_faile), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case vstc.CSAIR.client.R.id.tv_back:
                finish();
                break;
        }
    }

    //下载固件并升级
    private void downFirmwareThread() {
        // Runs on the worker thread from case 3. It downloads, checks the MD5, finds the camera's
        // LAN URL and posts the file. Each failing step either returns or sends code 5 or 6.
        if (download_server != null && filePath_sys != null) {
            String downurl = "http://" + download_server + filePath_sys;
            LogTools.LogWe("downurl:" + downurl + ",name:" + newSystemFrimware);
            boolean bl = downFile(downurl, newSystemFrimware);
            // A failed download returns without posting any message.
            if (bl == false)
                return;
            File firmFile = new File(firmPath + "/" + newSystemFrimware);
            // The check is skipped when md5_sys is empty. On a mismatch the file is deleted and
            // code 5 is sent.
            if (!TextUtils.isEmpty(md5_sys) && !md5_sys.trim().equalsIgnoreCase(MAboutEye4Activity.fileMd5(firmFile))) {
                firmFile.delete();
                updateHandler.sendEmptyMessage(5);
                return;
            }

            // Null means the camera was not found among the LAN cameras.
            String camUrl = this.getCameraURL();
            if (camUrl == null) {
                updateHandler.sendEmptyMessage(6);
                return;
            }

            try {
                // This is the same path downFile wrote, since both use firmPath plus
                // newSystemFrimware.
                String strFile = firmPath + "/" + newSystemFrimware;
                post(strFile, camUrl);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private String getCameraURL() {

        Iterator<Map<String, Object>> i = LANCamera.localCameraIp.iterator();

        String psw = LocalCameraData.getCameraPwd(did);
        while (i.hasNext()) {
            Map<String, Object> map = i.next();
            String tp_did = (String) map.get("cameraid");
            if (did.equals(tp_did)) {
                String cameraIp = (String) map.get("camera_addr");
                int cameraPort = (Integer) map.get("camera_port");
                StringBuilder sb = new StringBuilder();
                sb.append("http://");
                sb.append(cameraIp).append(":").append(cameraPort);
                sb.append("/upgrade_firmware.cgi");
                sb.append("?loginuse=admin");
                sb.append("&loginpas=").append(psw);
                sb.append("&user=admin");
                sb.append("&pwd=").append(psw);
                return sb.toString();
            }
        }
        return null;
    }

    /**
     * Reads the whole file into memory and sends the raw bytes as the request body, labelled
     * multipart/form-data. Status 200 sends code 4 with the file name. Any exception sends code 5,
     * and any other status sends nothing.
     */
    public boolean post(String filename, String url) throws FileNotFoundException {
        byte bytes[] = null;
        try {
            bytes = toByteArray(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // toByteArray reports failure by throwing, so a null here means the file could not be
        // read.
        if (bytes == null) {
            updateHandler.sendEmptyMessage(5);
            return false;
        }
        ByteArrayEntity bae = new ByteArrayEntity(bytes);
        bae.setContentType("multipart/form-data");
        HttpPost post = new HttpPost(url);
        post.setEntity(bae);
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse res = client.execute(post);
            int code = res.getStatusLine().getStatusCode();
            if (code == 200) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = filename;
                updateHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            updateHandler.sendEmptyMessage(5);
        }

        return false;

    }

    /**
     * Throws FileNotFoundException when the file is missing. Otherwise it copies the file in 1 KB
     * chunks into a buffer sized to the file length and returns the whole content.
     */
    public byte[] toByteArray(String filename) throws IOException {

        File f = new File(filename);
        if (!f.exists()) {
            throw new FileNotFoundException(filename);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) f.length());
        LogTools.e("info", "len:" + (int) f.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(f));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging, so post can fall back to its null check.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            bos.close();
        }
    }

    /**
     * Rejects null arguments and any name that would resolve outside firmPath. It deletes an older
     * file of the same name, downloads in 4 KB chunks and returns true only after the whole stream
     * has been copied.
     */
    public boolean downFile(String strUrl, String savePath) {
        if (strUrl == null || savePath == null)
            return false;
        if (!isInsideFirmPath(savePath))
            return false;
        File file = null;
        // This File is the target file, not a directory. It is deleted first so the new download
        // starts empty.
        File dir = new File(firmPath + "/" + savePath);
        if (dir.exists()) {
            dir.delete();
        }
        dir = new File(firmPath);
        if (!dir.exists()) {
            // mkdir creates only the last level, so this works only when the parent directory
            // already exists.
            dir.mkdir();
        }
        try {
            file = new File(firmPath + "/" + savePath);
            file.createNewFile();
            // Returns null when the URL is malformed or the connection fails. The read below then
            // throws, and the catch returns false.
            InputStream in = getInputStreamFromURL(strUrl);
            OutputStream out = new FileOutputStream(file);
            byte buf[] = new byte[1024 * 4];
            int times = 0;
            while ((times = in.read(buf)) > 0) {
                out.write(buf, 0, times);
            }
            out.flush();
            out.close();

            LogTools.LogWe("下载完---------");
            if (in != null)
                in.close();
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    private boolean isInsideFirmPath(String name) {
        try {
            String base = new File(firmPath).getCanonicalPath();
            String target = new File(firmPath, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens a plain GET on urlStr with the connection's default settings, since no timeouts are
     * set here. It returns the response stream, or null when the URL is malformed or the
     * connection throws an IOException.
     */
    public InputStream getInputStreamFromURL(String urlStr) {
        HttpURLConnection urlConn = null;
        InputStream in = null;
        try {
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            in = urlConn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return in;

    }
}
