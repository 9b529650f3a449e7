/*
 * Shows and edits the timers stored on one smart plug, identified by a MAC passed in the launching
 * intent. Every reload, delete and enable toggle goes through the Handler as a message and is
 * dispatched to checkListDb, deleteListDb or checkOpen. For devices whose type byte is -112, those
 * methods talk to the SocketDevice from SmartDeviceManager and rebuild currentList, a list of
 * TimeData rows, from the device's task list. The adapter displays copies of currentList and posts
 * messages back when a row is toggled or deleted. A shared set of swipe layouts is used to close
 * the previously opened row whenever another row is swiped open.
 */
package vstc.device.smart.activity.plug;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Status.SwitchStatus;

import elle.home.protocol.TimeData;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.bean.SmartPulgTimeBean;
import vstc.device.smart.db.SmartTimeDaoTool;
import vstc.device.smart.widgets.CustomProgressDialog;
import vstc.device.smart.widgets.SwipeListLayout;

public class SmartMqttPulgSettingTimingActivity extends SmartGlobalActivity implements CustomProgressDialog.OnTimeOutListener{

    /**
     * Message codes for the handler: reload the list, delete a row, show the empty view, show the
     * list, and toggle a timer's enabled flag.
     */
    private final static int DELETE_DB = 1;

    private final static int CHECK_DB = 2;

    private final static int NO_DATA = 3;

    private final static int HAS_DATA = 4;

    private final static int CHECK_OPEN= 5;

    private LinearLayout data_no;

    private RelativeLayout back, add;

    private ListView time_list;

    private TimeListViewAdapter timeListViewAdapter;

    /**
     * Rows in the same order as the device's task list, so a list position is also the index
     * passed to the device's delete and edit calls.
     */
    private ArrayList<TimeData> currentList;

    private ArrayList<SmartPulgTimeBean> list;

    /**
     * Created lazily and set back to null on dismiss, so each startProgressDialog after a stop
     * builds a fresh dialog.
     */
    private CustomProgressDialog cProgressDialog;

    public InetAddress conip;

    public int conport;

    private String devname;

    /**
     * Uppercase hex form of devmac, used as the key when looking the device up in
     * SmartDeviceManager.
     */
    private  String did;

    private long devmac;

    /**
     * Device type from the intent; only the value -112 makes the list, toggle and delete talk to
     * the device.
     */
    private byte type;

    private Context mContext;

    /**
     * All list work is queued here so it runs in order on the main looper; the delete and toggle
     * messages carry their row position in a Bundle.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHECK_DB:
                    checkListDb();
                    break;
                case DELETE_DB:
                    Bundle deleteBundle = msg.getData();
                    // Falls back to row 0 if the bundle has no position.
                    int position = deleteBundle.getInt("position",0);
                    deleteListDb(position);
                    break;
                case NO_DATA:
                    time_list.setVisibility(View.GONE);
                    data_no.setVisibility(View.VISIBLE);
                    break;
                case HAS_DATA:
                    time_list.setVisibility(View.VISIBLE);
                    data_no.setVisibility(View.GONE);
                    break;
                case CHECK_OPEN:
                    Bundle opendata = msg.getData();
                    // Defaults to enabled when the flag is absent.
                    boolean status = opendata.getBoolean("status", true);
                    int position2 = opendata.getInt("position",0);
                    checkOpen(position2, status);
                    break;
            }
        };
    };

    /**
     * Swipe layouts currently open; the swipe listener closes each of these before recording a
     * newly opened one.
     */
    private Set<SwipeListLayout> sets = new HashSet();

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

    @Override
    public void onResume() {
        super.onResume();

        // Queued on every resume, so coming back from the add-timer screen reloads the list.
        handler.sendEmptyMessage(CHECK_DB);
    }

    /**
     * Reads the platform status_bar_height dimension; returns 0 when that resource is not found.
     */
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
        setContentView(R.layout.smart_activity_dev_plug_timingnew);
        // On 5.0 and up the window status bar is tinted directly; on 4.4 a coloured view the
        // height of the status bar is added to the content root instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // 5.x
            getWindow().setStatusBarColor(getResources().getColor(R.color.smart_bg_blue));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            // 4.x
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            View statusView = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
            statusView.setBackgroundColor(getResources().getColor(R.color.smart_bg_blue));
            contentView.addView(statusView, layoutParams);
        }
        initValue();
        initView();
    }

    /**初始化传入值*/
    private void initValue() {
        Intent intent = getIntent();
        // A missing extra gives mac 0, which then yields did "0".
        long mac = intent.getLongExtra("mac", 0);
        type = intent.getByteExtra("type",(byte)0);
        this.devmac = mac;
        // For example, mac 0x1A2B gives did "1A2B".
        this.did = Long.toHexString(mac).toUpperCase();
    }

    /**初始化view*/
    private void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        add = (RelativeLayout) findViewById(R.id.add);
        time_list = (ListView) findViewById(R.id.time_list);
        data_no = (LinearLayout) findViewById(R.id.data_no);
        currentList = new ArrayList<>();
        timeListViewAdapter = new TimeListViewAdapter();
        time_list.setAdapter(timeListViewAdapter);

        // First load of the list; onResume queues another one.
        handler.sendEmptyMessage(CHECK_DB);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the timer editor with the same mac and type this screen received.
                Intent intent = new Intent(SmartMqttPulgSettingTimingActivity.this, SmartMqttPulgTimingSetActivity.class);
                intent.putExtra("mac", devmac);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    /**检测列表集数据*/
    private void checkListDb() {
        // No other type is loaded here, so for other devices the list stays empty.
        if (type == -112) {
            startProgressDialog();
            currentList.clear();
            // The dialog is already showing when a missing device makes this return.
            final SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
            if(device == null) return;
            // On success the list is rebuilt from the device's task list; the dialog is stopped on
            // the UI thread whether the request succeeded or not.
            device.requestDeviceTask(new SmartDevice.Callback<Void>() {
                @Override
                public void callback(boolean flag, Void param) {
                    if(flag){
                        // Cleared again inside the callback so repeated reloads don't append to
                        // each other.
                        currentList.clear();
                        List<DeviceTimeTask> tempList= device.getTimeTaskList();
                        for (DeviceTimeTask deviceTimeTask : tempList) {
                            SwitchStatus status =  (SwitchStatus)deviceTimeTask.deviceStatus;
                            // A task whose switch status is on fills only the start fields and an
                            // off task fills only the stop fields.
                            String starthour = status.isSwitchOn() ? deviceTimeTask.getHour() : "";
                            String startminute = status.isSwitchOn() ? deviceTimeTask.getMinute() : "";
                            String stophour = status.isSwitchOn()?"": deviceTimeTask.getHour();
                            String stopminute = status.isSwitchOn()?"": deviceTimeTask.getMinute();
                            deviceTimeTask.getDay();
                            boolean isopen = deviceTimeTask.isEnable;

                            byte hour, minute;
                            boolean status2;
                            // Empty start fields mean an off task, so hour and minute come from
                            // the task time and status2 is false; for example an off task at
                            // "07":"05" gives hour 7, minute 5, status2 false.
                            if(starthour.length() ==0 ||startminute.length()== 0){
                                stophour = status.isSwitchOn()?starthour: deviceTimeTask.getHour();
                                stopminute = status.isSwitchOn()?startminute: deviceTimeTask.getMinute();
                                hour = (byte)Integer.parseInt(stophour);
                                minute = (byte)Integer.parseInt(stopminute);
                                status2 = false;
                            } else{
                                hour = (byte)Integer.parseInt(starthour);
                                minute = (byte)Integer.parseInt(startminute);
                                status2 = true;
                            }
                            // The device array is rotated by one into the seven-slot local array:
                            // device indexes 0 to 5 go to local 1 to 6 and device index 6 goes to
                            // local 0, so a task set only for device day 6 ends up with only
                            // daysOfWeek[0] true.
                            boolean[] daysOfWeek = new boolean[7];
                            boolean[] daysOfWeek2 = deviceTimeTask.dayOfWeeks;
                            for(int i =0;i<6;i++){
                                daysOfWeek[i+1] = daysOfWeek2[i];
                            }
                            daysOfWeek[0] =daysOfWeek2[6];
                            // The last byte passed is always 0 here.
                            TimeData data= new TimeData(SmartMqttPulgSettingTimingActivity.this, hour, minute, status2, (byte)0);
                            data.setDayArray(daysOfWeek);
                            data.setOpenStatus(isopen);
                            currentList.add(data);
                        }

                        // An empty task list shows the empty view; the adapter is left holding its
                        // previous rows in that case.
                        if (currentList != null) {
                                if (currentList.size() > 0) {
                                    timeListViewAdapter.setData(currentList);
                                    handler.sendEmptyMessage(HAS_DATA);
                                } else {
                                    handler.sendEmptyMessage(NO_DATA);
                                }
                            }
                    }
                    // Posted to the UI thread because the dialog must be dismissed there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopProgressDialog();
                        }
                    });
                }
            });

            }
        }

    /**切换定时任务启用状态*/
    private void checkOpen(final int position, final boolean status) {
        if(type== -112){
            SocketDevice smartDevice = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(did);
            // Position comes from the adapter row, which matches the device list index because
            // currentList was built in device order.
            DeviceTimeTask deviceTimeTask = smartDevice.getTimeTaskList().get(position);
            // The flag is written onto the device's own task object before the edit request, so
            // editDeviceTask sends the new value.
            deviceTimeTask.isEnable = status;
            // editDeviceTask returns whether the request was started; the callback updates the
            // row's open status whatever its result.
            boolean flag = smartDevice.editDeviceTask(new SmartDevice.Callback<Void>() {
                @Override
                public void callback(boolean b, Void aVoid) {
                    // The adapter holds the same TimeData objects as currentList, because setData
                    // copies references, so this change also shows in the row.
                    TimeData timeData = currentList.get(position);
                    timeData.setOpenStatus(status);
                    stopProgressDialog();

                }
            });
            // The progress dialog is shown only if the edit request was sent.
            if(flag){
                startProgressDialog();
            }

        }
    }

    private void startProgressDialog() {
        // A finishing activity neither creates nor shows a dialog.
        if (cProgressDialog == null && !isFinishing()) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 10000, this);
        }
        if (!isFinishing()) {
            cProgressDialog.show();
        }
    }

    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing() && !isFinishing()) {
            cProgressDialog.dismiss();
            // Nulling it makes the next start create a new dialog instead of reshowing the
            // dismissed one.
            cProgressDialog = null;
        }
    }

    /**删除数据库数据*/
    private void deleteListDb(final int position) {

        SmartTimeDaoTool smartTimeDaoTool = new SmartTimeDaoTool(this);
        // TimeData stores minute in getHM()[0] and hour in getHM()[1].
        TimeData data = currentList.get(position);
        String starthour ="" ;
        String startminute = "";
        String stophour = "" ;
        String stopminute ="";
        // The bean to delete puts the time into the start or stop pair according to the on or off
        // status and zeros the other pair; for example an on timer at 8:30 gives start "8","30"
        // and stop "0","0".
        if(data.getStatus()){
            starthour = "" + data.getHM()[1];
            startminute = "" + data.getHM()[0];
            stophour = "0";
            stopminute = "0";
        }else{
            stophour = "" + data.getHM()[1];
            stopminute = "" + data.getHM()[0];
            starthour = "0";
            startminute = "0";
        }

        // The local database row is deleted before, and regardless of, any device request.
        smartTimeDaoTool.delete(new SmartPulgTimeBean(devmac+"", starthour+"", startminute+"", stophour+"", stopminute+"", data.getDay()+""));


        // For the -112 type the row is removed only after the device confirms the deletion; for
        // other types it is removed straight away.
        if(type== -112){
            startProgressDialog();
            SocketDevice device = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(did);
            device.deleteDeviceTask(position, new SmartDevice.Callback<Void>() {
                @Override
                public void callback(boolean b, Void aVoid) {
                    // On failure the row stays in the list and only the dialog is stopped.
                    if(b){
                        currentList.remove(position);
                        timeListViewAdapter.setData(currentList);
                        if (currentList.size() == 0) {
                            handler.sendEmptyMessage(NO_DATA);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopProgressDialog();
                        }
                    });

                }
            });
        } else{
            currentList.remove(position);
            timeListViewAdapter.setData(currentList);
            if (currentList.size() == 0) {
                handler.sendEmptyMessage(NO_DATA);
            }
        }

    }



    class TimeListViewAdapter extends BaseAdapter {

        private ArrayList<TimeData> beans = new ArrayList<>();

        /**
         * The adapter keeps its own list and copies the given rows into it; null keeps the old
         * rows but still refreshes the view.
         */
        public void setData(ArrayList<TimeData> data) {
            if (data != null) {
                beans.clear();
                beans.addAll(data);
            }
            // Called even when data is null, so the list view redraws from the current beans.
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // beans is initialised at declaration, so this normally returns its size.
            return beans == null ? 0 : beans.size();
        }

        @Override
        public TimeData getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_list_item_plug_time, null);
                holder.sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
                holder.timeDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.time_delete_layout);
                holder.tv_delete_view = (TextView) convertView.findViewById(R.id.time_delete_view);
                holder.itp_display = (LinearLayout) convertView.findViewById(R.id.time_display);
                holder.textLayout = (LinearLayout) convertView.findViewById(R.id.time_text_layout);
                holder.textTime = (TextView) convertView.findViewById(R.id.time_text_time);
                holder.textStatus = (TextView) convertView.findViewById(R.id.time_text_status);
                holder.textWeak = (TextView) convertView.findViewById(R.id.time_text_weak);
                holder.checkBox = (CheckBox)  convertView.findViewById(R.id.time_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Hour and minute are zero-padded to two digits when between 0 and 9, so 7:05 shows as
            // "07:05" and 12:30 as "12:30".
            String dhour = "" + beans.get(position).getHM()[1];
            if(beans.get(position).getHM()[1] <=9 && beans.get(position).getHM()[1] >=0){
                dhour ="0" + beans.get(position).getHM()[1];
            }
            String dminute = "" + beans.get(position).getHM()[0];
            if(beans.get(position).getHM()[0] <=9 && beans.get(position).getHM()[0] >=0){
                dminute ="0" + beans.get(position).getHM()[0];
            }
            holder.textTime.setText(dhour+":"+dminute);


            if (beans.get(position).getStatus()) {
                holder.textStatus.setText(getResources().getString(R.string.smart_on));
            } else {
                holder.textStatus.setText(getResources().getString(R.string.smart_off));
            }

            // The week text is shown without its first character, for example "Xabc" shows "abc";
            // strings of one character or less show the every-day text instead.
            if(!beans.get(position).getWeakStr().isEmpty()  && beans.get(position).getWeakStr().length()>1){
                holder.textWeak.setText(beans.get(position).getWeakStr().substring(1));
            }else {
                String dateString = getResources().getString(R.string.smart_everyday_plan);
                holder.textWeak.setText(dateString);
            }

            // 复用的view仍带有旧位置的监听，先移除以免setChecked触发它
            holder.checkBox.setOnCheckedChangeListener(null);
            if (beans.get(position).getOpenStatus()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // The toggle is only queued; checkOpen sends it to the device and updates the row's
            // open status.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    Message message = new Message();
                    message.what = CHECK_OPEN;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("status", isChecked);
                    bundle.putInt("position",position);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });

            // 设置监听
            holder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.sll_main));
            // 设置删除
            holder.timeDeleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is queued as a message so it runs after this click returns; the row
                    // is then closed and dropped from the open set so the swipe listener no longer
                    // closes it later.
                    Message message = new Message();
                    message.what = DELETE_DB;
                    Bundle bundle = new Bundle();
                    bundle.putInt("position",position);
                    message.setData(bundle);
                    handler.sendMessage(message);
                    holder.sll_main.setStatus(SwipeListLayout.Status.Close,true);
                    sets.remove(holder.sll_main);
                }
            });


            return convertView;
        }

        class ViewHolder {
            LinearLayout itp_display, textLayout;
            SwipeListLayout sll_main;
            RelativeLayout timeDeleteLayout;
            TextView tv_delete_view, textTime, textStatus, textWeak;
            CheckBox checkBox;
        }
    }

    /**
     * Each row gets its own listener bound to its swipe layout, so the callbacks know which row
     * opened or closed.
     */
    class MyOnSlipStatusListener implements  SwipeListLayout.OnSwipeStatusListener{
        private SwipeListLayout slipListLayout;
        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }
        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {

            // Opening a row closes every row in the set first and then records this one as the
            // open row.
            if (status == SwipeListLayout.Status.Open) {
                // 若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                // A closed row is removed from the set so it is not closed again when another row
                // opens.
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }
        @Override
        public void onStartCloseAnimation() {

        }
        @Override
        public void onStartOpenAnimation() {

        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {

    }
}
