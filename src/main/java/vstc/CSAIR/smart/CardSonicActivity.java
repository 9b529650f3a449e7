/*
 * Binds the cameras in an intent-supplied list to the user's account through a bind dialog, then
 * returns to the scan screen. A bind request either runs a dual-authentication check whose
 * msgCallBack leads to setDualBack, or goes to commonSet, either directly or as a fallback.
 * commonSet chooses one of three steps: an HTTP ownership query (GetStatus, then setCheckShow), a
 * direct registration (setBack), or a password probe (sendBindPw with checkPwd) whose result
 * setBindUid reads three seconds later. The fields position, clickPwd and strName carry the chosen
 * entry between these asynchronous steps, and the static backItems holds the probe results.
 */
package vstc.CSAIR.smart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.able.BindCameraCallBack;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.activity.wirelessConfiguration.BindCameraDialog;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.dialog.WrongPwdDialog;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateBean;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationDescriptionDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationResultDialog;
import vstc.CSAIR.permissions.BasePermissionActivity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.SystemVer;

import vstc2.nativecaller.dao.CameraSettingStatusDao;
import vstc2.utils.SystemUtil;

/**
 * The AdapterView listener methods and the three-argument CameraSettingStatusDao method have empty
 * bodies here. The work happens in the bind dialog callback, the network Runnables and the
 * registration helpers below, which share the activity as their monitor through synchronized
 * methods and blocks.
 */
public class CardSonicActivity extends BasePermissionActivity implements AdapterView.OnItemSelectedListener, CameraSettingStatusDao {
    /**
     * Lists the entries of listObj and reports user actions through BindCameraCallBack. It is
     * refreshed after each successful plain bind and cancelled when the list becomes empty.
     */
    private BindCameraDialog bindCameraDialog;
    /**
     * Shown when a bind request starts, before any network step, so every outcome branch below
     * cancels it before showing a dialog, toast or new screen.
     */
    private CustomProgressDialog cProgressDialog;
    private String camerauser = "admin";
    /**
     * Static, so every instance and the static getType read the same list. onCreate replaces it
     * with a fresh list and finish clears it. Each entry maps "cameraid" to a device id and
     * "camera_type" to the result code written by checkPwd.
     */
    public static List<Map<String, Object>> backItems;
    /**
     * Camera entries from the "listobj" extra, read by key (cameraid, camera_addr, camera_port,
     * camera_type, camera_version and the dual-authentication flags). Bound entries are removed by
     * index, so the indices of later entries shift after each removal.
     */
    private List<Map<String, Object>> listObj;
    private int Type = 65535;
    /**
     * Name typed for the current entry. When it is empty, the registration methods replace it with
     * a generated name, which then stays in this field until the next bind request overwrites it.
     */
    private String strName = "";
    private WrongPwdDialog mWrongPwdDialog;
    private FrameLayout mFrameLayout;
    private DualAuthenticationDescriptionDialog mDualAuthenticationDescriptionDialog;
    private DualAuthenticationResultDialog mDualAuthenticationResultDialog;
    private DualAuthenticationDescriptionNewDialog mDualAuthenticationDescriptionNewDialog;
    /**
     * A single worker thread, so GetStatus and checkPwd requests run one at a time, in the order
     * they were submitted.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    /**
     * Password of the current request. commonSet and setCheckShow compare it with this same
     * literal, and on a match they skip the password probe and register with the literal directly.
     */
    private String clickPwd = "888888";
    /**
     * Both come from the "camera_type" and "lan_type" extras. An mLan of 1 together with a bind
     * type of 1 makes setBack and setBindUid open the Wi-Fi selection screen instead of
     * registering the camera.
     */
    private int cameraType, mLan;
    /**
     * Index into listObj of the entry being bound. The bind callback sets it, and commonSet,
     * setCheckShow, the wrong-password dialog handlers and msgCallBack read it later.
     */
    private int position;
    private Context context;
    private static final String TAG1 = "addCamera-CardSonicActivity";
    private String TAG = getClass().getName();
    String mkpw = "";

    /**
     * On message 0, and only while the activity is still alive, it shows the dual-authentication
     * description dialog. Finishing that dialog reopens ScanAddActivity with startTask 1, clears
     * the activities above it, and closes this one.
     */
    public Handler backHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (SystemUtil.checkActivityIsSurvive(CardSonicActivity.this)) {
                if (msg.what == 0) {
                    mDualAuthenticationDescriptionDialog = new DualAuthenticationDescriptionDialog(CardSonicActivity.this, new DualAuthenticationDescriptionDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int type) {
                            Intent intent = new Intent(CardSonicActivity.this, ScanAddActivity.class);
                            intent.putExtra("startTask", 1);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            CardSonicActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
                            finish();
                        }
                    });
                    mDualAuthenticationDescriptionDialog.showDialog();
                }
            }
        }
    };

    /**
     * Sets up the window, binds the dual-authentication message service, reads the extras, and
     * builds both dialogs with their listeners before showing the bind dialog. The listeners write
     * position, strName and clickPwd, which every later step depends on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.addcaremathumb);
        context = this;
        BaseApplication.getInstance().addActivity(this);
        // Paired with msgUnBindService in onDestroy. The dual-authentication checks started from
        // the bind callback depend on this binding being in place.
        DualauthenticationManager.getInstance().msgBindService(context);
        listObj = (List<Map<String, Object>>) getIntent().getSerializableExtra("listobj");
        getIntent().getIntExtra("background", 0);
        mLan = getIntent().getIntExtra("lan_type", 0);
        cameraType = getIntent().getIntExtra("camera_type", 0);
        // A fresh list, so getType cannot return probe results recorded by an earlier instance of
        // this screen.
        backItems = new ArrayList<Map<String, Object>>();
        mFrameLayout = (FrameLayout) findViewById(R.id.card_fl);
        mFrameLayout.setBackgroundColor(getResources().getColor(R.color.theme_color));

        cProgressDialog = CustomProgressDialog.createDialog(this, 180000L, null);
        bindCameraDialog = new BindCameraDialog(this, cameraType, mLan);
        // Type 1 is a bind request that tries dual authentication first, type 2 leaves the screen,
        // and type 3 goes to the ownership-check path through commonSet(1). The index, name and
        // password are copied into fields because the later asynchronous steps read them from
        // there rather than from parameters.
        bindCameraDialog.setBindCameraCallback(new BindCameraCallBack() {
            @Override
            public void bindCamera(int pos, String name, String did, String m_pwd, int mType, String pwd, int type) {
                if (type == 1) {
                    strName = name;
                    clickPwd = pwd;
                    position = pos;
                    // An empty password stops the request here with a toast; no dialog is shown
                    // and no network call is made.
                    if (pwd.length() == 0) {
                        ToastUtils.showToast(context, getString(com.common.R.string.pwd_no_empty));
                    } else {
                        cProgressDialog.show();
                        // A status of -1, which the wrong-password dialog handlers below set,
                        // skips the dual-authentication check and binds through commonSet(0). The
                        // containsKey test comes first so that entries without the key never reach
                        // the int cast.
                        if (listObj.get(pos).containsKey("camera_dualauthentication_status")
                                && -1 == (int) listObj.get(pos).get("camera_dualauthentication_status")) {
                            commonSet(0);
                        } else if (listObj.get(pos) != null && listObj.get(pos).containsKey("hasvuid") && (boolean) listObj.get(pos).get("hasvuid")) {
                            String tempUid;
                            if (listObj.get(pos).containsKey("camera_vuid_tempuid") && listObj.get(pos).get("camera_vuid_tempuid") != null) {
                                tempUid = (String) listObj.get(pos).get("camera_vuid_tempuid");
                            } else {
                                tempUid = "0";
                            }
                            DualauthenticationData.getInstance().putVuidTempUid(CardSonicActivity.this, did, tempUid);
                            DualauthenticationManager.getInstance().checkBind().setUid(did, 61, new msgCallBack()).resetPPPP(context, tempUid, clickPwd, did, 0L);
                        } else {
                            DualauthenticationManager.getInstance().checkBind().setUid(did, 61, new msgCallBack()).resetPPPP(context, did, clickPwd);
                        }
                    }
                } else if (type == 2) {
                    goBack(1);
                } else if (type == 3) {
                    strName = name;
                    clickPwd = pwd;
                    position = pos;
                    if (pwd.length() == 0) {
                        ToastUtils.showToast(context, getString(com.common.R.string.pwd_no_empty));
                    } else {
                        cProgressDialog.show();
                        commonSet(1);
                    }
                }
            }
        });
        // The back key on the bind dialog leaves the screen. Returning false still lets the dialog
        // run its own handling of the key.
        bindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    goBack(1);
                }
                return false;
            }
        });
        bindCameraDialog.showDialog(listObj);

        // Confirming the wrong-password dialog marks the current entry with camera_nopwdshow and a
        // dual-authentication status of -1. The next bind request for that entry therefore skips
        // the dual-authentication check, and refreshDialog redraws the list from the changed map.
        mWrongPwdDialog = new WrongPwdDialog(CardSonicActivity.this, 0);
        mWrongPwdDialog.setOkListenner(new WrongPwdDialog.ActionListenner() {
            @Override
            public void ok() {
                Map<String, Object> map = listObj.get(position);
                map.put("camera_nopwdshow", true);
                map.put("camera_dualauthentication_status", -1);
                if (bindCameraDialog != null) {
                    bindCameraDialog.refreshDialog(listObj);
                }
            }
        });
        // Dismissing with the back key marks the entry in the same way as confirming, so the retry
        // path is identical either way.
        mWrongPwdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Map<String, Object> map = listObj.get(position);
                    map.put("camera_nopwdshow", true);
                    map.put("camera_dualauthentication_status", -1);
                    if (bindCameraDialog != null) {
                        bindCameraDialog.refreshDialog(listObj);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The parameter named intent becomes the startTask extra, and every call in this class passes
     * 1. CLEAR_TOP returns to an existing ScanAddActivity, and the finish call also runs the
     * temp-file cleanup in the overridden finish.
     */
    private void goBack(int intent) {
        if (bindCameraDialog != null) {
            bindCameraDialog.cancelDialog();
        }
        Intent intent2 = new Intent(context, ScanAddActivity.class);
        intent2.putExtra("startTask", intent);
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent2);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a queued autoBindHandler message, so setBindUid cannot run after destruction and
        // show dialogs on a window that is gone.
        autoBindHandler.removeCallbacksAndMessages(null);
        DualauthenticationUtils.reCheckDualauthenticationP2P(this);
        // Unbinds the service that onCreate bound.
        DualauthenticationManager.getInstance().msgUnBindService(context);
        // cProgressDialog is always created in onCreate, so it is not null-checked here. The other
        // dialogs are created lazily and may not exist yet.
        if (cProgressDialog.isShowing()) {
            cProgressDialog.cancel();
        }
        if (mDualAuthenticationDescriptionDialog != null && mDualAuthenticationDescriptionDialog.isShowing()) {
            mDualAuthenticationDescriptionDialog.cancelDialog();
        }
        if (mDualAuthenticationResultDialog != null && mDualAuthenticationResultDialog.isShowing()) {
            mDualAuthenticationResultDialog.cancelDialog();
        }
        if (mDualAuthenticationDescriptionNewDialog != null && mDualAuthenticationDescriptionNewDialog.isShowing()) {
            mDualAuthenticationDescriptionNewDialog.cancelDialog();
        }
        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
            bindCameraDialog.cancelDialog();
        }
    }

    /**
     * goBack and the completion handlers all end here. For each probed camera, a background thread
     * deletes the temp file named by its did under ContentCommon.BASE_SDCARD_TEMP. The shared list
     * is then emptied and both image loader caches are cleared before the activity closes.
     */
    @Override
    public void finish() {
        int a = backItems.size();
        for (int i = 0; i < a; i++) {
            String did = (String) backItems.get(i).get("cameraid");
            new Thread(new deletePic(did)).start();
        }
        if (backItems != null)
            backItems.clear();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.finish();
    }

    /**
     * Runs off the main thread. The exists check makes a missing file a no-op, and the boolean
     * returned by delete is not checked.
     */
    class deletePic implements Runnable {
        private String did;

        private deletePic(String did) {
            this.did = did;
        }

        @Override
        public void run() {
            File f = new File(ContentCommon.BASE_SDCARD_TEMP + did);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key to goBack. super.onKeyDown still receives the event afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(1);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Posts to the UI thread, because msgCallBack calls it from dual-authentication callbacks as
     * well as from UI handlers. For bindType 1 it runs the ownership check. For bindType 0 it
     * either registers directly with the literal password or probes the typed one. Example:
     * bindType 0 with clickPwd "123456" calls sendBindPw(position, "123456", 0), so setBindUid
     * later gets type 0 and never opens the Wi-Fi screen.
     */
    public void commonSet(int bindType) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (bindType == 1) {
                    sendGetStatus(position, clickPwd);
                } else if (clickPwd.equals("888888")) {
                    setBack(position, bindType);
                } else {
                    sendBindPw(position, clickPwd, bindType);
                }
            }
        });
    }

    /**
     * The int cast unboxes camera_port, so the entry must hold an Integer under that key, or this
     * throws before any task is queued. The request itself runs on the executor.
     */
    private synchronized void sendGetStatus(int position, String m_pwd) {
        String did = (String) listObj.get(position).get("cameraid");
        String ip = (String) listObj.get(position).get("camera_addr");
        int port = (int) listObj.get(position).get("camera_port");
        executorService.execute(new GetStatus(did, ip, port, m_pwd));
    }

    /**
     * Turns one HTTP request to the camera into a result code stored in backItems: 8 when a 200
     * body contains "Auth Failed", 2 for any other 200, and 0 for other status codes or any
     * exception, including a failed connection. Of these codes, setBindUid treats only 8
     * specially.
     */
    class checkPwd implements Runnable {
        private String did, ip, pwd;
        private int port;

        public checkPwd(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            try {
                LogTools.debug("camera_config", "checkPwd did=" + did + ", ip=" + ip + ", port=" + port);
                HttpGet request = new HttpGet("http://" + ip + ":" + port + "/get_camera_params.cgi/?" + "user=admin" + "&pwd=" + pwd);
                // 发送请求
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(request);
                // 状态码为200时，再根据返回内容判断密码是否正确
                int code = response.getStatusLine().getStatusCode();
                if (code == 200) {
                    String msg = EntityUtils.toString(response.getEntity());
                    if (msg.contains("Auth Failed")) {
                        LogTools.debug("camera_config", "checkPwd Auth Failed!!!!!!! did=" + did);
                        setPPPPMsgNotifyData(did, ip, port, 0, 8);
                    } else {
                        LogTools.debug("camera_config", "checkPwd OK!!!!!!! did=" + did);
                        setPPPPMsgNotifyData(did, ip, port, 0, 2);
                    }
                } else {
                    LogTools.debug("camera_config", "checkPwd ERROR!!!!!!! did=" + did);
                    setPPPPMsgNotifyData(did, ip, port, 0, 0);
                }
            } catch (Exception e) {
                LogTools.debug("camera_config", "checkPwd !!!!!!!!!!! did=" + did + ", e=" + e);
                setPPPPMsgNotifyData(did, ip, port, 0, 0);
            }
        }
    }

    /**
     * Asks the camera which user id it is bound to and compares it with the stored one. The code
     * passed to setCheckShow is 1 for a different user id, 2 for the same one, and 0 when the
     * field is absent or the request fails in any way.
     */
    class GetStatus implements Runnable {
        private String did, ip, pwd;
        private int port;

        public GetStatus(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            try {
                // The stored user id defaults to "" when absent. The query then sends an empty
                // userId, and any non-empty user id returned by the camera compares as different
                // and yields 1.
                String Userid = MySharedPreferenceUtil.getString(CardSonicActivity.this, "userid", "");
                LogTools.debug("camera_config", "GetStatus did=" + did + ", ip=" + ip + ", port=" + port + ", userid=" + Userid);
                String urlPath = "http://" + ip + ":" + port + "/get_status.cgi?userId=" + Userid + "&loginuse=admin&loginpas=888888";
                LogTools.debug("camera_config", "GetStatus urlPath=" + urlPath);
                URL url = new URL(urlPath);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connection phase is limited to 3000 ms. A failure here throws, and the
                // catch block below reports 0.
                conn.setConnectTimeout(3000);
                int code = conn.getResponseCode();
                if (code == 200) {
                    HashMap<String, String> jsonMap = new HashMap<String, String>();
                    String result = readData(conn.getInputStream(), "ascii");
                    LogTools.debug("camera_config", "GetStatus 200!!!!!!!!! uid=" + did);
                    //解析返回的 var key="value"; 格式
                    result = result.replaceAll("[\n\r]", "");
                    result = result.replace("var ", "");
                    result = result.replace(" ", "");
                    result = result.replace("\"", "");
                    String parts[] = result.split(";");
                    for (String s : parts) {
                        // Each part is split at its last "=", so any earlier "=" ends up in the
                        // key. A part with no "=" makes substring(0, -1) throw, which the catch
                        // block turns into setCheckShow(did, 0). A repeated key keeps its last
                        // value.
                        jsonMap.put(s.substring(0, s.lastIndexOf("=")).toString(), s.substring(s.lastIndexOf("=") + 1).toString());
                        LogTools.debug("camera_config", "GetStatus 200!!!!!!!!! uid=" + did + ", string=" + s);
                    }
                    if (jsonMap.get("userid") != null) {
                        LogTools.debug("camera_config", "GetStatus 200!!!!!!!!! uid=" + did + ", userid=" + jsonMap.get("userid"));
                        if (!jsonMap.get("userid").equals(Userid)) {
                            setCheckShow(did, 1);
                        } else {
                            setCheckShow(did, 2);
                        }
                    } else {
                        setCheckShow(did, 0);
                    }
                } else {
                    LogTools.debug("camera_config", "GetStatus error!!!!!!!!!!! uid=" + did);
                    setCheckShow(did, 0);
                }
            } catch (Exception e) {
                LogTools.debug("camera_config", "GetStatus !!!!!!!!!! uid=" + did + ", e=" + e);
                setCheckShow(did, 0);
            }
        }
    }

    /**
     * Called from the executor thread, so every UI change is posted with runOnUiThread. The int
     * parameter named userid is the outcome code from GetStatus; inside the callback, the String
     * userid shadows it. Code 1 looks up the managing account and shows the minor-user dialog,
     * code 2 shows a toast, and anything else continues the bind with type 1.
     */
    public synchronized void setCheckShow(String did, int userid) {
        if (userid == 1) {
            // Passes an empty name, the literal password and true. The user info lookup and the
            // dialog follow only when a non-empty manager user id comes back, and finishing the
            // dialog returns to ScanAddActivity.
            DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(context, "userid", ""), "", did, "888888",
                    true, new DualauthenticationUtils.callBackGetManagerUserid() {
                        @Override
                        public void CallbackUserid(String userid) {
                            if (userid.length() > 0) {
                                DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
                                    @Override
                                    public void CallbackUserName(String userName, String avatarUrl) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                cProgressDialog.cancel();
                                                DualAuthenticationMinorDialog mDualAuthenticationMinorDialog = new DualAuthenticationMinorDialog(context,
                                                        userName, avatarUrl, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                    @Override
                                                    public void onFinsh(int type) {
                                                        Intent intent = new Intent(CardSonicActivity.this, ScanAddActivity.class);
                                                        intent.putExtra("startTask", 1);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        CardSonicActivity.this.startActivity(intent);
                                                        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
                                                        finish();
                                                    }
                                                });
                                                mDualAuthenticationMinorDialog.showDialog();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
        } else if (userid == 2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cProgressDialog.cancel();
                    ToastUtils.showCustomToast(context, context.getResources().getString(com.common.R.string.dualauthentication_major_hint_pwd_error), 500);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Type 1 here lets setBack or setBindUid open the Wi-Fi selection screen when
                    // mLan is 1.
                    if (clickPwd.equals("888888")) {
                        setBack(position, 1);
                    } else {
                        sendBindPw(position, clickPwd, 1);
                    }
                }
            });
        }
    }

    /**
     * Registers the current entry under the literal password as "camera_general". It proceeds only
     * while LocalCameraData.listItems has fewer than 64 entries; at 64 or more it just shows a
     * toast. It synchronizes on the activity, the same monitor used by the synchronized methods.
     */
    public void setBack(int position, int type) {
        synchronized (this) {
            if (LocalCameraData.listItems.size() < 64) {
                // The type is read from the listObj entry itself, whereas setBindUid reads it from
                // the probe results in backItems.
                int camera_type = (int) listObj.get(position).get("camera_type");
                final String version = (String) listObj.get(position).get("camera_version");
                final String did = (String) listObj.get(position).get("cameraid");
                String ip = (String) listObj.get(position).get("camera_addr");
                int port = (int) listObj.get(position).get("camera_port");
                LogTools.debug("camera_config", "type=" + camera_type + ", version=" + version + ", did=" + did + ", mLan=" + mLan + ", ip=" + ip + ", port=" + port);
                // A type of 8 shows the wrong-password dialog, whose handlers mark the entry so
                // that the next attempt skips dual authentication.
                if (camera_type == 8) {
                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                        cProgressDialog.cancel();
                    }
                    mWrongPwdDialog.show();
                } else {
                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                        cProgressDialog.cancel();
                    }
                    // Hands the entry's id, address and port, the literal password and the
                    // screen's camera type to the Wi-Fi selection activity with request code 101,
                    // without registering the camera here.
                    if (mLan == 1 && type == 1) {
                        Intent intent = new Intent(CardSonicActivity.this, TSelectWiFiCameraActivity.class);
                        intent.putExtra("lan_type", mLan);
                        intent.putExtra("cameraid", did);
                        intent.putExtra("camera_name", strName);
                        intent.putExtra("camera_pwd", "888888");
                        intent.putExtra("camera_type", cameraType);
                        intent.putExtra("camera_addr", ip);
                        intent.putExtra("camera_port", port);
                        startActivityForResult(intent, 101);
                    } else {
                        // Example: with an empty name, a non-doorbell version, and names built
                        // from net_carema with suffixes 1 and 2 already used, the loop picks
                        // suffix 3. If suffixes 1 through 99 are all taken, the name stays
                        // "IPcam". For a doorbell version, the doorbell flag is saved before the
                        // search.
                        if (strName == null || strName.length() <= 0) {
                            strName = "IPcam";
                            if (SystemVer.isDoorBellVer(did, version)) {
                                MySharedPreferenceUtil.saveDoorFirst(context, true);
                                for (int i = 1; i < 100; i++) {
                                    if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.net_doorname) + i)) {
                                        strName = getString(com.common.R.string.net_doorname) + i;
                                        break;
                                    }
                                }
                            } else {
                                for (int i = 1; i < 100; i++) {
                                    if (!LocalCameraData.getCameraSameName(getString(R.string.net_carema) + i)) {
                                        strName = getString(R.string.net_carema) + i;
                                        break;
                                    }
                                }
                            }
                        }
                        // The model comes from shared preferences for this did. Each callback
                        // branch posts to the UI thread before touching dialogs.
                        CameraUpdateBean mCameraBeanMessage = new CameraUpdateBean(did, "888888", strName, "camera_general", false, MySharedPreferenceUtil.getModel(BaseApplication.getContext(), did));
                        CameraUpdateToos.getInstance().addCameraMessage(mCameraBeanMessage, 5, new CameraUpdateToos.AddCallBack() {
                            @Override
                            public void callBack(int MsgId) {
                                LogTools.debug("camera_config", "4 bind camera ：bind public add callback code=" + MsgId);
                                // Code 200 and every code other than 550 take the same path. C38SP
                                // versions go to CameraAddSetActivity and close this screen; other
                                // versions drop the entry and either refresh the list or, when it
                                // becomes empty, leave the screen.
                                if (MsgId == 200) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                                cProgressDialog.cancel();
                                            }
                                            if (SystemVer.isC38SPVer(did, version)) {
                                                LogTools.debug("camera_config", "is c38s-p--------------");
                                                Intent intent = new Intent(CardSonicActivity.this, vstc.CSAIR.activity.addcamera.CameraAddSetActivity.class);
                                                intent.putExtra("cameraid", did);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                // Removing by index shifts the later entries, so the
                                                // dialog is redrawn from the updated list to keep
                                                // its positions matching listObj.
                                                listObj.remove(position);
                                                if (listObj.size() > 0) {
                                                    bindCameraDialog.refreshDialog(listObj);
                                                } else {
                                                    bindCameraDialog.cancelDialog();
                                                    goBack(1);
                                                }
                                            }
                                        }
                                    });
                                } else if (MsgId == 550) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                                cProgressDialog.cancel();
                                            }
                                            DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(CardSonicActivity.this, "userid", ""),
                                                    strName, did, "888888", false, new DualauthenticationUtils.callBackGetManagerUserid() {
                                                        @Override
                                                        public void CallbackUserid(String userid) {
                                                            if (userid.length() > 0) {
                                                                DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
                                                                    @Override
                                                                    public void CallbackUserName(String userName, String avatarUrl) {
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                DualAuthenticationMinorDialog mDualAuthenticationMinorDialog = new DualAuthenticationMinorDialog(CardSonicActivity.this,
                                                                                        userName, avatarUrl, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                                    @Override
                                                                                    public void onFinsh(int type) {
                                                                                    }
                                                                                });
                                                                                mDualAuthenticationMinorDialog.showDialog();
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                                cProgressDialog.cancel();
                                            }
                                            if (SystemVer.isC38SPVer(did, version)) {
                                                LogTools.debug("camera_config", "is c38s-p--------------");
                                                Intent intent = new Intent(CardSonicActivity.this, vstc.CSAIR.activity.addcamera.CameraAddSetActivity.class);
                                                intent.putExtra("cameraid", did);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                listObj.remove(position);
                                                if (listObj.size() > 0) {
                                                    bindCameraDialog.refreshDialog(listObj);
                                                } else {
                                                    bindCameraDialog.cancelDialog();
                                                    goBack(1);
                                                }
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void failed() {
                                // Reports the failure only while the activity is alive. The entry
                                // stays in the list so the user can retry.
                                if (SystemUtil.checkActivityIsSurvive(CardSonicActivity.this)) {
                                    LogTools.debug("camera_config", "4 bind camera ：bind public add callback failed");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                                cProgressDialog.cancel();
                                            }
                                            ToastUtils.showToast(CardSonicActivity.this, getString(com.common.R.string.syretro_click_check_toast1));
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(com.common.R.string.add_camera_more64), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Registers the entry as "camera_major" with the password that dual authentication confirmed.
     * Unlike setBack, it first saves the system version, does no type check and no Wi-Fi branch,
     * and does not remove the entry; its success path shows the description dialog, which returns
     * to ScanAddActivity.
     */
    public void setDualBack(int position, String m_pwd) {
        synchronized (this) {
            if (LocalCameraData.listItems.size() < 64) {
                int camera_type = (int) listObj.get(position).get("camera_type");
                String version = (String) listObj.get(position).get("camera_version");
                final String did = (String) listObj.get(position).get("cameraid");
                // Saves the version for this did before naming, so it is stored even when
                // registration later fails.
                MySharedPreferenceUtil.saveSystemVer(context, did, version);
                LogTools.debug("camera_config", "type=" + camera_type + ", version=" + version + ", did=" + did);
                if (strName == null || strName.length() <= 0) {
                    strName = "IPcam";
                    if (SystemVer.isDoorBellVer(did, version)) {
                        MySharedPreferenceUtil.saveDoorFirst(context, true);
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.net_doorname) + i)) {
                                strName = getString(com.common.R.string.net_doorname) + i;
                                break;
                            }
                        }
                    } else {
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData.getCameraSameName(getString(R.string.net_carema) + i)) {
                                strName = getString(R.string.net_carema) + i;
                                break;
                            }
                        }
                    }
                }
                CameraUpdateBean mCameraBeanMessage = new CameraUpdateBean(did, m_pwd, strName, "camera_major", false, MySharedPreferenceUtil.getModel(BaseApplication.getContext(), did));
                CameraUpdateToos.getInstance().addCameraMessage(mCameraBeanMessage, 5, new CameraUpdateToos.AddCallBack() {
                    @Override
                    public void callBack(int MsgId) {
                        LogTools.debug("camera_config", "4 bind camera ：bind dualauthentication add callback code=" + MsgId);
                        if (MsgId == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }
                                    mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(CardSonicActivity.this, strName,
                                            new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                                @Override
                                                public void onFinsh(int type) {
                                                    Intent intent = new Intent(CardSonicActivity.this, ScanAddActivity.class);
                                                    intent.putExtra("startTask", 1);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    CardSonicActivity.this.startActivity(intent);
                                                    overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
                                                    finish();
                                                }
                                            });
                                    mDualAuthenticationDescriptionNewDialog.showDialog();
                                }
                            });
                        } else if (MsgId == 550) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }
                                    // Here the lookup passes the confirmed password and true,
                                    // where setBack and setBindUid pass false.
                                    DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(CardSonicActivity.this, "userid", ""),
                                            strName, did, m_pwd, true, new DualauthenticationUtils.callBackGetManagerUserid() {
                                                @Override
                                                public void CallbackUserid(String userid) {
                                                    if (userid.length() > 0) {
                                                        DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
                                                            @Override
                                                            public void CallbackUserName(String userName, String avatarUrl) {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        DualAuthenticationMinorDialog mDualAuthenticationMinorDialog = new DualAuthenticationMinorDialog(CardSonicActivity.this,
                                                                                userName, avatarUrl, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                            @Override
                                                                            public void onFinsh(int type) {
                                                                            }
                                                                        });
                                                                        mDualAuthenticationMinorDialog.showDialog();
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                }
                            });
                        } else {
                            // Any code other than 200 or 550 gets the same description dialog as
                            // success.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }
                                    mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(CardSonicActivity.this, strName,
                                            new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                                @Override
                                                public void onFinsh(int type) {
                                                    Intent intent = new Intent(CardSonicActivity.this, ScanAddActivity.class);
                                                    intent.putExtra("startTask", 1);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    CardSonicActivity.this.startActivity(intent);
                                                    overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
                                                    finish();
                                                }
                                            });
                                    mDualAuthenticationDescriptionNewDialog.showDialog();
                                }
                            });
                        }
                    }

                    @Override
                    public void failed() {
                        if (SystemUtil.checkActivityIsSurvive(CardSonicActivity.this)) {
                            LogTools.debug("camera_config", "4 bind camera ：bind dualauthentication add callback failed");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }
                                    ToastUtils.showToast(CardSonicActivity.this, getString(com.common.R.string.syretro_click_check_toast1));
                                }
                            });
                        }
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), getString(com.common.R.string.add_camera_more64), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts the checkPwd probe and, at the same time, queues a message that runs setBindUid 3000
     * ms later. That delay is the window in which the probe has to store its code. getType yields
     * -1 for a did with no stored code, and setBindUid handles -1 like any code other than 8.
     */
    private synchronized void sendBindPw(int position, String m_pwd, int type) {
        String did = (String) listObj.get(position).get("cameraid");
        String ip = (String) listObj.get(position).get("camera_addr");
        int port = (int) listObj.get(position).get("camera_port");
        executorService.execute(new checkPwd(did, ip, port, m_pwd));

        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("pwd", m_pwd);
        bundle.putInt("pos", position);
        bundle.putInt("flag", type);
        msg.setData(bundle);
        msg.what = 0;
        autoBindHandler.sendMessageDelayed(msg, 3000);
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * setBindUid relies on this, because it shows dialogs and starts activities without
     * runOnUiThread. onDestroy clears this handler's queue.
     */
    private Handler autoBindHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                String did = msg.getData().getString("did");
                String pwd = msg.getData().getString("pwd");
                int pos = msg.getData().getInt("pos");
                int flag = msg.getData().getInt("flag");
                setBindUid(did, pwd, pos, flag);
            }
        }
    };

    /**
     * Synchronized because checkPwd calls it from the executor thread, and every call in this
     * class passes msgType 0. It updates the entry for the did when there is one and appends a new
     * entry otherwise, so it never adds a second entry for a did that is already present.
     */
    public synchronized void setPPPPMsgNotifyData(String did, String ip, int port, int msgType, int param) {
        if (msgType == 0) {//查询设备类型结果
            if (!updateCameraType2(did, param)) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("camera_type", param);
                item.put("cameraid", did);
                backItems.add(item);
            }
        }
    }

    /**
     * The CameraSettingStatusDao variant; its body is empty.
     */
    @Override
    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
    }

    /**
     * Linear search that updates the first entry whose cameraid equals did and returns true. It
     * returns false when no entry matches, including when the list is empty.
     */
    private boolean updateCameraType2(String did, int type) {
        boolean isExist = false;
        int a = backItems.size();
        for (int i = 0; i < a; i++) {
            Map<String, Object> item = backItems.get(i);
            String did1 = (String) item.get("cameraid");
            if (did.equals(did1)) {
                item.put("camera_type", type);
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Example: with backItems holding {cameraid: "A", camera_type: 8}, getType("A") returns 8 and
     * getType("B") returns -1. The argument must not be null, because equals is called on it.
     */
    public static int getType(String did1) {
        int a = backItems.size();
        for (int i = 0; i < a; i++) {
            Map<String, Object> item = backItems.get(i);
            String did = (String) item.get("cameraid");
            if (did1.equals(did)) {
                return (int) item.get("camera_type");
            }
        }
        return -1;
    }

    /**
     * Runs on the main thread from autoBindHandler. It mirrors setBack, but takes the type from
     * the probe results and registers with the user's own password instead of the literal.
     */
    private void setBindUid(String did, String m_pwd, int position, int type) {
        if (LocalCameraData.listItems.size() >= 64) {
            Toast.makeText(getApplicationContext(), getString(com.common.R.string.add_camera_more64), Toast.LENGTH_SHORT).show();
        } else {
            // Final copies for the registration callbacks. m_pos fixes the index that the success
            // path later removes.
            final String did2 = did;
            final int m_pos = position;
            final String m_pwd2 = m_pwd;
            int type2 = getType(did);
            final String version = (String) listObj.get(position).get("camera_version");
            String ip = (String) listObj.get(position).get("camera_addr");
            int port = (int) listObj.get(position).get("camera_port");
            LogTools.debug("camera_config", "type=" + type2 + ", version=" + version + ", did=" + did + ", mLan=" + mLan + ", ip=" + ip + ", port=" + port);
            // A code of 8 means checkPwd saw "Auth Failed", so the wrong-password dialog is shown
            // instead of registering the camera.
            if (type2 == 8) {
                cProgressDialog.cancel();
                mWrongPwdDialog.show();
            } else {
                cProgressDialog.cancel();
                // The Wi-Fi screen receives the password the user typed, not the literal one that
                // setBack passes.
                if (mLan == 1 && type == 1) {
                    Intent intent = new Intent(CardSonicActivity.this, TSelectWiFiCameraActivity.class);
                    intent.putExtra("lan_type", mLan);
                    intent.putExtra("cameraid", did);
                    intent.putExtra("camera_name", strName);
                    intent.putExtra("camera_pwd", m_pwd);
                    intent.putExtra("camera_type", cameraType);
                    intent.putExtra("camera_addr", ip);
                    intent.putExtra("camera_port", port);
                    startActivityForResult(intent, 101);
                } else {
                    if (strName == null || strName.length() <= 0) {
                        strName = "IPcam";
                        if (SystemVer.isDoorBellVer(did, version)) {
                            MySharedPreferenceUtil.saveDoorFirst(context, true);
                            for (int i = 1; i < 100; i++) {
                                if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.net_doorname) + i)) {
                                    strName = getString(com.common.R.string.net_doorname) + i;
                                    break;
                                }
                            }
                        } else {
                            for (int i = 1; i < 100; i++) {
                                if (!LocalCameraData.getCameraSameName(getString(R.string.net_carema) + i)) {
                                    strName = getString(R.string.net_carema) + i;
                                    break;
                                }
                            }
                        }
                    }
                    CameraUpdateBean mCameraBeanMessage = new CameraUpdateBean(did2, m_pwd2, strName, "camera_general", false, MySharedPreferenceUtil.getModel(BaseApplication.getContext(), did));
                    CameraUpdateToos.getInstance().addCameraMessage(mCameraBeanMessage, 5, new CameraUpdateToos.AddCallBack() {
                        @Override
                        public void callBack(int MsgId) {
                            LogTools.debug("camera_config", "4 bind camera ：bind public add callback code=" + MsgId);
                            if (MsgId == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }
                                        if (SystemVer.isC38SPVer(did2, version)) {
                                            LogTools.debug("camera_config", "is c38s-p--------------");
                                            Intent intent = new Intent(CardSonicActivity.this, vstc.CSAIR.activity.addcamera.CameraAddSetActivity.class);
                                            intent.putExtra("cameraid", did2);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            listObj.remove(m_pos);
                                            if (listObj.size() > 0) {
                                                bindCameraDialog.refreshDialog(listObj);
                                            } else {
                                                bindCameraDialog.cancelDialog();
                                                goBack(1);
                                            }
                                        }
                                    }
                                });
                            } else if (MsgId == 550) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }
                                        // On 550 the lookup runs with the user's password and
                                        // false, and the minor-user dialog does nothing when
                                        // finished.
                                        DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(CardSonicActivity.this, "userid", ""),
                                                strName, did2, m_pwd2, false, new DualauthenticationUtils.callBackGetManagerUserid() {
                                                    @Override
                                                    public void CallbackUserid(String userid) {
                                                        if (userid.length() > 0) {
                                                            DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
                                                                @Override
                                                                public void CallbackUserName(String userName, String avatarUrl) {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            DualAuthenticationMinorDialog mDualAuthenticationMinorDialog = new DualAuthenticationMinorDialog(CardSonicActivity.this,
                                                                                    userName, avatarUrl, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                                @Override
                                                                                public void onFinsh(int type) {
                                                                                }
                                                                            });
                                                                            mDualAuthenticationMinorDialog.showDialog();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }
                                        if (SystemVer.isC38SPVer(did2, version)) {
                                            LogTools.debug("camera_config", "is c38s-p--------------");
                                            Intent intent = new Intent(CardSonicActivity.this, vstc.CSAIR.activity.addcamera.CameraAddSetActivity.class);
                                            intent.putExtra("cameraid", did2);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            listObj.remove(m_pos);
                                            if (listObj.size() > 0) {
                                                bindCameraDialog.refreshDialog(listObj);
                                            } else {
                                                bindCameraDialog.cancelDialog();
                                                goBack(1);
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void failed() {
                            if (SystemUtil.checkActivityIsSurvive(CardSonicActivity.this)) {
                                LogTools.debug("camera_config", "4 bind camera ：bind public add callback failed");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                            cProgressDialog.cancel();
                                        }
                                        ToastUtils.showToast(CardSonicActivity.this, getString(com.common.R.string.syretro_click_check_toast1));
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Receives the outcome of the dual-authentication check started in the bind callback. Every
     * handler except saveTempUidTime stops the manager first. A status not listed in
     * resultCallBack leaves the progress dialog as it is.
     */
    class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack {
        @Override
        public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS status, String uid, String pwd) {
            LogTools.debug("camera_config", "resultCallBack--------------------------status=" + status + " uid=" + uid);
            if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) {      //主用户密码错误
                DualauthenticationManager.getInstance().stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cProgressDialog.cancel();
                        ToastUtils.showCustomToast(context, context.getResources().getString(com.common.R.string.dualauthentication_major_hint_pwd_error), 500);
                    }
                });
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) {   //子用户密码错误
                DualauthenticationManager.getInstance().stop();
                // A minor-user password error triggers the same manager lookup and dialog as code
                // 1 in setCheckShow, using the uid reported by the callback.
                DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(context, "userid", ""), "", uid, "888888",
                        true, new DualauthenticationUtils.callBackGetManagerUserid() {
                            @Override
                            public void CallbackUserid(String userid) {
                                if (userid.length() > 0) {
                                    DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
                                        @Override
                                        public void CallbackUserName(String userName, String avatarUrl) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cProgressDialog.cancel();
                                                    DualAuthenticationMinorDialog mDualAuthenticationMinorDialog = new DualAuthenticationMinorDialog(context,
                                                            userName, avatarUrl, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                        @Override
                                                        public void onFinsh(int type) {
                                                            Intent intent = new Intent(CardSonicActivity.this, ScanAddActivity.class);
                                                            intent.putExtra("startTask", 1);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            CardSonicActivity.this.startActivity(intent);
                                                            overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
                                                            finish();
                                                        }
                                                    });
                                                    mDualAuthenticationMinorDialog.showDialog();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) {  //密码正确
                DualauthenticationManager.getInstance().stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the password from the callback together with the current position
                        // field, and runs on the UI thread because setDualBack shows dialogs.
                        setDualBack(position, pwd);
                    }
                });
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {  //不支持双重认证
                DualauthenticationManager.getInstance().stop();
                // Falls back to the plain bind path; commonSet posts its work to the UI thread
                // itself.
                commonSet(0);
            }
        }

        /**
         * Offline, invalid and timeout all fall back to commonSet(0), so a camera that cannot
         * finish dual authentication still goes through the plain bind.
         */
        @Override
        public void offline(String uid) {
            LogTools.debug("camera_config", "offline--------------------------");
            DualauthenticationManager.getInstance().stop();
            commonSet(0);
        }

        @Override
        public void invalid(String uid) {
            LogTools.debug("camera_config", "invalid--------------------------");
            DualauthenticationManager.getInstance().stop();
            commonSet(0);
        }

        @Override
        public void timeOut(String uid) {
            LogTools.debug("camera_config", "timeOut--------------------------");
            DualauthenticationManager.getInstance().stop();
            commonSet(0);
        }

        /**
         * Only logs; the temp uid was already saved with DualauthenticationData when the check
         * started.
         */
        @Override
        public void saveTempUidTime(String vuid, String tempUid, long time) {
            LogTools.debug("camera_config", "saveTempUidTime--------------------------vuid=" + vuid + ", tempUid=" + tempUid + ", tempTime=" + time);
        }
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1, closes both streams, and decodes
     * the bytes with the named charset. An empty stream gives "". An unsupported charset name
     * throws, and GetStatus turns that exception into code 0.
     */
    public static String readData(InputStream inStream, String charset) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        byte[] data = bout.toByteArray();
        bout.close();
        inStream.close();
        return new String(data, charset);
    }
}
