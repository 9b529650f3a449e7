/*
 * Shows the detail screen for one smart device passed in through the launching intent, and lets
 * the user rename, reconfigure, reset, share or delete it. onCreate first builds a list of the
 * current user's type-49 devices, then initViews reads the "dev" extra, fills the labels and
 * buttons by device type, and posts DEVICE_INFO_GET so rHandler can ask the device for its
 * version. Deleting goes from a confirm dialog to a server POST, whose callback posts
 * DELETE_SUCCESS or DELETE_FAILURE to rHandler; on success the local rows and the per-device
 * database are removed and the screen finishes with RESULT_OK. Resetting either opens the brand
 * list for type 48 or broadcasts a reset packet through the bound AutoService. The fields dev,
 * mac, devname, dialog and autoBinder are shared by these paths.
 */
package vstc.CSAIR.smart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.example.syretro.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.HelperBenond;
import elle.home.database.OneDev;
import elle.home.partactivity.ConfigWifiActivity;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.InfraBrandListActivity;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.smart.bellshare.TakePicDoorBellShareActivity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;
import vstc.device.smart.service.AutoService;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class WifiSingleGoodsDetailActivity extends GlobalActivity {
    private Context mContext;
    private ImageView addlogo; //添加的设备(logo)
    private TextView info1 ;
    private TextView info2 ;
    private TextView info3 ;
    private TextView info4 ;
    private TextView title_name_info; //设备(名称)
    private DevLocationInfo locatInfo ;
    private List<OneDev> oneDevs;
    private TextView title_name_mac; //设备(mac地址)
    private TextView title_type_info; //设备(类型)
    private ImageButton backbtn;   //返回
    private ListView mInfraListView; //所有的信号转发器列表
    private TextView resetTextView;

    /**
     * The device shown here, read from the "dev" extra in initViews. The list adapter's click
     * handler overwrites its fields before handing it to a new instance of this screen.
     */
    private OneDev dev;
    /**
     * Chooses between the Zigbee and the plain reset packet in sendResetPackage. This class never
     * assigns it, so it keeps Java's default of false.
     */
    private boolean isZigbeeDev;
    private String devname;
    /**
     * Decimal string of dev.mac, for example 4660 becomes "4660" and not the hex "1234". It is the
     * key for local row deletion, the rename lookup in onResume and the server device key.
     */
    private String mac;
    private String authkey;
    private String smartType;
    private String userid;
    private LoginTokenDB loginDB;

    private String userName;
    private String password;

    public final String TAG = "WifiSingleGoodsDetailActivity";
    /**
     * One map per listed type-49 device, with keys type, devname, mac and ver. addData fills it
     * and infraAdapter reads it; it is not refreshed after onCreate.
     */
    private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<HashMap<String, Object>>();
    /**
     * Set when AutoService connects and cleared on disconnect. sendResetPackage queues its packet
     * through it.
     */
    private AutoService.AutoBinder autoBinder;
    private ServiceConnection connection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            autoBinder = (AutoService.AutoBinder) service;
        }

        public void onServiceDisconnected(ComponentName name) {
            autoBinder = null;
        }
    };

    /**
     * Attached to the reset packet. A non-null reply is handed to the UI thread through
     * backbtn.post, which deletes the device's record by name and closes the screen. A null reply
     * changes nothing.
     */
    OnRecvListener recvListener  = new OnRecvListener() {
        @Override
        public void OnRecvData(PacketCheck pc) {
            if (pc != null)
            {
                backbtn.post(new Runnable() {
                    public void run() {
                        dev.delFromDatabaseWithName(mContext);
                        finish();
                    }
                });
            }
            else {
                backbtn.post(new Runnable()
                {
                    public void run()
                    {

                    }
                });
            }
        }
    };
    /**
     * Message codes for rHandler. The server callback posts the two delete codes, initViews and
     * failed info requests post DEVICE_INFO_GET, and a successful info reply posts
     * DEVICE_UPDATE_MAC.
     */
    private final int DELETE_FAILURE = 100;
    private final int  DELETE_SUCCESS = 101;
    private final int DEVICE_INFO_GET = 102;
    private final int DEVICE_UPDATE_MAC = 103;
    /**
     * Built as a field of the activity, so it is tied to the main looper and every case may touch
     * views directly. Overriding dispatchMessage handles messages without going through
     * handleMessage.
     */
    protected Handler rHandler = new Handler() {

        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case DELETE_SUCCESS: // 成功
                // On success the SceneDao scenes are reloaded and, for type 48, the infrared rows
                // keyed by mac are removed. The device row is then deleted by mac and name, using
                // dev.devname when set and otherwise the "devname" intent extra.
                HelperBenond db = new HelperBenond(WifiSingleGoodsDetailActivity.this);
                new SceneDao(WifiSingleGoodsDetailActivity.this).getAll(WifiSingleGoodsDetailActivity.this);
                if (dev.type == 48) {
                    db.delInfraDev(mac);
                }

                if(dev.devname != null){
                    db.delDev(mac,dev.devname);
                }else{
                    db.delDev(mac,devname);
                }
                // The xUtils database is named after the device, so it is dropped under the same
                // name chosen above. When both names are null no database is dropped, and a
                // DbException is only printed before the screen still finishes.
                if(dev.devname != null){
                    DbUtils dbUtils = DbUtils.create(WifiSingleGoodsDetailActivity.this,dev.devname);
                    try {
                        dbUtils.dropDb();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }else if(devname != null){
                    DbUtils dbUtils = DbUtils.create(WifiSingleGoodsDetailActivity.this,devname);
                    try {
                        dbUtils.dropDb();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                Intent intent = new Intent();
                // RESULT_OK tells the caller that the device was removed.
                setResult(RESULT_OK, intent);
                finish();
                break;
                case DELETE_FAILURE: // 失败
                    // One timeout message covers every failure, including the network failure and
                    // any status code other than 200, 404 or 550.
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
                case DEVICE_INFO_GET://cmd 获取硬件版本号
                    SmartDevice smartDevice = null;
                    // did is the uppercase hex form of dev.mac built in initViews. If
                    // SmartDeviceManager has no device for it, no request is made and no retry is
                    // scheduled.
                    final String did = msg.getData().getString("did");
                    smartDevice = SmartDeviceManager.getInstance().getSmartDevice(did);
                    if(smartDevice != null){
                        smartDevice.requestDeviceInfo(new SmartDevice.Callback<byte[]>() {
                            @Override
                            public void callback(boolean success, byte[] data) {
                                if (success) {
                                    // A successful reply clears any retry still queued from an
                                    // earlier failure, so only one version update follows.
                                    rHandler.removeMessages(DEVICE_INFO_GET);
                                    if (data != null) {
                                        try {
                                            // The first byte of the reply is skipped and the
                                            // remainder is decoded as UTF-8 JSON holding
                                            // "version". A 10-byte reply yields a 9-byte string.
                                            // Parse errors are swallowed and the label keeps its
                                            // MAC text.
                                            String temp = new String(data,1,(data.length-1),"UTF-8");
                                            String version = JSONUtils.getString(temp,"version");
                                            Message msg = new Message();
                                            Bundle b = new Bundle();// 存放数据
                                            b.putString("version", version);
                                            msg.setData(b);
                                            msg.what = DEVICE_UPDATE_MAC;
                                            rHandler.sendMessage(msg);
                                        } catch (Exception e) {

                                        }
                                    }
                                } else {
                                    // Stops the retry chain once the activity is finishing, so the
                                    // next delayed message is not queued.
                                    if (WifiSingleGoodsDetailActivity.this.isFinishing()) {
                                        return;
                                    }
                                    Message msg = new Message();
                                    Bundle b = new Bundle();// 存放数据
                                    b.putString("did", did);
                                    msg.setData(b);
                                    msg.what = DEVICE_INFO_GET;
                                    // On a failed request the same query is re-posted after 2000
                                    // ms with no retry limit, so it repeats for as long as the
                                    // device keeps failing while this screen is open.
                                    rHandler.sendMessageDelayed(msg, 2000);
                                }
                            }
                        });
                    }

                    break;
                case DEVICE_UPDATE_MAC:
                    // The version arrives asynchronously and overwrites the MAC text that
                    // initViews put into title_name_mac.
                    String version = msg.getData().getString("version");
                    title_name_mac.setText(version);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_wifi_singlegoods_detail);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;


        addlogo = (ImageView)findViewById(vstc.CSAIR.client.R.id.itemlogo);

        backbtn = (ImageButton)findViewById(vstc.CSAIR.client.R.id.title_btn_left);
        resetTextView = (TextView)findViewById(vstc.CSAIR.client.R.id.text_reset);
        TextView deleteTextView = (TextView)findViewById(vstc.CSAIR.client.R.id.textView1);
        mInfraListView = (ListView)findViewById(vstc.CSAIR.client.R.id.list_infra);
        // addData must run before initViews, because the type-48 branch checks gridDevItems.size()
        // to decide whether to show the divider line.
        addData();
        mInfraListView.setAdapter(new infraAdapter());

        // Vibrates on press and finishes on release or cancel. Returning true consumes the events,
        // so the button never receives a click.
        backbtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PublicDefine.vibratorNormal(mContext);
                } else if (event.getAction() == MotionEvent.ACTION_UP|| event.getAction() == MotionEvent.ACTION_CANCEL) {
                    finish();
                }
                return true;
            }
        });
        initViews();
        loginDB = new LoginTokenDB(getApplicationContext());
        Intent intent = new Intent(this,AutoService.class);
        // The binding is created automatically and released in onDestroy. sendResetPackage needs
        // autoBinder from this connection.
        bindService(intent,connection,BIND_AUTO_CREATE);
        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelClick(v);
            }
        });
    }

    @SuppressLint("NewApi")
    private void initViews(){
        // Requires the "dev" extra. For example, a mac of 0x1A2B gives the did "1A2B", which the
        // handler uses to find the SmartDevice.
        dev = (OneDev)getIntent().getSerializableExtra("dev");
        String did = Long.toHexString(dev.mac).toUpperCase();
        devname = getIntent().getStringExtra("devname");
        title_name_info = (TextView)findViewById(vstc.CSAIR.client.R.id.title_name_info); //设备(名称)
        title_name_info.setText(dev.devname);

        title_name_mac = (TextView)findViewById(vstc.CSAIR.client.R.id.title_name_mac);
        mac = dev.mac + "";
        //查找软件版本号
        Message msg = new Message();
        Bundle b = new Bundle();// 存放数据
        b.putString("did", did);
        msg.setData(b);
        msg.what = DEVICE_INFO_GET;
        // The first version query is sent immediately. Failures re-post it from the callback.
        rHandler.sendMessage(msg);

        title_type_info = (TextView)findViewById(vstc.CSAIR.client.R.id.title_type_info);
        ImageView line = (ImageView)findViewById(vstc.CSAIR.client.R.id.line);
        // The device type picks the type label, the logo and the visible buttons. Types -112 and
        // -96 show an empty MAC, hide config and reset, and show share. The other listed types
        // print the MAC as a byte string and hide share. Unlisted types keep the layout defaults.
        switch (dev.type){
            // 开关
            case 16:
                title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
                title_type_info.setText(R.string.smart_title_type_info_plug);
                addlogo.setBackgroundResource(vstc.CSAIR.client.R.drawable.syretro_main_plug);
                findViewById(vstc.CSAIR.client.R.id.btn_share).setVisibility(View.GONE);
                break;
            // Types -112 and -96 are also the two types that deleteFromService sends to the v2
            // endpoint using the device ID.
            case -112:
                title_name_mac.setText("");
                title_type_info.setText(R.string.smart_title_type_info_plug);
                addlogo.setBackgroundResource(vstc.CSAIR.client.R.drawable.syretro_main_plug);
                findViewById(vstc.CSAIR.client.R.id.btn_config).setVisibility(View.GONE);
                findViewById(vstc.CSAIR.client.R.id.btn_reset).setVisibility(View.GONE);
                findViewById(vstc.CSAIR.client.R.id.btn_share).setVisibility(View.VISIBLE);
                break;
            case 48:
                title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
                title_type_info.setText(R.string.smart_title_type_info_infra);
                addlogo.setBackgroundResource(vstc.CSAIR.client.R.drawable.syretro_main_infra);
                findViewById(vstc.CSAIR.client.R.id.btn_share).setVisibility(View.GONE);
                mInfraListView.setVisibility(View.VISIBLE);
                View hint = findViewById(vstc.CSAIR.client.R.id.infra_hint);
                // The divider shows only when addData found at least one matching type-49 device.
                // The hint and the reset label change regardless.
                if(gridDevItems.size() != 0)
                {
                    line.setVisibility(View.VISIBLE);
                }
                hint.setVisibility(View.VISIBLE);
                resetTextView.setText(R.string.smart_life_infra_hint7);
                break;
            // For type 49 the config and reset buttons are hidden together with their two images,
            // leaving delete and rename as the only actions.
            case 49:
                title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
                title_type_info.setText(R.string.smart_title_type_info_infraair);
                addlogo.setBackgroundResource(vstc.CSAIR.client.R.drawable.syretro_main_infra);
                findViewById(vstc.CSAIR.client.R.id.btn_share).setVisibility(View.GONE);
                View btn_con = findViewById(vstc.CSAIR.client.R.id.btn_config);
                View btn_res = findViewById(vstc.CSAIR.client.R.id.btn_reset);
                View img1 = findViewById(vstc.CSAIR.client.R.id.img3);
                View img2 = findViewById(vstc.CSAIR.client.R.id.img2);
                btn_con.setVisibility(View.GONE);
                btn_res.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img1.setVisibility(View.GONE);
                resetTextView.setText(R.string.smart_life_infra_hint7);
                break;

            case 32:
                title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
                title_type_info.setText(R.string.smart_title_type_info_light);
                addlogo.setBackgroundResource(vstc.CSAIR.client.R.drawable.syretro_main_light);
                findViewById(vstc.CSAIR.client.R.id.btn_share).setVisibility(View.GONE);
                break;
            case -96:
                title_name_mac.setText("");
                title_type_info.setText(R.string.smart_title_type_info_light);
                addlogo.setBackgroundResource(vstc.CSAIR.client.R.drawable.syretro_main_light);
                findViewById(vstc.CSAIR.client.R.id.btn_config).setVisibility(View.GONE);
                findViewById(vstc.CSAIR.client.R.id.btn_reset).setVisibility(View.GONE);
                findViewById(vstc.CSAIR.client.R.id.btn_share).setVisibility(View.VISIBLE);
                break;
            case 80:
                title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
                title_type_info.setText(R.string.smart_title_type_info_curtain);
                addlogo.setBackgroundResource(vstc.CSAIR.client.R.drawable.syretro_main_curtain);
                findViewById(vstc.CSAIR.client.R.id.btn_share).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service binding and any delayed DEVICE_INFO_GET retry are dropped here, so no
        // version query runs after the screen is destroyed.
        unbindService(connection);
        rHandler.removeMessages(DEVICE_INFO_GET);

    }

    /**
     * Resolves userName through a fallback chain. The stored login name comes first. If that is
     * null, "qq_name" is read with the default "qq"; a result of "qq" falls back to "sina_name"
     * with the default "sina"; and "sina" finally becomes "test". With none of them stored, the
     * result is "test".
     */
    public void setUserPwd(){

        userName = LoginData.getUserInfoPwdShare(this,"username");
        password =LoginData.getUserInfoPwdShare(this,"userpwd");

        if(userName == null){
            userName = MySharedPreferenceUtil.getString(this,"qq_name", "qq");
        }
        if(userName.equals("qq")){
            userName = MySharedPreferenceUtil.getString(this,"sina_name", "sina");
        }
        if(userName.equals("sina")){
            userName = "test";
        }
    }

    /**
     * Loads every stored device, removes the ones whose type is not 49, and keeps those whose
     * camera user name equals the resolved userName. gridDevItems is cleared first, so a repeated
     * call does not duplicate entries.
     */
    public void addData()
    {
        locatInfo = new DevLocationInfo(this);
        oneDevs = locatInfo.getAllDev(this);
        Iterator<OneDev> it = oneDevs.iterator();
        while(it.hasNext()) {
            OneDev dev = it.next();
            if (dev.type != 49) {
                it.remove();
            }
        }
        setUserPwd();
        gridDevItems.clear();
        for (int i = 0; i < oneDevs.size(); i++) {
            if(userName == null){
                return;
            }
            if(oneDevs.get(i).getCameraUserName().equals(userName)){
                System.out.println("--------------");
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The values are stored boxed with their field types. The adapter later casts type
                // and ver to Byte and mac to Long, so these types must stay in step with those
                // casts.
                map.put("type", oneDevs.get(i).type);
                map.put("devname", oneDevs.get(i).devname);
                map.put("mac", oneDevs.get(i).mac);
                map.put("ver", oneDevs.get(i).ver);
                gridDevItems.add(map);
            }

        }
    }

    /**
     * Passes the whole dev object to the Wi-Fi configuration screen. This screen stays open
     * underneath.
     */
    public void onConfigClick(View v){
        Intent intent1 = new Intent(mContext, ConfigWifiActivity.class);
        intent1.putExtra("dev", dev);
        mContext.startActivity(intent1);
    }

    /**
     * Type 48 opens the infrared brand list with the type, mac, connect status and name, then
     * finishes this screen. Every other type asks for confirmation; OK broadcasts the reset and
     * finishes without waiting for the reply.
     */
    public void onResetClick(View v){
        if(dev.type == 48) {
            Intent infra_intent = new Intent(this, InfraBrandListActivity.class);
            infra_intent.putExtra("type", dev.type);
            infra_intent.putExtra("mac", dev.mac);
            infra_intent.putExtra("connect",dev.getConnectStatus());
            infra_intent.putExtra("devname",dev.devname);
            startActivity(infra_intent);
            finish();
        }else{
            LinearLayout resetDialogView = showDevDialog(R.string.smart_defaultset);
            TextView btn_refresh = (TextView)resetDialogView.findViewById(vstc.CSAIR.client.R.id.btn_ok);
            btn_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelperBenond database = new HelperBenond(WifiSingleGoodsDetailActivity.this);
                    sendResetPackage();
                    finish();
                }
            });
        }
    }

    /**
     * OK closes the dialog and starts the server delete. The result arrives later as a message to
     * rHandler.
     */
    public void onDelClick(View v){
        LinearLayout resetDialogView = showDevDialog(R.string.del_alert);
        TextView btn_refresh = (TextView)resetDialogView.findViewById(vstc.CSAIR.client.R.id.btn_ok);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteFromService();
            }
        });
    }

    /**
     * Only mac, type and devname are copied into a fresh OneDev for the share screen, which is
     * started with request code 1009.
     */
    public void onShareClick(View v){
        Intent intent = new Intent(mContext,TakePicDoorBellShareActivity.class);
        OneDev dev2 = new OneDev();
        dev2.mac = dev.mac;
        dev2.type = dev.type;
        dev2.devname = dev.devname;
        intent.putExtra("dev", dev2);
        startActivityForResult(intent, 1009);
    }

    private void sendResetPackage()
    {
        BasicPacket bp;
        try {
            // The packet goes to the IPv4 broadcast address on the local port and is marked local
            // rather than remote, with importance 2. An UnknownHostException only prints its
            // trace, and nothing is sent.
            bp = new BasicPacket(InetAddress.getByName("255.255.255.255"), PublicDefine.LOCAL_PORT);
            bp.setImportance(2);
            bp.setPacketRemote(false);
            bp.setListener(recvListener);
            if(isZigbeeDev)
                bp.packZigbeeReset(dev);
            else
                bp.packReset(dev);
            autoBinder.addPacketToSend(bp);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads userid and the session authkey, falling back to the last stored login token when the
     * session value is the marker "-1". It then maps the type to a model code: 32 to B1, 16 to S1,
     * 80 to C1, -96 to WL01 and -112 to WS01. Any other type leaves smartType unchanged, which is
     * null on first use.
     */
    private void deleteFromService(){
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        if (authkey == "-1") {
            loginDB.open();
            authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname", ""));
            loginDB.close();
        }

        if(dev.type == 32){
            smartType = "B1";
        }else if(dev.type == 16){
            smartType = "S1";
        }else if(dev.type == 80){
            smartType = "C1";
        }else if(dev.type == -96){
            smartType = "WL01";
        }else if(dev.type == -112){
            smartType = "WS01";
        }
        LogTools.d("api", "删除单品 -- smartType:"  + smartType );
        // The key joins mac, type and ver with '#'. For mac 4660, type 16 and ver 2 it becomes
        // "4660#16#2".
        String rDeviceKey = mac + "#" + dev.type + "#" + dev.ver;
        String rParams = ParamsForm.getdeleteDeviceParams(authkey,userid,smartType,rDeviceKey);
        String rUrl = "https://api.smarthome.example/device/delete";

        // For -96 and -112 both the endpoint and the parameters are replaced, and the device ID
        // from dev.getDeviceID() is used instead of the composite key.
        if(dev.type == -96 || dev.type == -112) {
            rUrl = "https://api.smarthome.example/device/v2/delete";
            rParams = ParamsForm.getdeleteV2DeviceParams(authkey,userid,dev.getDeviceID());
        }

        LogTools.d("api", "V2删除单品 -- rParams:"  + rParams );
        VscamApi.L().runPost(rUrl, rParams, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                LogTools.d("api", "V2删除单品 -- onFailure" );
                rHandler.sendEmptyMessage(DELETE_FAILURE);
            }
            @Override
            public void onResponse(int statusCode, String value) {
                LogTools.d("api", " V2删除单品 ： code:" + statusCode + ",json:" + value);
                // 200 stores the returned device_mark for this user, drops the smart device from
                // the manager for the v2 types, and then reports success. A JSON error here still
                // counts as success. 404 and 550 are also handled as a completed delete, and every
                // other code reports failure.
                switch (statusCode) {
                    case 200:
                        try {
                            JSONObject result = new JSONObject(value);
                            String tempDeviceMark = result.optString("device_mark");
                            //保存到本地
                            MySharedPreferenceUtil.saveDeviceMark(WifiSingleGoodsDetailActivity.this,userid,tempDeviceMark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(dev.type == -96 || dev.type == -112) {
                            SmartDeviceManager.getInstance().removeSmartDevice(dev.getDeviceID());
                        }
                        rHandler.sendEmptyMessage(DELETE_SUCCESS);
                        break;
                    case 404:
                        //设备不存在或被删除
                        rHandler.sendEmptyMessage(DELETE_SUCCESS);
                        break;
                    case 550:
                        rHandler.sendEmptyMessage(DELETE_SUCCESS);
                        break;
                    default:
                        rHandler.sendEmptyMessage(DELETE_FAILURE);
                }
            }
        });
    }

    /**
     * Holds the latest dialog from showDevDialog. The OK handlers and onPause dismiss it through
     * this field.
     */
    Dialog dialog;

    @Override
    public void onResume() {
        super.onResume();
        HelperBenond db = new HelperBenond(this);
        String name = db.getDataName(mac + "");
        LogTools.d(TAG, "新名称：" + name +",mac:" + mac);
        if(!StringUtils.isEmpty(name)){
            title_name_info.setText(name);
        }
    }

    /**
     * Sends the name currently on screen, which may already be a renamed value from onResume,
     * together with mac, type and ver.
     */
    public void onReNameClick(View v) {
        Intent intent = new Intent(this, DevInfoReNameActivity.class);
        intent.putExtra("mac", mac);
        TextView tv = (TextView) findViewById(vstc.CSAIR.client.R.id.title_name_info);
        String title_name_info = tv.getText().toString();
        intent.putExtra("devname", title_name_info);
        intent.putExtra("type", dev.type);
        intent.putExtra("ver", dev.ver);
        startActivity(intent);
    }

    //显示提示对话框，返回其布局
    public LinearLayout showDevDialog(int str){
        // The dialog cannot be cancelled by back or outside touches. Its cancel button dismisses
        // it, and the caller wires the OK button on the returned layout.
        LayoutInflater inflater = LayoutInflater.from(WifiSingleGoodsDetailActivity.this);
        LinearLayout resetDialogView = (LinearLayout) inflater.inflate(vstc.CSAIR.client.R.layout.dialog_del, null);
        dialog = new Dialog(WifiSingleGoodsDetailActivity.this,vstc.CSAIR.client.R.style.loading_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(resetDialogView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();

        TextView devDialog_Msg = (TextView)resetDialogView.findViewById(vstc.CSAIR.client.R.id.hint);
        devDialog_Msg.setText(str);
        TextView btn_cacel = (TextView)resetDialogView.findViewById(vstc.CSAIR.client.R.id.btn_cancel);
        btn_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        return resetDialogView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any open dialog so it does not outlive the paused window.
        if (null != dialog) {
            dialog.dismiss();
        }
    }
    //信号转发器
    class infraAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            // The count comes straight from gridDevItems, which is filled once in onCreate.
            return gridDevItems.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            return gridDevItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. setCompoundDrawables
            // draws nothing without bounds, so the icon's bounds are set to its intrinsic size
            // first.
            View view = LayoutInflater.from(parent.getContext()).inflate(vstc.CSAIR.client.R.layout.infra_devlist_item, parent, false);
            TextView text = (TextView)view.findViewById(vstc.CSAIR.client.R.id.infra_text);
            Drawable drawable= mContext.getResources().getDrawable(vstc.CSAIR.client.R.drawable.devmanger_list_infraair);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            text.setCompoundDrawables(drawable,null,null,null); //设置左侧图标

            RelativeLayout infralayout = (RelativeLayout)view.findViewById(vstc.CSAIR.client.R.id.infra_list_layout);
            text.setText((String) gridDevItems.get(position).get("devname"));
            infralayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Tapping a row copies that item's values into the shared dev and opens a
                    // fresh instance of this screen for it, then finishes the current one. The
                    // casts must match the boxed types stored in addData.
                    Intent intent = new Intent(WifiSingleGoodsDetailActivity.this,WifiSingleGoodsDetailActivity.class);
                    dev.type = (Byte)(gridDevItems.get(position).get("type"));
                    dev.devname = (String) gridDevItems.get(position).get("devname");
                    dev.mac = (Long) (gridDevItems.get(position).get("mac"));
                    dev.ver = (Byte) (gridDevItems.get(position).get("ver"));
                    intent.putExtra("dev", dev);
                    startActivity(intent);
                    finish();
                }
            });
            return view;
        }

    }

}
