/*
 * Runs the control screen for a smart plug: a switch button, a polled on/off state and a swipeable
 * list of timer rows. It has three paths. Plugs of type -112 go through SmartDeviceManager's
 * SocketDevice. Other plugs with a mac send UDP packets through the bound SmartHomeService binder,
 * and those replies feed the shared fields plugStatus and lists. With no mac, switch commands are
 * sent by UID through RemoteBp. The service must be bound before any packet is queued, and the
 * handler serialises state changes onto the main thread before the button image or task list
 * changes.
 */
package vstc.device.smart.activity.plug;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Status.SwitchStatus;

import elle.home.database.OneDev;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.PacketTaskFun;
import elle.home.protocol.PlugControlPacket;
import elle.home.protocol.TaskFun;
import elle.home.publicfun.DataExchange;
import elle.home.utils.ViewHolder;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.activity.light.SmartLightSettingInfoActivity;
import vstc.device.smart.bean.SmartPulgTimeBean;
import vstc.device.smart.db.SmartTimeDaoTool;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.service.SmartHomeService;
import vstc.device.smart.utils.SmartJson;
import vstc.device.smart.widgets.SwipeMenu;
import vstc.device.smart.widgets.SwipeMenuCreator;
import vstc.device.smart.widgets.SwipeMenuItem;
import vstc.device.smart.widgets.SwipeMenuListView;
import vstc.device.smart.utils.okhttp.FinalConstants;

public class SmartPlugSettingActivity extends SmartGlobalActivity {
    public String TAG = "PlugActivity";
    /**
     * Last switch state reported by the plug or SocketDevice; the button sends the opposite
     * command, so true means the next tap turns the plug off.
     */
    boolean plugStatus;
    private View view;
    private byte type;
    private long mac;
    private String did;
    private String devname;
    Timer timer;
    private int reCount = 0;
    private ImageView plugBtn;
    private SmartHomeService.AutoBinder autoBinder;
    boolean isSetOpen;
    boolean isSetClose;
    Drawable plugOndraw;
    Drawable plugOnPressdraw;
    Drawable plugOffdraw;
    private Vibrator vibrator;
    private int vibarator_time = 50;
    private Context mContext;

    /**
     * Filled from the database in onCreate when a mac is given; its mac, type, ver, remoteip and
     * remoteport address every packet this screen sends.
     */
    private OneDev dev = new OneDev();
    /*读取/设置设备信息的uid*/
    private String UID;
    public String dev_did;
    public String dev_name;
    public String rf_type;
    public String dev_type;
    public String dev_ver;
    private TextView titletext;

    //插座设置
    private ImageView setting_iv;
    private SwipeMenuListView mListView;
    private ArrayList<SmartPulgTimeBean> list;
    private mBaseAdapter madAdapter;
    /**
     * Device timer slots parsed by taskListener, each TaskFun keeping its slot number; the
     * capacity of 5 is only an initial size, not a limit.
     */
    private List<TaskFun> lists = new ArrayList<TaskFun>(5);

    /**
     * Copied from dev in onCreate; the broadcast address keeps packets local, any other address
     * marks them remote.
     */
    public InetAddress conip;
    public int conport;

    public int connectStatus;

    private final int DELETE_SUCCESS = 199;

    /**
     * Runs on the main thread, so status replies that arrive from other threads update the button
     * here; message 0 refreshes the switch image and message 1 ends the screen on timeout.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    //仅 SmartDeviceManager 管理的插座(type -112)需要
                    if (type == -112) {
                        // For type -112 the state is pulled from the SocketDevice itself and only
                        // taken when the device reports online; otherwise the previous plugStatus
                        // stays.
                        SmartDevice smDevice = SmartDeviceManager.getInstance().getSmartDevice(did);
                        if (smDevice != null) {
                            SocketDevice socketDevice = (SocketDevice) smDevice;
                            if (socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
                                SwitchStatus switchStatus = socketDevice.getSwitchStatus();
                                if (switchStatus.isSwitchOn())
                                    plugStatus = true;
                                else
                                    plugStatus = false;
                            }
                        }
                    }
                    if (plugStatus) {
                        // The check is by object identity; the image set in onCreate is a separate
                        // Drawable, so the first message always swaps it and, for packet plugs,
                        // asks for the task list once.
                        if (plugBtn.getDrawable() != plugOndraw) {
                            plugBtn.setImageDrawable(plugOndraw);
                            if (type != -112) {
                                // The timer list is re-read only when the displayed state changes,
                                // not on every 2000 ms poll reply.
                                getCheckList();
                            }
                        }
                    } else {
                        if (plugBtn.getDrawable() != plugOffdraw) {
                            plugBtn.setImageDrawable(plugOffdraw);
                            if (type != -112) {
                                getCheckList();
                            }
                        }
                    }
                    break;
                // Type -112 plugs never close on timeout; their state comes from SocketDevice
                // rather than the poll counter.
                case 1:
                    if (type == -112) {
                        break;
                    }
                    Toast.makeText(SmartPlugSettingActivity.this, R.string.smart_login_time_timeout, Toast.LENGTH_SHORT).show();
                    SmartPlugSettingActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };
    boolean setOpenOrClose;
    boolean isFresh;
    /**
     * Once bound, the plug is registered with the service's UDP line check and the first task list
     * request goes out; getCheckList and the other senders need autoBinder set first.
     */
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            autoBinder = (SmartHomeService.AutoBinder) service;
            autoBinder.getUdpCheckLine().addOneDev(dev);
            getCheckList();
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void userBindService() {
        Intent intent = new Intent(this, SmartHomeService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void userUnbindService() {
        unbindService(connection);
    }

    /**
     * Reply handler for both the periodic plugCheck and the on/off packets; the first data byte is
     * the state, 0 for off and any other value for on.
     */
    OnRecvListener recvListener = new OnRecvListener() {

        @Override
        public void OnRecvData(PacketCheck pktc) {
            Log.d(TAG, "收到插座发出信息的回掉");
            System.out.println(pktc == null);
            if (pktc != null) {
                if (pktc.xdata[0] == 0)
                    plugStatus = false;
                else
                    plugStatus = true;
                reCount = 0;
                System.out.println(plugStatus + ":" + isSetOpen + ":" + isSetClose);
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                System.out.println(reCount);
                // Null replies in a row are counted; any answer resets reCount. The eleventh
                // null reply in a row, and every one after it, sends message 1, which shows the
                // timeout toast and closes the screen. At the 2000 ms polling rate, that is roughly
                // 22 seconds without any answer.
                if (reCount >= 10) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                reCount++;
            }
        }
    };
    /**
     * Parses the device's timer slot table into lists; a reply whose first byte lies outside
     * 0x65..0x7c is not taken as a table, and a time zone packet is sent instead, whose reply asks
     * for the list again.
     */
    OnRecvListener taskListener = new OnRecvListener() {

        @Override
        public void OnRecvData(PacketCheck pktc) {
            // Locks the listener object so two replies cannot clear and refill lists at the same
            // time.
            synchronized (this) {
                if (pktc != null) {
                    byte[] xdata = pktc.xdata;
                    int index = 0;
                    if (xdata[0] < 0x65 || xdata[0] > 0x7c) {
                        setTimeZone();
                        return;
                    }
                    lists.clear();
                    mEmptyIndex = -1;
                    // 每个任务占 5 字节，从第 5 字节开始
                    for (int i = 5; i + 4 < pktc.xdatalen; i += 5) {
                        byte flag = xdata[i];
                        byte value1 = xdata[i + 1];
                        byte value2 = xdata[i + 2];
                        byte value3 = xdata[i + 3];
                        byte value4 = xdata[i + 4];
                        // A zero flag or a first value of -1 marks a free slot; index still
                        // advances so that later TaskFun numbers match their slot positions on the
                        // device.
                        if (flag == 0 || value1 == -1) {
                            if (mEmptyIndex == -1) {
                                mEmptyIndex = index;
                            }
                        } else {
                            TaskFun taskFun = new TaskFun((byte) index, value1, value2, value3, value4, flag);
                            lists.add(taskFun);
                        }
                        index++;
                    }
                    notifyListChanged();
                } else {
                    // A null reply empties lists, so no device slot is matched by a later delete.
                    lists.clear();
                    notifyListChanged();
                }
            }
        }

        /**
         * 通知数据列表更新数据
         */
        private void notifyListChanged() {

            // The adapter is refreshed from the main thread whatever thread delivers the reply.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    madAdapter.notifyDataSetChanged();
                }
            });
        }
    };
    /**
     * Any edit reply, null included, triggers a fresh read of the slot table so lists follows the
     * device.
     */
    OnRecvListener editListener = new OnRecvListener() {

        @Override
        public void OnRecvData(PacketCheck pktc) {
            getCheckList();
        }
    };

    /**
     * Only the first back key event closes the screen; repeats from a held key go to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the intent; a non-zero mac selects the packet or SocketDevice path and binds the
     * service, while mac 0 stores the UID and device fields used by changColorCommand.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_dev_plug);
        mContext = this;
        Intent intent = getIntent();
        reCount = 0;
        this.dev.mac = intent.getLongExtra("mac", 0);
        leftbtn = (RelativeLayout) findViewById(R.id.re);
        mac = intent.getLongExtra("mac", 0);
        type = intent.getByteExtra("type", (byte) 0);
        devname = intent.getStringExtra("devname");
        // Upper-case hex of the mac is the key SmartDeviceManager is asked with, e.g. mac 171
        // gives "AB".
        did = Long.toHexString(mac).toUpperCase();

        if (dev.mac != 0l) {
            dev = dev.getFromDatabase(dev.mac, this);
            userBindService();

            connectStatus = intent.getIntExtra("connect", 0);
            conip = dev.remoteip;
            conport = dev.remoteport;

            leftbtn = (RelativeLayout) findViewById(R.id.re);
            plugBtn = (ImageView) findViewById(R.id.img_switch);
            // The plug starts out shown as off while plugStatus is true; the first status message
            // replaces the image.
            plugBtn.setImageDrawable(getResources().getDrawable(R.drawable.smart_life_plug_close));
            plugStatus = true;

            plugOndraw = getResources().getDrawable(R.drawable.smart_life_plug_open);
            plugOnPressdraw = getResources().getDrawable(R.drawable.smart_life_plug_open);
            plugOffdraw = getResources().getDrawable(R.drawable.smart_life_plug_close);

            isFresh = true;
            vibrator = (Vibrator) getSystemService("vibrator");

            timing = (RelativeLayout) findViewById(R.id.timing);

            String ip = DataExchange.longToMacString(dev.mac);
            Log.d(TAG, "plug ip:" + ip);
            Log.d(TAG, "plug ip:" + conip.toString() + " port:" + conport);
            Log.d(TAG, "devmac" + dev.mac + " mac:" + dev.mac + " name:" + dev.devname);

            // Type -112 gets no poll replies through recvListener, so one message 0 reads the
            // SocketDevice state straight away.
            if (type == -112) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
            initViews();
        } else {
            // Without a mac no service is bound and no drawables are loaded; onDestroy skips
            // unbinding whenever UID is set.
            Intent intent2 = getIntent();
            UID = intent2.getStringExtra("UID");
            dev_did = intent2.getStringExtra("dev_did");
            dev_name = intent2.getStringExtra("dev_name");
            rf_type = intent2.getStringExtra("rf_type");
            dev_type = intent2.getStringExtra("dev_type");
            dev_ver = intent2.getStringExtra("dev_ver");
            plugBtn = (ImageView) findViewById(R.id.img_switch);
            vibrator = (Vibrator) getSystemService("vibrator");
        }

        leftbtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {
                // The screen closes on release or cancel, with a vibration on press.
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    vibrator.vibrate(vibarator_time);
                } else if (arg1.getAction() == MotionEvent.ACTION_UP || arg1.getAction() == MotionEvent.ACTION_CANCEL) {
                    SmartPlugSettingActivity.this.finish();
                }
                return true;
            }
        });

        // Press vibrates and shows the pressed image; release sends the command opposite to
        // plugStatus, and the image follows only when a later status reply goes through the
        // handler.
        plugBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    vibrator.vibrate(vibarator_time);
                    plugBtn.setImageDrawable(plugOnPressdraw);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (plugStatus) {
                        plugBtn.setImageDrawable(plugOndraw);
                        if (-112 == type) {
                            String did = Long.toHexString(mac).toUpperCase();
                            SmartDevice smDevice = SmartDeviceManager.getInstance().getSmartDevice(did);
                            if (smDevice != null) {
                                SocketDevice socketDevice = (SocketDevice) smDevice;
                                // switchTrigger toggles the device itself; on success message 0
                                // re-reads the state from SocketDevice.
                                socketDevice.switchTrigger(new SmartDevice.Callback<Void>() {
                                    @Override
                                    public void callback(boolean success, Void value) {
                                        if (success) {
                                            Message msg = new Message();
                                            msg.what = 0;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });
                            }
                        } else {
                            if (UID == null) {
                                PlugControlPacket plugControlPacket = new PlugControlPacket(conip, conport);
                                // InetAddress.toString gives "/" plus the address when no host
                                // name is set, so this compares against the broadcast address to
                                // choose local or remote sending.
                                if (!conip.toString().equals("/255.255.255.255")) {
                                    Log.d(TAG, "插座场景执行为远程");
                                    plugControlPacket.setPacketRemote(true);
                                }
                                plugControlPacket.plugOff(DataExchange.longToEightByte(dev.mac), recvListener);
                                // Control and task packets use importance 2, the periodic status
                                // check uses 1.
                                plugControlPacket.setImportance(2);
                                autoBinder.addPacketToSend(plugControlPacket);
                            } else {
                                // In UID mode the command goes through RemoteBp, so recvListener
                                // is not called and plugStatus is not updated by this tap.
                                changColorCommand("close");
                            }
                        }
                    } else {
                        plugBtn.setImageDrawable(plugOffdraw);
                        if (-112 == type) {
                            String did = Long.toHexString(mac).toUpperCase();
                            SmartDevice smDevice = SmartDeviceManager.getInstance().getSmartDevice(did);
                            if (smDevice != null) {
                                SocketDevice socketDevice = (SocketDevice) smDevice;
                                socketDevice.switchTrigger(new SmartDevice.Callback<Void>() {
                                    @Override
                                    public void callback(boolean success, Void value) {
                                        if (success) {
                                            Message msg = new Message();
                                            msg.what = 0;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });
                            }
                        } else {
                            if (UID == null) {
                                PlugControlPacket plugControlPacket = new PlugControlPacket(conip, conport);
                                if (!conip.toString().equals("/255.255.255.255")) {
                                    Log.d(TAG, "插座场景执行为远程");
                                    plugControlPacket.setPacketRemote(true);
                                }
                                plugControlPacket.plugOn(DataExchange.longToEightByte(dev.mac), recvListener);
                                plugControlPacket.setImportance(2);
                                autoBinder.addPacketToSend(plugControlPacket);
                            } else {
                                changColorCommand("open");
                            }
                        }
                    }
                }
                return true;
            }
        });

        setting_iv = (ImageView) findViewById(R.id.setting_iv);
        // Opens the info screen with a fresh OneDev carrying only mac, type, name and version.
        setting_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SmartLightSettingInfoActivity.class);
                OneDev onedev = new OneDev();
                onedev.mac = mac;
                onedev.type = type;
                onedev.devname =devname;
                // The version is the one read for this mac; the info screen's delete, rename and
                // reset name the device by mac, type and version.
                onedev.ver = dev.ver;
                // Request code DELETE_SMART_SOCKET pairs with onActivityResult, where a RESULT_OK
                // result closes this screen too.
                intent.putExtra("dev", onedev);
                startActivityForResult(intent, FinalConstants.DELETE_SMART_SOCKET);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the info screen started with DELETE_SMART_SOCKET closes this screen
        // too; result code 100 from any request rebuilds the list views.
        if (requestCode == FinalConstants.DELETE_SMART_SOCKET && RESULT_OK == resultCode) {
            finish();
        }
        if (resultCode == 100) {
            initViews();
        }

    }

    // 通过 UID 远程发送开关命令
    protected String changColorCommand(String s) {
        // Builds the JSON status command with SmartJson from the device fields read in onCreate
        // and sends it by UID through RemoteBp; the command text is returned.
        String command = SmartJson.getFacilitySetting2("111", rf_type, dev_did, dev_type, dev_ver, "0", "status", s);
        RemoteBp.NativeCallerTransferMessage(UID, command, 1);
        return command;
    }

    /**
     * Sends the time zone for this mac, type and version; the reply listener re-requests the slot
     * table, so this and taskListener can alternate until the device answers with a table.
     */
    protected void setTimeZone() {
        PacketTaskFun packetTaskFun = getTaskFunPacket();
        packetTaskFun.setTimeZone(DataExchange.longToEightByte(dev.mac), dev.type,
                dev.ver, new OnRecvListener() {

                    @Override
                    public void OnRecvData(PacketCheck pktc) {
                        getCheckList();
                    }
                });
        autoBinder.addPacketToSend(packetTaskFun);

    }

    /**
     * Each task packet is built the same way as the control packets: remote unless the stored
     * address is the broadcast address, at importance 2.
     */
    private PacketTaskFun getTaskFunPacket() {
        PacketTaskFun packetTaskFun = new PacketTaskFun(conip, conport);
        if (!conip.toString().equals("/255.255.255.255")) {
            Log.d(TAG, "插座场景执行为远程");
            packetTaskFun.setPacketRemote(true);
        }
        packetTaskFun.setImportance(2);
        return packetTaskFun;
    }

    /**
     * Asks the plug for its timer slot table; taskListener parses the reply into lists. autoBinder
     * must be connected.
     */
    private void getCheckList() {
        PacketTaskFun packetTaskFun = getTaskFunPacket();
        packetTaskFun.getCheckList(DataExchange.longToEightByte(dev.mac), dev.type,
                dev.ver, taskListener);
        autoBinder.addPacketToSend(packetTaskFun);
    }

    /**
     * Writes one slot on the device; editListener then re-reads the table so lists stays in step.
     */
    public void editOneTask(TaskFun taskFun) {

        PacketTaskFun packetTaskFun = getTaskFunPacket();
        packetTaskFun.editOneTask(DataExchange.longToEightByte(dev.mac), dev.type,
                dev.ver, editListener, taskFun);
        autoBinder.addPacketToSend(packetTaskFun);
    }

    private RelativeLayout leftbtn;
    /**
     * First free slot position seen in the last parsed table, or -1 when every parsed slot is in
     * use or none were read.
     */
    private int mEmptyIndex = -1;
    private RelativeLayout timing;

    /**
     * Builds the timer list from the database rows stored under the decimal mac, or, for type
     * -112, from the device's own tasks, then attaches the swipe menu and tap listener.
     */
    private void initViews() {


        mListView = (SwipeMenuListView) findViewById(R.id.dev_plug_List_view);
        madAdapter = new mBaseAdapter();

        SmartTimeDaoTool daoTool = new SmartTimeDaoTool(this);
        //初始从数据库取出并设置
        list = daoTool.getAll("" + dev.mac);
        if (type == -112) {
            list.clear();
            SmartDevice smDevice = SmartDeviceManager.getInstance().getSmartDevice(did);
            final SocketDevice socketDevice = (SocketDevice) smDevice;
            // With no SocketDevice found, the method returns before the adapter, swipe menu and
            // item listener are set.
            if (socketDevice == null)
                return;
            socketDevice.requestDeviceTask(new SmartDevice.Callback<Void>() {
                @Override
                public void callback(boolean success, Void value) {
                    if (success) {
                        // Each device task becomes one row holding only the time on its own side:
                        // a switch-on task fills the start fields, a switch-off task the end
                        // fields, and the other pair stays "" so the adapter hides it.
                        for (DeviceTimeTask task : socketDevice.getTimeTaskList()) {
                            SwitchStatus switchStatus = (SwitchStatus) task.deviceStatus;
                            String shour = switchStatus.isSwitchOn() ? task.getHour() : "";
                            String smin = switchStatus.isSwitchOn() ? task.getMinute() : "";
                            String ehour = !switchStatus.isSwitchOn() ? task.getHour() : "";
                            String emin = !switchStatus.isSwitchOn() ? task.getMinute() : "";
                            String day = task.getDay();
                            SmartPulgTimeBean timeBean = new SmartPulgTimeBean("", shour, smin, ehour, emin, day);
                            list.add(timeBean);
                            madAdapter.setData(list);
                            madAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            // Packet plugs show the database rows; onResume reloads them each time the screen
            // returns.
            madAdapter.setData(list);
        }
        mListView.setAdapter(madAdapter);

        // Each row gets one delete item, 90 dp wide on a red background, so the menu index is 0
        // for delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon

                deleteItem.setIcon(R.drawable.smart_ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        mListView.setMenuCreator(creator);

        // listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        if (type == -112) {
                            SmartDevice smDevice = SmartDeviceManager.getInstance().getSmartDevice(did);
                            final SocketDevice socketDevice = (SocketDevice) smDevice;
                            // For type -112 the row position is passed as the device task index,
                            // which holds while rows keep the order of getTimeTaskList.
                            socketDevice.deleteDeviceTask(position, new SmartDevice.Callback<Void>() {
                                @Override
                                public void callback(boolean success, Void value) {
                                    if (success) {
                                        list.remove(position);
                                        madAdapter.setData(list);
                                    }
                                }
                            });
                        } else {
                            // The row's device slots are those of lists on its days at its start
                            // time (fun 1, switch on) or its end time (fun 2, switch off). When no
                            // slot matches, only the database entry and the row are removed.
                            SmartPulgTimeBean row = list.get(position);
                            boolean cleared = false;
                            // Iterates a copy because each editOneTask reply starts a re-read, and
                            // taskListener may clear and refill lists while this loop runs.
                            for (TaskFun taskFun : new ArrayList<TaskFun>(lists)) {
                                // Device times are zero-padded, so a row matches only with padded
                                // strings: hour 7, minute 5 gives "07:05", which equals startHour
                                // "07" plus startmin "05" but not "7" and "5".
                                String time = String.format(Locale.US, "%02d:%02d", taskFun.hour, taskFun.min);
                                if (row.day.equals("" + taskFun.day)
                                        && (taskFun.fun == 1 && time.equals(row.startHour + ":" + row.startmin)
                                        || taskFun.fun == 2 && time.equals(row.endHour + ":" + row.endMin))) {
                                    // A slot is cleared by writing all-zero values at its number;
                                    // the zero flag makes taskListener count it as free on the
                                    // next read.
                                    TaskFun little = new TaskFun(taskFun.num, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                                    editOneTask(little);
                                    cleared = true;
                                }
                            }
                            if (cleared) {
                                Toast.makeText(SmartPlugSettingActivity.this,R.string.smart_sensor_delete_success,Toast.LENGTH_SHORT).show();
                            }
                            Log.i(TAG, list.size() + ":" + list.get(position).endHour + ":" + list.get(position).endMin);
                            Log.i(TAG, list.size() + ":" + list.get(position).startHour + ":" + list.get(position).startmin);
                            // The row is removed from the database and the list whether or not a
                            // device slot matched.
                            daoTool.delete(list.get(position));
                            list.remove(position);
                            madAdapter.setData(list);
                        }
                        break;
                }
            }
        });
        // A tap records the row position in mItemClickIndex after calling showTimePicker.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showTimePicker();
                    mItemClickIndex = position;
            }
        });
    }

    private int mItemClickIndex = -1;

    protected void showTimePicker() {
    }


    /**
     * Converts dp to pixels with the screen density, truncating; 90 dp at density 2.0 gives 180
     * px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Packet mode only: a fresh Timer polls the plug state every 2000 ms after a 2000 ms delay,
     * with replies going to recvListener.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (UID == null){

            // A new Timer is made on each start because onStop cancels the old one, and a
            // cancelled java.util.Timer cannot schedule again.
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    PlugControlPacket checkPlug = new PlugControlPacket(conip, conport);
                    if (!conip.toString().equals("/255.255.255.255")) {
                        Log.d(TAG, "插座场景执行为远程");
                        checkPlug.setPacketRemote(true);
                    }
                    checkPlug.plugCheck(DataExchange.longToEightByte(dev.mac), recvListener);
                    checkPlug.setImportance(1);
                    // Polls made before the service connects are skipped rather than queued.
                    if (autoBinder != null) {
                        autoBinder.addPacketToSend(checkPlug);
                    }
                }
            };
            timer.schedule(task, 2000, 2000);
        }

    }

    /**
     * Cancelling here stops polling while the screen is hidden; onStart begins it again.
     */
    @Override
    protected void onStop() {
        if (timer != null)
            timer.cancel();
        super.onStop();
    }

    /**
     * Unbinds only in the mode where onCreate bound the service, when no UID was given.
     */
    @Override
    protected void onDestroy() {
        if (UID == null)
            userUnbindService();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In local mode the list is reloaded from the database on every resume, replacing anything
        // shown before; type -112 shows its device tasks instead, read in initViews.
        if (UID == null && type != -112){
            SmartTimeDaoTool daoTool = new SmartTimeDaoTool(this);
            list = daoTool.getAll("" + dev.mac);
            madAdapter.setData(list);
        }
    }


    /**
     * Keeps its own copy of the rows, so changes to list show only after setData is called.
     */
    class mBaseAdapter extends BaseAdapter {
        private ArrayList<SmartPulgTimeBean> beans = new ArrayList<SmartPulgTimeBean>();

        /**
         * A null argument keeps the current rows but still notifies the list view.
         */
        public void setData(ArrayList<SmartPulgTimeBean> infos) {
            if (infos != null) {
                beans.clear();
                beans.addAll(infos);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused; ViewHolder.get looks up the child views, and
            // every visibility is set on each call because reused rows keep earlier state.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.smart_list_item_life_dev_plug, null);
            }
            if (position < beans.size()) {
                SmartPulgTimeBean timeBean = beans.get(position);
                TextView start_time = (TextView) ViewHolder.get(convertView, R.id.syretro_plug_timing_starttime);
                LinearLayout openLinear = (LinearLayout) ViewHolder.get(convertView, R.id.open_llt);
                LinearLayout closeLinear = (LinearLayout) ViewHolder.get(convertView, R.id.close_lltt);
                // A time pair of "-1"/"-1" or ""/"" counts as unset, and its text and row are
                // hidden; a set pair shows them again, as a recycled row may have hidden them.
                if ((timeBean.startHour.equals("-1") && timeBean.startmin.equals("-1")) || (timeBean.startHour.equals("") && timeBean.startmin.equals(""))) {
                    start_time.setText("");
                    start_time.setVisibility(View.GONE);
                    openLinear.setVisibility(View.GONE);
                } else {
                    start_time.setText(timeBean.startHour + ":" + timeBean.startmin);
                    start_time.setVisibility(View.VISIBLE);
                    openLinear.setVisibility(View.VISIBLE);
                }

                TextView end_time = (TextView) ViewHolder.get(convertView, R.id.syretro_plug_timing_endtime);
                if (("-1".equals(timeBean.endHour) && timeBean.endMin.equals("-1"))
                        || ("".equals(timeBean.endHour) && timeBean.endMin.equals(""))) {
                    end_time.setText("");
                    end_time.setVisibility(View.GONE);
                    closeLinear.setVisibility(View.GONE);
                } else {
                    end_time.setText(timeBean.endHour + ":" + timeBean.endMin);
                    end_time.setVisibility(View.VISIBLE);
                    closeLinear.setVisibility(View.VISIBLE);
                }

                TextView smartTiming = (TextView) ViewHolder.get(convertView, R.id.syretro_plug_timing);

                // day is a bit mask parsed as an integer; each of the seven bits from 1 to 64
                // appends its string in low-to-high order, so "5" shows smart_plug_one then
                // smart_plug_three. A non-numeric day makes parseInt throw.
                int j = Integer.parseInt(timeBean.day);
                StringBuffer sb = new StringBuffer();
                if ((j & 1) != 0)//一倍位
                {
                    sb.append(getString(R.string.smart_plug_one));
                }
                if ((j & 2) != 0)//二倍位
                {
                    sb.append(getString(R.string.smart_plug_two));
                }
                if ((j & 4) != 0)//四倍位
                {
                    sb.append(getString(R.string.smart_plug_three));
                }
                if ((j & 8) != 0)//八倍位
                {
                    sb.append(getString(R.string.smart_plug_four));
                }
                if ((j & 16) != 0)//16倍位
                {
                    sb.append(getString(R.string.smart_plug_five));
                }
                if ((j & 32) != 0)//32倍位
                {
                    sb.append(getString(R.string.smart_plug_six));
                }
                if ((j & 64) != 0)//64倍位
                {
                    sb.append(getString(R.string.smart_plug_seven));
                }
                smartTiming.setText(sb);
            }
            return convertView;
        }

        @Override
        public SmartPulgTimeBean getItem(int position) {
            return beans.get(position);
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across list changes.
            return position;
        }
    }

}
