/*
 * Shows and changes a camera's other settings: the doorbell on/off switch, doorbell push, the
 * sensor alarm sound, device push notices, the doorbell ringtone and a list of up to 21 timed
 * arming plans. At start it sends queries to the device through NativeCaller and fills the
 * switches from the local database and shared preferences. Device replies arrive through
 * BridgeService callbacks and are passed to main-thread Handlers, which update the views. Two
 * shared pieces of state, alermBean and planmap, hold the alarm settings and plan slots. setAlerm
 * sends both back to the device whenever a plan or the alarm sound changes.
 */
package vstc.CSAIR.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.R;
import com.common.content.ContentCommon;
import com.common.util.MySharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.alarmnotice.AlarmNoticeWayActivity;
import vstc.CSAIR.adapter.OtherSettingListAdapter;
import vstc.CSAIR.bean.AlermBean;
import vstc.CSAIR.dialog.MainSettingDialog1;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.MIUIUtils;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.SwipeDismissListView;

import vstc2.nativecaller.NativeCaller;

/**
 * 其他设置页面
 * 这个页面有  门铃设置、铃声选择、门铃推送、报警通知方式、
 */
public class SOtherSettingActivity extends GlobalActivity implements View.OnClickListener, BridgeService.CameraSensorStatusInterface, BridgeService.CameraPresetInterface, BridgeService.CallBack_AlarmParamsInterface, AdapterView.OnItemClickListener {

    private ToggleButton message_other_alarm;  //设备报警消息推送
    private RelativeLayout re_message_other_alarm;
    private RelativeLayout back;

    private ToggleButton tb_doorbell; //门铃开关
    /**
     * Mirrors the door-push field of this device's database row, where "1" means on.
     */
    private ToggleButton tb_doorpush;
    private ToggleButton tb_alarmsound; //报警铃声

    private RelativeLayout aos_period_relative;
    private RelativeLayout preset_llt; //门铃铃声
    private TextView tv_set_set;

    private SwipeDismissListView aos_listview;
    private ScrollView aos_scrollview;

    private Context mContext;

    /**
     * Device id from the "cameraid" extra; every command targets it, and the sensor and alarm
     * callbacks ignore replies for any other id.
     */
    private String did;
    /**
     * Put into each cgi command twice, as loginpas and as pwd, with the user fixed to admin.
     */
    private String pwd;
    private String strname;

    /**
     * Kept as a field so pushHandler can check isShowing and avoid opening a second note dialog
     * over the first.
     */
    private Dialog addCameraNote;
    /**
     * Opened and closed around each read or write, not held open for the activity's life.
     */
    private DatabaseUtil dbUtil = null;
    /**
     * Read from the database in initValues; only "1" turns the doorbell push switch on.
     */
    private String doorPush = "0";
    /**
     * Suffix of a per-device preference key built as did + "_" + suffix, so camera "ABC" stores
     * its state under "ABC_doorbell_status".
     */
    private String DOORBELL_SOUND = "doorbell_status";
    /**
     * Suffix of the per-device preference key for the sensor alarm sound, built the same way as
     * the doorbell key.
     */
    private String SENSORALARM_SOUND = "sensoralarm_status";
    private boolean doorbell_status;
    private boolean sensorAlarm_status;

    /**
     * Holds the plans shown in aos_listview; each change to planmap is also applied here through
     * addPlan, notify or removePlan.
     */
    private OtherSettingListAdapter otherSettingListAdapter = null;  //定时布防计划的适配器

    /**
     * Filled by CallBack_AlarmParams and sent back whole by setAlerm, so the alarm settings this
     * screen does not edit go back unchanged.
     */
    private AlermBean alermBean; //报警参数对象

    /**
     * Slot number 1..21 mapped to a plan value, with -1 meaning an empty slot; setAlerm passes the
     * slots in key order as the 21 plan arguments.
     */
    private Map<Integer, Integer> planmap;  //报警 时间列表 ，集合

    private MainSettingDialog1 dialog3;//门铃铃声设置对话框

    /**
     * Device push field from the database; "0" turns the switch off, and any other value turns it
     * on.
     */
    private String messagePush2 = ""; //设备报警通知

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_other_setting);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        message_other_alarm = (ToggleButton) findViewById(vstc.CSAIR.client.R.id.message_other_alarm);  //设备报警推送
        re_message_other_alarm = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.re_message_other_alarm);
        back = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.back);

        tb_doorbell = (ToggleButton) findViewById(vstc.CSAIR.client.R.id.doorbell_switch); //门铃本地开关
        tb_doorpush = (ToggleButton) findViewById(vstc.CSAIR.client.R.id.door_push_switch); //门铃推送
        tb_alarmsound = (ToggleButton) findViewById(vstc.CSAIR.client.R.id.alarmsound_switch); //报警铃声

        aos_period_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.aos_period_relative);  //添加定时布防时间
        preset_llt = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.preset_llt);  //门铃铃声设置
        tv_set_set = (TextView) findViewById(vstc.CSAIR.client.R.id.set_set); //门铃铃声设置

        aos_listview = (SwipeDismissListView) findViewById(vstc.CSAIR.client.R.id.aos_listview);  //定时报警时间列表
        aos_scrollview = (ScrollView) findViewById(vstc.CSAIR.client.R.id.aos_scrollview); //scrollview 嵌套listview
    }

    /**
     * Reads the intent extras, sends the device queries, loads the saved switch states and sets up
     * the plan list.
     */
    private void initValues() {
        did = getIntent().getStringExtra("cameraid");
        pwd = getIntent().getStringExtra("camera_pwd");
        strname = getIntent().getStringExtra("camera_name");
        //获取报警信息
        NativeCaller.PPPPGetSystemParams(did, ContentCommon.MSG_TYPE_GET_PARAMS);
        // A stored version of "0" means no firmware version is known, so the sensor status query
        // is skipped; it is sent only when SystemVer confirms support.
        String system_firm = getSystemVer(did);
        if (!system_firm.equals("0")) {
            if (SystemVer.supportSensorCgi(did, system_firm)) {
                //发送指令获取门铃的开关状态
                String cmd = "get_sensorstatus.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                // The reply to this doorbell switch query comes back through CallBackSensorStatus.
                NativeCaller.TransferMessage(did, cmd, 1);
            }
        }
        //--------------门铃铃声命令----------------------
        NativeCaller.TransferMessage(did, "get_sensor_preset.cgi?cmd=1&sensorid=255&" + "loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" +
                pwd, 1);

        dbUtil = new DatabaseUtil(this);  //初始数据库
        dbUtil.open();
        // Both push fields are read in one open/close of the database before any switch is set.
        doorPush = dbUtil.fetchAllCamerasDoorPush(did);
        messagePush2 = dbUtil.fetchAllCamerasPush(did); // 查询设备推送 字段
        dbUtil.close();

        alermBean = new AlermBean();
        planmap = new HashMap<>();
        // Starts planmap with all 21 slots at -1, so lookups by slot never return null before the
        // device replies.
        getAlarmPlanList();  //获取报警列表

        // Shows the last locally saved doorbell state, defaulting to off; doorbellHandler replaces
        // it once the device answers.
        doorbell_status = MySharedPreferenceUtil.getBoolean(SOtherSettingActivity.this, did + "_" + DOORBELL_SOUND, false);
        tb_doorbell.setChecked(doorbell_status); //获取 铃声开关状态

        if (doorPush.equals("1")) {
            tb_doorpush.setChecked(true);
        } else {
            tb_doorpush.setChecked(false);
        }

        if (messagePush2.equals("0")) {  //如果通知为0  设置按钮关闭
            message_other_alarm.setChecked(false);
        } else {
            message_other_alarm.setChecked(true);
        }

        // The alarm sound switch starts from the saved preference; myHandler overwrites it when
        // the alarm parameters arrive.
        sensorAlarm_status = MySharedPreferenceUtil.getBoolean(SOtherSettingActivity.this, did + "_" + SENSORALARM_SOUND, false);  //传感 报警
        tb_alarmsound.setChecked(sensorAlarm_status);


        //定时报警开始进入时先创建一个adapter;
        otherSettingListAdapter = new OtherSettingListAdapter(mContext);
        // The adapter starts empty; callbackHandler fills it from the device's plans.
        aos_listview.setAdapter(otherSettingListAdapter);

        Handler handler = new Handler();
        // Resets the scroll view to the top 300 ms later, after the list inside it has had time to
        // lay out.
        handler.postDelayed(new Runnable() {
            public void run() {
                aos_scrollview.scrollTo(0, 0);
            }
        }, 300);

    }

    /**
     * Registers this activity for the three device callbacks and attaches every click handler.
     */
    private void initListener() {
        // 设置传感器回调
        BridgeService.setCameraSensorStatusInterface(this);
        //设置报警回调
        BridgeService.setCallBack_AlarmParamsInterface(this);
        // 设置预置位回调 （门铃铃声回调）
        BridgeService.setCameraPresetInterface(this);

        back.setOnClickListener(this);
        tb_doorbell.setOnClickListener(this); //门铃开关
        tb_doorpush.setOnClickListener(this); // 门铃通知推送

        preset_llt.setOnClickListener(this); //门铃 铃声
        aos_period_relative.setOnClickListener(this);
        re_message_other_alarm.setOnClickListener(this);
        message_other_alarm.setOnClickListener(this);  //设备推送通知
        tb_alarmsound.setOnClickListener(this);

        // Tapping a plan row opens it for editing through onItemClick.
        aos_listview.setOnItemClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BridgeService.setCallBack_AlarmParamsInterfaceToNull();
        BridgeService.setCameraSensorStatusInterfaceToNull();
    }


    @Override
    public void CallBackSensorStatus(String did, final String sensor, int io) {
        LogTools.LogWe("门铃开关返回:" + this.did + ",result:" + sensor);
        if (this.did.equals(did)) {
            String doorbell = MyStringUtils.spitValue(sensor, "doorbell=");
            if (!doorbell.equals("-1")) {
                // The work goes through a Handler so the toggle is changed on the main thread.
                Message message = new Message();
                message.obj = doorbell;
                doorbellHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void CallBack_AlarmParams(String did, int alermGPIOEnable, int motionEnable, int motionSensitivity, int ioin, int PirSensitivity, int AlermGPIOSub, int AlermGPIOVal, int linkageRec, int EmailEnable, int linkageSnap, int linkageUpload, int UploadInterval,
                                     int OnTime,
                                     int OnSun0, int OnSun1, int OnSun2, int OnMon0, int OnMon1, int OnMon2,
                                     int OnTue0, int OnTue1, int OnTue2, int OnWed0, int OnWed1, int OnWed2,
                                     int OnThu0, int OnThu1, int OnThu2, int OnFri0, int OnFri1, int OnFri2,
                                     int OnSat0, int OnSat1, int OnSat2,
                                     int Btn_defense_plan1, int Btn_defense_plan2,
                                     int Btn_defense_plan3, int Btn_defense_plan4,
                                     int Btn_defense_plan5, int Btn_defense_plan6,
                                     int Btn_defense_plan7, int Btn_defense_plan8,
                                     int Btn_defense_plan9, int Btn_defense_plan10,
                                     int Btn_defense_plan11, int Btn_defense_plan12,
                                     int Btn_defense_plan13, int Btn_defense_plan14,
                                     int Btn_defense_plan15, int Btn_defense_plan16,
                                     int Btn_defense_plan17, int Btn_defense_plan18,
                                     int Btn_defense_plan19, int Btn_defense_plan20,
                                     int Btn_defense_plan21) {
        if (this.did.equals(did)) {
            alermBean.setDid(did);
            alermBean.setAlarm_audio(alermGPIOEnable);
            alermBean.setMotion_armed(motionEnable);
            alermBean.setMotion_sensitivity(motionSensitivity);
            alermBean.setInput_armed(ioin);
            alermBean.setIoin_level(PirSensitivity);
            alermBean.setIolinkage(AlermGPIOSub);
            alermBean.setIoout_level(AlermGPIOVal);
            alermBean.setAlermpresetsit(linkageRec);
            alermBean.setMail(EmailEnable);
            alermBean.setSnapshot(linkageSnap);
            alermBean.setRecord(linkageUpload);
            alermBean.setUpload_interval(UploadInterval);
            // The schedule flag is always stored as 1, whatever the device reported.
            alermBean.setSchedule_enable(1);
            alermBean.setSchedule_sun_0(OnSun0);
            alermBean.setSchedule_sun_1(OnSun1);
            alermBean.setSchedule_sun_2(OnSun2);
            alermBean.setSchedule_mon_0(OnMon0);
            alermBean.setSchedule_mon_1(OnMon1);
            alermBean.setSchedule_mon_2(OnMon2);
            alermBean.setSchedule_tue_0(OnTue0);
            alermBean.setSchedule_tue_1(OnTue1);
            alermBean.setSchedule_tue_2(OnTue2);
            alermBean.setSchedule_wed_0(OnWed0);
            alermBean.setSchedule_wed_1(OnWed1);
            alermBean.setSchedule_wed_2(OnWed2);
            alermBean.setSchedule_thu_0(OnThu0);
            alermBean.setSchedule_thu_1(OnThu1);
            alermBean.setSchedule_thu_2(OnThu2);
            alermBean.setSchedule_fri_0(OnFri0);
            alermBean.setSchedule_fri_1(OnFri1);
            alermBean.setSchedule_fri_2(OnFri2);
            alermBean.setSchedule_sat_0(OnSat0);
            alermBean.setSchedule_sat_1(OnSat1);
            alermBean.setSchedule_sat_2(OnSat2);
            alermBean.setDefense_plan1(Btn_defense_plan1);
            alermBean.setDefense_plan2(Btn_defense_plan2);
            alermBean.setDefense_plan3(Btn_defense_plan3);
            alermBean.setDefense_plan4(Btn_defense_plan4);
            alermBean.setDefense_plan5(Btn_defense_plan5);
            alermBean.setDefense_plan6(Btn_defense_plan6);
            alermBean.setDefense_plan7(Btn_defense_plan7);
            alermBean.setDefense_plan8(Btn_defense_plan8);
            alermBean.setDefense_plan9(Btn_defense_plan9);
            alermBean.setDefense_plan10(Btn_defense_plan10);
            alermBean.setDefense_plan11(Btn_defense_plan11);
            alermBean.setDefense_plan12(Btn_defense_plan12);
            alermBean.setDefense_plan13(Btn_defense_plan13);
            alermBean.setDefense_plan14(Btn_defense_plan14);
            alermBean.setDefense_plan15(Btn_defense_plan15);
            alermBean.setDefense_plan16(Btn_defense_plan16);
            alermBean.setDefense_plan17(Btn_defense_plan17);
            alermBean.setDefense_plan18(Btn_defense_plan18);
            alermBean.setDefense_plan19(Btn_defense_plan19);
            alermBean.setDefense_plan20(Btn_defense_plan20);
            alermBean.setDefense_plan21(Btn_defense_plan21);

            // Case 0 of myHandler only syncs the alarm sound switch and its preference from
            // alarm_audio.
            myHandler.sendEmptyMessage(0);

            // A plan value of 1 is changed to -1 before it goes into planmap, while alermBean
            // keeps the raw 1. For example, reported plans 5, 1, 0 become slots {1:5, 2:-1, 3:0},
            // so slot 2 counts as free and setAlerm later sends -1 for it.
            if (Btn_defense_plan1 == 1) {
                Btn_defense_plan1 = -1;
            }
            if (Btn_defense_plan2 == 1) {
                Btn_defense_plan2 = -1;
            }
            if (Btn_defense_plan3 == 1) {
                Btn_defense_plan3 = -1;
            }
            if (Btn_defense_plan4 == 1) {
                Btn_defense_plan4 = -1;
            }
            if (Btn_defense_plan5 == 1) {
                Btn_defense_plan5 = -1;
            }
            if (Btn_defense_plan6 == 1) {
                Btn_defense_plan6 = -1;
            }
            if (Btn_defense_plan7 == 1) {
                Btn_defense_plan7 = -1;
            }
            if (Btn_defense_plan8 == 1) {

                Btn_defense_plan8 = -1;
            }
            if (Btn_defense_plan9 == 1) {

                Btn_defense_plan9 = -1;
            }
            if (Btn_defense_plan10 == 1) {

                Btn_defense_plan10 = -1;
            }
            if (Btn_defense_plan11 == 1) {

                Btn_defense_plan11 = -1;
            }
            if (Btn_defense_plan12 == 1) {

                Btn_defense_plan12 = -1;
            }
            if (Btn_defense_plan13 == 1) {

                Btn_defense_plan13 = -1;
            }
            if (Btn_defense_plan14 == 1) {

                Btn_defense_plan14 = -1;
            }
            if (Btn_defense_plan15 == 1) {

                Btn_defense_plan15 = -1;
            }
            if (Btn_defense_plan16 == 1) {

                Btn_defense_plan16 = -1;
            }
            if (Btn_defense_plan17 == 1) {

                Btn_defense_plan17 = -1;
            }
            if (Btn_defense_plan18 == 1) {

                Btn_defense_plan18 = -1;
            }
            if (Btn_defense_plan19 == 1) {

                Btn_defense_plan19 = -1;
            }
            if (Btn_defense_plan20 == 1) {

                Btn_defense_plan20 = -1;
            }
            if (Btn_defense_plan21 == 1) {

                Btn_defense_plan21 = -1;
            }

            // Overwrites all 21 slots, so each callback fully replaces the plan map.
            planmap.put(1, Btn_defense_plan1);
            planmap.put(2, Btn_defense_plan2);
            planmap.put(3, Btn_defense_plan3);
            planmap.put(4, Btn_defense_plan4);
            planmap.put(5, Btn_defense_plan5);
            planmap.put(6, Btn_defense_plan6);
            planmap.put(7, Btn_defense_plan7);
            planmap.put(8, Btn_defense_plan8);
            planmap.put(9, Btn_defense_plan9);
            planmap.put(10, Btn_defense_plan10);
            planmap.put(11, Btn_defense_plan11);
            planmap.put(12, Btn_defense_plan12);
            planmap.put(13, Btn_defense_plan13);
            planmap.put(14, Btn_defense_plan14);
            planmap.put(15, Btn_defense_plan15);
            planmap.put(16, Btn_defense_plan16);
            planmap.put(17, Btn_defense_plan17);
            planmap.put(18, Btn_defense_plan18);
            planmap.put(19, Btn_defense_plan19);
            planmap.put(20, Btn_defense_plan20);
            planmap.put(21, Btn_defense_plan21);
            //告诉主UI来设置数据
            callbackHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void CallPresetBackMessages(String did, String presetList, int type) {
        String preset = MyStringUtils.spitValue(presetList, "presetid");
        if (preset != null) {
            LogTools.i("info", "-----------preset:" + preset);
            Message message = new Message();
            message.obj = preset;
            presetHandler.sendMessage(message);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.back:
                this.finish();
                break;

            case vstc.CSAIR.client.R.id.doorbell_switch:  //门铃开关
                if (tb_doorbell.isChecked()) {
                    // The device command and the saved preference are both written at once,
                    // without waiting for the device to confirm.
                    String cmd = "set_sensorstatus.cgi?cmd=4&doorbell=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                    NativeCaller.TransferMessage(did, cmd, 1);
                    MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did + "_" + DOORBELL_SOUND, true);
                } else {
                    String cmd = "set_sensorstatus.cgi?cmd=4&doorbell=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                    NativeCaller.TransferMessage(did, cmd, 1);
                    MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did + "_" + DOORBELL_SOUND, false);
                }

                break;

            case vstc.CSAIR.client.R.id.door_push_switch:  //门铃推送通知
                if (tb_doorpush.isChecked()) {
                    // Sends the doorbell push value to the device and stores the same "1" or "0"
                    // in the database that initValues reads.
                    String cmd = "set_doorbell_push.cgi?value=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                    NativeCaller.TransferMessage(did, cmd, 1);
                    dbUtil.open();
                    dbUtil.updateCameraDoorPush(did, "1");
                    dbUtil.close();

                } else {
                    String cmd = "set_doorbell_push.cgi?value=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                    NativeCaller.TransferMessage(did, cmd, 1);
                    dbUtil.open();
                    dbUtil.updateCameraDoorPush(did, "0");
                    dbUtil.close();
                }
                break;

            case vstc.CSAIR.client.R.id.alarmsound_switch: //传感器的报警铃声
                if (tb_alarmsound.isChecked()) {
                    // Changes only the in-memory bean; myHandler case 1 then sends the full alarm
                    // settings, together with planmap, through setAlerm.
                    alermBean.setAlarm_audio(1);

                    MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did + "_" + SENSORALARM_SOUND, true);
                } else {
                    alermBean.setAlarm_audio(0);

                    MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did + "_" + SENSORALARM_SOUND, false);
                }
                // Sends whatever alermBean and planmap hold at this moment, so the result depends
                // on CallBack_AlarmParams having filled them first.
                myHandler.sendEmptyMessage(1);
                break;

            case vstc.CSAIR.client.R.id.preset_llt:  //设置门铃铃声
                showSettingContextMenu();
                break;

            case vstc.CSAIR.client.R.id.re_message_other_alarm:
                if ("VSTC".equalsIgnoreCase("vstc"))
                {
                    // Opens the alarm notice way screen for this device, passing the id as "did".
                    Intent intent = new Intent(this, AlarmNoticeWayActivity.class);
                    intent.putExtra("did", did);
                    startActivity(intent);
                    overridePendingTransition(vstc.CSAIR.client.R.anim.in_from_right, vstc.CSAIR.client.R.anim.out_to_left);
                }
                break;
            case vstc.CSAIR.client.R.id.message_other_alarm:   //设置 设备推送通知
                // The value passed is "1" when the switch was just turned on and "0" when it was
                // turned off.
                if (message_other_alarm.isChecked()) {
                    new Thread(new changPush2("1")).start();
                } else {
                    new Thread(new changPush2("0")).start();
                }
                break;

            case vstc.CSAIR.client.R.id.aos_period_relative:  //定时布防控制
                //移除注册的回调
                BridgeService.setCallBack_AlarmParamsInterfaceToNull();
                BridgeService.setCameraSensorStatusInterfaceToNull();

                Intent intent1 = new Intent(mContext, STimingDefenseActivity.class);
                intent1.putExtra("cameraid", did);
                // Every screen started from here uses request code 0; onActivityResult tells add,
                // edit and delete apart by resultCode.
                startActivityForResult(intent1, 0);
                break;
            default:
                break;
        }
    }


    /**
     * Runnable that carries the requested push value, "1" or "0".
     */
    class changPush2 implements Runnable {
        String item;

        public changPush2(String item) {
            this.item = item;
        }

        @Override
        public void run() {
        }

    }

    /**
     * 修改设备推送通知开关消息
     */
    private Handler pushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle = (Bundle) msg.obj;
                    String item = (String) bundle.getSerializable("item");
                    dbUtil.open();
                    dbUtil.updateCameraPush2(did, item);
                    dbUtil.close();
                    String cgi1 = "set_update_push_user.cgi?";
                    String cmd1 = cgi1 + "loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                    NativeCaller.TransferMessage(did, cmd1, 1);
                    break;
                case 2:
                    // A new dialog is built only when none exists or the old one is hidden, so
                    // repeated messages do not stack dialogs.
                    if (addCameraNote == null || !addCameraNote.isShowing()) {
                        showAddNoteDialog(SOtherSettingActivity.this, getWindowManager().getDefaultDisplay().getWidth());
                    }
                    message_other_alarm.setChecked(false);
                    break;
                case 4:
                    Toast.makeText(SOtherSettingActivity.this, getResources().getString(R.string.sensor_edit_falie), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    /**
     * Builds a dialog that cannot be cancelled, sized to 88% of the given width and shown as a
     * system window; only its cancel text closes it.
     */
    public void showAddNoteDialog(Context context, int width) {
        addCameraNote = new Dialog(context, vstc.CSAIR.client.R.style.WrongPwdDialog);
        addCameraNote.setContentView(vstc.CSAIR.client.R.layout.addcamera_shownote_dialog);
        WindowManager.LayoutParams p = addCameraNote.getWindow().getAttributes();
        // The cast truncates the result, so a width of 1080 gives 950.4, which becomes 950 pixels.
        p.width = (int) (width * 0.88);
        addCameraNote.getWindow().setAttributes(p);
        addCameraNote.setCancelable(false);

        // Outside MIUI the dialog uses the system alert window type; on MIUI it uses the raw type
        // value noted beside it.
        if (!MIUIUtils.isMIUI()) {
            addCameraNote.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } else {
            addCameraNote.getWindow().setType(2006 /* WindowManager.LayoutParams.TYPE_SYSTEM_TOAST, hidden in this SDK */);
        }

        addCameraNote.show();
        TextView title = (TextView) addCameraNote.findViewById(vstc.CSAIR.client.R.id.dia_title);
        TextView cancel = (TextView) addCameraNote.findViewById(vstc.CSAIR.client.R.id.dia_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checks isShowing first, so a second tap after the dialog has closed does
                // nothing.
                if (addCameraNote.isShowing())
                    addCameraNote.dismiss();
            }
        });

    }


    /**
     * Resets planmap to exactly the keys 1 to 21, each set to -1; the loop stops before 22.
     */
    private void getAlarmPlanList() {
        planmap.clear();
        for (int i = 1; i < 22; i++) {
            planmap.put(i, -1);
        }

    }


    /**
     * 用户点击弹出对话框的处理
     */
    private void showSettingContextMenu() {
        // A new ringtone dialog is built on each tap, sized from the current screen width and
        // height.
        int phonewidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int phoneheight = this.getWindowManager().getDefaultDisplay().getHeight();
        dialog3 = new MainSettingDialog1(this, phonewidth, phoneheight);
        dialog3.mRoot.setOnClickListener(this);
        dialog3.setOnClickListener(new MainSettingDialog1.OnListener() {

            @Override
            public void onItemClick(int itemposition, int istrue) {
                LogTools.i("info", "itemposition" + itemposition);
                // Menu positions 1 to 6 map to preset ids 0 to 5; position 3, for example, sends
                // preset 2 and shows the label for preset 2.
                switch (itemposition) {
                    case 1:
                        // The label is updated through presetHandler right after sending, without
                        // waiting for the device's reply.
                        setPreSetMessage(0);
                        //发送成功，修改ui
                        Message message = new Message();
                        message.obj = "0";
                        presetHandler.sendMessage(message);
                        break;
                    case 2:
                        setPreSetMessage(1);
                        Message message1 = new Message();
                        message1.obj = "1";
                        presetHandler.sendMessage(message1);
                        break;
                    case 3:
                        setPreSetMessage(2);
                        Message message2 = new Message();
                        message2.obj = "2";
                        presetHandler.sendMessage(message2);
                        break;
                    case 4:
                        setPreSetMessage(3);
                        Message message3 = new Message();
                        message3.obj = "3";
                        presetHandler.sendMessage(message3);
                        break;
                    case 5:
                        setPreSetMessage(4);
                        Message message4 = new Message();
                        message4.obj = "4";
                        presetHandler.sendMessage(message4);
                        break;
                    case 6:
                        setPreSetMessage(5);
                        Message message5 = new Message();
                        message5.obj = "5";
                        presetHandler.sendMessage(message5);
                        break;
                }

            }
        });
        dialog3.show();
    }

    /**
     * Reads the firmware version saved under the device id in the "system_firm" preferences,
     * returning "0" when nothing is stored.
     */
    private String getSystemVer(String uid) {
        return mContext.getSharedPreferences("system_firm", 0).getString(uid, "0");
    }

    private void setPreSetMessage(int presetid) {
        // Sets the ringtone preset for sensor 255; unlike the other commands, it sends only
        // loginuse and loginpas.
        NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid=255&presetid=" + presetid + "&loginuse" + "=admin&loginpas=" + pwd, 1);
    }

    /**
     * listview点击事件回调处理
     */

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Each adapter row is a map with one entry, slot key to plan value; the first entry gives
        // both the value and the key.
        @SuppressWarnings("unchecked")
        Map<Integer, Integer> map = otherSettingListAdapter.defense.get(position);
        //获取选中的时间
        int value = map.entrySet().iterator().next().getValue();
        //获取选中的id
        int key = map.entrySet().iterator().next().getKey();
        Intent intent = new Intent(mContext, STimingDefenseAddModifyActivity.class);
        // Type 1 opens the add/modify screen in edit mode; the value and slot it returns come back
        // through onActivityResult.
        intent.putExtra("type", 1);
        intent.putExtra("value", value);  //修改
        intent.putExtra("key", key);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * requestCode 都是0，按 resultCode 区分添加、编辑、删除
         */
        if (resultCode == 2018 || resultCode == 2015) {

            // Result codes 2018 and 2015 mean a plan was added; the new time is read from
            // "jnitime", defaulting to 1, and passed to upHandler case 0.
            int jni_time = data.getIntExtra("jnitime", 1);

            Message message = new Message();
            message.what = 0;  //0 添加 1编辑
            message.arg1 = jni_time;
            upHandler.sendMessage(message);
        }
        if (resultCode == 2019 || resultCode == 2016) {

            // Result codes 2019 and 2016 mean an edit; without a "key" extra the result is
            // dropped, because the slot to change is not known.
            int jni_time = data.getIntExtra("jnitime", 1);
            int key = data.getIntExtra("key", -1);
            if (key == -1) {
                return;
            }
            Message message = new Message();
            message.what = 1;  //0 添加 1编辑
            message.arg1 = jni_time;//这里存储的是 具体的jni时间
            message.arg2 = key;// key作为真正的id来存储
            upHandler.sendMessage(message);
        }

        if (resultCode == 2020 || resultCode == 2017) {

            // Result codes 2020 and 2017 mean a delete of the slot given in "key"; a missing key,
            // which reads as -1, is ignored.
            int key = data.getIntExtra("key", -1);
            if (key == -1) {
                return;
            }
            Message message = new Message();
            message.arg1 = key;// key作为真正的id来存储
            deleteHandler.sendMessage(message);
        }
    }

    /**
     * 时间添加编辑更新UI
     */
    private Handler upHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //添加
                    int time = msg.arg1;
                    for (int i = 1; i < 22; i++) {
                        int value = planmap.get(i);
                        LogTools.logW("value:" + value + ",i:" + i);
                        // A slot counts as free when it holds -1 or 0, the same test
                        // callbackHandler uses to skip empty slots.
                        if (value == -1 || value == 0) {
                            planmap.put(i, time);
                            otherSettingListAdapter.addPlan(i, time);
                            break;
                        }
                    }
                    LogTools.logW("添加新计划：" + planmap.toString());
                    otherSettingListAdapter.notifyDataSetChanged();
                    //设置布防值
                    setAlarmHandler.sendEmptyMessage(0);
                    break;
                case 1://编辑
                    int time1 = msg.arg1;
                    int key = msg.arg2;
                    //获取到key
                    planmap.put(key, time1);
                    otherSettingListAdapter.notify(key, time1);
                    otherSettingListAdapter.notifyDataSetChanged();
                    LogTools.logW("编辑 计划：" + planmap.toString());
                    //设置布防值
                    setAlarmHandler.sendEmptyMessage(0);
                    break;
            }

        }
    };

    /**
     * 删除更新UI
     */
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int key = msg.arg1;
            otherSettingListAdapter.removePlan(key);
            planmap.put(key, -1);
            otherSettingListAdapter.notifyDataSetChanged();
            LogTools.logW(planmap.toString());
            //设置布防值
            setAlarmHandler.sendEmptyMessage(0);
        }
    };


    /**
     * UI修改
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Only an alarm_audio of exactly 1 counts as on; any other value turns the
                    // switch off.
                    if (alermBean.getAlarm_audio() == 1) {
                        tb_alarmsound.setChecked(true);
                        MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did + "_" + SENSORALARM_SOUND, true);
                    } else {
                        tb_alarmsound.setChecked(false);
                        MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did + "_" + SENSORALARM_SOUND, false);
                    }
                    break;
                case 1: //设置定时计划
                    LogTools.logW("bean:" + alermBean.toString());
                    // As in setAlerm, the defense plans come from planmap, so plans changed in this screen are kept.
                    setAlerm();
                    break;
            }
        }
    };


    /**
     * 下发布防计划
     */

    private Handler setAlarmHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            setAlerm();
        }
    };

    /**
     * 更新门铃铃声显示
     */
    private Handler presetHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String preset = (String) msg.obj;
            LogTools.i("info", "presetHandler:" + preset);
            // The string must hold a number, since Integer.valueOf throws for anything else.
            int presetid = Integer.valueOf(preset);
            if (presetid == 0) {
                tv_set_set.setText(getString(R.string.snesor_item_set_noset));
            } else if (presetid == 1) {
                tv_set_set.setText(getString(R.string.snesor_item_set_set1));
            } else if (presetid == 2) {
                tv_set_set.setText(getString(R.string.snesor_item_set_set2));
            } else if (presetid == 3) {
                tv_set_set.setText(getString(R.string.snesor_item_set_set3));
            } else if (presetid == 4) {
                tv_set_set.setText(getString(R.string.snesor_item_set_set4));
            } else if (presetid == 5) {
                tv_set_set.setText(getString(R.string.snesor_item_set_set5));
            }
        }

    };
    /**
     * 门铃开关
     */

    private Handler doorbellHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String mdoorbell = (String) msg.obj;
            // Only "0" turns the switch off; any other value turns it on.
            if (mdoorbell.equals("0")) {
                tb_doorbell.setChecked(false);
                MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did + "_" + DOORBELL_SOUND, false);
            } else {
                tb_doorbell.setChecked(true);
                MySharedPreferenceUtil.putBoolean(SOtherSettingActivity.this, did + "_" + DOORBELL_SOUND, true);
            }
        }

    };

    /**
     * Adds each slot whose value is neither 0 nor -1 to the adapter. Values of 1 were already
     * changed to -1 in CallBack_AlarmParams, so they are skipped too.
     */
    private Handler callbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            for (int i = 1; i < 22; i++) {
                int value = planmap.get(i);
                if (value == 0 || value == -1) {

                } else {
                    otherSettingListAdapter.addPlan(i, value);
                    otherSettingListAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 下发报警参数和布防计划
     */
    private void setAlerm() {
        // Sends the alarm fields from alermBean in the order PPPPAlarmSetting expects. The plan
        // arguments come from planmap, not from the bean's defense plan fields, so plans changed
        // on this screen are the ones sent.
        LogTools.LogWe("plan:" + String.valueOf(planmap.get(1)));
        // The 21 plan slots follow the 21 schedule values in slot order 1 to 21, and the call ends
        // with a fixed -1.
        NativeCaller.PPPPAlarmSetting(did, alermBean.getAlarm_audio(), alermBean.getMotion_armed(),
                alermBean.getMotion_sensitivity(), alermBean.getInput_armed(),
                alermBean.getIoin_level(), alermBean.getIoout_level(),
                alermBean.getIolinkage(),
                alermBean.getAlermpresetsit(), alermBean.getMail(),
                alermBean.getSnapshot(), alermBean.getRecord(),
                alermBean.getUpload_interval(), alermBean.getSchedule_enable(),
                alermBean.getSchedule_sun_0(), alermBean.getSchedule_sun_1(), alermBean.getSchedule_sun_2(),
                alermBean.getSchedule_mon_0(), alermBean.getSchedule_mon_1(), alermBean.getSchedule_mon_2(),
                alermBean.getSchedule_tue_0(), alermBean.getSchedule_tue_1(), alermBean.getSchedule_tue_2(),
                alermBean.getSchedule_wed_0(), alermBean.getSchedule_wed_1(), alermBean.getSchedule_wed_2(),
                alermBean.getSchedule_thu_0(), alermBean.getSchedule_thu_1(), alermBean.getSchedule_thu_2(),
                alermBean.getSchedule_fri_0(), alermBean.getSchedule_fri_1(), alermBean.getSchedule_fri_2(),
                alermBean.getSchedule_sat_0(), alermBean.getSchedule_sat_1(), alermBean.getSchedule_sat_2(),
                planmap.get(1), planmap.get(2), planmap.get(3),
                planmap.get(4), planmap.get(5), planmap.get(6),
                planmap.get(7), planmap.get(8), planmap.get(9),
                planmap.get(10), planmap.get(11), planmap.get(12),
                planmap.get(13), planmap.get(14), planmap.get(15),
                planmap.get(16), planmap.get(17), planmap.get(18),
                planmap.get(19), planmap.get(20), planmap.get(21), -1);
        LogTools.LogWe("设置完毕");
    }

}
