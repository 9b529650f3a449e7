/*
 * Edits one timer for a smart plug: the hour, the minute, the repeat days, and whether the plug is
 * switched on or off at that time, all held in the TimeData object dev. initView reads the mac,
 * the type and an optional timeData from the intent, fills the two pickers, and wires rows that
 * update dev. The day row opens the weekday screen for a result, and onActivityResult writes the
 * returned days into dev. Save stores the timer in the local database. For type -112 with a time
 * other than 0:00, it also appends a DeviceTimeTask to the socket's task list and sends the list,
 * closing on success or on the dialog timeout.
 */
package vstc.device.smart.activity.plug;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Status.SwitchStatus;

import elle.home.protocol.TimeData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.bean.SmartPulgTimeBean;
import vstc.device.smart.db.SmartTimeDaoTool;
import vstc.device.smart.utils.okhttp.FinalConstants;
import vstc.device.smart.widgets.CustomProgressDialog;
import vstc.device.smart.widgets.SmartPickerView;
import vstc.device.smart.widgets.ToastUtils;

//Smart设备定时添加页面
public class SmartMqttPulgTimingSetActivity extends SmartGlobalActivity implements CustomProgressDialog.OnTimeOutListener {
    private Context mContext;
    private RelativeLayout back;//返回按键
    private RelativeLayout save;//保存按键
    /**
     * Picker labels run "0" to "23" for hours and "0" to "59" for minutes, with no leading zeros.
     * The picker listeners parse them back into numbers.
     */
    List<String> min = new ArrayList<>();
    List<String> hour = new ArrayList<>();
    private SmartPickerView hours;//小时
    private SmartPickerView mins;//分钟
    private TextView day_choice;//周非周选择
    private TextView open_choice;//开关
    private RelativeLayout open_layout;
    private RelativeLayout day_layout;//选择日期布局
    /**
     * Device mac held as a long. On save it is stored in decimal and used as upper-case hex for
     * the smart device id.
     */
    private long devmac;
    private TextView day_text;
    /**
     * Timer being edited. Index 1 of getHM() is the hour and index 0 is the minute, which is how
     * the pickers and the Calendar below use them.
     */
    private TimeData dev;
    private byte type;
    private final int weakDay;

    private CustomProgressDialog cProgressDialog;

    public SmartMqttPulgTimingSetActivity() {
        weakDay = 7;
    }

    /**
     * Creates the dialog only when none exists and does not show it while the activity is
     * finishing. This activity is passed in as the timeout listener, so onTimeOut runs if the
     * dialog times out.
     */
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext,10000,this);
        }

        if(!this.isFinishing()){
            cProgressDialog.show();
        }
    }

    /**
     * Clears the field after dismissing, so the next startProgressDialog builds a new dialog. If
     * the dialog is not showing, or the activity is finishing, the field is left as it is.
     */
    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()&&!this.isFinishing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.smart_activity_dev_plug_timingsetnew);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.smart_bg_blue));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
            statusBarView.setBackgroundColor(getResources().getColor(R.color.smart_bg_blue));
            mContentView.addView(statusBarView, lp);
        }
        initView();
    }

    //初始化控件
    private void initView() {
        Intent it = getIntent();
        // mac defaults to 0 and type to 0 when absent. With type 0, save only writes the local
        // record and then closes.
        devmac = it.getLongExtra("mac", 0);
        type = it.getByteExtra("type",(byte)0);
        TimeData timeData = (TimeData) getIntent().getSerializableExtra("timeData");

        // Without timeData, a new timer is built from zero and false constructor values.
        if(timeData!=null){
            dev = (TimeData) getIntent().getSerializableExtra("timeData");
        }else{
            dev=new TimeData(this,(byte)0,(byte)0,false,(byte)0);
        }

        back = (RelativeLayout) findViewById(R.id.back);
        save = (RelativeLayout) findViewById(R.id.save);
        hours = (SmartPickerView) findViewById(R.id.hour_pv);
        mins = (SmartPickerView) findViewById(R.id.minute_pv);
        day_text = (TextView) findViewById(R.id.day_text);
        day_choice = (TextView) findViewById(R.id.day_choice);
        // The label starts as the everyday text and is replaced only after days come back from the
        // day screen.
        day_choice.setText(" "+getResources().getString(R.string.smart_everyday_plan));
        day_layout = (RelativeLayout) findViewById(R.id.day_layout);
        open_choice = (TextView) findViewById(R.id.open_choice);
        if(dev.getStatus()){
            open_choice.setText(R.string.smart_on);
        }else{
            open_choice.setText(R.string.smart_off);
        }
        open_layout=(RelativeLayout) findViewById(R.id.open_layout);

        for (int index = 0; index <= 23; index++) {
            hour.add(((index > 23) ? "" : "") + index + "");
        }
        for (int index = 0; index <= 59; index++) {
            min.add(((index > 59) ? "" : "") + index + "");
        }
        hours.setData(hour);
        mins.setData(min);

        // The pickers open on the timer's stored hour and minute. This runs before the select
        // listeners are attached.
        hours.setSelected(dev.getHM()[1]);
        mins.setSelected(dev.getHM()[0]);


        hours.setOnSelectListener(new SmartPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Single-digit labels get a leading zero, which does not change the parsed value:
                // "7" becomes "07", parses to 7 and is stored as a byte.
                if (text.length() != 2) {
                    text = "0" + text;
                }
                dev.setH((byte)Integer.parseInt(text));
            }
        });

        mins.setOnSelectListener(new SmartPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (text.length() != 2) {
                    text = "0" + text;
                }
                dev.setM((byte)Integer.parseInt(text));
            }
        });

        day_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SmartMqttPulgTimingSetActivity.this, SmartMqttPulgTimingDayActivity.class);
                // The day screen expects seven flags, Sunday first, under "day".
                in.putExtra("day",dev.getDayArray());
                // Request code DAY_CHOICE_REQUEST pairs with result code DAY_OK_RESULT in
                // onActivityResult.
                startActivityForResult(in,FinalConstants.DAY_CHOICE_REQUEST);
            }
        });

        // Tapping flips the on/off action the timer will apply and updates the label to match.
        open_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dev.getStatus()) {
                    dev.setStatus(false);
                    open_choice.setText(R.string.smart_off);
                } else {
                    dev.setStatus(true);
                    open_choice.setText(R.string.smart_on);
                }
            }


        });

        // Back discards the edits: no result is set and nothing is saved.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An on timer stores its time in the day pair and an off timer in the night pair,
                // while the other pair stays "0". For example, on at 7:30 gives dayStar "7" and
                // dayEnd "30". A time of 0:00 counts as unset: both strings stay "0", isOpn stays
                // false, and no device task is sent.
                String dayStar = "0";
                String dayEnd = "0";
                String nigetStar = "0";
                String nigetEnd = "0";
                boolean isOpn =false;
                SmartTimeDaoTool sd= new SmartTimeDaoTool(SmartMqttPulgTimingSetActivity.this);
                if(dev.getStatus()){
                    dayStar = ""+dev.getHM()[1];
                    dayEnd = ""+dev.getHM()[0];
                    if(!(("0".equals(dayStar))&&("0".equals(dayEnd)))){
                        isOpn = true;
                    }else{
                        dayStar = "0";
                        dayEnd = "0";
                    }
                }else{
                    nigetStar = ""+dev.getHM()[1];
                    nigetEnd = ""+dev.getHM()[0];
                    if(!(("0".equals(nigetStar))&&("0".equals(nigetEnd)))){
                        isOpn = true;
                    }else{
                        nigetStar = "0";
                        nigetEnd = "0";
                    }
                }
                // The days are stored as dev.getDay() in text form. The local record is written
                // before any device call, whatever that call's outcome.
                SmartPulgTimeBean smartPulgTimeBean = new SmartPulgTimeBean(devmac+"",dayStar,dayEnd,nigetStar,nigetEnd,dev.getDay()+"");
                sd.insertData(smartPulgTimeBean);

                //增加定时修改协议
                if(type == -112){
                    if(isOpn){
                        String smartId = Long.toHexString(devmac).toUpperCase();
                        startProgressDialog();
                        // Looks the socket up by its hex id; for example, mac 255 gives "FF". The
                        // new task is appended to the list the device already holds, and the whole
                        // list is passed to editDeviceTask.
                        SocketDevice socketDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(smartId);
                        List<DeviceTimeTask> taskList = socketDevice.getTimeTaskList();
                        // Both branches build the same task and differ only in the SwitchStatus
                        // value: 1 for switching on, 0 for switching off.
                        if(dev.getStatus()) {
                            DeviceTimeTask timerTask1 = new DeviceTimeTask();
                            timerTask1.deviceStatus = new SwitchStatus((byte) 1);
                            timerTask1.isEnable = true;
                            timerTask1.cycle = false;
                            // dayArray is Sunday first, while dayOfWeeks is Monday first with
                            // Sunday at index 6. So dayArray index i+1 maps to dayOfWeeks index i,
                            // and dayArray index 0 maps to index 6. cycle stays false only when no
                            // day is chosen.
                            for (int i = 0; i < 6; i++) {
                                timerTask1.dayOfWeeks[i] = dev.getDayArray()[i + 1];
                                if (timerTask1.dayOfWeeks[i])
                                    timerTask1.cycle = true;
                            }
                            timerTask1.dayOfWeeks[6] = dev.getDayArray()[0];
                            if (timerTask1.dayOfWeeks[6])
                                timerTask1.cycle = true;
                            // The task time is today's date with the chosen hour and minute.
                            // Seconds and milliseconds keep their current clock values.
                            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                            calendar.setTime(new Date());
                            calendar.set(Calendar.HOUR_OF_DAY, dev.getHM()[1]);
                            calendar.set(Calendar.MINUTE, dev.getHM()[0]);
                            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                            timerTask1.taskTime = calendar.getTime();
                            taskList.add(timerTask1);
                        }else{
                            DeviceTimeTask timerTask1 = new DeviceTimeTask();
                            timerTask1.deviceStatus = new SwitchStatus((byte) 0);
                            timerTask1.cycle = false;
                            timerTask1.isEnable = true;
                            for (int i = 0; i < 6; i++) {
                                timerTask1.dayOfWeeks[i] = dev.getDayArray()[i + 1];
                                if (timerTask1.dayOfWeeks[i])
                                    timerTask1.cycle = true;
                            }
                            timerTask1.dayOfWeeks[6] = dev.getDayArray()[0];
                            if (timerTask1.dayOfWeeks[6])
                                timerTask1.cycle = true;
                            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                            calendar.setTime(new Date());
                            calendar.set(Calendar.HOUR_OF_DAY, dev.getHM()[1]);
                            calendar.set(Calendar.MINUTE, dev.getHM()[0]);
                            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                            timerTask1.taskTime = calendar.getTime();
                            taskList.add(timerTask1);
                        }
                        // The callback dismisses the progress dialog. On success it shows the
                        // added message and closes the screen. On failure it shows the offline
                        // message and leaves the screen open.
                        socketDevice.editDeviceTask(taskList, new SmartDevice.Callback<Void>() {
                            @Override
                            public void callback(boolean success, Void data) {
                                stopProgressDialog();
                                if(success) {
                                    ToastUtils.showToast(mContext, getString(R.string.smart_plug_add_time));
                                    finish();
                                }else{
                                    ToastUtils.showToast(mContext, getString(R.string.smart_plug_offline));
                                }
                            }
                        });

                    }else{
                        finish();
                    }
                }else{
                    finish();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the day screen's request and result pair is handled; other results leave dev
        // unchanged. For that pair, the intent must carry a "day" array.
        if(requestCode==FinalConstants.DAY_CHOICE_REQUEST&&resultCode==FinalConstants.DAY_OK_RESULT){
            Bundle b = intent.getExtras();
            boolean [] day = b.getBooleanArray("day");
            for(int i=0;i<7;i++){
            }
            dev.setDayArray(day);
            // The label shows getWeakStr() when it is longer than one character and otherwise
            // falls back to the everyday text.
            if(!dev.getWeakStr().isEmpty()&&dev.getWeakStr().length()>1){
                day_choice.setText(dev.getWeakStr());
            }else {
                String str = " "+getResources().getString(R.string.smart_everyday_plan);
                day_choice.setText(str);
            }
        }

        }

    @Override
    public void onTimeOut(Dialog dialog) {
        stopProgressDialog();
        ToastUtils.showToast(mContext, getString(R.string.smart_add_time_out));
        finish();
    }
}
