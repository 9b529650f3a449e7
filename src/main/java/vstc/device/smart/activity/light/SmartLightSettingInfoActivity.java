/*
 * Shows the detail screen for one smart device received as the serializable extra "dev", and sets
 * labels, icon and button visibility from the device's type byte. onCreate first loads the current
 * user's type-49 devices into a list, then binds to AutoService, whose binder sends local reset
 * packets. It also posts a message that asks SmartDeviceManager for the device info, retrying
 * every two seconds until a delivery succeeds, and then shows the reported version. Deletion runs
 * through a confirm dialog and an HTTP post; rHandler then clears the local records and finishes
 * with RESULT_OK.
 */
package vstc.device.smart.activity.light;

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

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.HelperBenond;
import elle.home.database.OneDev;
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

import okhttp3.Request;

import org.json.JSONObject;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.activity.rename.SmartReNameActivity;
import vstc.device.smart.activity.search.SmartConfigWifiActivity;
import vstc.device.smart.activity.share.SmartShareInDialogActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.service.AutoService;
import vstc.device.smart.utils.StringUtils;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.JSONUtils;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;
import vstc.device.smart.widgets.ToastUtils;

/**
 * Keeps the shown device in dev and its MAC as a decimal string in mac. The rename, resume and
 * delete steps use that string as the database key.
 */
public class SmartLightSettingInfoActivity extends SmartGlobalActivity {

    public final String TAG = "WifiSingleGoodsDetailActivity";
    private Context mContext;
    /**
     * Chooses between packZigbeeReset and packReset when sendResetPackage builds the packet.
     */
    private boolean isZigbeeDev;
    private TextView title_name_info,title_name_mac,title_type_info,info1,info2,info3,info4;
    private ImageButton backbtn;
    private OneDev dev;
    /**
     * Holds the decimal form of dev.mac, set in initViews; for example, mac 0x1A2B becomes "6699".
     */
    private String mac;
    /**
     * Name taken from the "devname" intent extra. On delete it is used in place of dev.devname
     * when that is null.
     */
    private String devname = "";
    /**
     * Model code for the v1 delete request, set from dev.type in deleteFromService; it stays null
     * for types that method does not list.
     */
    private String smartType;
    /**
     * Filled by setUserPwd from RemoteBp; addData uses userName to keep only this user's devices.
     */
    private String password,userName;
    private ImageView addlogo;
    private TextView resetTextView;
    private ListView mInfraListView;
    // 设备位置信息类
    private DevLocationInfo locatInfo;
    // 所有设备
    private List<OneDev> oneDevs;
    // 设备集合
    private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_wifi_singlegoods_detail);
        mContext = this;
        addlogo = (ImageView) findViewById(R.id.itemlogo);
        backbtn = (ImageButton)findViewById(R.id.title_btn_left);
        resetTextView = (TextView) findViewById(R.id.text_reset);
        // Kept local because its only job is to route clicks to onDelClick.
        TextView delTextView=(TextView)findViewById(R.id.textView1);
        mInfraListView = (ListView) findViewById(R.id.list_infra);

        // addData must run before initViews, because the type-48 branch shows the divider only
        // when gridDevItems is non-empty. The adapter is attached after the list is filled, so its
        // first count is current.
        addData();
        mInfraListView.setAdapter(new infraAdapter());

        // Vibrates on press and closes the screen on release or cancel. Returning true on
        // ACTION_DOWN is what makes the later UP or CANCEL events reach this listener.
        backbtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    PublicDefine.vibratorNormal(mContext);
                }else if(event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL){

                    finish();

                }

                return true;
            }
        });

        // Reads the device from the intent and queues the first device-info request.
        initViews();

        // BIND_AUTO_CREATE creates the service if it is not running. autoBinder stays null until
        // onServiceConnected runs, and sendResetPackage depends on it.
        Intent intent = new Intent(this, AutoService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
        delTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onDelClick(arg0);
            }
        });

    }

    @SuppressLint("NewApi")
    private void initViews(){
        // Every later step dereferences dev, so the intent must carry a "dev" extra.
        dev = (OneDev) getIntent().getSerializableExtra("dev");
        // Device ID for SmartDeviceManager: mac 0x1A2B gives "1a2b" from Long.toHexString, which
        // is uppercased to "1A2B".
        String hexString = Long.toHexString(dev.mac).toUpperCase();
        devname = getIntent().getStringExtra("devname");

        title_name_info = (TextView)findViewById(R.id.title_name_info);
        if(dev != null && dev.devname != null){
            title_name_info.setText(dev.devname);
            if(dev.devname==null) {
                dev.devname="";
            }
        }

        title_name_mac = (TextView)findViewById(R.id.title_name_mac);
        // Decimal string of the MAC, used as the key for HelperBenond lookups and deletes.
        mac = dev.mac+"";

        // The first request goes through rHandler with the same message code that the failure path
        // re-posts. The lookup therefore runs on the handler after initViews returns, and later
        // retries use the same route.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("did",hexString);
        msg.setData(data);
        msg.what = rHandler_DEVICE_INFO_GET;
        rHandler.sendMessage(msg);
        title_type_info = (TextView)findViewById(R.id.title_type_info);
        ImageView view=(ImageView)findViewById(R.id.line);
        // (byte)0x90 is -112, the same value deleteFromService maps to "WS01" and sends to the v2
        // endpoint. This branch leaves the MAC text blank, which the version fills in later, hides
        // config and reset, and shows share.
        if(dev.type ==(byte) 0x90){
            title_name_mac.setText("");
            title_type_info.setText(R.string.smart_title_type_info_plug);
            addlogo.setBackgroundResource(R.drawable.smart_life_main_plug);
            findViewById(R.id.btn_config).setVisibility(View.GONE);
            findViewById(R.id.btn_reset).setVisibility(View.GONE);
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        }else if(dev.type == 16){
            title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
            title_type_info.setText(R.string.smart_title_type_info_plug);
            addlogo.setBackgroundResource(R.drawable.smart_life_main_plug);
            findViewById(R.id.btn_share).setVisibility(View.GONE);
        }else if(dev.type == 80){
            title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
            title_type_info.setText(R.string.smart_title_type_info_curtain);
            addlogo.setBackgroundResource(R.drawable.smart_life_main_curtain);
            findViewById(R.id.btn_share).setVisibility(View.GONE);
        }else if(dev.type ==(byte) 0x20){
            title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
            title_type_info.setText(R.string.smart_title_type_info_light);
            addlogo.setBackgroundResource(R.drawable.smart_life_main_light);
            findViewById(R.id.btn_share).setVisibility(View.GONE);
        }else if(dev.type == -96){
            title_name_mac.setText("");
            title_type_info.setText(R.string.smart_title_type_info_light);
            addlogo.setBackgroundResource(R.drawable.smart_life_main_light);
            findViewById(R.id.btn_config).setVisibility(View.GONE);
            findViewById(R.id.btn_reset).setVisibility(View.GONE);
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        }else if(dev.type == 48){
            title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
            title_type_info.setText(R.string.smart_title_type_info_infra);
            addlogo.setBackgroundResource(R.drawable.smart_life_main_infra);
            findViewById(R.id.btn_share).setVisibility(View.GONE);
            mInfraListView.setVisibility(View.VISIBLE);
            View hintView=findViewById(R.id.infra_hint);
            if (gridDevItems.size()!=0) {
                view.setVisibility(View.VISIBLE);
            }
            hintView.setVisibility(View.VISIBLE);
            resetTextView.setText(R.string.smart_life_infra_hint7);

        }else if(dev.type == 49){
            title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
            title_type_info.setText(R.string.smart_title_type_info_infraair);
            addlogo.setBackgroundResource(R.drawable.smart_life_main_infra);
            findViewById(R.id.btn_share).setVisibility(View.GONE);
            View btnConf=findViewById(R.id.btn_config);
            View btnReset=findViewById(R.id.btn_reset);
            View img3=findViewById(R.id.img3);
            View img2=findViewById(R.id.img2);
            btnConf.setVisibility(View.GONE);
            btnReset.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
            resetTextView.setText(R.string.smart_life_infra_hint7);

        }

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Matches the bindService call in onCreate. Removing queued info requests stops a delayed
        // retry from firing after the screen is gone.
        unbindService(connection);
        rHandler.removeMessages(rHandler_DEVICE_INFO_GET);
    }

    /**
     * Null before the service connects and again after a disconnect.
     */
    private AutoService.AutoBinder autoBinder;
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            autoBinder = null;
        }



        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            autoBinder = (AutoService.AutoBinder) service;
        }
    };

    /*************************************获取基础信息****************************************************************/
    private final int rHandler_DEVICE_INFO_GET = 102;
    /**
     * Carries the "version" string from the device-info callback to the MAC text view.
     */
    private final int rHandler_DEVICE_UPDATE_MAC = 103;
    /**
     * The device callback and the HTTP callback only post messages here, so all view changes,
     * database deletes and finish() run on this handler's thread.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            int what = msg.what;
            switch(what){
                // Every failure shows the same timeout toast, whether the network call failed or
                // the server returned an unaccepted status.
                case rHandler_DELETE_FAILURE:
                    ToastUtils.showToast(mContext,getString(R.string.smart_login_time_timeout));
                    break;

                case rHandler_DELETE_SUCCESS:

                    HelperBenond benond = new HelperBenond(SmartLightSettingInfoActivity.this);
                    // Type-48 devices also have infrared records, which are removed by MAC before
                    // the general delete.
                    if(dev.type == 48){
                        benond.delInfraDev(mac);
                    }

                    // Prefers the name stored on dev and falls back to the intent's devname when
                    // it is null.
                    if(dev.devname != null){
                        benond.delDev(mac,dev.devname);

                    }else{
                        benond.delDev(mac,devname);
                    }

                    if(dev.devname !=null){
                        RemoteBp.delSmartDb(dev.devname);
                    }else if(devname != null){
                        RemoteBp.delSmartDb(devname);
                    }


                    Intent intent = new Intent();
                    // RESULT_OK tells the caller that the deletion completed.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                case rHandler_DEVICE_INFO_GET:
                    // The hex device ID put into the bundle by initViews or by a retry.
                    final String deviceID = msg.getData().getString("did");
                    // When the manager knows no device with this ID, nothing is requested and no
                    // retry is queued, so the version never shows.
                    SmartDevice smartDevice = SmartDeviceManager.getInstance().getSmartDevice(deviceID);
                    if(smartDevice != null){
                        smartDevice.requestDeviceInfo(new SmartDevice.Callback<byte[]>() {
                            @Override
                            public void callback(boolean deliverSuccess, byte[] data) {
                                if(deliverSuccess){
                                    // Drops any retry still queued, so one success ends the loop.
                                    rHandler.removeMessages(rHandler_DEVICE_INFO_GET);
                                    if(data != null){
                                        try {
                                            // 跳过首字节，其余为 JSON
                                            String deviceInfo = new String(data,1,data.length-1,"UTF-8");

                                            // If decoding or JSON parsing throws, the empty catch
                                            // below leaves the title unchanged, and because
                                            // delivery succeeded no retry follows.
                                            String version = JSONUtils.getString(deviceInfo,"version");


                                            // The version reaches the view through rHandler rather
                                            // than directly from this callback.
                                            Message msg = new Message();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("version",version);
                                            msg.setData(bundle);
                                            msg.what = rHandler_DEVICE_UPDATE_MAC;
                                            rHandler.sendMessage(msg);

                                        }catch (Exception ex){

                                        }

                                    }
                                }else{
                                    // A screen that is finishing or already destroyed (also
                                    // without finish, e.g. by a rotation) asks no more.
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    // 请求失败，2 秒后重试
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("did",deviceID);
                                    msg.setData(bundle);
                                    msg.what = rHandler_DEVICE_INFO_GET;
                                    // A failed delivery re-queues the same device ID every 2000 ms
                                    // with no limit while this screen is open; the retry stops once
                                    // a delivery succeeds.
                                    rHandler.sendMessageDelayed(msg,2000);

                                }
                            }

                        });
                    }

                    break;
                case rHandler_DEVICE_UPDATE_MAC:
                    String version = msg.getData().getString("version");
                    // Replaces the MAC text, or the blank for types -112 and -96, with the version
                    // string.
                    title_name_mac.setText(version);
                    break;
                default:
                    break;

            }
        }
    };
    /*************************************删除设备****************************************************************/
    private final int rHandler_DELETE_FAILURE = 100;//失败
    private final int rHandler_DELETE_SUCCESS = 101;//成功


    /**
     * Reply listener for the reset packet. A non-null check result deletes the device from the
     * database by name and closes the screen; a null result posts an empty runnable, so nothing
     * changes. Posting to backbtn moves the work onto the view's UI thread.
     */
    OnRecvListener recvListener = new OnRecvListener() {
        @Override
        public void OnRecvData(PacketCheck checkSum) {
            if(checkSum != null){

                backbtn.post(new Runnable() {

                    @Override
                    public void run() {

                        dev.delFromDatabaseWithName(mContext);
                        finish();

                    }

                });
            }else{

                backbtn.post(new Runnable() {

                    @Override
                    public void run() {

                    }

                });

            }
        }
    };

    /**
     * Opens Wi-Fi configuration and passes the same device object on as "dev".
     */
    public void onConfigClick(View arg0){
        Intent intent = new Intent(mContext,SmartConfigWifiActivity.class);
        intent.putExtra("dev", dev);
        mContext.startActivity(intent);
    }

    /**
     * Type 48 gets no reset dialog. For other types, OK sends the reset packet and closes the
     * screen at once, without waiting for the device's reply.
     */
    public void onResetClick(View arg0){
        if (dev.type != 48) {
        LinearLayout layout = showDevDialog(R.string.smart_defaultset);
        TextView btnOK = (TextView) layout.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new HelperBenond(SmartLightSettingInfoActivity.this);
                sendResetPackage();
                finish();
            }
        });
        }
    }

    /**
     * The OK button dismisses the dialog before the server call starts. The screen stays open
     * until rHandler receives success or failure.
     */
    public void onDelClick(View v){

        LinearLayout layout = showDevDialog(R.string.smart_del_alert);
        TextView btnOK = (TextView) layout.findViewById(R.id.btn_ok);

        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                deleteFromService();
            }
        });

    }

    /**
     * Passes only mac, type and name to the share screen in a new OneDev, with request code 1009.
     */
    public void onShareClick(View arg0){
        Intent intent = new Intent(mContext, SmartShareInDialogActivity.class);
        OneDev dev1 = new OneDev();
        dev1.mac = dev.mac;
        dev1.type = dev.type;
        dev1.devname = dev.devname;
        intent.putExtra("dev", dev1);
        startActivityForResult(intent, 1009);
    }

    private void sendResetPackage(){
        try {
            BasicPacket basicPacket = new BasicPacket(InetAddress.getByName("255.255.255.255"), PublicDefine.LOCAL_PORT);
            basicPacket.setImportance(2);
            basicPacket.setPacketRemote(false);
            basicPacket.setListener(recvListener);
            if(isZigbeeDev){
                basicPacket.packZigbeeReset(dev);
            }else{
                basicPacket.packReset(dev);
            }

            // Needs autoBinder set by onServiceConnected; it is null until the bind completes.
            autoBinder.addPacketToSend(basicPacket);

        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    private String userid;
    private String authkey;
    /**
     * Builds the v1 device mark as mac#type#ver, so mac "6699", type 32 and ver 1 give
     * "6699#32#1". Types -96 and -112 instead send dev.getDeviceID() to the v2 endpoint with
     * different parameters.
     */
    private void deleteFromService(){
        authkey = RemoteBp.getToken();
        userid = RemoteBp.getUserId();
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
        String devMark = mac+"#"+dev.type+"#"+dev.ver;
        String paramContent = ParamsForm.getdeleteDeviceParams(authkey, userid, smartType, devMark);
        String url="https://api.vendor-cloud.example/device/delete";
        if(dev.type == -96 || dev.type == -112){
            url="https://api.vendor-cloud.example/device/v2/delete";
            paramContent = ParamsForm.getdeleteV2DeviceParams(authkey, userid, dev.getDeviceID());
        }
        OkHttpHelper.getInstance().post(url, paramContent, RemoteBp.getVersion(), new BaseCallback(){
            @Override
            public void onFailure(Request request, Exception e) {
                rHandler.sendEmptyMessage(rHandler_DELETE_FAILURE);
            }
            @Override
            public void onResponse(int state,String content) {
                // Status 200, 404 and 550 all count as success and lead to the local delete; any
                // other status, or a transport failure, posts DELETE_FAILURE.
                if(state ==200){
                    try {
                        JSONObject response = new JSONObject(content);
                        String markId = response.optString("device_mark");
                        // A parse error here is only printed and does not stop the success message
                        // below.
                        SmartSharedPreferenceDefine.saveDeviceMark(mContext, userid, markId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(dev.type == -96 || dev.type == -112){
                        // v2 devices are also removed from SmartDeviceManager so that it no longer
                        // holds them.
                        SmartDeviceManager.getInstance().removeSmartDevice(dev.getDeviceID());
                    }
                    rHandler.sendEmptyMessage(rHandler_DELETE_SUCCESS);
                }else if(state ==404) {
                    rHandler.sendEmptyMessage(rHandler_DELETE_SUCCESS);
                }else if(state ==550) {
                    rHandler.sendEmptyMessage(rHandler_DELETE_SUCCESS);
                }else{
                    rHandler.sendEmptyMessage(rHandler_DELETE_FAILURE);
                }

            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        HelperBenond helperBenond = new HelperBenond(this);
        String devName = helperBenond.getDataName(mac+"");
        if (!StringUtils.isEmpty(devName)) {
            title_name_info.setText(devName);
        }


    }

    /**
     * Sends the name shown in the title, not dev.devname, so a name loaded in onResume is what the
     * rename screen starts from.
     */
    public void onReNameClick(View arg0){
        Intent intent = new Intent(this,SmartReNameActivity.class);;
        intent.putExtra("mac", mac);
        intent.putExtra("devname", ((TextView)findViewById(R.id.title_name_info)).getText().toString() );
        intent.putExtra("type", dev.type);
        intent.putExtra("ver", dev.ver);
        startActivity(intent);
    }

    public void setUserPwd(){
        userName = RemoteBp.getUserName();
        password = RemoteBp.getUserPwd();
    }


    /**
     * Keeps only type-49 devices, then adds those whose camera user name equals the logged-in
     * userName. gridDevItems is cleared first, so when userName is null the loop returns on its
     * first pass and leaves the list empty. For example, three type-49 devices with one owned by
     * the user give one entry.
     */
    public void addData()
    {

        locatInfo = new DevLocationInfo(this);
        oneDevs = locatInfo.getAllDev(this);
        // 只保留类型为 49 的设备
        Iterator<OneDev> iterator = oneDevs.iterator();
        while (iterator.hasNext()) {
            OneDev x = iterator.next();
            if (x.type!=49) {
                iterator.remove();
            }
        }
        setUserPwd();

        gridDevItems.clear();


        for (int i = 0; i < oneDevs.size(); i++) {

            if (userName==null) {
                return;
            }
            // Calls equals on each device's camera user name, so that value must be non-null for
            // every type-49 device.
            if (oneDevs.get(i).getCameraUserName().equals(userName)) {
                System.out.println("--------------");
                // Values are autoboxed from the OneDev fields, so the adapter's click handler can
                // cast them back to Byte, Long and String.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", oneDevs.get(i).type);
                map.put("devname", oneDevs.get(i).devname);
                map.put("mac", oneDevs.get(i).mac);
                map.put("ver", oneDevs.get(i).ver);
                gridDevItems.add(map);

            }

        }


    }



    /**
     * Lists gridDevItems by device name; tapping a row opens this screen again for that device.
     */
    class infraAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            // Inflates a fresh row for every call instead of reusing convertView.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_list_item_infra_devlist, parent, false);

            TextView textView = (TextView) v
                    .findViewById(R.id.infra_text);
            Drawable left = mContext.getResources().getDrawable(R.drawable.smart_devmanger_list_infraair);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size here; without this the icon would have zero size.
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            textView.setCompoundDrawables(left, null, null, null);//只放左边

            RelativeLayout lin = (RelativeLayout) v
                    .findViewById(R.id.infra_list_layout);

            textView.setText((String) gridDevItems.get(position)
                    .get("devname"));
            lin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Reopens this screen for the chosen entry; the shared dev takes its type,
                    // name, mac and version before it is passed on.
                    Intent intent = new Intent(SmartLightSettingInfoActivity.this,SmartLightSettingInfoActivity.class);
                    // These casts depend on the boxed types that addData put into the map.
                    dev.type = (Byte) gridDevItems.get(position)
                            .get("type");
                    dev.devname = (String) gridDevItems.get(position)
                            .get("devname");
                    dev.mac = (Long) gridDevItems.get(position).get("mac");
                    dev.ver = (Byte) gridDevItems.get(position).get("ver");
                    // The current dev object is changed in place and sent on, so this screen's dev
                    // now describes the tapped entry.
                    intent.putExtra("dev", dev);
                    startActivity(intent);
                    // Finishing this screen makes the new one take its place rather than stack
                    // above it.
                    finish();

                }
            });
            return v;
        }

    }



    /**
     * Holds the most recently shown dialog; the OK handlers and onPause dismiss it.
     */
    Dialog dialog;
    /**
     * Shows a dialog that cannot be cancelled, with the given message, and returns its layout so
     * the caller can wire btn_ok. The cancel button only dismisses the dialog.
     */
    public LinearLayout showDevDialog(int tipsRscId){
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.smart_dialog_del, null);

        dialog = new Dialog(this, R.style.Dialog_LoadingDialog);
        dialog.setCancelable(false);

        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.show();
        TextView info = (TextView)layout.findViewById(R.id.hint);
        info.setText(tipsRscId);

        TextView btnCancel = (TextView)layout.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        return layout;

    }

    @Override
    public void onPause(){
        super.onPause();
        // Closes an open confirm dialog when the screen leaves the foreground; dismiss does
        // nothing if it is already closed.
        if(dialog != null)dialog.dismiss();
    }

}
