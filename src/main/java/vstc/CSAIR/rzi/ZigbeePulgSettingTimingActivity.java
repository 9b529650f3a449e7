/*
 * Lets the user set an on or off time and a set of weekdays for a Zigbee plug, then saves the
 * choice locally. onCreate wires the views, fills the hour and minute pickers, and loads the
 * device named in the launching Intent. While the screen is visible, a Timer polls the plug every
 * two seconds, and recvListener copies status flags from each reply. The two switches are
 * exclusive: enabling one disables the other. The enabled switch decides which "HH:MM" label the
 * pickers rewrite. The OK button turns the enabled time and the day bits into a TaskFun, hands it
 * to editOneTask, stores a PulgTimeBean through TimeDao and closes the screen.
 */
package vstc.CSAIR.rzi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.syretro.dao.TimeDao;
import com.example.syretro.view.PickerView;

import elle.home.database.OneDev;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.PacketTaskFun;
import elle.home.protocol.TaskFun;
import elle.home.protocol.zigbee.ZigbeePlugControlPacket;
import elle.home.publicfun.DataExchange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.PulgTimeBean;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.client.R;

public class ZigbeePulgSettingTimingActivity extends GlobalActivity {
    private long devmac;
    private String did, pwd;
    Timer timer;
    boolean isFresh;
    private RziInfraredDevice zdev;
    private RelativeLayout time;
    private LinearLayout week;
    private ImageView line, line2;
    private boolean SelectEnd;
    private RelativeLayout starTime, endTime;
    private ImageView startSwitch, endSwitch;
    /**
     * At most one of these is true at a time: onSwitchClick clears the other flag whenever it sets
     * one. onSubmitClick relies on this, so it builds at most one task per press.
     */
    private boolean startState, endState;
    private TextView btnOk;
    private PickerView hours;
    private PickerView mins;
    private String hourString = "00";
    private String minString = "00";
    /**
     * selectStart and SelectEnd choose which label the picker listeners edit. Every switch click
     * sets exactly one of them true. Before any switch is clicked, both are false, and picker
     * moves change nothing.
     */
    private boolean selectStart;
    private TextView StrStart, StrEnd;
    private TextView text1, text2, titlename, titletext;
    private RelativeLayout reBack;
    public String TAG = "PlugActivity";

    public int connectStatus;
    public int conport;
    boolean plugStatus;
    boolean setOpenOrClose;
    boolean isSetOpen, isSetClose;
    private Vibrator vibrator;
    private int vibarator_time = 50;
    /**
     * Each r label toggles the visibility of its t marker. That visibility is the only record of
     * whether the day is chosen. getDayChecked maps t1 to t7 onto bits 0x01 to 0x40.
     */
    private View t1, t2, t3, t4, t5, t6, t7;
    private TextView r1, r2, r3, r4, r5, r6, r7;
    private OneDev dev = new OneDev();
    /**
     * Filled only by taskListener, with one TaskFun per occupied slot of the last task-list reply.
     */
    private List<TaskFun> lists = new ArrayList<TaskFun>(5);
    /**
     * Slot number of the first empty record in the last task-list reply, or -1 when no reply has
     * been parsed or no slot was empty. onSubmitClick uses it as the slot for the new task.
     */
    private int mEmptyIndex = -1;
    private int mItemClickIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.zigbee_dev_plug_timing);
        BaseApplication.getInstance().addActivity(this);
        // This must run first, because setDayClear and all of the listener wiring below
        // dereference the fields it assigns.
        findViewByID();
        setDayClear();
        text1.setTextColor(R.color.plug_text1);
        StrStart.setTextColor(R.color.plug_text1);
        StrEnd.setTextColor(R.color.plug_text1);
        text2.setTextColor(R.color.plug_text1);
        week = (LinearLayout) findViewById(R.id.week);
        time = (RelativeLayout) findViewById(R.id.btn_plug_start_timing_pick);
        line = (ImageView) findViewById(R.id.line);
        line2 = (ImageView) findViewById(R.id.line2);

        // The day row, the picker row and both divider lines stay hidden until one of the switches
        // is turned on.
        week.setVisibility(View.GONE);
        time.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);

        reBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The hour picker gets the unpadded strings "0" to "23" and the minute picker "0" to "59".
        // The onSelect handlers add the leading zero when they write a label.
        for (int i = 0; i <= 23; i++) {
            hour.add(i <= 23 ? "" + i : "" + i);
        }
        for (int i = 0; i <= 59; i++) {
            min.add(i <= 59 ? "" + i : "" + i);
        }

        hours.setData(hour);
        mins.setData(min);
        // Selects index 0 ("0") on both pickers, to match the "00:00" labels.
        hours.setSelected(0);
        mins.setSelected(0);
        hours.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // Rewrites only the hour half of the active label and keeps the minutes after the
                // colon. For example, picking "7" while the start label reads "00:30" gives
                // "07:30".
                if (selectStart) {
                    // The labels are always "HH:MM", so substring(3) is the two-digit minute.
                    String m = StrStart.getText().toString().substring(3);
                    if (text.length() != 2) {
                        text = "0" + text;
                    }
                    System.out.println(text + ":" + m);
                    StrStart.setText(text + ":" + m);
                } else if (SelectEnd) {
                    String m = StrEnd.getText().toString().substring(3);
                    if (text.length() != 2) {
                        text = "0" + text;
                    }
                    System.out.println(text + ":" + m);
                    StrEnd.setText(text + ":" + m);

                }
            }

        });
        mins.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                System.out.println(text);
                // Mirror of the hour handler: keeps the first two characters as the hour and pads
                // a one-digit minute. With "08:00" showing, picking "5" gives "08:05".
                if (selectStart) {
                    String h = StrStart.getText().toString().substring(0, 2);
                    if (text.length() != 2) {
                        text = "0" + text;
                    }
                    StrStart.setText(h + ":" + text);
                    System.out.println(h + ":" + text);
                } else if (SelectEnd) {
                    String h = StrEnd.getText().toString().substring(0, 2);
                    if (text.length() != 2) {
                        text = "0" + text;
                    }
                    StrEnd.setText(h + ":" + text);
                    System.out.println(h + ":" + text);
                }
            }
        });
        // The launching Intent must carry a RziInfraredDevice under "dev". Its mac string is
        // parsed into the 8-byte devmac.
        Intent intent = getIntent();
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        zdev = (RziInfraredDevice) intent.getSerializableExtra("dev");
        // The plug's mac is kept as 16 hex digits (8 bytes), as the gateway camera lists it.
        devmac = DataExchange.eightByteToLong(DataExchange.dbStringToBytesNoSpace(zdev.mac), 0);
        isFresh = true;
        vibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
        dev = new OneDev();
        // The polling task and the save path both use dev.mac, not devmac. They therefore depend
        // on this lookup filling dev.
        dev.getFromDatabase(devmac, this);
        startSwitch.setOnClickListener(new onSwitchClick());
        endSwitch.setOnClickListener(new onSwitchClick());
        starTime.setOnClickListener(new onSwitchClick());
        endTime.setOnClickListener(new onSwitchClick());
        // The same onSwitchClick class serves both switches and both time rows. It only acts on
        // the two switch ids.
        btnOk.setOnClickListener(new onSubmitClick());
        r1.setOnClickListener(new onClick());
        r2.setOnClickListener(new onClick());
        r3.setOnClickListener(new onClick());
        r4.setOnClickListener(new onClick());
        r5.setOnClickListener(new onClick());
        r6.setOnClickListener(new onClick());
        r7.setOnClickListener(new onClick());

    }

    /**
     * Looks up every view field once. Except for week, time, line and line2, which onCreate finds
     * itself, no other code assigns these fields.
     */
    private void findViewByID() {
        View TopView = findViewById(R.id.top_title);
        starTime = (RelativeLayout) findViewById(R.id.btn_plug_start_timing);
        endTime = (RelativeLayout) findViewById(R.id.btn_plug_end_timing);
        startSwitch = (ImageView) findViewById(R.id.plug_start_switch);
        endSwitch = (ImageView) findViewById(R.id.plug_end_switch);
        btnOk = (TextView) findViewById(R.id.plug_timing_ok);
        hours = (PickerView) findViewById(R.id.hour_pv);
        mins = (PickerView) findViewById(R.id.minute_pv);
        StrStart = (TextView) findViewById(R.id.syretro_opentime);
        StrEnd = (TextView) findViewById(R.id.syretro_closetime);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(com.common.R.id.text2);
        reBack = (RelativeLayout) findViewById(com.common.R.id.home);
        titlename = (TextView) TopView.findViewById(R.id.tvtitle);
        titlename.setText(com.common.R.string.syretro_plug_timing);

        r1 = (TextView) findViewById(R.id.r1);
        r2 = (TextView) findViewById(R.id.r2);
        r3 = (TextView) findViewById(R.id.r3);
        r4 = (TextView) findViewById(R.id.r4);
        r5 = (TextView) findViewById(R.id.r5);
        r6 = (TextView) findViewById(R.id.r6);
        r7 = (TextView) findViewById(R.id.r7);

        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);
        t5 = findViewById(R.id.t5);
        t6 = findViewById(R.id.t6);
        t7 = findViewById(R.id.t7);
    }

    /**
     * Toggles the chosen marker for one weekday label. Each click flips the matching t view
     * between VISIBLE and GONE.
     */
    class onClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            TextView tv = null;
            View vv = null;
            System.out.println("onclick");
            switch (id) {
                case R.id.r1:
                    tv = r1;
                    vv = t1;
                    break;
                case R.id.r2:
                    tv = r2;
                    vv = t2;
                    break;
                case R.id.r3:
                    tv = r3;
                    vv = t3;
                    break;
                case R.id.r4:
                    tv = r4;
                    vv = t4;
                    break;
                case R.id.r5:
                    tv = r5;
                    vv = t5;
                    break;
                case R.id.r6:
                    tv = r6;
                    vv = t6;
                    break;
                case R.id.r7:
                    tv = r7;
                    vv = t7;
                    break;
            }
            // Flipping the visibility is the whole selection change. Nothing else stores the day
            // state.
            if (vv.getVisibility() == View.VISIBLE) {
                vv.setVisibility(View.GONE);
            } else {
                vv.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Hides all seven markers, so the screen opens with no day chosen.
     */
    public void setDayClear() {
        t1.setVisibility(View.GONE);
        t2.setVisibility(View.GONE);
        t3.setVisibility(View.GONE);
        t4.setVisibility(View.GONE);
        t5.setVisibility(View.GONE);
        t6.setVisibility(View.GONE);
        t7.setVisibility(View.GONE);
    }

    /**
     * Builds the weekday bit mask from the marker visibilities, for example t1 and t3 visible
     * gives 0x05. When no marker is visible, it returns the single bit for the current day.
     */
    private byte getDayChecked() {
        byte checked = 0;
        // Indexed by Calendar.DAY_OF_WEEK minus one, so the current day maps to one entry of this
        // table.
        byte[] table = {(byte) 0x80, 0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40};
        if (t1.getVisibility() == View.VISIBLE)
            checked |= 0x01;
        if (t2.getVisibility() == View.VISIBLE)
            checked |= 0x02;
        if (t3.getVisibility() == View.VISIBLE)
            checked |= 0x04;
        if (t4.getVisibility() == View.VISIBLE)
            checked |= 0x08;
        if (t5.getVisibility() == View.VISIBLE)
            checked |= 0x10;
        if (t6.getVisibility() == View.VISIBLE)
            checked |= 0x20;
        if (t7.getVisibility() == View.VISIBLE)
            checked |= 0x40;

        // no day selected: fall back to today's bit
        if (checked == 0) {
            Calendar calendar = Calendar.getInstance();
            Date date = new Date();
            calendar.setTime(date);
            // DAY_OF_WEEK runs from 1 to 7, so d is 0 to 6. On a Monday (value 2), d is 1, and
            // table[1] = 0x01, the same bit that t1 sets.
            int d = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            checked |= table[d >= 0 ? d : 0];
        }
        return checked;
    }

    protected void setTimeZone() {
        ZigbeePlugControlPacket packet = new ZigbeePlugControlPacket();
    }

    private PacketTaskFun getTaskFunPacket() {
        ZigbeePlugControlPacket packet = new ZigbeePlugControlPacket();
        packet.setImportance(2);
        return null;
    }

    private void getCheckList() {
        ZigbeePlugControlPacket packet = new ZigbeePlugControlPacket();
    }

    private void editOneTask(TaskFun fun, OnRecvListener editListener) {
        ZigbeePlugControlPacket packet = new ZigbeePlugControlPacket();
    }

    /**
     * A new Timer is created on each start because onStop cancels the previous one, and a
     * cancelled java.util.Timer cannot be scheduled again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                ZigbeePlugControlPacket packet = new ZigbeePlugControlPacket();
                packet.plugCheck(DataExchange.longToEightByte(dev.mac), recvListener);
                packet.setImportance(1);
            }
        };
        // First poll after 500 ms, then every 2000 ms. The task runs on the Timer's background
        // thread, not the UI thread.
        timer.schedule(task, 500, 2000);
    }

    @Override
    protected void onStop() {
        // Stops the polling while the screen is not visible. onStart recreates the Timer when the
        // screen returns.
        timer.cancel();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles each poll reply. Nonzero bytes 0, 1 and 6 of xdata set plugStatus, isSetOpen and
     * isSetClose, and zero clears them.
     */
    OnRecvListener recvListener = new OnRecvListener() {
        public void OnRecvData(PacketCheck packet) {
            // On a null packet, all three flags keep their previous values.
            if (packet != null) {
                if (packet.xdata[0] == 0) {
                    plugStatus = false;
                } else {
                    plugStatus = true;
                }
                if (packet.xdata[1] == 0) {
                    isSetOpen = false;

                } else {
                    isSetOpen = true;
                }

                if (packet.xdata[6] == 0) {
                    isSetClose = false;

                } else {
                    isSetClose = true;
                }

            }
        }

    };

    private void setOpenTime(int index) {
        ZigbeePlugControlPacket packet = new ZigbeePlugControlPacket();
        packet.plugSetSwitch(DataExchange.longToEightByte(dev.mac), recvListener, true);
        packet.setImportance(2);
    }

    private void setCloseTime(int index) {
        ZigbeePlugControlPacket packet = new ZigbeePlugControlPacket();
    }

    /**
     * Parses a task-list reply into lists and mEmptyIndex. The whole body is synchronized on this
     * listener, so two replies cannot interleave their updates.
     */
    OnRecvListener taskListener = new OnRecvListener() {
        public void OnRecvData(PacketCheck packet) {
            synchronized (this) {
                if (packet == null) {
                    lists.clear();
                    return;
                }
                byte[] data = packet.xdata;
                // Only a reply whose first byte lies between 0x65 and 0x7C inclusive is read as a
                // task list. Any other reply goes to setTimeZone.
                if (data[0] >= 0x65 && data[0] <= 0x7C) {
                    lists.clear();
                    mEmptyIndex = -1;
                    // task records of 5 bytes each (day, function, hour, minute, number) start at offset 5
                    for (int i = 5, j = 0; i + 4 < packet.xdatalen; i += 5, j++) {
                        byte day = data[i];
                        byte fun = data[i + 1];
                        byte hour = data[i + 2];
                        byte min = data[i + 3];
                        byte num = data[i + 4];
                        // A record with day 0 or function 0xff counts as an empty slot. Only the
                        // first empty slot's number is kept, and the slot is not added to lists.
                        // With xdatalen 20, the records sit at offsets 5, 10 and 15 as slots 0, 1
                        // and 2.
                        if (day == 0 || fun == (byte) 0xff) {
                            if (mEmptyIndex == -1) {
                                mEmptyIndex = j;
                            }
                            continue;
                        }
                        // The slot number j becomes the task's first byte, so lists keeps the
                        // device's slot numbering even when empty slots are skipped.
                        TaskFun t = new TaskFun((byte) j, fun, hour, min, num, day);
                        lists.add(t);
                    }
                    return;
                }
                setTimeZone();
                return;
            }
        }
    };
    /**
     * Any reply to an edit, including null, leads to getCheckList.
     */
    OnRecvListener editListener = new OnRecvListener() {

        @Override
        public void OnRecvData(PacketCheck packet) {
            getCheckList();
        }
    };

    /**
     * Picker contents, filled once in onCreate.
     */
    private List<String> min = new ArrayList<String>();
    private List<String> hour = new ArrayList<String>();

    /**
     * Saves the schedule. If both switches are off, the screen simply closes and nothing is
     * written.
     */
    class onSubmitClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // This early return means the TimeDao below is only created when something may be
            // saved.
            if (startState == false && endState == false) {
                finish();
                return;
            }
            TimeDao timedao = new TimeDao(ZigbeePulgSettingTimingActivity.this);
            int id = v.getId();
            if (id == R.id.plug_timing_ok) {
                String openTime = "-1";
                String openMinute = "-1";

                String closeTime = "-1";
                String closeMinute = "-1";
                // Only one of startState and endState can be true, so exactly one of these two
                // blocks runs. The side that stays off keeps "-1" for both its hour and its
                // minute.
                if (startState == true) {
                    openTime = StrStart.getText().toString().substring(0, 2);
                    openMinute = StrStart.getText().toString().substring(3);
                    // parseInt accepts the leading zero: "07" becomes 7 and "30" becomes 30. Both
                    // then fit in a byte.
                    byte h = (byte) Integer.parseInt(openTime);
                    byte m = (byte) Integer.parseInt(openMinute);
                    // Passes the slot mEmptyIndex, the hour, the minute, 0, the value 1 and the
                    // day mask, in that constructor order. The close branch uses 2 in place of 1.
                    TaskFun n = new TaskFun((byte) mEmptyIndex, h, m, (byte) 0, (byte) 1, getDayChecked());
                    editOneTask(n, editListener);
                    System.out.println(n.day + ":" + n.fun + ":" + n.hour + ":" + n.min + ":" + n.num + ":" + n.ss);

                }
                if (endState == true) {
                    closeTime = StrEnd.getText().toString().substring(0, 2);
                    closeMinute = StrEnd.getText().toString().substring(3);
                    byte h = (byte) Integer.parseInt(closeTime);
                    byte m = (byte) Integer.parseInt(closeMinute);

                    TaskFun n = new TaskFun((byte) mEmptyIndex, h, m, (byte) 0, (byte) 2, getDayChecked());
                    editOneTask(n, editListener);
                    System.out.println(n.day + ":" + n.fun + ":" + n.hour + ":" + n.min + ":" + n.num + ":" + n.ss);

                }
                // Stores the mac, the four time strings and the day mask as a decimal string of
                // the signed byte. The mask 0x03 is stored as "3", and the fallback bit 0x80 as
                // "-128".
                timedao.insertData(new PulgTimeBean("" + dev.mac, openTime, openMinute, closeTime, closeMinute, "" + getDayChecked()));
                finish();
            }
        }

    }

    /**
     * Handles the start and end switches. Each click flips that switch, clears the other one when
     * turning on, shows or hides the setting rows, marks which label the pickers edit, and moves
     * the pickers to the label's current time.
     */
    class onSwitchClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.plug_start_switch:
                    if (startState == true) {
                        startSwitch.setBackgroundResource(R.drawable.syretro_dev_plug_setting_timer_close);
                        startState = false;
                        text1.setTextColor(R.color.plug_text1);
                        StrStart.setTextColor(R.color.plug_text1);
                        // Turning a switch off leaves both off, because the other one was already
                        // off. So this test always takes the hiding branch here.
                        if (startState == false && endState == false) {
                            week.setVisibility(View.GONE);
                            time.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                        } else {
                            week.setVisibility(View.VISIBLE);
                            time.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Enabling start forces end off. This keeps the rule that only one time is
                        // edited and saved at a time.
                        startState = true;
                        endState = false;
                        startSwitch.setBackgroundResource(R.drawable.syretro_dev_plug_setting_timer_open);
                        endSwitch.setBackgroundResource(R.drawable.syretro_dev_plug_setting_timer_close);
                        text1.setTextColor(R.color.plug_text2);
                        StrStart.setTextColor(R.color.plug_text2);
                        if (startState == false && endState == false) {
                            week.setVisibility(View.GONE);
                            time.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                        } else {
                            week.setVisibility(View.VISIBLE);
                            time.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                        }
                    }
                    System.out.println("plug_start");
                    // These flags are set on every click, whether the switch was turned on or off.
                    // After any click on the start switch, the pickers edit the start label.
                    selectStart = true;
                    SelectEnd = false;
                    String start = StrStart.getText().toString();
                    // If the label is "00:00" or its hour is "00", the pickers are left where they
                    // are and no minute is restored.
                    if (start.equals("00:00")) {
                        break;
                    } else if (start.substring(0, 2).toString().equals("00")) {
                        break;
                    }
                    // Strips the leading zero to match the unpadded picker data. "08:05" selects
                    // hour "8", and "15:05" selects "15".
                    if (start.substring(0, 1).toString().equals("0")) {
                        hours.setSelected(start.substring(1, 2).toString());
                    } else {
                        hours.setSelected(start.substring(0, 2).toString());
                    }
                    // A minute of "00" leaves the minute picker unchanged. Otherwise "05" selects
                    // "5" and "45" selects "45".
                    if (start.substring(3).toString().equals("00")) {
                        break;
                    }
                    if (start.substring(3, 4).toString().equals("0")) {
                        mins.setSelected(start.substring(4).toString());
                    } else {
                        mins.setSelected(start.substring(3).toString());
                    }
                    break;
                // Same steps as the start branch, applied to the end switch and the end label.
                case R.id.plug_end_switch:
                    if (endState == true) {
                        text2.setTextColor(R.color.plug_text1);
                        StrEnd.setTextColor(R.color.plug_text1);
                        endSwitch.setBackgroundResource(R.drawable.syretro_dev_plug_setting_timer_close);
                        endState = false;
                        if (startState == false && endState == false) {
                            week.setVisibility(View.GONE);
                            time.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                        } else {
                            week.setVisibility(View.VISIBLE);
                            time.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        text2.setTextColor(R.color.plug_text2);
                        StrEnd.setTextColor(R.color.plug_text2);
                        // Enabling end forces start off and resets the start switch image.
                        endState = true;
                        startState = false;
                        endSwitch.setBackgroundResource(R.drawable.syretro_dev_plug_setting_timer_open);
                        startSwitch.setBackgroundResource(R.drawable.syretro_dev_plug_setting_timer_close);
                        if (startState == false && endState == false) {
                            week.setVisibility(View.GONE);
                            time.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                        } else {
                            week.setVisibility(View.VISIBLE);
                            time.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                        }
                    }
                    System.out.println("plug_end");
                    selectStart = false;
                    SelectEnd = true;
                    // Restores the pickers from the end label by the same rules as the start
                    // branch. For example, "21:09" selects hour "21" and minute "9".
                    String end = StrEnd.getText().toString();
                    if (end.equals("00:00")) {
                        break;
                    } else if (end.substring(0, 2).toString().equals("00")) {
                        break;
                    }
                    if (end.substring(0, 1).toString().equals("0")) {
                        System.out.println((end.substring(1, 2).toString()));
                        hours.setSelected(end.substring(1, 2).toString());
                    } else {
                        System.out.println((end.substring(0, 2).toString()));
                        hours.setSelected(end.substring(0, 2).toString());
                    }
                    if (end.substring(3).toString().equals("00")) {
                        break;
                    }
                    if (end.substring(3, 4).toString().equals("0")) {
                        mins.setSelected(end.substring(4).toString());
                    } else {
                        mins.setSelected(end.substring(3).toString());
                    }
                    break;
            }
        }
    }
}
