/*
 * Adds a camera through its own access point: the phone joins the camera's AP, finds the camera on
 * the LAN, and sends it the home Wi-Fi details over HTTP. It then returns the phone to the home
 * network and broadcasts the new camera's record. Control passes through callbacks in this order:
 * initValues joins the AP, networkConnected starts polling with searchRun, and rHandler's
 * SEARCH_SUCCESS runs sendCgi on a worker thread. SWITCH_UPLOAD then reconnects the phone, and
 * wifiHandler's CONNECTED calls jumpHome. A two-minute timer ends the flow if it stalls.
 * listItems, did, cameraUid and sendCgiFailure are shared between these steps, and some are
 * written from background threads.
 */
package vstc.CSAIR.activity.apcamera;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.common.R;
import com.common.data.LocalCameraData;
import com.common.view.SearchViewEye4;
import com.example.syretro.util.ConnectAp;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.apconnection.NewWifiReceiver;
import vstc.CSAIR.apconnection.WifiConfig;
import vstc.CSAIR.apconnection.WifiReceiver;
import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.common.ExitLoginDialog;

/**
 * AP模式，一键配置，搜索WiFi并添加的页面
 */
public class ApSearchBindActivity extends GlobalActivity implements View.OnClickListener, WifiReceiver.WifiBroadcastDao{
    private final String TAG = "ApSearchBindActivity";
    private Context mContext;
    private ImageButton aasb_back_ib;
    private SearchViewEye4 aasb_search_btn;
    private ConnectAp connectAp;

    /**
     * IpcSSID and IpcSsidPwd are the camera AP's credentials; SSID and SSIDPwd are the network the
     * camera is told to join. All four come from the starting intent and may be null.
     */
    private String IpcSSID, IpcSsidPwd, SSID, SSIDPwd;
    private ExitLoginDialog exitLoginDialog;
    private WifiUtils wifiUtils;
    private ResultDialog resultDialog;
    private String cameraUid;
    private String caremaPwd = "888888";
    /**
     * Cameras found by searchRun, each a map with the keys cameraid, camera_addr and camera_port;
     * only a size of exactly one leads to the CGI step.
     */
    private List<Map<String,Object>> listItems = new ArrayList<Map<String,Object>>();
    
    private Handler searchHandler = new Handler();
    /**
     * Delay in milliseconds before the first poll of search results; later polls repeat every 1000
     * ms.
     */
    private static final int SEARCH_TIME = 200; 
    /**
     * Holds the cameraid of the last map copied into listItems; it is checked against stored
     * cameras once the phone is back on the home network.
     */
    private String did;
    private String cameraName = "IPcam";
    
    private final int SEARCH_SUCCESS = 1000;
    private final int SWITCH_UPLOAD = 1002;
    private final int SEND_CGI_FAILURE = 1003;
    /**
     * Set by sendCgi on its worker thread and read by the timeout runnable to choose the failure
     * dialog.
     */
    private boolean sendCgiFailure = false;
    /**
     * Cipher type of SSID; SWITCH_UPLOAD matches it against "no", "wep" and "wpa".
     */
    private String wifiType;
    
    private WifiConfiguration cWifiConfig = null;
    
    
    /** 搜索和切换wifi广播 **/
    protected NewWifiReceiver wifiReceiver = null;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_ap_search_bind);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);

        initViews();
        initValues();
        initListener();
    }

    /** 初始化视图 */
    private void initViews() {
        aasb_back_ib = (ImageButton) findViewById(vstc.CSAIR.client.R.id.aasb_back_ib);
        aasb_search_btn = (SearchViewEye4) findViewById(vstc.CSAIR.client.R.id.aasb_search_btn);
    }

    /** 初始化值 **/
    private void initValues() {
        wifiUtils = new WifiUtils(mContext);
        resultDialog = new ResultDialog(mContext);
        exitLoginDialog = new ExitLoginDialog(mContext);
        sendCgiFailure = false;
        
        // 获取上个页面传来的SSID等数据
        Intent intent = this.getIntent();
        IpcSSID = intent.getStringExtra("IPCSSID");
        IpcSsidPwd = intent.getStringExtra("IPCSSIDPwd");
        SSID = intent.getStringExtra("SSID");
        SSIDPwd = intent.getStringExtra("SSIDPwd");
        LogTools.d(TAG, "IPCSSID:" + IpcSSID + ",SSID:" + SSID);
        
        // Takes the first free name from net_carema1 to net_carema99. For example, if names 1 and
        // 2 are already used, the name becomes net_carema3; if all are taken, it stays "IPcam".
        for (int i = 1; i < 100; i++) {
            if (!LocalCameraData.getCameraSameName(this.getString(vstc.CSAIR.client.R.string.net_carema) + i)) {
                cameraName = this.getString(vstc.CSAIR.client.R.string.net_carema) + i;// 給新增通道命名
                break;
            }
        }

        connectAp = new ConnectAp(this);
        wifiType = connectAp.getCipherType(mContext, SSID);
        
        // 开始搜索
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( aasb_search_btn != null ) {
                    aasb_search_btn.start();
                }
            }
        });

        // Timeout of 2 * 60 * 1000 = 120000 ms. Exactly one camera with no CGI failure returns to
        // ScanAddActivity; zero, several, or a failed CGI shows dialog 2 instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 动画停止
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ( aasb_search_btn != null ) {
                            aasb_search_btn.stop();
                        }
                    }
                });

                // 停止搜索
                stopSearch();
                LogTools.d(TAG, "initValues-- 搜索出来的摄像机数量：" + listItems.size() + ",sendCgiFailure:"
                        + sendCgiFailure);
                if (listItems == null || listItems.size() == 0 ||
                        listItems.size() > 1 || sendCgiFailure) {
                    if (!isFinishing()) {
                        exitLoginDialog.showDialog(2);
                    }
                } else {
                    goBackHome(1);
                }
            }
        }, 2 * 60 * 1000);

        // The listener is set before the AP is added, so the connection to the camera AP reaches
        // networkConnected.
        WifiReceiver.getInstance(this).setWifiBroadcastListenner(this);

        // Builds a WPA configuration for the camera AP and asks WifiReceiver to join it; the
        // search itself only starts from networkConnected.
        WifiConfiguration conf = WifiConfig.createWifiWpaInfo(IpcSSID, IpcSsidPwd);
        WifiReceiver.getInstance(mContext).addNewNetWork(conf);
        LogTools.d(TAG, "要切换的ap：" + IpcSSID);
    }

    /** 初始化监听 **/
    private void initListener() {
        aasb_back_ib.setOnClickListener(this);
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int operate, int exitcode) {
                // Operate 1 returns to ScanAddActivity; operate 2 restarts at ApSwitchActivity
                // with startTask 0 and clears the activities above it.
                if(operate == 1) {
                    goBackHome(1);
                } else if(operate == 2) {
                    Intent intent = new Intent(ApSearchBindActivity.this.mContext,ApSwitchActivity.class);
                    intent.putExtra("startTask", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(intent);
                    ApSearchBindActivity.this.finish();
                }
            
            }
        });
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back goes to ScanAddActivity, and the event still passes to the superclass afterwards.
        case KeyEvent.KEYCODE_BACK:
            goBackHome(1);
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case vstc.CSAIR.client.R.id.aasb_back_ib:// 关闭页面
            goBackHome(1);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void scanResultAvailable() {

    }

    @Override
    public void networkConnected(String ssid) {
        LogTools.d(TAG, "networkConnected:" + ssid);
        String currentSSID = WifiUtils.getSSID(mContext);
        LogTools.d(TAG, "networkConnected == currentSSID:" + currentSSID + ",IpcSSID:" + IpcSSID);
        // Connections to any network other than the camera AP are ignored, so the search runs only
        // on the camera's network.
        if (currentSSID != null && currentSSID.equals(IpcSSID)) {
            LogTools.d(TAG, "相同开始搜索"  + IpcSSID);
            LANCamera.startSearchLANCamera();
            searchHandler.postDelayed(searchRun, SEARCH_TIME);
        }
    }
    
    @Override
    public void networkDisconnected(String ssid) {
    }

    @Override
    public void networkConnecting(String ssid) {
    }

    /** 获取当前连接wifi */
    public String getCurrentSSID() {
        WifiAdmin wifiAdmin = new WifiAdmin(mContext);
        String currentSSID = "";
        if (PublicDefine.isWiFiConnect(mContext)) {
            currentSSID = wifiAdmin.getWifiInfo().getSSID();
            // The platform reports the SSID wrapped in double quotes, so the first and last
            // characters are cut: "cam" becomes cam. If Wi-Fi is not connected, it is switched on
            // and an empty string is returned.
            if (currentSSID != null && currentSSID.contains("\"")) {
                currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
            }
        } else {
            PublicDefine.toggleWiFi(mContext, true);
        }
        return currentSSID;
    }

    Runnable searchRun = new Runnable() {
        public void run() {
            LogTools.d(TAG, "localCameraIp--执行了:" + LANCamera.localCameraIp);
            // When LANCamera has results, polling stops and listItems is rebuilt from them without
            // duplicate maps; otherwise it checks again after 1000 ms.
            if (LANCamera.localCameraIp != null && LANCamera.localCameraIp.size() > 0) {
                LogTools.d(TAG,"停止搜索===========-----------=========");
                stopSearch();
                if (listItems != null)
                    listItems.clear();
                for (Map<String, Object> map : LANCamera.localCameraIp) {
                    did = (String) map.get("cameraid");
                    if (!listItems.contains(map)) {
                        listItems.add(map);
                    }
                }
                LogTools.d(TAG, "listItems长度:" + listItems.size() + "==" + listItems.toString());

                /**
                 * 只搜索到一个摄像机时，成功界面
                 */
                if(listItems != null && listItems.size() == 1) {
                    rHandler.sendEmptyMessage(SEARCH_SUCCESS);
                }
            } else {
                searchHandler.postDelayed(searchRun, 1000);
            }
        }
    };

    /**
     * 刷新界面
     */
    protected Handler rHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case SEARCH_SUCCESS:// 搜索到摄像机，进行CGI修改
                // HTTP must not run on the main thread, so each camera's request runs on its own
                // thread. cameraUid keeps the id of the last camera in the list.
                for (int i = 0; i < listItems.size(); i++) {
                    final String ip = (String) listItems.get(i).get("camera_addr");// ip
                    final int port = (Integer) listItems.get(i).get("camera_port");// 端口
                    cameraUid = (String) listItems.get(i).get("cameraid");// did存储在这里
                    LogTools.d(TAG, "搜索到了 == ip：" + ip + ",port:"+ port  + ",did:" + cameraUid);
                    Thread cgiThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sendCgi(ip, port);
                        }
                    });
                    cgiThread.start();
                }
                break;
            case SWITCH_UPLOAD:// 上传配置成功
                LogTools.d(TAG, "开始切换wifi:" + SSID);
                try {
                	// The quickConnWifi security codes are 0 for open, 1 for WEP and 2 for WPA;
                	// any other wifiType leaves cWifiConfig unchanged.
                	if (wifiType.equals("no")) {
    					cWifiConfig = wifiUtils.quickConnWifi(mContext, SSID, SSIDPwd, 0);
    				} else if (wifiType.equals("wep")) {
    					cWifiConfig = wifiUtils.quickConnWifi(mContext, SSID, SSIDPwd, 1);
    				} else if (wifiType.equals("wpa")) {
    					cWifiConfig = wifiUtils.quickConnWifi(mContext, SSID, SSIDPwd, 2);
    				}		
                } catch (Exception e) {
					e.printStackTrace();
					LogTools.d(TAG, "崩溃了========================" + e.toString());
				}

                // Registers NewWifiReceiver so the result of the switch arrives in wifiHandler as
                // CONNECTED or AUTH_ERROR.
                wifiReceiverOp(true);
                break;
            case SEND_CGI_FAILURE:// 数据发送失败
                ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                goBackHome(1);
                break;
            }
        };
    };

    /** 发送CGI **/
    private void sendCgi(String ip, int port) {
        LogTools.d(TAG, "开始发送--sendCgi");
        // The SSID and password are URL-encoded in UTF-8 into the two %s slots; for example, the
        // SSID my net becomes my+net. The logged copy masks the password.
        String url = "http://" + ip + ":" + port;
        String CGI_IEGET_WIFISET = url + 
        		"/set_wifi.cgi?enable=1&ssid=%s&encrypt=0&defkey=0&key1=&key2=&key3=&key4=&authtype=2&keyformat=0&key1_bits=0&key2_bits=0&key3_bits=0&key4_bits=0&channel=13&mode=0&wpa_psk=%s&loginuse=admin&loginpas=888888";
        String URLcgi = null;
        try {
            String encodedSsid = URLEncoder.encode(SSID == null ? "" : SSID, "UTF-8");
            String encodedPwd = URLEncoder.encode(SSIDPwd == null ? "" : SSIDPwd, "UTF-8");
            HttpGet httpRequest = new HttpGet(String.format(CGI_IEGET_WIFISET, encodedSsid, encodedPwd));
            URLcgi = String.format(CGI_IEGET_WIFISET, encodedSsid, "******");
            LogTools.d(TAG, "网址：" + URLcgi);

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // Only a 200 status whose body contains "ok" moves on to SWITCH_UPLOAD. "Auth Failed",
            // another status or an exception marks failure; any other body sets nothing and leaves
            // the outcome to the timer.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
             LogTools.d(TAG, "发送CGI请求结果：" + strResult);
             if ( strResult == null ){
            	 sendCgiFailure = true;
        		 return;
             }
                if (strResult.contains("ok")) {
                    rHandler.sendEmptyMessage(SWITCH_UPLOAD);
                } else if (strResult.contains("Auth Failed")) {
                    sendCgiFailure = true;
                }
            } else {
                LogTools.d(TAG, "code:" + httpResponse.getStatusLine().getStatusCode());
                sendCgiFailure = true;
            }
        } catch (Exception e) {
            sendCgiFailure = true;
            LogTools.d(TAG, "发送CGI请求异常：" + e.toString());
            e.printStackTrace();
        }
    }

    /** 广播处理者 */
    protected Handler wifiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            int what = msg.what;
            switch (what) {
            case NewWifiReceiver.CONNECTED:
                LogTools.d(TAG, "wifi连接成功");
                // Unregisters at once, so later network broadcasts do not repeat this handling.
                wifiReceiverOp(false);
                // A false result from CheckCameraInfo means the camera is already stored.
                // Otherwise jumpHome runs after an 1800 ms wait on a background thread.
                if ( !LocalCameraData.CheckCameraInfo(did)) {
                    ToastUtils.showToast(mContext, getString(R.string.add_netcamera_isexists));
                    goBackHome(1);
                } else {
                    new Thread( new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1800);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            jumpHome();
                        }
                    }).start();
                }
                break;
            case NewWifiReceiver.AUTH_ERROR:
                LogTools.d(TAG, "wifi认证错误");
                wifiReceiverOp(false);
                ToastUtils.showToast(mContext, getString(R.string.smart_wifi_pwd_wrong));
                goBackHome(1);
                break;
            }
        };
    };

    /** 停止搜索 */
    private void stopSearch() {
        LANCamera.stopSearchLanCamera();
        searchHandler.removeCallbacks(searchRun);
    }
    
    /**
     * 65535 marks "not chosen"; jumpHome replaces it with 1 before broadcasting.
     */
    private int option = 65535;
    /** 成功,跳转到页面 */
    private void jumpHome() {
        // The UID is upper-cased before the format check, so lower-case ids from the search still
        // pass.
        if(cameraUid != null)
            cameraUid = cameraUid.toUpperCase();
        
        // At most 64 cameras are kept; at 64 or more the add is refused and the page returns home.
        if (LocalCameraData.listItems.size() >= 64) {
            ToastUtils.showToast(mContext, getString(R.string.add_camera_more64));
            goBackHome(1);
        } else if( !StringUtils.uidFormat(cameraUid)) {
            ToastUtils.showToast(mContext, getString(R.string.uid_format_error));
            goBackHome(1);
        } else {
            Intent it = new Intent();
            // Broadcasts the new camera's name, its UID normalised by StringUtils.getUID, and
            // admin login details to any receiver of this action.
            it.setAction("object.ipcam.client.camerainforeceiver");
            if(option==65535)
                option = 1;
            
            it.putExtra("camera_option", option);
            it.putExtra("camera_name", cameraName);

            it.putExtra("cameraid", StringUtils.getUID(cameraUid));
            it.putExtra("camera_user", "admin");
            it.putExtra("camera_pwd", "888888");
            sendBroadcast(it);
            LogTools.d(TAG, "成功情况下的跳转");
            goBackHome(1);
        }
    }

    /** 切换wifi广播接收者，在切换到指定AP时要设置为true,在切换成功后设置为false */
    public void wifiReceiverOp(boolean add) {
        // Creates one receiver bound to wifiHandler on first use and reuses it for both register
        // and unregister. Any exception is swallowed, for example unregistering a receiver that
        // was never registered.
        if ( wifiHandler == null ){
            return;
        }
        try {
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver(wifiHandler);
            }
            if (add) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mContext.registerReceiver(wifiReceiver, filter);
            } else {
            	mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {}
    }
    
    /** 回到ScanAddActivity页面 **/
    private void goBackHome(int startTask) {
        // With CLEAR_TOP, an existing ScanAddActivity is brought forward with the startTask extra
        // and the activities above it are closed.
        Intent intent = new Intent(mContext, ScanAddActivity.class);
        intent.putExtra("startTask", startTask);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        
        finish();
    }
}
