/*
 * Shows, for one camera identified by did, two swipe-to-delete lists loaded from the local
 * database: infrared remotes and zigbee control parts. It also offers entries that open screens to
 * add either kind or to set remote timing. Deleting a remote updates the database, a preference
 * flag and a per-remote text file directly. Deleting a control part sends a native command and
 * waits for ZigbeeCallback from BridgeService before the local row and list entry go. Between the
 * swipe and that confirmation the pending part is held in scanMac, scanMark and currentDPos, and
 * every view change is routed through the mHandle message codes.
 */
package vstc.CSAIR.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.content.ContentCommon;
import com.common.util.MySharedPreferenceUtil;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import java.io.File;
import java.util.ArrayList;

import vstc.CSAIR.BaseMenuFragment;
import vstc.CSAIR.adapter.FittingsAdapter;
import vstc.CSAIR.adapter.RedRemoteAdapter;
import vstc.CSAIR.bean.RemoteControlBean;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.rzi.AddRZIRemoteControlActivity;
import vstc.CSAIR.rzi.CameraListTimeActivity;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.SystemVer;

import vstc2.nativecaller.Native_CGI;

/**
 * 可见灯控 和遥控控制
 */
public class SControlFragment extends BaseMenuFragment implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, ZigbeeInterface {
    /**
     * Camera identifier that keys the database queries, the firmware preference, the native
     * commands and the filter in ZigbeeCallback. It stays null when the fragment is built through
     * the no-argument constructor, which Android uses when it recreates a fragment.
     */
    private String did;
    private String name;
    private String pwd;
    private String deviceType;
    private int status;

    public SControlFragment() {

    }

    /**
     * Only this constructor fills the device fields; initValues skips both list loads when did is
     * null.
     */
    @SuppressLint("ValidFragment")
    public SControlFragment(String did, String name, String pwd, String deviceType, int status) {
        this.did = did;
        this.name = name;
        this.pwd = pwd;
        this.deviceType = deviceType;
        this.status = status;
    }
    private static final String TAG = "SControlFragment";

    private SwipeMenuListView csvv_redremote_list, csvv_controlpart_list;
    private TextView csvc_add_redremote_tv, csvc_add_controlpart_tv, redremote_setting_tv;
    private Context mContext;
    private DatabaseUtil dbUtil = null;
    private RemoteControlBean redRemoteBean;
    /**
     * Shared by the remote adapter, both delete paths and onDestroy; getRemoteControlList refills
     * it in place, and a new RedRemoteAdapter is built over it after each change.
     */
    private ArrayList<RemoteControlBean> redRemoteLists = new ArrayList<RemoteControlBean>();
    private RedRemoteAdapter redRemoteAdapter;
    private int currentDelPos = -1;
    private FittingsAdapter controlPartAdapter;
    /**
     * Holds only the control parts whose mark passes the prefix filter in getzigbeeDeviceList.
     */
    private ArrayList<RziInfraredDevice> zigbeeList = new ArrayList<RziInfraredDevice>();
    /**
     * scanMac, scanMark and scanName describe the control part whose delete is pending. scanMac
     * stays non-null from the swipe until message 2 finishes, and ZigbeeCallback uses it to decide
     * whether the part is gone.
     */
    private String scanMac;
    private String scanMark;
    private String scanName;
    private CustomProgressDialog progressDialog;
    /**
     * Index in zigbeeList of the pending control part, removed by message 2 once the device
     * confirms.
     */
    private int currentDPos;
    private RelativeLayout infrared_title;
    private Button zigbee_title;
    private View view2, view1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is taken from the inflated view before initValues, because the database helper
        // and adapters there are built from it. The three init calls must keep this order, since
        // initValues and initListener use the views found by initViews.
        View rootView = inflater.inflate(vstc.CSAIR.client.R.layout.camerasetting_viewpager_control, null);
        mContext = rootView.getContext();
        initViews(rootView);
        initValues();
        initListener();
        return rootView;
    }

    private void initViews(View rootView) {
        csvc_add_redremote_tv = (TextView) rootView.findViewById(vstc.CSAIR.client.R.id.csvc_add_redremote_tv);
        csvc_add_controlpart_tv = (TextView) rootView.findViewById(vstc.CSAIR.client.R.id.csvc_add_controlpart_tv);
        csvv_redremote_list = (SwipeMenuListView) rootView.findViewById(vstc.CSAIR.client.R.id.csvv_redremote_list);
        csvv_controlpart_list = (SwipeMenuListView) rootView.findViewById(vstc.CSAIR.client.R.id.csvv_controlpart_list);
        infrared_title = (RelativeLayout) rootView.findViewById(vstc.CSAIR.client.R.id.infrared_title);
        redremote_setting_tv = (TextView) rootView.findViewById(vstc.CSAIR.client.R.id.redremote_setting_tv);
        zigbee_title = (Button) rootView.findViewById(vstc.CSAIR.client.R.id.zigbee_title);
        view2 = rootView.findViewById(vstc.CSAIR.client.R.id.view2);
        view1 = rootView.findViewById(vstc.CSAIR.client.R.id.view1);
    }

    @Override
    public void initValues() {
        dbUtil = new DatabaseUtil(mContext);
        String system = getSystemVer(did);
        // When SystemVer.isSupportRzi accepts the stored firmware string, the add-control-part
        // entry and its two divider views are hidden.
        if (SystemVer.isSupportRzi(did, system)){
            csvc_add_controlpart_tv.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            LogTools.debug("set","not isSupportRzi");
        }
        // 获取遥控器列表
        if (did != null) {
            getRemoteControlList(did);
        }
        LogTools.debug("set", "redRemoteLists=" + ((redRemoteLists != null) ? redRemoteLists.size() : "null"));

        // 处理是否显示遥控器列表标题
        if (redRemoteLists != null && redRemoteLists.size() > 0) {
            // Titles are only switched on here; message 4 hides them again once deletions empty
            // the list.
            infrared_title.setVisibility(View.VISIBLE);
            redremote_setting_tv.setVisibility(View.VISIBLE);
        }

        redRemoteAdapter = new RedRemoteAdapter(mContext, redRemoteLists);
        csvv_redremote_list.setAdapter(redRemoteAdapter);

        // 遥控列表删除创建
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Both lists use the same single delete action: a grey item 90 dp wide, converted
                // to pixels for the current screen, with red text.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                deleteItem.setWidth(ScreenUtils.dipConvertPx(mContext, 90));
                deleteItem.setTitle(getString(R.string.delete_this_picture));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.RED);
                menu.addMenuItem(deleteItem);
                LogTools.debug("set", "redRemoteLists creator");
            }

        };
        csvv_redremote_list.setMenuCreator(creator);

        //	删除遥控器
        csvv_redremote_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // position indexes redRemoteLists, which the adapter shows in the same order.
                final String rziName = redRemoteLists.get(position).getName();
                LogTools.debug("set", "redRemoteLists onMenuItemClick rziName=" + rziName + ", position=" + position);
                // Names starting with "stu" are deleted on the UI thread with no progress dialog.
                // Every other name goes through the worker thread below, where message 8 shows the
                // dialog and message 9 hides it.
                if (rziName.startsWith("stu")) {
                    dbUtil.open();
                    dbUtil.deleteRZIData(rziName);
                    dbUtil.close();
                    currentDelPos = position;
                    // The row is removed before messages 4 and 3 are handled, so the rebuilt
                    // adapter no longer shows it and an empty list hides the title bar and the
                    // settings entry.
                    redRemoteLists.remove(position);
                    mHandle.sendEmptyMessage(4);
                    mHandle.sendEmptyMessage(3);
                    // Both branches reset the flag keyed did + name + "open" and delete the
                    // remote's text file under ContentCommon.Remotename. For example, remote "tv1"
                    // on did "X" clears key "Xtv1open" and file tv1.txt.
                    MySharedPreferenceUtil.putBoolean(mContext, did + rziName + "open", false);
                    File file = new File(ContentCommon.Remotename, rziName + ".txt");
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    mHandle.sendEmptyMessage(8);
                    // The worker thread posts the change to redRemoteLists to the UI thread.
                    // Message 4 rebuilds the adapter afterwards so the list is redisplayed
                    // from the changed data.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            dbUtil.open();
                            dbUtil.deleteRZIData(rziName);
                            dbUtil.close();
                            mHandle.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The bounds check stops the queued removal from throwing if
                                    // the list shrank or was cleared before this runnable ran.
                                    if (position < redRemoteLists.size()) {
                                        currentDelPos = position;
                                        redRemoteLists.remove(position);
                                    }
                                }
                            });
                            // Message 9 is queued behind the posted removal, so the dialog closes
                            // only after the row is gone, and the success toast comes last.
                            mHandle.sendEmptyMessage(9);
                            mHandle.sendEmptyMessage(4);
                            mHandle.sendEmptyMessage(3);
                            // The preference and file cleanup run on the worker thread after the
                            // UI messages are queued, so they can finish after the toast appears.
                            MySharedPreferenceUtil.putBoolean(mContext, did + rziName + "open", false);
                            File file = new File(ContentCommon.Remotename, rziName + ".txt");
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }).start();
                }
            }
        });

        if (did != null) {
            getzigbeeDeviceList(did);
        }
        LogTools.debug("set", "zigbeeList=" + ((zigbeeList != null) ? zigbeeList.size() : "null"));
        // As with the remote title, this only shows the zigbee title; message 2 hides it when the
        // list empties.
        if (zigbeeList != null && zigbeeList.size() > 0) {
            zigbee_title.setVisibility(View.VISIBLE);
        }

        controlPartAdapter = new FittingsAdapter(mContext, zigbeeList);
        csvv_controlpart_list.setAdapter(controlPartAdapter);

        // zigbeelist删除创建
        SwipeMenuCreator creator2 = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                LogTools.debug("set", "zigbeeList create");
                SwipeMenuItem item4 = new SwipeMenuItem(mContext);
                item4.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                item4.setWidth(ScreenUtils.dipConvertPx(mContext, 90));
                item4.setTitle(getString(R.string.delete_this_picture));
                item4.setTitleSize(18);
                item4.setTitleColor(Color.RED);
                menu.addMenuItem(item4);
            }
        };
        csvv_controlpart_list.setMenuCreator(creator2);

        csvv_controlpart_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe only records the target and sends the delete; the list row and
                // database row stay until ZigbeeCallback confirms and message 2 runs.
                scanName = zigbeeList.get(position).name;
                scanMark = zigbeeList.get(position).mark;
                scanMac = zigbeeList.get(position).mac;
                LogTools.debug("set", "zigbeeList onMenuItemClick scanName=" + scanName + ", scanMac=" + scanMac + ", position=" + position);
                // 发送删除控制件的指令
                if (scanMac.split(" ").length > 3) {
                    Native_CGI.deleteZigbee(did, pwd, scanMac + " " + scanMark);
                } else {
                    Native_CGI.deleteZigbee(did, pwd, MyStringUtils.changMac(scanMac) + " " + scanMark);
                }
                // Message 0 opens the 30 s progress dialog. If no confirmation arrives, onTimeOut
                // shows the failure toast and the entry stays in the list with scanMac still set.
                currentDPos = position;
                mHandle.sendEmptyMessage(0);
            }
        });
    }


    @Override
    public void initListener() {
        csvc_add_redremote_tv.setOnClickListener(this);
        csvc_add_controlpart_tv.setOnClickListener(this);
        redremote_setting_tv.setOnClickListener(this);
        BridgeService.setZigbeeInterface(this);
    }

    /**
     * Built in the field initializer, so the handler is bound to the looper of the thread that
     * constructs the fragment. Worker threads and ZigbeeCallback pass view and list changes to it:
     * 0 and 8 show the dialog, 9 hides it, 2 finishes a control-part delete, 3 and 5 toast success
     * or failure, 4 rebuilds the remote list, and 1 asks for the zigbee device list.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 已发送删除控制件的指令，显示等待对话框
                    startProgressDialog();
                    // The activity is handed over on every open, because stopProgressDialog can
                    // drop the dialog and the next open then creates a new one.
                    progressDialog.setActivity(getActivity());

                    break;

                case 1:
                    // 重新获取zigbee设备列表
                    Native_CGI.getZigbeeDevList(did, pwd, changMac(scanMac) + scanMark);
                    break;
                case 2:
                    stopProgressDialog();
                    // A null scanMac means no delete is pending or one was already finished. A
                    // second confirmation, such as code 7 and code 6 both arriving, therefore only
                    // closes the dialog and leaves the list alone.
                    if (scanMac == null) {
                        return;
                    }
                    //删除
                    dbUtil.open();
                    // An already spaced MAC is passed unchanged; otherwise spaces are stripped.
                    // For example, "A1 B2 C3" splits into three parts, not more than three, so it
                    // becomes "A1B2C3".
                    if (scanMac.split(" ").length > 3) {
                        dbUtil.deleteRZIZIGBEEData(scanMac);
                    } else {
                        String macn = scanMac.replaceAll(" ", "");
                        dbUtil.deleteRZIZIGBEEData(macn);
                    }

                    dbUtil.close();
                    mHandle.sendEmptyMessage(3);

                    // 从列表中去掉被删除的控制件
                    if (zigbeeList != null && zigbeeList.size() > 0) {
                        // The try keeps an out-of-range currentDPos from stopping the handler; the
                        // exception is only printed.
                        try {
                            zigbeeList.remove(currentDPos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A new adapter is set instead of notifying the old one, in the same way as
                    // message 4 does for the remote list.
                    controlPartAdapter = new FittingsAdapter(mContext, zigbeeList);
                    csvv_controlpart_list.setAdapter(controlPartAdapter);

                    if (zigbeeList != null && zigbeeList.size() == 0) {
                        zigbee_title.setVisibility(View.GONE);
                    }

                    scanMac = null;
                    break;
                case 3:
                    Toast.makeText(mContext, getString(R.string.smart_sensor_delete_success), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // Hides the title and the settings entry when the list becomes empty,
                    // reversing the show step in initValues.
                    redRemoteAdapter = new RedRemoteAdapter(mContext, redRemoteLists);
                    csvv_redremote_list.setAdapter(redRemoteAdapter);
                    if (redRemoteLists != null && redRemoteLists.size() == 0) {
                        infrared_title.setVisibility(View.GONE);
                        redremote_setting_tv.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    Toast.makeText(mContext, getString(R.string.sensor_delete_falie), Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    // Used by the worker-thread remote delete and paired with message 9.
                    startProgressDialog();
                    progressDialog.setActivity(getActivity());
                    break;
                case 9:
                    stopProgressDialog();
                    break;

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on each resume, as well as in initListener, so BridgeService callbacks
        // reach this fragment whenever it is back in the foreground.
        BridgeService.setZigbeeInterface(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared lists on destroy. A worker thread started before this still posts its
        // removal, which is skipped when the position is past the end of the emptied list.
        redRemoteLists.clear();
        zigbeeList.clear();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.csvc_add_redremote_tv:
                intent = new Intent(mContext, AddRZIRemoteControlActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("type", 0);
                // Both add entries open the same activity with request code 2001 and are told
                // apart by the "type" extra: 0 for a remote, 1 for a control part.
                startActivityForResult(intent, 2001);
                break;

            case vstc.CSAIR.client.R.id.csvc_add_controlpart_tv:
                intent = new Intent(mContext, AddRZIRemoteControlActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 2001);
                break;
            case vstc.CSAIR.client.R.id.redremote_setting_tv:
                // The timing screen takes the camera id and password under its own extra names.
                intent = new Intent(mContext, CameraListTimeActivity.class);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_pwd", pwd);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The check is on resultCode 2001, not requestCode, so both lists are reloaded from the
        // database only when a screen finishes with that result.
        if (resultCode == 2001) {
            // 获取遥控器列表
            getRemoteControlList(did);
            redRemoteAdapter = new RedRemoteAdapter(mContext, redRemoteLists);
            csvv_redremote_list.setAdapter(redRemoteAdapter);

            // 处理是否显示遥控器列表标题
            if (redRemoteLists != null && redRemoteLists.size() > 0) {
                infrared_title.setVisibility(View.VISIBLE);
                redremote_setting_tv.setVisibility(View.VISIBLE);
            }

            getzigbeeDeviceList(did);
            controlPartAdapter = new FittingsAdapter(mContext, zigbeeList);
            csvv_controlpart_list.setAdapter(controlPartAdapter);
            LogTools.d(TAG, "onActivityResult:长度：" + zigbeeList.size() + ",数据：" + zigbeeList.toString());
            if (zigbeeList != null && zigbeeList.size() > 0) {
                zigbee_title.setVisibility(View.VISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void ZigbeeCallback(String cn, String type, String code, String st, String arg) {
        LogTools.d("zigbee", "ZigbeeCallback-- dids:" + cn + ",type:" + type + ",command:" + code + ",status:" + st + ",json:" + arg);
        // Callbacks for other cameras are ignored.
        if (!cn.equals(this.did)) {
            return;
        }
        // With type 2 and status 0, code 7 searches arg for the pending MAC. The part counts as
        // deleted only when neither the stored nor the lowercase form appears. Code 6 is taken as
        // a direct confirmation, and both paths end in message 2.
        if (type.equals("2")) {
            if (code.equals("7") && st.equals("0")) {
                // 是否删除scan的控制件
                if (scanMac != null && (!arg.contains(scanMac) && !arg.contains(scanMac.toLowerCase()))) {
                    mHandle.sendEmptyMessage(2);
                }
            }
            if (code.equals("6") && st.equals("0")) {
                // 是否删除scan的控制件
                mHandle.sendEmptyMessage(2);
            }

        }

    }

    private void getRemoteControlList(String did) {
        // The list is cleared and refilled in place, so every user of the field sees the new rows.
        // Each cursor row becomes one RemoteControlBean holding did, name and type.
        redRemoteLists.clear();
        dbUtil.open();
        Cursor cursor = dbUtil.findRZIDev(did);
        Long startTimeMillis = System.currentTimeMillis();
        while (cursor.moveToNext()) {
            String rziDid = cursor.getString(cursor.getColumnIndex("did"));
            String rziType = cursor.getString(cursor.getColumnIndex("type"));
            String rziName = cursor.getString(cursor.getColumnIndex("name"));

            redRemoteBean = new RemoteControlBean();
            redRemoteBean.setDid(rziDid);
            redRemoteBean.setName(rziName);
            redRemoteBean.setType(rziType);
            redRemoteLists.add(redRemoteBean);

            LogTools.debug("set", "rziDid=" + rziDid + ", rziType=" + rziType + ", rziName=" + rziName);
        }
    }

    // 从数据库获得zigbee设备
    private void getzigbeeDeviceList(String did) {
        zigbeeList.clear();
        dbUtil.open();
        Cursor cursor = dbUtil.findRZIZIGBEEDev(did);
        while (cursor.moveToNext()) {
            String mark = cursor.getString(cursor.getColumnIndex("mark"));
            // 只保留 mark 以 80、71、42 开头的设备
            if (mark.startsWith("80") || mark.startsWith("71") || mark.startsWith("42")) {

            } else {
                continue;
            }
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String mac = cursor.getString(cursor.getColumnIndex("mac"));


            RziInfraredDevice zigbeeBean = new RziInfraredDevice();
            zigbeeBean.setdeviceName(name);
            zigbeeBean.setMark(mark);
            zigbeeBean.setdeviceMac(mac);
            zigbeeBean.setdeviceType(type);
            zigbeeList.add(zigbeeBean);
        }
    }

    private void startProgressDialog() {
        // One dialog is created lazily with a 30 s timeout reporting to onTimeOut. It is reused
        // until stopProgressDialog clears it, so repeated opens from messages 0 and 8 reuse a
        // dialog that may still be showing.
        if (progressDialog == null) {
            // 30s超时
            progressDialog = CustomProgressDialog.createDialog(mContext, 30 * 1000L, SControlFragment.this);
        }
        progressDialog.show();
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        // Only a toast: this method leaves the dialog, scanMac and both lists unchanged.
        Toast.makeText(mContext, getString(R.string.sensor_delete_falie), Toast.LENGTH_SHORT).show();
    }

    private void stopProgressDialog() {
        // Dismisses only a showing dialog while the activity is not finishing. In every other case
        // the field keeps the old dialog, which the next startProgressDialog shows again.
        if (progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private String getSystemVer(String did) {
        // Reads the preference file "system_firm" keyed by device id, returning "0" when nothing
        // is stored.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("system_firm", 0);
        return sharedPreferences.getString(did, "0");
    }
    private String changMac(String arg) {
        // Inserts a space after each pair of characters. For example, "A1B2C3" becomes "A1 B2 C3 "
        // with a trailing space, and in "A1B" the odd final character gets none, giving "A1 B".
        return arg.replaceAll("(.{2})", "$1 ");
    }
}
