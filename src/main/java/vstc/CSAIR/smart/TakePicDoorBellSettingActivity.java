/*
 * A settings screen for one smart doorbell-type device: it shows the device's name and three alert
 * switches kept in sync with a cloud HTTP API, opens rename, share, firmware, sound and help
 * screens, and sends control packets to the device through a bound SmartHomeService. onCreate runs
 * a fixed chain. initValues reads the intent extras, builds uid and devMac, and binds the service.
 * getD1Info then loads the switch states, and the three HTTP callbacks hand their results to
 * rHandler. Once the service connects, the checkOnline listener probes the device, first by local
 * broadcast and then through a remote host. A successful probe reads the firmware version and the
 * ring-tone settings. Every packet goes through autoBinder, so device commands only work after
 * onServiceConnected has run, and every packet shares the ip, port and isRemote fields.
 */
package vstc.CSAIR.smart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.common.bean.TechnicalBean;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.Utils;
import com.common.view.webview.CommonWebView;

import elle.home.protocol.D1ControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.alarmnotice.ClientNoticeActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.door.PicDoorSoundSettingActivity;
import vstc.CSAIR.mk.door.PicDoorUpdateActivity;
import vstc.CSAIR.mk.widgts.VolSelectView;
import vstc.CSAIR.smart.bellshare.TakePicDoorBellShareActivity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.DeleteDialog;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.service.SmartHomeService;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * Acts as its own click listener for every row and switch, and as the timeout listener of the
 * progress dialog it creates.
 */
public class TakePicDoorBellSettingActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
    private Context mContext;

    private RelativeLayout atd_back_relative;
    private TextView atd_name_tv, title;

    /*
     * 修改名称
     */
    private RelativeLayout atds_name_relative;

    /*
     * 使用说明
     */
    private RelativeLayout atds_user_relative;

    /*
     * 分享设备
     */
    private TextView atds_share_relative_hint;
    private RelativeLayout atds_share_relative;

    /*
     * 固件更新
     */
    private RelativeLayout atds_update_relative;

    private RelativeLayout atds_auto_relative;


    private LinearLayout atds_delete_linear;
    private ToggleButton atds_message_tb, atds_low_charge_tb, atds_split_tb;
    private RelativeLayout d2_sound_type_layout, d2_vol_layout;
    private TextView d2_d2_sound_type_tv;
    private VolSelectView d2VolSelectView;

    /**
     * uid is "mac#type#ver" (for example mac 12345, type 68, ver 2 gives "12345#68#2") and is the
     * device key sent to every HTTP call; devMac is the byte form of the same address that every
     * control packet carries.
     */
    private String deviceName, uid;
    private long mac;
    private byte[] devMac;
    /**
     * Boxed Byte values read from the intent; they default to 0 when the extra is absent.
     */
    private Byte type, ver;
    private int state;
    private String from_user, userid, authkey;
    private String smartType = "";//设备类型

    private LoginTokenDB loginDB;
    private CustomProgressDialog cProgressDialog;
    private DeleteDialog deleteDialog;

    /**
     * Help-page entry for this device model, chosen in intiModel; it stays null when no entry
     * matches, and the help row then falls back to getTheExplainUrl.
     */
    private TechnicalBean TechnicaModel;
    private String mac32 = "";

    private String version;
    /**
     * Raw server strings for the three switches; "1" or the text "null" both count as on, and any
     * other value counts as off.
     */
    private String pushState, removeState, lowState;

    private final String TAG = "TakePicDoorBellSettingActivity";
    /**
     * what codes for rHandler; they are all non-zero, so a Message obtained without a what (value
     * 0) always lands in the handler's default branch.
     */
    private final int SHOW_TOGGLE_STATE = 1000;
    private final int UPDATE_TOGGLE_STATE = 1001;
    private final int DIALOG_DISMISS = 1002;
    private final int PERMISSION_DENY = 1003;
    /**
     * Records which switch (0 push, 1 separation, 2 low power) the pending update request belongs
     * to, so UPDATE_TOGGLE_STATE knows which one to flip.
     */
    private int toggleFlag = 0;

    /**
     * Transport state shared by all packets: it starts as a local broadcast on
     * PublicDefine.LOCAL_PORT, and checkOnline may switch it to the remote host for the rest of
     * the screen's life.
     */
    public D1ControlPacket dControlPacket;
    public SmartHomeService.AutoBinder autoBinder;
    public boolean isRemote;
    public InetAddress ip;
    public int port;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must come before initValues and initListener, because both of those touch the
        // view fields it assigns.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_takepic_doorbell_setting);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        initViews();
        initValues();
        initListener();
        getD1Info();

    }

    private void initViews() {
        atd_back_relative = (RelativeLayout) findViewById(R.id.atd_back_relative);
        title = (TextView) findViewById(com.common.R.id.title);
        atd_name_tv = (TextView) findViewById(R.id.atd_name_tv);

        atds_share_relative_hint = (TextView) findViewById(R.id.atds_share_relative_hint);

        atds_name_relative = (RelativeLayout) findViewById(R.id.atds_name_relative);
        atds_user_relative = (RelativeLayout) findViewById(R.id.atds_user_relative);
        atds_share_relative = (RelativeLayout) findViewById(R.id.atds_share_relative);
        atds_update_relative = (RelativeLayout) findViewById(R.id.atds_update_relative);
        // The firmware row and the ring-tone block start hidden and are only shown once the device
        // answers a version query, in checkOnline.
        atds_update_relative.setVisibility(View.GONE); // 是否显示 FW version
        atds_auto_relative = (RelativeLayout) findViewById(R.id.atds_auto_relative);
        findViewById(R.id.d2_setting_layout).setVisibility(View.GONE); // 铃声铃音
        atds_delete_linear = (LinearLayout) findViewById(R.id.atds_delete_linear);
        atds_message_tb = (ToggleButton) findViewById(R.id.atds_message_tb);
        atds_split_tb = (ToggleButton) findViewById(R.id.atds_split_tb);
        atds_low_charge_tb = (ToggleButton) findViewById(R.id.atds_low_charge_tb);
        d2_d2_sound_type_tv = (TextView) findViewById(R.id.d2_sound_type_tv);
        d2_sound_type_layout = (RelativeLayout) findViewById(R.id.d2_sound_type);
        d2_vol_layout = (RelativeLayout) findViewById(R.id.d2_sound_vol);
        d2VolSelectView = (VolSelectView) findViewById(R.id.mkvolselect);
        // The selector reports a zero-based level, and the device stores it one-based: level 0
        // becomes d2_vol 1, and the sound row calls setProgress(d2_vol - 1) to undo this.
        d2VolSelectView.setVolSelectViewCallBack(new VolSelectView.VolSelectViewCallBack() {
            @Override
            public void setVol(int vol) {
                int temp = (vol + 1);
                // Skips sending a packet when the chosen level equals the one already stored.
                if (d2_vol == temp) {
                    return;
                }
                d2_vol = temp;
                D1ControlPacket control = new D1ControlPacket(ip, port);
                control.setPacketRemote(isRemote);
                control.setImportance(2);
                control.D1setVol(devMac, D1ControlPacket.intToByteArrayOne(d2_vol), new OnRecvListener() {
                    @Override
                    public void OnRecvData(PacketCheck check) {

                    }
                });
                // autoBinder is null until the service connects, so this relies on the selector
                // only appearing after the device has been reached.
                autoBinder.addPacketToSend(control);
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        //进行账号数据库的操作
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        // The database is opened only to read the last login token for the saved account name, and
        // is closed straight after; authkey is sent with every HTTP request.
        loginDB = new LoginTokenDB(getApplicationContext());
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname", ""));
        loginDB.close();

        //获取传递过来的数据
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("name");
        // A missing "mac" extra gives 0, which is the signal that the 32-character mac32 string
        // identifies the device instead.
        mac = intent.getLongExtra("mac", 0l);
        type = intent.getByteExtra("type", (byte) 0);
        state = intent.getIntExtra("state", 0);
        ver = intent.getByteExtra("ver", (byte) 0);
        mac32 = intent.getStringExtra("mac32");

        // The help row is shown only when one of the two LanguageUtil checks passes.
        if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()) {
            atds_user_relative.setVisibility(View.VISIBLE);
        } else {
            atds_user_relative.setVisibility(View.GONE);
        }


        //更换帮助跳转的界面
        intiModel();
        // Type 68 gets its own title and never shows the auto row; other types show it only when
        // the language check passes and the constant string test holds.
        if (type == 68) {
            //进行UI的隐藏
            title.setText(com.common.R.string.picsmoke);
            atds_auto_relative.setVisibility(View.GONE);  //烟感的界面的自动的隐藏
        } else {
            if (LanguageUtil.isLunarSetting()) {
                if (!"VSTC".equalsIgnoreCase("genius") && "VSTC".equals("VSTC")) {
                    atds_auto_relative.setVisibility(View.VISIBLE);
                } else {
                    atds_auto_relative.setVisibility(View.GONE);
                }
            } else {
                atds_auto_relative.setVisibility(View.GONE);
            }
        }

        try {
            ip = InetAddress.getByName("255.255.255.255");   // 属于局域网内使用
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        isRemote = false;
        port = PublicDefine.LOCAL_PORT;

        // mac32 is used only when mac is 0 and mac32 holds at least 32 characters; otherwise the
        // numeric mac is turned into eight bytes. onClick repeats the same rule to choose tempMac.
        if (mac == 0l && mac32 != null && mac32.length() >= 32) {  //区分设备MAC的表示方式
            uid = mac32 + "#" + type + "#" + ver;
            devMac = DataExchange.dbStringToBytesNoSpace(mac32);
        } else {
            uid = mac + "#" + type + "#" + ver;
            devMac = DataExchange.longToEightByte(mac);
        }

        // The user id saved under this uid is compared with the logged-in user below; when they
        // differ, the share row and its hint are hidden.
        from_user = MySharedPreferenceUtil.getString(mContext, uid, "");
        LogTools.debug("device", "deviceName:" + deviceName
                + ",mac:" + mac
                + ",type:" + type
                + ",ver:" + ver
                + ",state:" + state
                + ",from_user:" + from_user);
        atd_name_tv.setText(deviceName);
        deleteDialog = new DeleteDialog(mContext);

        LogTools.debug("device", "userid=" + userid + ", from_user=" + from_user);

        //进行UI的隐藏
        if (!userid.equals(from_user)) {
            atds_share_relative.setVisibility(View.GONE);
            atds_share_relative_hint.setVisibility(View.GONE);
        }

        // The dialog stays up until DIALOG_DISMISS arrives from the device check or from a 200 or
        // 601 reply, or until its 5-second timeout fires.
        startProgressDialog();

        // Binding starts the online check asynchronously in onServiceConnected; nothing here waits
        // for it.
        bindService(new Intent(this, SmartHomeService.class), connection, Context.BIND_AUTO_CREATE);

        // The seven ring-tone names are indexed by the sound id the device reports, so ids 0 to 6
        // each map to a name.
        door_bell_type[0] = getResources().getString(com.common.R.string.door_tone_default_type);
        door_bell_type[1] = getResources().getString(com.common.R.string.door_tone_chime_type);
        door_bell_type[2] = getResources().getString(com.common.R.string.door_tone_alise_type);
        door_bell_type[3] = getResources().getString(com.common.R.string.door_tone_march_type);
        door_bell_type[4] = getResources().getString(com.common.R.string.door_tone_canon_type);
        door_bell_type[5] = getResources().getString(com.common.R.string.door_tone_polka_type);
        door_bell_type[6] = getResources().getString(com.common.R.string.door_tone_adeline_type);
    }


    public void intiModel() {
        // Picks the key for the stored model name; this test only checks that mac32 is not empty,
        // which is looser than the 32-character test used elsewhere.
        if (mac == 0l && !"".equals(mac32)) {
            smartType = SmartSharedPreferenceDefine.getSmartType(mContext, mac32);
        } else {
            smartType = SmartSharedPreferenceDefine.getSmartType(mContext, String.valueOf(mac));
        }
        LogTools.debug("device", "smartType=" + smartType);
        String json = Utils.getJson("TechnicalSupport.json", mContext);
        // The bundled TechnicalSupport.json asset is parsed into beans, and the one whose name
        // equals smartType is kept.
        List<TechnicalBean> list = JSON.parseArray(json, TechnicalBean.class);
        if (!TextUtils.isEmpty(smartType)) {
            // The loop has no break, so if several entries share the name, the last one wins.
            for (TechnicalBean m : list) {
                if (m.getName().equals(smartType)) {
                    TechnicaModel = m;
                }
            }
        }
    }

    private void initListener() {
        atd_back_relative.setOnClickListener(this);

        //相关设置的OnClickListener的监听事件
        atds_name_relative.setOnClickListener(this);
        atds_user_relative.setOnClickListener(this);
        atds_share_relative.setOnClickListener(this);
        atds_delete_linear.setOnClickListener(this);
        atds_update_relative.setOnClickListener(this);
        atds_auto_relative.setOnClickListener(this);
        atds_message_tb.setOnClickListener(this);
        atds_split_tb.setOnClickListener(this);
        atds_low_charge_tb.setOnClickListener(this);
        d2_sound_type_layout.setOnClickListener(this);
        d2_vol_layout.setOnClickListener(this);
    }

    /*
     * 获取基本信息
     */
    private void getD1Info() {
        // Loads the three switch states for uid from the server; the result is handled on the main
        // thread through rHandler.
        LogTools.d("api", "获取的门铃ver:" + ver);

        startProgressDialog();

        String rParams = ParamsForm.getD1DeviceDatasParams(authkey, userid, uid);
        LogTools.d("api", "获取设备相关信息 -- rParams:" + rParams);

        VscamApi.L().runPost("https://api.devicecloud.example/device/D1/show", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String errorMessage) {
                LogTools.d("api", "获取设备相关信息 -- onFailure");
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "获取设备相关信息 code:" + code + ",json:" + json);
                // 200 fills the switch fields, 550 triggers uploadToService through
                // PERMISSION_DENY, 601 closes the progress dialog and opens a SwitchOperateDialog,
                // and any other code is shown as a request log.
                switch (code) {
                    case 200:           //获取数据成功
                        rHandler.sendEmptyMessage(DIALOG_DISMISS);
                        try {
                            JSONObject object = new JSONObject(json);
                            // With org.json, getString on a JSON null yields the text "null",
                            // which is why the display and update code treat "null" the same as
                            // "1".
                            pushState = object.getString("pushState");
                            removeState = object.getString("removeState");
                            lowState = object.getString("lowPower");

                            rHandler.sendEmptyMessage(SHOW_TOGGLE_STATE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 550:
                        rHandler.sendEmptyMessage(PERMISSION_DENY);
                        break;
                    case 601:
                        rHandler.sendEmptyMessage(DIALOG_DISMISS);
                        new SwitchOperateDialog(mContext).showDialog(1, null);
                        break;

                    default:
                        // obtainMessage() with no what gives 0, which is routed to the handler's
                        // default branch, and that branch reads the code and json from the bundle.
                        Message message = rHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", code);
                        bundle.putString("json", json);
                        message.setData(bundle);
                        message.sendToTarget();
                }
            }
        });
    }

    private void getD2SoundData() {
        // Builds the read packet off the main thread and queues it; the reply updates views only
        // through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                D1ControlPacket control = new D1ControlPacket(ip, port);
                control.setPacketRemote(isRemote);
                control.setImportance(2);
                control.D1getdata(devMac, new OnRecvListener() {
                    @Override
                    public void OnRecvData(final PacketCheck check) {
                        // A null check means no reply, and the ring-tone block then stays hidden.
                        if (check != null) {
                            // 读取成功
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.d2_setting_layout).setVisibility(View.VISIBLE);
                                    // The reply carries volume in byte 0 and sound id in byte 1;
                                    // byteToInt reads them as unsigned, so a byte of 0xC8 gives
                                    // 200, not -56.
                                    d2_vol = byteToInt(check.xdata[0]);
                                    d2_sound = byteToInt(check.xdata[1]);
                                    // The sound id is used directly as an index into the
                                    // seven-entry name array.
                                    d2_d2_sound_type_tv.setText("" + door_bell_type[d2_sound]);
                                }
                            });
                        }
                    }
                });
                autoBinder.addPacketToSend(control);
            }
        }.start();
    }


    //Post请求添加设备
    private void uploadToService() {
        // Registers the device under the current user with fixed placeholder fields, then stores
        // the returned device_mark for this user.
        String rParams = ParamsForm.getAddDeviceParams(authkey, userid, deviceName, uid, "abcdef", "D1", "");
        LogTools.d("api", "上传到服务器 -- rParams:" + rParams);
        VscamApi.L().runPost("https://api.devicecloud.example/device/add", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String errorMessage) {
                LogTools.d("api", "上传到服务器 -- onFailure");

            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "上传到服务器  -- code:" + code + ",json:" + json);

                // Only a 200 reply is parsed; optString gives an empty mark when the field is
                // missing instead of throwing.
                if (code == 200) {
                    try {
                        JSONObject object = new JSONObject(json);
                        String deviceMark = object.optString("device_mark");
                        MySharedPreferenceUtil.saveDeviceMark(TakePicDoorBellSettingActivity.this, userid, deviceMark);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Chooses the model's Chinese or English help link with the same language test used for the
     * fallback page.
     */
    public static String getExplainUrl(TechnicalBean TechnicaModel) {
        if (LanguageUtil.isLunarSetting()) {
            return TechnicaModel.getLink();
        } else {
            return TechnicaModel.getLink_en();
        }
    }

    /**
     * Fallback help page used when no model entry matched.
     */
    public static String getTheExplainUrl() {
        if (LanguageUtil.isLunarSetting()) {
            return "https://cn.camvendor.example/support";
        } else {
            return "https://www.camvendor.example/support";
        }
    }

    @Override
    public void onClick(View v) {
        String tempMac;
        // The identifier handed to other screens is the 32-character string or the decimal mac,
        // chosen by the same rule as in initValues.
        if (mac == 0l && mac32 != null && mac32.length() >= 32) {
            tempMac = mac32;
        } else {
            tempMac = mac + "";
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.atd_back_relative:
                // 返回键
                finish();
                break;
            case R.id.atds_name_relative:
                // 修改名字
                intent = new Intent(this, DevInfoReNameActivity.class);
                intent.putExtra("mac", tempMac);
                intent.putExtra("devname", deviceName);
                intent.putExtra("type", type);
                intent.putExtra("ver", ver);
                LogTools.d(TAG, "mac:" + tempMac + "devname:" + deviceName + "type:" + type + "ver:" + ver);
                // The request code decides in onActivityResult how the returned result is applied.
                startActivityForResult(intent, FinalConstants.MODIFY_TAKEPIC_NAME);
                break;
            case R.id.atds_share_relative:
                // 分享设备
                intent = new Intent(); //创建Intent对象
                intent.setClass(mContext, TakePicDoorBellShareActivity.class);
                intent.putExtra("takepicName", deviceName);
                intent.putExtra("mac", tempMac);
                intent.putExtra("type", type);
                intent.putExtra("ver", ver);
                startActivityForResult(intent, FinalConstants.DELETE_SHARE_SMARTBELL);
                break;
            case R.id.atds_update_relative:
                // 固件升级
                intent = new Intent(this, PicDoorUpdateActivity.class);
                intent.putExtra("mac", devMac);
                intent.putExtra("isRemote", isRemote);
                intent.putExtra("port", port);
                intent.putExtra("current_version", version);
                // Request code 1002 tells onActivityResult to close this screen when the update
                // screen returns RESULT_OK.
                startActivityForResult(intent, 1002);
                break;
            case R.id.atds_auto_relative:
                Intent intent1 = new Intent(mContext, ClientNoticeActivity.class);
                startActivity(intent1);
                break;
            case R.id.atds_delete_linear:
                // 删除设备
                deleteDialog.showDialog(deviceName, tempMac, authkey, userid, uid);
                break;
            case R.id.atds_user_relative:
                // 查看帮助文档
                if (TechnicaModel == null) {
                    IntentUtil.startActivity(mContext, CommonWebView.class, "title", getString(com.common.R.string.device_instruction), "url", getTheExplainUrl());
                } else {
                    IntentUtil.startActivity(mContext, CommonWebView.class, "title", getString(com.common.R.string.device_instruction), "url", getExplainUrl(TechnicaModel));
                }
                break;
            // 消息推送，需要更新服务器
            case R.id.atds_message_tb:
                // A ToggleButton flips itself on click, so the code first restores the old visible
                // state and sends the opposite value; the switch only changes when
                // UPDATE_TOGGLE_STATE confirms it. For example, pushState "1" sends "0", and on a
                // 200 reply the handler unchecks the switch and sets pushState to "0".
                toggleFlag = 0;
                if (pushState != null && (pushState.equals("null") || pushState.equals("1"))) {
                    atds_message_tb.setChecked(true);
                    updateConfigurationInfo("0", removeState, lowState, toggleFlag);
                } else {
                    atds_message_tb.setChecked(false);
                    updateConfigurationInfo("1", removeState, lowState, toggleFlag);
                }
                break;
            // 分离报警，需要更新服务器
            case R.id.atds_split_tb:
                toggleFlag = 1;
                // Same pattern for the separation alarm: the visible state is held back, and
                // removeState is inverted in the request.
                if (removeState != null && (removeState.equals("null") || removeState.equals("1"))) {
                    atds_split_tb.setChecked(true);
                    updateConfigurationInfo(pushState, "0", lowState, toggleFlag);
                } else {
                    atds_split_tb.setChecked(false);
                    updateConfigurationInfo(pushState, "1", lowState, toggleFlag);
                }
                break;
            case R.id.atds_low_charge_tb:
                toggleFlag = 2;
                // Same pattern for the low-power alert, using lowState.
                if (lowState != null && (lowState.equals("null") || lowState.equals("1"))) {
                    atds_low_charge_tb.setChecked(true);
                    updateConfigurationInfo(pushState, removeState, "0", toggleFlag);
                } else {
                    atds_low_charge_tb.setChecked(false);
                    updateConfigurationInfo(pushState, removeState, "1", toggleFlag);
                }
                break;
            case R.id.d2_sound_type:
                // 铃声类型
                intent = new Intent(this, PicDoorSoundSettingActivity.class);
                intent.putExtra("mac", devMac);
                intent.putExtra("port", port);
                intent.putExtra("isRemote", isRemote);
                intent.putExtra("sound_type", door_bell_type);
                intent.putExtra("soundId", d2_sound);
                startActivityForResult(intent, 1001);
                break;
            case R.id.d2_sound_vol:
                // 声音
                d2VolSelectView.setProgress(d2_vol - 1);
                d2VolSelectView.showSubView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        D1ControlPacket control = new D1ControlPacket(ip, port);
                        control.setPacketRemote(isRemote);
                        control.setImportance(2);
                        // Byte order is volume then sound, matching the order getD2SoundData reads
                        // from the device.
                        byte[] item = new byte[]{
                                (byte) d2_vol,
                                (byte) d2_sound,
                        };
                        control.saveSoundData(devMac, item, new OnRecvListener() {
                            @Override
                            public void OnRecvData(PacketCheck check) {

                            }
                        });
                        autoBinder.addPacketToSend(control);
                        d2VolSelectView.setVisibility(View.GONE);
                    }
                });
                // The confirm listener hides the selector again after queuing the save packet.
                d2VolSelectView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Sends all three switch values together, so the two switches not being changed are resent
     * with their current values.
     */
    private void updateConfigurationInfo(String pushS, String removeS, String lowS, int flag) {
        String pushState = pushS;
        String removeState = removeS;
        String lowPower = lowS;
        // An unknown or JSON-null value is sent as "1", matching the way the display treats "null"
        // as on.
        if (pushS == null || pushS.equals("null")) {
            pushState = "1";
        }
        if (removeS == null || removeS.equals("null")) {
            removeState = "1";
        }
        if (lowS == null || lowS.equals("null")) {
            lowPower = "1";
        }
        String rParams = ParamsForm.getUpdateD1DeviceDatasParams(authkey, userid, uid, pushState, removeState, lowPower);
        VscamApi.L().runPost("https://api.devicecloud.example/device/D1/update", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String errorMessage) {
                LogTools.d(TAG, "更新门铃配置信息 -- onFailure");
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d(TAG, " 更新信息 code:" + code + ",json:" + json);
                // On 200 the handler flips the switch named by toggleFlag; other codes except 550
                // are shown as a request log through the default message.
                if (code == 200) {
                    rHandler.sendEmptyMessage(UPDATE_TOGGLE_STATE);
                } else if (code == 550) {
                    ToastUtils.showToast(mContext, "Permission denied");
                } else {
                    Message message = rHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", code);
                    bundle.putString("json", json);
                    message.setData(bundle);
                    message.sendToTarget();
                }
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper;
     * the HTTP callbacks send their results here to update views.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TOGGLE_STATE:
                    // Reads the fields filled by getD1Info just before this message is sent;
                    // "null" or "1" means checked.
                    if ((pushState.equals("null") || pushState.equals("1"))) {
                        atds_message_tb.setChecked(true);
                    } else {
                        atds_message_tb.setChecked(false);
                    }
                    if ((removeState.equals("null") || removeState.equals("1"))) {
                        atds_split_tb.setChecked(true);
                    } else {
                        atds_split_tb.setChecked(false);
                    }
                    if ((lowState.equals("null") || lowState.equals("1"))) {
                        atds_low_charge_tb.setChecked(true);
                    } else {
                        atds_low_charge_tb.setChecked(false);
                    }
                    break;
                case DIALOG_DISMISS:
                    stopProgressDialog();
                    break;
                case PERMISSION_DENY:
                    uploadToService();
                    break;
                case UPDATE_TOGGLE_STATE:
                    //更新服务器成功
                    if (toggleFlag == 0) {
                        if (atds_message_tb.isChecked()) {
                            atds_message_tb.setChecked(false);
                            pushState = "0";
                        } else {
                            atds_message_tb.setChecked(true);
                            pushState = "1";
                        }
                    } else if (toggleFlag == 1) {
                        if (atds_split_tb.isChecked()) {
                            atds_split_tb.setChecked(false);
                            removeState = "0";
                        } else {
                            atds_split_tb.setChecked(true);
                            removeState = "1";
                        }
                    } else if (toggleFlag == 2) {
                        if (atds_low_charge_tb.isChecked()) {
                            atds_low_charge_tb.setChecked(false);
                            lowState = "0";
                        } else {
                            atds_low_charge_tb.setChecked(true);
                            lowState = "1";
                        }
                    }
                    break;

                default:
                    // Handles messages with what 0 from the HTTP callbacks, whose bundle carries
                    // the response code and body.
                    Bundle data = msg.getData();
                    int code = data.getInt("code");
                    String json = data.getString("json");
                    ToastUtils.showRequestLog(mContext, code, json);
                    break;
            }
        }
    };

    /**
     * The dialog is created lazily with a 5000 ms timeout; a second call while one exists just
     * shows the same instance again.
     */
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 5000L, this);
        }
        cProgressDialog.show();
    }

    /**
     * Drops the reference after dismissing, so the next start builds a fresh dialog.
     */
    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        stopProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts as success for each request code below.
        boolean result = false;
        if (Activity.RESULT_OK == resultCode) {
            result = true;
        } else {
            result = false;
        }
        switch (requestCode) {
            // 1002 is the firmware update, and DELETE_SHARE_SMARTBELL is sharing. Both close this
            // screen on success.
            case 1002:
                if (result)
                    this.finish();
                break;
            case 1001:
                if (result) {
                    // The picker returns the chosen id, which is shown at once by indexing the
                    // name array.
                    d2_sound = data.getIntExtra("soundId", 0);
                    d2_d2_sound_type_tv.setText("" + door_bell_type[d2_sound]);
                    // When the picker reports saveFinish, the volume and the new sound id are
                    // saved to the device as one two-byte packet.
                    if (data.getBooleanExtra("saveFinish", false)) {
                        D1ControlPacket control = new D1ControlPacket(ip, port);
                        control.setPacketRemote(isRemote);
                        control.setImportance(2);
                        byte[] item = new byte[]{
                                (byte) d2_vol,
                                (byte) d2_sound,
                        };
                        control.saveSoundData(devMac, item, new OnRecvListener() {
                            @Override
                            public void OnRecvData(PacketCheck check) {

                            }
                        });
                        autoBinder.addPacketToSend(control);
                    }
                }
                break;
            // Shows the new name on success; deviceName is not updated, so later screens still get
            // the old name.
            case FinalConstants.MODIFY_TAKEPIC_NAME:
                if (result) {
                    String name = data.getStringExtra("name");
                    atd_name_tv.setText(name);
                }
                break;
            case FinalConstants.DELETE_SHARE_SMARTBELL:
                if (result) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the counter above 6 makes the next failed check return without resending, which
        // stops the retry loop before the service is unbound.
        checkOnlineTime = 7;
        unbindService(connection);
    }

    /**
     * Declared below the methods but initialised with the instance, so both are ready before
     * onCreate runs; d2_sound stays -1 and d2_vol 0 until the device reports.
     */
    private String[] door_bell_type = new String[7];
    private int d2_sound = -1, d2_vol = 0;

    /**
     * Masks with 0xFF to read the byte as unsigned, giving 0 to 255.
     */
    public int byteToInt(byte b) {
        int value = 0;
        value = b & 0xFF;
        return value;
    }

    /**
     * Reply listener for the online check: a null reply means no answer and triggers a retry, and
     * any reply moves on to a version query.
     */
    class checkOnline extends OnRecvListener {

        @Override
        public void OnRecvData(PacketCheck check) {
            super.OnRecvData(check);
            if (check == null) {
                // 局域网检测失败3次后改用远程服务器
                if (checkOnlineTime == 3) {
                    try {
                        TakePicDoorBellSettingActivity.this.ip = InetAddress.getByName("control-reg.devicecloud.example");
                        port = 30002;
                        isRemote = true;
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    dControlPacket = new D1ControlPacket(ip, port);
                    dControlPacket.setPacketRemote(isRemote);
                } else if (checkOnlineTime > 6) {
                    return;
                }
                checkOnlineTime++;
                dControlPacket.D1Check(devMac, mcheckOnline);
                autoBinder.addPacketToSend(dControlPacket);
            } else {
                // The version packet uses the current ip and port, so after a switch to remote it
                // also goes through the remote host.
                dControlPacket = new D1ControlPacket(ip, port);
                dControlPacket.setPacketRemote(isRemote);
                dControlPacket.D1Version(devMac, new OnRecvListener() {
                    @Override
                    public void OnRecvData(PacketCheck versionCheck) {
                        if (versionCheck == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    atds_update_relative.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // The reply bytes are turned into a string with the platform default
                            // charset and passed to the firmware update screen as current_version.
                            version = new String(versionCheck.xdata);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getD2SoundData();
                                    atds_update_relative.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        // Sent whether or not a version came back, so the progress dialog closes
                        // after the device check ends either way.
                        rHandler.sendEmptyMessage(DIALOG_DISMISS);
                    }
                });
                autoBinder.addPacketToSend(dControlPacket);
            }
        }

    }

    /**
     * Counts failed online checks; checkOnline uses it to decide when to switch to the remote host
     * and when to stop.
     */
    private int checkOnlineTime = 0;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only from here on can packets be queued; the first online check is sent straight
            // away, to the local broadcast address.
            autoBinder = (SmartHomeService.AutoBinder) service;
            dControlPacket = new D1ControlPacket(ip, port);
            dControlPacket.setPacketRemote(isRemote);
            dControlPacket.setImportance(2);
            dControlPacket.D1Check(devMac, mcheckOnline);
            autoBinder.addPacketToSend(dControlPacket);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, any later packet send would find autoBinder null.
            autoBinder = null;
        }
    };

    /**
     * One listener instance is reused for every retry, so all attempts share the same
     * checkOnlineTime logic.
     */
    private checkOnline mcheckOnline = new checkOnline();
}
