package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import com.common.R;
import com.common.data.LocalCameraData;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.Sensor;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.helper.IHomeMainHelper;
import vstc.CSAIR.mk.ai.core.AiConfig;
import vstc.CSAIR.mk.dualauthentication.ap.ApNotify;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.DoorBellCallBackInterface;
import vstc.CSAIR.service.NVSCameraListInterface;
import vstc.CSAIR.service.SensorListActivityAllDataInterface;
import vstc.CSAIR.service.UpdateInterface;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.LinkCameraSound;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

/**
 * APP首页
 *
 */
@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,
        DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface,
        NVSCameraListInterface,UpdateInterface, ZigbeeInterface, ApNotify, CustomProgressDialog.OnTimeOutListener {

    private DatabaseUtil dbUtil;
    private LoginTokenDB loginDB;
    private Context mContext;
    private long firstime;
    private int currentVolume;
    private AudioManager mAudioManager;
    private Handler updateSensorHandler, DeviceTypeHandler, upDateDataHandler;
    Handler nvssensorHandler;
    MediaPlayer sensorMediaPlayer;
    // Only type 2 has a sound. Types 0 and 1 leave id at -1 and return without playing anything.
    private void PlaySound(int type, int number) {
        int id = -1;
        switch (type) {
            case 0:
                // 暂无对应的提示音
                isZh();
                id = -1;
                break;
            case 1:
                isZh();
                id = -1;
                break;
            case 2:
                id = vstc.CSAIR.client.R.raw.sensor_alarm;
                break;
        }
        if (id == -1)
            return;

        LinkCameraSound.getInstance().playSound(id, number, mContext);
    }
    public void sensorAlarmSound(int type) {
        // The player is created only when none exists, so repeated type-1 calls don't stack
        // alarms. The current music volume is saved before being raised to the maximum, so that
        // type 2 can restore it.
        if (type == 1 && sensorMediaPlayer == null) {
            this.mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            currentVolume = this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            sensorMediaPlayer = MediaPlayer.create(mContext, vstc.CSAIR.client.R.raw.sensor_alarm);	//重复播放的声音效果
            // With setLooping(true) set just below, completion does not normally fire. This
            // release only runs if looping is later turned off.
            sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            sensorMediaPlayer.setLooping(true);
            sensorMediaPlayer.start();
        }

        try {
            // Type 2 restores the saved volume and releases the player. The field is set to null
            // so a later type 1 can start a fresh alarm. The exception catch covers a player that
            // the completion listener has already released.
            if (type == 2 && sensorMediaPlayer != null) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                sensorMediaPlayer.stop();
                sensorMediaPlayer.prepareAsync();
                sensorMediaPlayer.release();
                sensorMediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    private void getCameraPwd(String did) {
        dbUtil.open();
        Cursor cursor = dbUtil.getPwdCamera();
        if (cursor != null) {
            // Each stored camera whose uid matches did gets a snapshot request. Duplicate rows
            // would request the snapshot more than once.
            while (cursor.moveToNext()) {
                String uid = cursor.getString(0);
                String pwd = cursor.getString(1);
                if (did.equals(uid)) {
                    Native_CGI.getDeviceSnapsHot(uid, pwd);
                }
            }
        }
        // close() sits outside the null check, so a null cursor throws here and the database is
        // left open.
        cursor.close();
        dbUtil.close();
    }

    private void takePicture(final Bitmap bitmap, final String did) {
        // Compressing and writing the file happen off the UI thread. savePicToSDcard locks on the
        // activity, so concurrent captures are written one at a time.
        new Thread() {
            public void run() {
                savePicToSDcard(bitmap, did);
            }
        }.start();
    }

    /**
     * Stores the sensor picture on the SD card under eye4/sensorDoor_pic and records it in the database.
     *
     * @param bitmap
     * @param did
     */

    private void savePicToSDcard(Bitmap bitmap, final String did) {
        synchronized (this) {
            String strDate = getStrDate();

            FileOutputStream fos = null;
            try {
                File bitmapFolder = new File(Environment.getExternalStorageDirectory(), "eye4/sensorDoor_pic");
                if (!bitmapFolder.exists()) {
                    bitmapFolder.mkdirs();
                }
                // The file name has minute resolution, for example "2024-05-01_13_07_did.jpg". Two
                // captures from the same device within one minute overwrite the file and add a
                // second DB row.
                File bitmapFile = new File(bitmapFolder, strDate + "_" + did + ".jpg");

                fos = new FileOutputStream(bitmapFile);
                // The database row is created only when JPEG encoding succeeds, so no row points
                // to a partly written file.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {

                    fos.flush();

                    dbUtil.open();
                    dbUtil.createSensorPic(did, bitmapFile.getAbsolutePath(), "picture", strDate);
                    dbUtil.close();
                }
            } catch (Exception e) {
                LogTools.d("IHomeMainActivity", "exception:" + e.getMessage());
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private String getStrDate() {
        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH_mm");//设置日期格式
        String str = df.format(now);
        return str;
    }

    /**
     * 连按两次返回键退出应用
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first Back press, or any press more than 3000 ms after the last one, only shows
            // a toast and is consumed. A second press within 3 s clears "isexit", exits the
            // application and finishes the activity.
            if ((System.currentTimeMillis() - firstime) > 3000) {
                ToastUtils.showToast(IHomeMainActivity.this, R.string.alert_toast);
                firstime = System.currentTimeMillis();
                return true;
            } else {
                ToastUtils.clearToast();
                MySharedPreferenceUtil.putBoolean(IHomeMainActivity.this, "isexit", false);
                BaseApplication.getInstance().exit0();
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 回调门铃抓图数据
     */
    @Override
    public void getDoorBellData(String did, byte[] data, int len) {
        // The doorbell callback is cleared before decoding, so only the first capture per
        // registration is delivered.
        BridgeService.setDoorBellToNull();
        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, len);

        // 有门铃呼叫，采集图片
        if (bitmap == null) {
            LogTools.e("IHomeMainActivity", "报警抓图失败!");
        } else {
            takePicture(bitmap, did);
        }
    }



    /**
     * 处理设备属性，upnp_status,sys_ver 等
     */
    public void CallBackGetStatus(String did, String result, int cmd) {
        // Only replies to command 24577 are handled, and the reply must pass spitValueError first.
        // All later lookups depend on the camera being known to LocalCameraData, because
        // getCameraParams(did) is used without a null check.
        if (cmd == 24577) {
            if (!MyStringUtils.spitValueError(result))
                return;
            // The password is fetched up front because both the AI preload and the 4G transfer
            // command further down need it.
            String pwd = LocalCameraData.getCameraParams(did).getPwd();
            MyStringUtils.spitValue(result, "upnp_status=");
            String systemver = MyStringUtils.spitValue(result, "sys_ver=");
            MySharedPreferenceUtil.saveSystemVer(mContext, did, systemver);
            String openwifi = MyStringUtils.spitValue(result, "mac=");
            String defensePlan = MyStringUtils.spitValue(result, "defense_plan=");
            // 密码是否实时生效
            String pwdrealtime = MyStringUtils.spitValue(result, "pwd_change_realtime=");
            //回声消除版本
            String cameraredloble = MyStringUtils.spitValue(result,"EchoCancellationVer");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_echocancel_lationVer",cameraredloble);
            //1:带电机
            String ptz = MyStringUtils.spitValue(result,"haveMotor");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havemotor",ptz);
            //判断啼哭识别
            String cry =MyStringUtils.spitValue(result,"support_cryDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_crycheck",cry);
            //判断是否有wifi
            String wifi =MyStringUtils.spitValue(result,"haveWifi");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havewifi",wifi);
            //网络类型
            String sim =MyStringUtils.spitValue(result,"externwifi");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_nettype",sim);
            String privacy =MyStringUtils.spitValue(result,"support_privacy_pos");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_haveprivacy",privacy);
            //support_focus
            String zoom =MyStringUtils.spitValue(result,"support_focus");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_have_focus",zoom);
            //support_RtspTls
            String support_RtspTls =MyStringUtils.spitValue(result,"support_rtspTls");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_have_alex",support_RtspTls);
            //camera_havetf
            String tf =MyStringUtils.spitValue(result,"haveTf");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havetf",tf);
            //camera_havemic
            String mic =MyStringUtils.spitValue(result,"haveMic");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havemic",mic);
            //camera_havehorn
            String horn =MyStringUtils.spitValue(result,"haveHorn");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havehorn",horn);


            String led =MyStringUtils.spitValue(result,"support_led_hidden_mode");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_led",led);
            //是否支持H265
            String h265 =MyStringUtils.spitValue(result,"support_h264_h265_shift");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_haveh265",h265);

            String wifi_change_realtime =MyStringUtils.spitValue(result,"wifi_change_realtime");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_netwifi",wifi_change_realtime);

            String furliti =MyStringUtils.spitValue(result,"pixel");//分辨率
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_pixel",furliti);

            String olabel =MyStringUtils.spitValue(result,"support_pixel_shift");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_pixel_shift",olabel);

            String battery = MyStringUtils.spitValue(result,"batteryRate=");
            MySharedPreferenceUtil.saveBatteryRate(mContext,did,battery);
            String charge = MyStringUtils.spitValue(result,"isCharge=");
            MySharedPreferenceUtil.saveIsCharge(mContext,did,charge);
            //模式
            String devMode = MyStringUtils.spitValue(result,"support_mode_switch=");
            MySharedPreferenceUtil.saveDvMode(mContext,did,devMode);
            //获取oemid
            String oemid =MyStringUtils.spitValue(result,"oem_id=");
            if(oemid != null&&oemid.length() > 0) {
                if (oemid.startsWith("\"")) {
                    // This strips the first and last character on the assumption that the value is
                    // wrapped in quotes. A value that is only "\"" (length 1) gives substring(1,0)
                    // and throws.
                    oemid = oemid.substring(1, oemid.length() - 1);
                    if(oemid != null&&oemid.toUpperCase().equals("ACEL")){
                        // Message 14 is sent only for the "ACEL" OEM when pixel shift is supported
                        // and pixel is "200". The comparison is case-insensitive only on the OEM
                        // id.
                        if(null != olabel && olabel.equals("1") && null != furliti && furliti.equals("200")){
                            Message msg = upDateDataHandler.obtainMessage();
                            msg.obj = did;
                            msg.what = 14;
                            msg.sendToTarget();
                        }
                    }
                }
            }
            // The stored oem id has its quotes stripped when it arrived quoted.
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_oemid",oemid);
            //判断是否支持激光、强光灯、鸣笛功能
            String camera_havelaser = MyStringUtils.spitValue(result,"hardwareTestFunc");
            // This runs before any null check, so spitValue must return a non-null string here.
            // "-1" marks a missing key in that helper's output.
            if(!camera_havelaser.equals("-1")){
                try{
                    int a = Integer.valueOf(camera_havelaser);
                    String b = Integer.toBinaryString(a);
                    char[] chars_a = b.toCharArray();
                    // The laser digit is counted from the left, at index 5, while the other flags
                    // are counted from the right. For 0b1000000100 (516) the string is
                    // "1000000100", so this picks '0' at position 5. Its meaning depends on the
                    // length of the number, not on a fixed bit.
                    String laser = String.valueOf(chars_a[5]);
                    MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havelaser",laser);
                }catch (Exception e){
                }
            }
            String camera_havlight = MyStringUtils.spitValue(result,"hardwareTestFunc");
            if(!camera_havlight.equals("-1")){
                try{
                    int a = Integer.valueOf(camera_havlight);
                    String b = Integer.toBinaryString(a);
                    char[] chars_a =  b.toCharArray();
                    // The light flag is the third character from the right, which is bit 2 (value
                    // 4). For 516 ("1000000100") that character is '1'.
                    String light = String.valueOf(chars_a[chars_a.length-3]);
                    MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havelight",light);
                }catch (Exception e){
                }
            }
            String camera_havesiren = MyStringUtils.spitValue(result,"hardwareTestFunc");
            if(!camera_havesiren.equals("-1")){
                try{
                    int a = Integer.valueOf(camera_havesiren);
                    String b = Integer.toBinaryString(a);
                    char[] chars_a = b.toCharArray();
                    // The siren flag is the fourth character from the right, which is bit 3 (value
                    // 8).
                    String siren = String.valueOf(chars_a[chars_a.length-4]);
                    MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havesiren",siren);
                }catch (Exception e){
                }
            }
            String camera_redblue = MyStringUtils.spitValue(result,"hardwareTestFunc");
            if(!camera_redblue.equals("-1")){
                try{
                    int a = Integer.valueOf(camera_redblue);
                    String b = Integer.toBinaryString(a);
                    char[] chars_a = b.toCharArray();
                    // The red/blue flag is the tenth character from the right, which is bit 9
                    // (value 512). Values below 512 have fewer than 10 digits, so this flag is
                    // never saved for them.
                    String siren = String.valueOf(chars_a[chars_a.length-10]);
                    MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_have_redblue",siren);
                }catch (Exception e){
                }
            }


            String ai = MyStringUtils.spitValue(result,"support_Face_Recognition");//人脸识别
            LogUtils.i("did-" + did + "-" + ai);
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai",ai);
            if (ai != null && "1".equals(ai)) {
                // AiConfig.preloadAi is a one-shot flag: only the first face-recognition device
                // reported loads AI info, and later ones skip it.
                if (AiConfig.preloadAi) {
                    AiConfig.preloadAi = false;
                    getAiDiscernInfo(did, pwd);
                }
            }

            String support_humanDetect = MyStringUtils.spitValue(result,"support_humanDetect");//人形识别
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havehuman_detect",support_humanDetect);

            String support_smokeDetect = MyStringUtils.spitValue(result,"support_smokeDetect");//烟感识别
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai_smoke",support_smokeDetect);

            String support_departDetect = MyStringUtils.spitValue(result,"support_departDetect");//脱离识别
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai_depart",support_departDetect);

            String support_faceDetect = MyStringUtils.spitValue(result,"support_faceDetect");//人脸识别
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai_face",support_faceDetect);

            String support_humanoidFrame = MyStringUtils.spitValue(result,"support_humanoidFrame");//人形框
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai_human_frame",support_humanoidFrame);

            String support_voiceTypedef = MyStringUtils.spitValue(result,"support_voiceTypedef");//声音识别
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai_voice",support_voiceTypedef);

            String support_motionArea = MyStringUtils.spitValue(result,"support_motionArea");//智能移动侦测
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai_area",support_motionArea);


            /***双人认证***/
            String dualauthentication = MyStringUtils.spitValue(result,"DualAuthentication");//双人认证
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"device_dualauthentication_support",dualauthentication);
            if (dualauthentication != null && "0".equals(dualauthentication)){
                if (ai != null){
                    "1".equals(ai);
                }
            }

            /***4G模组与低功耗***/
            String support4gModule = MyStringUtils.spitValue(result,"support_4G_module");//4G模组
            String support_low_power = MyStringUtils.spitValue(result,"support_low_power");//低功耗
            LogTools.debug("common","Model：cgi did=" + did + ", support_low_power=" + support_low_power +", support_4G_module=" + support4gModule);
            MySharedPreferenceUtil.saveSupportLowPower(mContext,did,support_low_power);
            // Low-power values 2 and 4 are treated as low-power units with 4G, and 1 and 3 as
            // plain low-power units. Both start a keep-alive with a 10 second interval. The model
            // is written only when it differs from the stored one, to avoid repeated updates.
            if (support_low_power.equals("2") || support_low_power.equals("4")){//低功耗(额外支持4G模组的)
                /**AI 低功耗 保活心跳包 10 sec*/
                NativeCaller.MagLowpowerKeepDeviceActive(did, 10);//低功耗心跳包
                if (!MySharedPreferenceUtil.getLowerPowerModel(mContext,did).equals("DB1-4G")){
                    LogTools.debug("common","Model：save did=" + did +", model=DB1-4G");
                    MySharedPreferenceUtil.saveLowerPowerModel(mContext,did,"DB1-4G");
                    MySharedPreferenceUtil.saveModel(mContext,did,"DB1-4G");
                    DualauthenticationUtils.updateCameraInfoForModel(mContext,did,"DB1-4G",null);
                }
            }else if(support_low_power.equals("1") || support_low_power.equals("3")){//低功耗

                /**AI 低功耗 保活心跳包 10 sec*/
                NativeCaller.MagLowpowerKeepDeviceActive(did, 10);//低功耗心跳包
                if (!MySharedPreferenceUtil.getModel(mContext,did).equals("DB1")){
                    LogTools.debug("common","Model：save did=" + did +", model=DB1");
                    MySharedPreferenceUtil.saveModel(mContext,did,"DB1");
                    DualauthenticationUtils.updateCameraInfoForModel(mContext,did,"DB1",null);
                }
            }
            // A 4G module value of 1 to 4 marks the model as "4G" only when no low-power model was
            // stored above. This order matters: the low-power branches must run first so that a 4G
            // low-power unit keeps "DB1-4G". The transfer command is sent for every 4G unit either
            // way.
            if (support4gModule.equals("1")||support4gModule.equals("2")||support4gModule.equals("3")||support4gModule.equals("4")) {
                if (!MySharedPreferenceUtil.getModel(mContext,did).equals("DB1-4G") && !MySharedPreferenceUtil.getModel(mContext,did).equals("DB1") && !MySharedPreferenceUtil.getLowerPowerModel(mContext,did).equals("DB1-4G")){
                    LogTools.debug("common","Model：save did=" + did +", model=4G");
                    MySharedPreferenceUtil.saveModel(mContext,did,"4G");
                }
                NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=" + 2138 +
                        "&command=" + 0 + "&loginuse=admin&loginpas=" + pwd + "&user=" +
                        "admin&pwd=" + pwd, 1);
            }
            MySharedPreferenceUtil.saveReboot(mContext, did, pwdrealtime);
            // 更新本地设备system ver
            LocalCameraData.upDateCameraSystemFrim(did, systemver);
            String mac = openwifi;
            // Quotes are stripped from the MAC only when it is longer than 2 characters and starts
            // with a quote. Otherwise the raw value is passed on as is.
            if (openwifi.length() > 2) {
                if (openwifi.startsWith("\"")) {
                    mac = openwifi.substring(1, openwifi.length() - 1);
                }
            }
            if (systemver != null) {
                StringUtils.getIsH264(mContext, did, systemver);
            }

            String type_link = "";
            int type_zoom = 0;
            // type_link and type_zoom are derived from the firmware version, not from the flags
            // parsed above.
            if (SystemVer.supportAlarm(did, systemver)) {
                type_link = "1";
            } else {
                type_link = "0";
            }
            if (SystemVer.isSupportFocus(did, systemver)) {
                type_zoom = 1;
            } else {
                type_zoom = 0;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putString("type_link", type_link);
            bundle.putInt("type_zoom", type_zoom);
            bundle.putString("type_denfense", defensePlan);
            bundle.putString("mac", mac);
            message.setData(bundle);
            DeviceTypeHandler.sendMessage(message);
        }
    }

    public void CallBackGetCameraPam(String did, String result, int cmd) {
        IHomeMainHelper.L().CallBackGetCameraPam(mContext, loginDB, dbUtil, did, result, cmd);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogTools.i("IHomeMainActivity", "onItemClick:" + position);
        goPlayActivity(position, 0);
    }

    @Override
    public void CallBackMessage(String nvsid,String name, int type,int sensorid1,int sensorid2,int sensorid3, int type1,int status,int showvis,int abc) {
        // Depending on the values, this removes the device's sensors (abc 0, type 32) or schedules
        // a sensor refresh 1 s later (abc 31). Both steps run before the type check below.
        if (abc == 0 && type == 32) {
            dbUtil.open();
            dbUtil.deleteSensorByUID(nvsid);
            dbUtil.close();
        }
        if (abc == 31){
            Message message = new Message();
            message.obj = nvsid;
            updateSensorHandler.sendMessageDelayed(message,1000);
        }
        if (type == 0) {
            return;
        }
        // Sensor ids that are all 0 or all 255 mark empty slots and are not reported.
        if ((sensorid1 == 0 && sensorid2 == 0 && sensorid3 == 0) || (sensorid1 == 255 && sensorid2 == 255 && sensorid3 == 255))
            return;

        Message msg = new Message();
        Sensor sensor = new Sensor();

        sensor.setId(abc);
        sensor.setBinddevice(nvsid);
        sensor.setName(name);
        sensor.setStatus(status);
        sensor.setPresetid(showvis);
        sensor.setType(type1);
        sensor.setSensorid1(sensorid1);
        sensor.setSensorid2(sensorid2);
        sensor.setSensorid3(sensorid3);
        msg.obj = sensor;
        nvssensorHandler.sendMessage(msg);
    }

    @Override
    public void nvsCameraListback(String did, String name,int status,
                                  String cameraparam, String snap,String pwd,int bean) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("nvsid",did);
        bundle.putString("cameraid", cameraparam);
        bundle.putString("camera_name", name);
        bundle.putString("camera_pwd",pwd);
        // isEnd tells the handler (what 7) whether this is the last camera of the NVS list.
        bundle.putInt("isEnd",bean);
        message.setData(bundle);
        message.what = 7;
        upDateDataHandler.sendMessage(message);
    }
}
