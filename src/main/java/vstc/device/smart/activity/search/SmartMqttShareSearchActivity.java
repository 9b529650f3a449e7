/*
 * Shows the devices of one requested type, taken from a list passed in the launching intent, as
 * swipeable cards, and registers the tapped device with a cloud service. A bind tap posts DEV_ADD
 * to handler, which posts BIND_OK, which after a short delay runs uploadToService. That method
 * POSTs the device and retries on a failed call or a 400 reply, then reports through rHandler,
 * which closes the loading dialog, shows a toast and leaves via goBackHome. The shared OneDev
 * field onedev carries the chosen device's mac, type, source and name between the adapter, the
 * handlers and the upload, and is what gets written to the local database on success. A check
 * dialog can either replay the same DEV_ADD step with stored values or drop the device and leave.
 */
package vstc.device.smart.activity.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.AllDevInfo;
import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.device.smart.R;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;
import vstc.device.smart.utils.wifi.ConnectAp;
import vstc.device.smart.widgets.MyGallery;
import vstc.device.smart.widgets.SmartCheckSmartDialog;
import vstc.device.smart.widgets.SmartLoadingDialog;
import vstc.device.smart.widgets.ToastUtils;

public class SmartMqttShareSearchActivity extends Activity implements AdapterView.OnItemSelectedListener {

    private ConnectAp connectAp;
    private SmartDevice device;
    SmartDevice smartDevice;
    private ListView mListview;
    private MyGallery mGallery;
    private LinearLayout mImageIndex;
    private devAdapter mAdapter;
    private AllDevInfo info;
    private ArrayList<OneDev> oneDevs;
    private OneDev onedev;
    private FrameLayout mFrameLayout;
    private String did;
    private String pwdWord;
    private int type;
    /**
     * Set once a tapped device's mac is already stored locally and never cleared after onCreate,
     * so from then on every bind tap leaves through goBackHome instead of uploading.
     */
    private boolean isDeviceAdded = false;
    /**
     * getView stores each card's holder here, so this always points at the most recently bound
     * card, not at any particular one.
     */
    private ViewHolder holder;
    private Context mContext;
    private boolean bindSuccess = false;
    private String token = "";
    /**
     * Default name chosen by getView for a -112 card; it becomes the device name sent in DEV_ADD
     * and in the upload, and stays "" until such a card is bound.
     */
    private String name = "";
    private String conssid;
    private String password;
    private String userName;
    private String smartType;

    private static final int BIND_OK = 7;
    private static final int DEV_ADD = 8;
    private static final int CHECK_ADD_DEVICE_FAIL = 4;

    private static Object lock = new Object();
    /**
     * Retry counter for uploadToService. Being static, it is shared by every instance of this
     * activity. It is reset to 0 on success, on a reported failure, and when a delayed failure
     * retry finds the activity finishing.
     */
    public static int countUpLoad = 0;

    private SmartLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_addcaremathumb);
        bindSuccess = false;
        mContext = this;
        info = new AllDevInfo(this);
        oneDevs = new ArrayList<OneDev>();
        onedev = new OneDev();
        Intent intent = getIntent();
        isDeviceAdded = false;
        // The launching intent must carry an ArrayList of OneDev under "Listview"; if the extra is
        // missing, listView is null and the size() call in the loop below throws.
        ArrayList<OneDev> listView = (ArrayList<OneDev>) intent.getSerializableExtra("Listview");
        // A missing "type" extra defaults to -112, the kind getView draws as a plug and the bind
        // tap sends as "WS01".
        type = intent.getIntExtra("type", -112);
        pwdWord = intent.getStringExtra("pwd");
        token = RemoteBp.getToken();
        LogPrintf.info("mqtt_config", "type=" + type);
        connectAp = new ConnectAp(SmartMqttShareSearchActivity.this);
        mFrameLayout = (FrameLayout) findViewById(R.id.card_fl);
        mFrameLayout.setBackgroundColor(getResources().getColor(R.color.smart_color_sonic_bg));
        mAdapter = new devAdapter(this);
        oneDevs.clear();
        // Only entries whose type equals the requested type become cards; e.g. with type -96, a
        // list of two -112 plugs and one -96 light leaves a single card.
        for (int i = 0; i < listView.size(); i++) {
            if (listView.get(i).type == type) {
                LogPrintf.info("mqtt_config", "type=" + listView.get(i).type + ", mac=" + listView.get(i).mac + ", id=" + listView.get(i).getDeviceID());
                oneDevs.add(listView.get(i));
            }
        }
        // finish() does not return from onCreate, so with no matches the adapter, gallery, dots
        // and dialogs below are still set up before the activity closes.
        if (oneDevs.size() == 0) {
            finish();
        }
        // setData appends, and the adapter is new, so it starts with exactly the filtered devices.
        mAdapter.setData(oneDevs);
        mGallery = (MyGallery) findViewById(R.id.thumb_gallery);
        mGallery.setVerticalFadingEdgeEnabled(false);
        mGallery.setHorizontalFadingEdgeEnabled(false);
        mGallery.setAdapter(mAdapter);
        mGallery.setOnItemSelectedListener(this);
        mGallery.setOnCreateContextMenuListener(this);
        mImageIndex = (LinearLayout) findViewById(R.id.index_container);
        mImageIndex.removeAllViews();
        // One indicator dot per card, with only the first selected to match the gallery's initial
        // position; onItemSelected keeps them in step afterwards.
        for (int i = 0; i < oneDevs.size(); i++) {
            ImageView mImageView = new ImageView(SmartMqttShareSearchActivity.this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mImageView.setLayoutParams(layoutParams);
            mImageView.setPadding(8, 8, 8, 8);
            mImageView.setImageResource(R.drawable.smart_shelf_circle_selector);
            mImageView.setSelected(i == 0);
            mImageIndex.addView(mImageView);
        }
        this.loadingDialog = new SmartLoadingDialog(mContext);
        checkExDialog = new SmartCheckSmartDialog(mContext);
        checkExDialog.setCanceledOnTouchOutside(false);
        // Back on the check dialog leaves the activity; returning false still lets the dialog
        // handle the key itself.
        checkExDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isFinishing()) {
                        goBackHome();
                    }
                }
                return false;
            }
        });
        checkExDialog.setOnSelectListenner(new SmartCheckSmartDialog.onSelectListennner() {
            @Override
            public void onFinsh(boolean isOk, int type) {
                // Option 1 removes the device from SmartDeviceManager and leaves, but only when
                // showCheck was set by the ADD_CHECK_OFFLINE path. Option 2 replays DEV_ADD with
                // the did, name and type saved when the dialog opened, so the add continues as if
                // the card had been tapped. Either way the dialog is then closed.
                if (type == 1) {
                    if (showCheck) {
                        if (null != SmartDeviceManager.getInstance().getSmartDevice(dcheckDid)) {
                            SmartDeviceManager.getInstance().removeSmartDevice(dcheckDid);
                        }
                        goBackHome();
                    }
                } else if (type == 2) {
                    Message message = new Message();
                    message.what = DEV_ADD;
                    Bundle bundle = new Bundle();
                    bundle.putString("did", dcheckDid);
                    bundle.putString("name", checkName);
                    bundle.putString("type", checkType);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                checkExDialog.cancelDialog();
            }
        });
    }

    private SmartCheckSmartDialog checkExDialog;

    @Override
    protected void onDestroy() {
        if (checkExDialog.isShowing()) {
            checkExDialog.cancelDialog();
        }
        // Unless a 200 reply led to a local database insert, the device under dcheckDid is dropped
        // from SmartDeviceManager as the screen closes.
        if (!isUploadToServiceing) {
            if (null != SmartDeviceManager.getInstance().getSmartDevice(dcheckDid)) {
                SmartDeviceManager.getInstance().removeSmartDevice(dcheckDid);
            }
        }
        super.onDestroy();
    }

    /**
     * Card adapter for the gallery. It keeps its own list of OneDev, binds each card's texts and
     * picture, and wires the bind and back buttons to the activity's handlers.
     */
    class devAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<OneDev> data = new ArrayList<OneDev>();
        HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
        private String mac;

        public devAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Appends rather than replaces, so a second call would show every device twice.
         */
        public void setData(List<OneDev> data) {
            this.data.addAll(data);
        }


        public void setString(String mac) {
            this.mac = mac;
        }

        @Override
        public int getCount() {
            return this.data.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public OneDev getItem(int position) {
            return data.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.smart_list_item_card, null);
                holder = new ViewHolder();
                holder.numview = (TextView) convertView.findViewById(R.id.tip_1);
                holder.name = (TextView) convertView.findViewById(R.id.tip_3);
                holder.sure = (Button) convertView.findViewById(R.id.bind_button);
                holder.pic_thumb = (ImageView) convertView.findViewById(R.id.pic_themb);
                holder.bind_llt = (RelativeLayout) convertView.findViewById(R.id.bind_llt);
                holder.pic_llt = (RelativeLayout) convertView.findViewById(R.id.pic_llt);
                holder.editName = (TextView) convertView.findViewById(R.id.edit_tip_3);
                holder.card_back = (ImageView) convertView.findViewById(R.id.card_back);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.editName.setVisibility(View.VISIBLE);
            // Copies the bound card's fields into the shared onedev. Because the gallery may bind
            // neighbouring cards too, onedev reflects the last card bound until a bind tap
            // overwrites mac, type and from.
            onedev.mac = data.get(position).mac;
            onedev.type = data.get(position).type;
            onedev.devname = data.get(position).devname;
            onedev.from = data.get(position).from;
            holder.numview.setText(String.format(parent.getContext().getString(R.string.smart_find_carema), data.size()));
            holder.name.setVisibility(View.GONE);
            holder.pic_thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (data.get(position).type == -112) {
                holder.pic_thumb.setImageResource(R.drawable.smart_add_new_plug_new);
                holder.numview.setText(String.format(parent.getContext().getString(R.string.smart_find_plug), data.size()));
                // Pick the first default name with a numeric suffix that is not yet taken
                for (int i = 1; i < 15; i++) {
                    // e.g. if names ending in 1 and 2 are taken, the loop stops at 3. If 1 through
                    // 14 are all taken, name keeps whatever value it already had.
                    if (!data.get(position).checkSameName(mContext, getString(R.string.smart_life_sit) + i)) {
                        name = getString(R.string.smart_life_sit) + i;
                        break;
                    }
                }
                holder.editName.setText(name);
            }
            holder.bind_llt.setVisibility(View.GONE);
            // The card's device receives the activity's userName and password fields before any
            // later step reads it.
            data.get(position).setCameraUserName(userName);
            data.get(position).setCameraPassWord(password);
            onedev.devname = name;
            holder.sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads from data at the captured position, so it acts on the
                    // card actually tapped even if later bindings have overwritten onedev.
                    OneDev tapped = data.get(position);
                    onedev.mac = tapped.mac;
                    onedev.type = tapped.type;
                    onedev.from = tapped.from;
                    LogPrintf.info("mqtt_config", "mac=" + onedev.mac);
                    // A stored device with the same mac counts as already added: a toast is shown
                    // and the tap ends in goBackHome below.
                    if (OneDev.checkSameDeviceS(SmartMqttShareSearchActivity.this, "" + onedev.mac)) {
                        ToastUtils.showToast(SmartMqttShareSearchActivity.this, getResources().getString(R.string.smart_device_exists));
                        isDeviceAdded = true;
                    }
                    data.get(position).devname = name;
                    if (!isDeviceAdded) {
                        loadingDialog.showDialog();
                        // Only types -96 and -112 post DEV_ADD; for any other type the loading
                        // dialog is shown and no message follows.
                        if (onedev.type == -96 || onedev.type == -112) {
                            // These codes match the ones uploadToService derives again from
                            // onedev.type.
                            String type = onedev.type == -96 ? "WL01" : "WS01";
                            String did = data.get(position).getDeviceID();
                            Message message = new Message();
                            message.what = DEV_ADD;
                            Bundle bundle = new Bundle();
                            bundle.putString("did", did);
                            bundle.putString("name", name);
                            bundle.putString("type", type);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } else {
                        goBackHome();
                    }
                }
            });
            holder.card_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBackHome();
                }
            });
            return convertView;
        }

    }

    /**
     * State for the device shown in the check dialog. rHandler fills it; the dialog listener and
     * onDestroy read it.
     */
    boolean showCheck = false;
    String dcheckDid;
    String checkType;
    String checkName;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity is finishing, every queued message is dropped and none is handled,
            // so no upload starts for a closing screen.
            if (SmartMqttShareSearchActivity.this.isFinishing()) {
                handler.removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case CHECK_ADD_DEVICE_FAIL:
                    Toast.makeText(SmartMqttShareSearchActivity.this, getResources().getString(R.string.smart_camerasetwifi_set_fail), Toast.LENGTH_SHORT).show();
                    break;
                case BIND_OK:
                    // Clearing the queue discards any DEV_ADD or BIND_OK still pending from
                    // repeated taps before this upload is scheduled.
                    handler.removeCallbacksAndMessages(null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The upload takes the activity's name plus the fields the last tap
                            // put into onedev; the device ID comes from onedev, not from the
                            // DEV_ADD bundle.
                            uploadToService(name, onedev.mac, onedev.type, onedev.ver, onedev.getDeviceID(), onedev.from, onedev.getCameraPassWord());
                        }
                    }, 10);
                    break;
                case DEV_ADD:
                    Bundle bundle = msg.getData();
                    String didDD = bundle.getString("did");
                    String didTT = bundle.getString("type");
                    String didNN = bundle.getString("name");
                    LogPrintf.info("mqtt_config", "handle DEV_ADD didDD=" + didDD + ", didTT=" + didTT + ", didNN=" + didNN);
                    // DEV_ADD only logs the bundle and forwards to BIND_OK; the bundle's did is
                    // not passed on.
                    SmartDeviceManager.getInstance().getSmartDevice(didDD);
                    handler.sendEmptyMessage(BIND_OK);
                // Falling from DEV_ADD into default has no effect, because default only breaks.
                default:
                    break;
            }
        }
    };

    /**
     * Set only when a 200 reply leads to a local database insert; onDestroy then leaves the device
     * registered in SmartDeviceManager.
     */
    private boolean isUploadToServiceing = false;

    private void uploadToService(final String name, final long mac, final byte type, final byte ver,
                                 final String did, final String from, final String pwd) {
        final String dk = mac + "#" + type + "#" + ver;
        // -96 maps to "WL01"; -112 and every other value map to "WS01".
        if (type == -112) {
            smartType = "WS01";
        } else if (type == -96) {
            smartType = "WL01";
        } else {
            smartType = "WS01";
        }
        String deviceName = name;
        String ids = RemoteBp.getUserId();
        String token = RemoteBp.getToken();
        // The password from the intent's "pwd" extra, not the pwd argument, is saved for this did,
        // set on onedev and sent in the request; pwd is only handed on to retries.
        SmartSharedPreferenceDefine.saveDevNewPwd(getApplicationContext(), did, pwdWord);
        onedev.setCameraPassWord(pwdWord);
        String rParams = ParamsForm.getAddV2DeviceSmartMQTTParams(token, ids, deviceName, did, pwdWord, smartType, from);
        String addURL = "https://api.device-cloud.example/device/v2/add";
        OkHttpHelper.getInstance().post(addURL, rParams, RemoteBp.getVersion(), new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                // Trace: the first call runs with a count of 0. Each failure waits 4000 ms, raises
                // the count and calls again, so the fifth retry runs with a count of 5. Its
                // failure reports ADD_FAILURE, which gives at most six attempts.
                if (countUpLoad >= 5) {
                    countUpLoad = 0;
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    rHandler.sendEmptyMessage(ADD_FAILURE);
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A retry that fires after the screen began finishing stops the chain and
                        // resets the counter without reporting anything.
                        if (isFinishing()) {
                            countUpLoad = 0;
                            return;
                        }
                        countUpLoad++;
                        uploadToService(name, mac, type, ver, did, from, pwd);
                    }
                }, 4000);
            }

            @Override
            public void onResponse(int status, String response) {
                LogPrintf.info("mqtt_config", "code=" + status + ", json=" + response);
                switch (status) {
                    case 200:
                        try {
                            JSONObject json = new JSONObject(response);
                            // optString yields "" when device_mark is absent; a body that is not
                            // JSON is caught and printed, and the add still counts as a success.
                            String device_mark = json.optString("device_mark");
                            SmartSharedPreferenceDefine.saveDeviceMark(mContext, ids, device_mark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The device is written to the local database only if no stored device
                        // already has onedev's name; success is reported either way.
                        if (!onedev.checkSameName(mContext, onedev.devname)) {
                            isUploadToServiceing = true;
                            onedev.addToDatabase(mContext);
                        }
                        countUpLoad = 0;
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        rHandler.sendEmptyMessage(ADD_SUCCESS);
                        break;
                    case 400:
                        // countUpLoad is only raised inside the delayed retry, so the 400 response
                        // to the fifth retry is the first to see a count of 5.
                        if (countUpLoad >= 5) {
                            countUpLoad = 0;
                            rHandler.sendEmptyMessage(HIDE_PROGRESS);
                            rHandler.sendEmptyMessage(ADD_FAILURE);
                            break;
                        }
                        // Retry later; give up once the retry counter reaches 5
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countUpLoad++;
                                uploadToService(name, mac, type, ver, did, from, pwd);
                            }
                        }, 4000);
                        break;
                    // Any status other than 200 or 400 ends the chain with no retry and reports
                    // failure.
                    default:
                        countUpLoad = 0;
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        rHandler.sendEmptyMessage(ADD_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * Turns upload outcomes and check requests into UI work. It hides the loading dialog, shows a
     * toast and leaves, or opens the check dialog in mode 1 or mode 0.
     */
    private Handler rHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_PROGRESS:
                    loadingDialog.cancelDialog();
                    break;
                case ADD_SUCCESS:
                    ToastUtils.showToast(mContext, R.string.smart_sensor_add_sucess);
                    goBackHome();
                    break;
                case ADD_FAILURE:
                    ToastUtils.showToast(mContext, R.string.smart_login_time_timeout);
                    goBackHome();
                    break;
                case ADD_CHECK_OFFLINE:
                    Bundle bundle1 = msg.getData();
                    // The device is kept in the check fields, and showCheck is set so that
                    // choosing option 1 removes it before leaving.
                    dcheckDid = bundle1.getString("did");
                    checkType = bundle1.getString("type");
                    checkName = bundle1.getString("name");
                    showCheck = true;
                    checkExDialog.show(1);
                    break;
                case ADD_CHECK_EX:
                    Bundle bundle = msg.getData();
                    dcheckDid = bundle.getString("did");
                    checkType = bundle.getString("type");
                    checkName = bundle.getString("name");
                    // With showCheck false, option 1 in the dialog only closes the dialog and the
                    // activity stays open.
                    showCheck = false;
                    checkExDialog.show(0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void finish() {
        // Clears the online-change listener, when a device was set, so the device stops calling
        // into this activity once it closes.
        if (smartDevice != null) {
            smartDevice.setOnlineChangedListener(null);
        }
        super.finish();
    }

    private static final int HIDE_PROGRESS = 11;
    private static final int ADD_SUCCESS = 12;
    private static final int ADD_FAILURE = 13;
    private static final int ADD_CHECK_EX = 14;
    private static final int ADD_CHECK_OFFLINE = 15;

    private class ViewHolder {
        TextView numview;
        TextView name;
        TextView editName;
        Button sure;
        ImageView pic_thumb;
        ImageView card_back;
        RelativeLayout bind_llt;
        RelativeLayout pic_llt;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs goBackHome and then the default key handling. goBackHome acts only while the
        // activity is not yet finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            goBackHome();
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selects only the dot at the new position; e.g. moving to the second of three cards
        // leaves just the middle dot selected.
        int r = mImageIndex.getChildCount();
        for (int i = 0; i < r; i++) {
            mImageIndex.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Each of the length characters is, with even odds, a letter or a digit. A letter is an offset
     * 0 to 25 added to 65 or to 97, giving A to Z or a to z. A length of 0 returns "".
     */
    private String getStringRandom(int length) {
        String val = "";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num"; // 输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) // 字符串
            {
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; // 取得大写字母还是小写字母
                val += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) // 数字
            {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    private boolean checkExit() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // getRunningTasks(1) returns at most one entry, and an empty result would make get(0)
        // throw.
        String cName = taskInfo.get(0).topActivity.getClassName();
        // True only when the top activity of the current task has exactly this class name.
        if (!TextUtils.isEmpty(cName) && cName.equals("com.mirobex.mqttsmart.smart.ShowCheckShareDevActivity")) {
            return true;
        }
        return false;
    }

    private void goBackHome() {
        // The isFinishing guard makes repeated triggers (back key, dialog choices, handler
        // results) run RemoteBp.backForConfig and finish only once.
        if (!isFinishing()) {
            RemoteBp.backForConfig(this);
            finish();
        }
    }
}
