/*
 * Finds a camera that was just set up by voice and lets the user bind it. After a five-second
 * delay the screen switches Wi-Fi through WifiUtils and requests the camera's get_status.cgi at a
 * fixed address, while a one-second Timer counts down 60 seconds on the search view.
 * GetCameraUidCallBack parses the reply into uidSearch, model and currentSSID. An auth failure or
 * an unusable id opens VoicePwdDialog, whose OK restarts the countdown and the request; a valid id
 * fills cameraLists and opens VoiceBindCameraDialog. Network failures retry every two seconds
 * until the countdown ends, and most exits return to ScanAddActivity through goBack.
 */
package vstc.CSAIR.mk.voicerecog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.common.view.SearchViewEye4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.mk.voicerecog.common.VoiceBindCameraDialog;
import vstc.CSAIR.mk.voicerecog.common.VoiceConnectTimeOutDialog;
import vstc.CSAIR.mk.voicerecog.common.VoicePwdDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.WifiUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

public class VoiceConnectActivity extends GlobalActivity implements View.OnClickListener {
    private VoiceBindCameraDialog mVoiceBindCameraDialog;
    private Context mContext;
    private VoiceConnectTimeOutDialog mVoiceConnectTimeOutDialog;
    private SearchViewEye4 aws_search_btn;
    /**
     * Current countdown task. Null means no countdown is running, and the failure retry reads that
     * as its signal to stop.
     */
    private searchTimerTask mSearchTimerTask;
    /**
     * Sent as loginpas in every status request. It starts at the fixed default, is replaced by
     * whatever the password dialog returns, and is stored with the camera when it is bound.
     */
    private String pwdDevice = "888888";
    private int cameraType = 0;

    /**
     * Single Timer shared by every countdown task. It is cancelled and set to null only in
     * onDestroy, so startTime must not run after that.
     */
    private Timer timer = new Timer();
    private final int SEARCHTIMES_SUM = 60;
    /**
     * Ticks elapsed in the current countdown. startTime resets it, and so does the timeout.
     */
    private int SEARCHTIMES = 0;

    /**
     * Seconds left, as shown on the search view.
     */
    private int currentTime = 0;

    private Handler mHandler = new Handler();

    private String strIp = "192.168.168.1:81";

    /**
     * Cancels any running task before scheduling a new one, so two tasks never tick the same
     * counter. The delay of 0 makes the first tick fire at once, so the view shows 59 straight
     * away.
     */
    private void startTime() {
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        SEARCHTIMES = 0;
        mSearchTimerTask = new searchTimerTask();
        timer.schedule(mSearchTimerTask, 0, 1000);

    }

    /**
     * Stops the countdown but keeps the Timer, so startTime can schedule again, for example after
     * the password dialog.
     */
    private void stopTime() {
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
    }

    /**
     * Cancels both the task and the Timer itself; it is called only from onDestroy.
     */
    private void realeseTime() {
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_connect);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        // The order matters: initViews creates the timeout dialog before initListener attaches
        // listeners to it.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        findViewById(R.id.as_back_ib).setOnClickListener(this);
        aws_search_btn = (SearchViewEye4) findViewById(R.id.sv_search);

        mVoiceConnectTimeOutDialog = new VoiceConnectTimeOutDialog(mContext);

        if (aws_search_btn != null) {
            aws_search_btn.start();
        }


    }

    private void initListener() {
        // Re-add from the timeout dialog just closes this screen, while the back key instead
        // returns to ScanAddActivity with startTask 1.
        mVoiceConnectTimeOutDialog.setOkListenner(new VoiceConnectTimeOutDialog.ActionListenner() {
            @Override
            public void reAdd() {
                finish();
            }
        });
        mVoiceConnectTimeOutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    mVoiceConnectTimeOutDialog.cancel();
                    goBack(1);
                }
                // Returning false leaves the key event to the dialog's own default handling as
                // well.
                return false;
            }
        });

    }

    /**
     * The intent extra voice_camera_type (default 0) is later passed to the bind dialog. The
     * countdown starts now, while the first status request waits five seconds on mHandler.
     */
    private void initValues() {
        cameraType = getIntent().getIntExtra("voice_camera_type", 0);
        startTime();
        pwdDevice = "888888";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDeviceUid(pwdDevice);
            }
        }, 5 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed first request if the screen closes within those five seconds.
        mHandler.removeCallbacksAndMessages(null);
        if (mVoiceConnectTimeOutDialog != null && mVoiceConnectTimeOutDialog.isShowing()) {
            mVoiceConnectTimeOutDialog.cancel();
        }
        if (mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing()) {
            mVoiceBindCameraDialog.cancel();
        }
        if (aws_search_btn != null) {
            aws_search_btn.stop();
        }
        realeseTime();
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing ScanAddActivity in the task is brought forward and
     * the activities above it are cleared; this screen then finishes. Every caller here passes 1.
     */
    private void goBack(int startTask) {
        Intent intent = new Intent(mContext, ScanAddActivity.class);
        intent.putExtra("startTask", startTask);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.as_back_ib:
                goBack(1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack(1);
                break;
        }
        // The back key still reaches the superclass after goBack has already finished the
        // activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The network switch runs on the calling thread and the request on the common thread pool,
     * with the reply going to a fresh GetCameraUidCallBack. With pwd "1234", the query ends in
     * loginuse=admin&loginpas=1234.
     */
    public void getDeviceUid(final String pwd) {
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String urls = String.format("http://" + strIp + "/get_status.cgi?loginuse=admin&loginpas=%s", pwd);
                LogTools.debug("voice_camera_config", "getDeviceUid ip=" + strIp);
                VscamApi.L().runGet(urls, new GetCameraUidCallBack());
            }
        });
    }


    private String currentSSID = "";

    /**
     * Stops the countdown so that neither the timeout dialog nor failure retries fire while the
     * user decides. The dialog is built once and reused: its flag 1 choice binds the camera, and
     * any other flag returns to ScanAddActivity.
     */
    private void showBindDialog() {
        stopTime();
        if (mVoiceBindCameraDialog == null) {
            mVoiceBindCameraDialog = new VoiceBindCameraDialog(mContext, cameraType, 1);
            mVoiceBindCameraDialog.setVoiceBindCameraCallback(new VoiceBindCameraDialog.VoiceBindCameraCallBack() {
                @Override
                public void bindCamera(int position, String pwd, String ssid, String vendor, int flag) {
                    if (flag == 1) {
                        // The second string the dialog reports is forwarded to bindNoAp as the
                        // camera name.
                        bindNoAp(uidSearch, pwd);
                    } else {
                        goBack(1);
                    }
                }
            });
            mVoiceBindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        goBack(1);
                    }
                    return false;
                }
            });
        }

        // Checking isShowing and isFinishing avoids showing a second copy or showing on a closing
        // window.
        if (cameraLists != null && mVoiceBindCameraDialog != null && !mVoiceBindCameraDialog.isShowing() && !isFinishing()) {
            mVoiceBindCameraDialog.showDialog(cameraLists);
        }

    }


    /**
     * Holds at most one entry, rebuilt on each successful response, with the id, password, status
     * 0 and SSID.
     */
    protected List<Map<String, Object>> cameraLists = new ArrayList<Map<String, Object>>();

    /**
     * When CheckCameraInfo returns false, the camera goes to DualauthenticationData.addCameraHome
     * with type 2. Otherwise the model is saved, the camera is added locally with the current
     * pwdDevice, and "0" is appended to the current user's device mark string. Both paths end in
     * goBack(1).
     */
    private void bindNoAp(String uidSearch, String cameraName) {

        boolean have_binddd = LocalCameraData.CheckCameraInfo(uidSearch);
        if (have_binddd == false) {
            LogTools.debug("voice_camera_config", "local have!!!!!!!!!!!!!!!!!!! uid=" + uidSearch + ", name=" + cameraName);
            DualauthenticationData.getInstance().addCameraHome(uidSearch, cameraName, 2);
            goBack(1);
        } else {
            LogTools.debug("voice_camera_config", "name=" + cameraName + ", uid=" + uidSearch);
            LogTools.debug("common", "Model：save did=" + uidSearch + ", model=" + model);
            MySharedPreferenceUtil.saveModel(mContext, uidSearch, model);
            CameraUpdateToos.getInstance().addCameraToLocalForAP(BaseApplication.getContext(), uidSearch, pwdDevice, cameraName, "camera_general");
            String currentUser = MySharedPreferenceUtil.getString(mContext, "userid", "");
            String aa = MySharedPreferenceUtil.getDeviceMark(mContext, currentUser);
            MySharedPreferenceUtil.saveDeviceMark(mContext, currentUser, aa + "0");

            goBack(1);

        }
    }

    /**
     * Tries the net_carema string with suffixes 1 to 99 and returns the first name LocalCameraData
     * does not report as taken. For example, with suffixes 1 and 2 taken it returns suffix 3; if
     * all 99 are taken it returns "IPcam".
     */
    private String getCameraName() {
        String son = "IPcam";
        for (int i = 1; i < 100; i++) {
            String cameraName = mContext.getResources().getString(R.string.net_carema) + i;
            boolean isHave1 = LocalCameraData.getCameraSameName(cameraName);
            if (isHave1 == false) {
                son = mContext.getResources().getString(R.string.net_carema) + i;
                break;
            }
        }
        return son;
    }


    /**
     * Builds a new dialog on each call, and pauses the countdown while the user types.
     */
    private void showPwdDialog() {
        stopTime();
        final VoicePwdDialog mVoicePwdDialog = new VoicePwdDialog(mContext);
        mVoicePwdDialog.setOkListenner(new VoicePwdDialog.ActionListenner() {
            @Override
            public void ok(String pwd) {
                LogTools.debug("voice_camera_config", "pwd dialog click ok");
                pwdDevice = pwd;
                // A null from the dialog becomes an empty string so the request URL can still be
                // built.
                if (pwdDevice == null) {
                    pwdDevice = "";
                }

                // Restarting resets the counter to the full 60 seconds before the request is sent
                // again.
                startTime();

                getDeviceUid(pwdDevice);
            }

            @Override
            public void exit() {
                goBack(1);
            }
        });
        mVoicePwdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogTools.debug("voice_camera_config", "pwd dialog click onKey");
                    mVoicePwdDialog.cancel();
                    goBack(1);
                }
                return false;
            }
        });
        mVoicePwdDialog.show();
    }

    private String uidSearch = "";
    private String model = "0";
    /**
     * Runs on whatever thread VscamApi delivers on, so every UI change is posted through
     * runOnUiThread.
     */
    private class GetCameraUidCallBack implements ApiCallBack {
        @Override
        public void onResponse(final int resultCode, final String results) {
            currentSSID = WifiUtils.getCurrentSSIDName(mContext).replace("\"","");
            // realdeviceid is preferred, with quotes stripped; when it is "-1" or empty, deviceid
            // is used instead.
            uidSearch = MyStringUtils.spitValue(results, "realdeviceid").replace("\"","");
            String deviceid = MyStringUtils.spitValue(results, "deviceid").replace("\"","");
            if (uidSearch == null || uidSearch.equals("-1") || uidSearch.equals("")) {
                uidSearch = deviceid;
            }

            String resultPwd = MyStringUtils.spitValue(results, "result").replace("\"","");
            LogTools.debug("voice_camera_config", "GetCameraUidCallBack onResponse uidSearch="+uidSearch+", resultPwd="+resultPwd+", results="+results);
            try{
                // A support_low_power of "-1" gives model "0" and "1" gives "DB1". Any other
                // value, or an exception while parsing, leaves the model from the previous
                // response (initially "0"), which bindNoAp later saves.
                String support_low_power = MyStringUtils.spitValue(results, "support_low_power").replace("\"","");
                if (support_low_power.equals("-1")) {
                    model = "0";
                } else if (support_low_power.equals("1")) {
                    model = "DB1";
                }
            }catch (Exception e) {

            }

            // Auth failure is checked first, so a wrong password leads to the password dialog
            // whatever the id is.
            if (resultPwd.contains("Auth Failed")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPwdDialog();
                    }
                });
            } else {
                // An id is accepted if it is a VUID or passes StringUtils.uidFormat. For a VUID,
                // the deviceid is also stored with it through putVuidTempUid.
                if (VuidUtils.isVuid(uidSearch) || StringUtils.uidFormat(uidSearch)) {
                    if (VuidUtils.isVuid(uidSearch)){
                        DualauthenticationData.getInstance().putVuidTempUid(mContext,uidSearch,deviceid);
                    }
                    // 刷新显示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the list first means the dialog shows only the latest
                            // camera.
                            cameraLists.clear();
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("voice_camera_id", uidSearch);
                            map.put("voice_camera_pwd", pwdDevice);
                            map.put("voice_status", 0);
                            // The SSID is read again if it was empty when the response arrived.
                            if (currentSSID == null || currentSSID.length() <= 0) {
                                currentSSID = WifiUtils.getCurrentSSIDName(mContext).replace("\"","");
                            }
                            map.put("voice_ssid", currentSSID);
                            cameraLists.add(map);
                            showBindDialog();
                        }
                    });
                } else {
                    // An id that is neither a VUID nor well formed also leads to the password
                    // dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPwdDialog();
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(String msg) {
            try {
                LogTools.debug("voice_camera_config", "GetCameraUidCallBack onError !!!");

                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Sleeping on a pool thread spaces retries two seconds apart without
                            // blocking the UI.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Retries stop once the screen is gone or its 60 s search has timed out.
                        if (isFinishing() || isDestroyed() || mSearchTimerTask == null) {
                            return;
                        }
                        String urls = String.format("http://" + strIp + "/get_status.cgi?loginuse=admin&loginpas=%s", pwdDevice);
                        LogTools.debug("voice_camera_config", "getDeviceUid again ip=" + strIp);
                        VscamApi.L().runGet(urls, new GetCameraUidCallBack());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the Timer's thread: the counter changes off the UI thread and only the text update
     * is posted. Tick 1 shows 59 and tick 60 shows 0. Tick 61 clamps to 0 and exceeds 60, so the
     * task cancels itself and the timeout dialog appears about 60 seconds after start.
     */
    class searchTimerTask extends TimerTask {
        @Override
        public void run() {
            SEARCHTIMES++;
            currentTime = SEARCHTIMES_SUM - SEARCHTIMES;
            if (currentTime < 0) {
                currentTime = 0;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    aws_search_btn.setText(currentTime+"");
                }
            });
            if (SEARCHTIMES > SEARCHTIMES_SUM) {
                SEARCHTIMES = 0;
                // Nulling the task here also ends any pending failure retries.
                if (mSearchTimerTask != null) {
                    mSearchTimerTask.cancel();
                    mSearchTimerTask = null;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The isShowing check keeps the timeout dialog from being shown twice.
                        if (mVoiceConnectTimeOutDialog != null && !mVoiceConnectTimeOutDialog.isShowing()) {
                            mVoiceConnectTimeOutDialog.show();
                        }
                    }
                });
            }
        }
    }

}
