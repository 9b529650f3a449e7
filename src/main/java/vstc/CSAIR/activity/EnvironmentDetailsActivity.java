/*
 * Shows live environment readings (temperature, humidity, light, decibel and PM) that are polled
 * from a ZigBee device through Native_CGI. initValues binds BridgeService, registers this activity
 * as the ZigbeeInterface callback, shows a progress dialog and starts a request timer. Each
 * request tick builds a query packet for the intent's MAC and sends it with the intent's uid and
 * password. Replies arrive in ZigbeeCallback, which decodes the bytes into the shared
 * airMonitorBean and posts it to vHandler, and vHandler refreshes the text fields and the
 * background colour. A second timer, started in onResume, cycles the search icons, and onDestroy
 * stops both timers and unbinds.
 */
package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.util.AppUtils;

import elle.home.protocol.zigbee.ZigbeeENVControlPacket;
import elle.home.protocol.zigbee.ZigbeePacketCheck;
import elle.home.publicfun.DataExchange;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.AirMonitorBean;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.TimerUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.DatabaseUtil;

import vstc2.nativecaller.Native_CGI;

public class EnvironmentDetailsActivity extends GlobalActivity implements View.OnClickListener,ZigbeeInterface,CustomProgressDialog.OnTimeOutListener {
    private final String TAG = EnvironmentDetailsActivity.class.getSimpleName();
    private Context mContext;
    private BridgeService mBridgeService;
    private DatabaseUtil dbUtil=null;
    private String uid, pwd,zigbeemac;
    private CustomProgressDialog progressDialog=null;
    /**
     * The two negative what codes let vHandler tell timer ticks apart; they also differ from what
     * 0, which the data messages from ZigbeeCallback carry.
     */
    private final  int BIND_ANIM_TIMER_CALL = -10102;
    private final  int BIND_REQUEST_TIMER_CALL=-10101;
    private TimerUtils animTimerUitls;
    private TimerUtils sendRequestTimerUtils;//定时器

    private RelativeLayout aed_whole_relative;
    private ImageView aed_back_iv;//返回图标
    private ImageView aed_rotate_iv;//小轮子
    private ImageView aed_search_iv1;//查询图标1
    private ImageView aed_search_iv2;//查询图标2
    private ImageView aed_search_iv3;//查询图标3
    private TextView aed_temp_tv;
    private TextView aed_humidity_tv;
    private TextView aed_light_tv;
    private TextView aed_db_tv;
    private TextView aed_pm_tv;
    private TextView aed_airstatus_tv;

    private RotateAnimation rotatingAnimation;

    /**
     * Phase of the search icon cycle, 0 to 3: phases 1, 2 and 3 show that many icons, phase 0
     * hides all three, and each tick moves to (status+1)%4. Starting at 1 makes the first tick
     * show one icon.
     */
    private int status=1;

    /**
     * Created lazily on the first decoded reply and then reused, so every message posted to
     * vHandler carries this same instance with the latest values.
     */
    private AirMonitorBean airMonitorBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_environment_detail);
        mContext=this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        initValues();
        initListener();

    }
    private void initViews(){
        aed_whole_relative=(RelativeLayout)findViewById(vstc.CSAIR.client.R.id.aed_whole_relative);
        aed_back_iv=(ImageView)findViewById(vstc.CSAIR.client.R.id.aed_back_iv);
        aed_rotate_iv=(ImageView)findViewById(vstc.CSAIR.client.R.id.aed_rotate_iv);
        aed_search_iv1=(ImageView)findViewById(vstc.CSAIR.client.R.id.aed_search_iv1);
        aed_search_iv2=(ImageView)findViewById(vstc.CSAIR.client.R.id.aed_search_iv2);
        aed_search_iv3=(ImageView)findViewById(vstc.CSAIR.client.R.id.aed_search_iv3);
        aed_temp_tv=(TextView)findViewById(vstc.CSAIR.client.R.id.aed_temp_tv);
        aed_humidity_tv=(TextView)findViewById(vstc.CSAIR.client.R.id.aed_humidity_tv);
        aed_light_tv=(TextView)findViewById(vstc.CSAIR.client.R.id.aed_light_tv);
        aed_db_tv=(TextView)findViewById(vstc.CSAIR.client.R.id.aed_db_tv);
        aed_pm_tv=(TextView)findViewById(vstc.CSAIR.client.R.id.aed_pm_tv);
        aed_airstatus_tv=(TextView)findViewById(vstc.CSAIR.client.R.id.aed_airstatus_tv);
        // On devices with a navigation bar, content_layout gets a bottom margin equal to the
        // system navigation_bar_height dimension, so the content sits above the bar.
        if (AppUtils.checkDeviceHasNavigationBar(this)) {
            Resources resources = getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            int height = resources.getDimensionPixelSize(resourceId);
            RelativeLayout.LayoutParams linearLayout = (RelativeLayout.LayoutParams) findViewById(vstc.CSAIR.client.R.id.content_layout).getLayoutParams();
            linearLayout.setMargins(0, 0, 0, height);
            findViewById(vstc.CSAIR.client.R.id.content_layout).setLayoutParams(linearLayout);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues(){
        // The dialog is shown before binding and polling; if no matching reply dismisses it within
        // 30000 ms, onTimeOut closes the activity.
        startProgressDialog();
        uid = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        // zigbeemac must be a non-empty string, because changMac runs on it at every request tick.
        zigbeemac=getIntent().getStringExtra("mac");
        dbUtil = new DatabaseUtil(mContext);
        Intent it = new Intent();
        it.setClass(mContext, BridgeService.class);
        mContext.bindService(it, mConn,
                Activity.BIND_AUTO_CREATE);

        // The duration is overridden to 2000 ms, and the linear interpolator keeps the wheel
        // turning at a constant speed.
        rotatingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(mContext, vstc.CSAIR.client.R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        rotatingAnimation.setInterpolator(lin);
        rotatingAnimation.setDuration(2000);
        aed_rotate_iv.startAnimation(rotatingAnimation);

        // Registers this activity as the static receiver, so query replies reach ZigbeeCallback.
        BridgeService.setZigbeeInterface(this);
        // Polling starts once per creation, while the icon animation is started from onResume.
        setRequestTimer(true);
    }

    private void initListener(){
        aed_back_iv.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the search icon cycle each time the activity comes back to the foreground.
        setAnimTimer(true);
    }

    /**
     * Lazily creates a TimerUtils that posts to vHandler. true sets an unlimited trigger count
     * (-1), the timings 100 and 300 and the animation what code, then starts it; false closes it.
     */
    private void setAnimTimer(boolean bFlag) {
        if(animTimerUitls == null) {
            animTimerUitls = new TimerUtils(vHandler);
        }
        if(bFlag) {
            animTimerUitls.setTriggerLimit(-1);
            animTimerUitls.setTime(100, 300);
            animTimerUitls.setNotifyWhat(BIND_ANIM_TIMER_CALL);
            animTimerUitls.startTimer();
        } else {
            animTimerUitls.closeTimer();
        }
    }

    /**
     * Works like setAnimTimer, but with the timings 10 and 1000 and the request what code, so each
     * tick triggers getEnvironmentData.
     */
    private void setRequestTimer(boolean bFlag){
        if(sendRequestTimerUtils == null) {
            sendRequestTimerUtils = new TimerUtils(vHandler);
        }
        if(bFlag) {
            sendRequestTimerUtils.setTriggerLimit(-1);
            sendRequestTimerUtils.setTime(10, 1000);
            sendRequestTimerUtils.setNotifyWhat(BIND_REQUEST_TIMER_CALL);
            sendRequestTimerUtils.startTimer();
        } else {
            sendRequestTimerUtils.closeTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are closed here so no further ticks reach vHandler once the activity is
        // gone.
        setRequestTimer(false);
        setAnimTimer(false);
        // mBridgeService is only set once onServiceConnected has run. If the activity is destroyed
        // before the bind completes, this call is skipped.
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull(TAG);
        }
        // The bind in initValues always runs, so the unbind is made whether or not the connection
        // callback has fired.
        unbindService(mConn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case vstc.CSAIR.client.R.id.aed_back_iv:
                this.finish();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler vHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Data messages carry an AirMonitorBean in obj; the display update runs whenever obj
            // is non-null, before the what dispatch below.
            AirMonitorBean airmonitorbean = (AirMonitorBean) msg.obj;
            if(airmonitorbean!=null){
                int  current_temp= airmonitorbean.getCurrent_temp();
                int  current_humidity= airmonitorbean.getCurrent_humidity();
                int  current_lux= airmonitorbean.getCurrent_lux();
                int  current_db= airmonitorbean.getCurrent_db();
                int  current_pm= airmonitorbean.getCurrent_pm();
                aed_temp_tv.setText(""+current_temp);
                aed_humidity_tv.setText(""+current_humidity);
                aed_light_tv.setText(""+current_lux);
                aed_db_tv.setText(""+current_db);
                aed_pm_tv.setText(""+current_pm);
                // Classifies by PM: 1 to 50 is excellent, 51 to 100 is good and above 100 is bad.
                // For example, 50 gives excellent and 100 gives good, while 0 or below leaves the
                // status text and background as they were.
                if(current_pm > 0&& current_pm < 50||current_pm==50){
                    aed_airstatus_tv.setText(R.string.excellent);
                    aed_whole_relative.setBackgroundColor(Color.parseColor("#37c942"));
                }else if(current_pm > 50&& current_pm < 100||current_pm==100){
                    aed_airstatus_tv.setText(R.string.good);
                    aed_whole_relative.setBackgroundColor(Color.parseColor("#f7ad1c"));
                }else if(current_pm>100){
                    aed_airstatus_tv.setText(R.string.bad);
                    aed_whole_relative.setBackgroundColor(Color.parseColor("#ff4500"));
                }

            }
            // Data messages from ZigbeeCallback have what 0 and match no case, so they only update
            // the display.
            switch (msg.what) {
                case BIND_REQUEST_TIMER_CALL:
                    getEnvironmentData();
                    break;
                case BIND_ANIM_TIMER_CALL:
                    // Steps the search icon phase described at the status field.
                    switch (status){
                        case 0:
                            aed_search_iv1.setVisibility(View.GONE);
                            aed_search_iv2.setVisibility(View.GONE);
                            aed_search_iv3.setVisibility(View.GONE);
                            status=1;
                            break;
                        case 1:
                            aed_search_iv1.setVisibility(View.VISIBLE);
                            aed_search_iv2.setVisibility(View.GONE);
                            aed_search_iv3.setVisibility(View.GONE);
                            status=2;
                            break;
                        case 2:
                            aed_search_iv1.setVisibility(View.VISIBLE);
                            aed_search_iv2.setVisibility(View.VISIBLE);
                            aed_search_iv3.setVisibility(View.GONE);
                            status=3;
                            break;
                        case 3:
                            aed_search_iv1.setVisibility(View.VISIBLE);
                            aed_search_iv2.setVisibility(View.VISIBLE);
                            aed_search_iv3.setVisibility(View.VISIBLE);
                            status=0;
                            break;
                    }
                    break;

            }
        }
    };

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service){
            // The binder is cast to BridgeService.ControllerBinder to reach the service instance,
            // which is then handed this activity.
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();
            mBridgeService.setEnvironmentDetailsActivity(EnvironmentDetailsActivity.this);
        }
    };

    /**
     * 请求环境数据
     */
    private void getEnvironmentData(){
        // Builds a local (non-remote) query packet with importance 2 for the spaced MAC bytes,
        // turns it back into a string and hands it to controlRZI.
        int importance = 2;
        ZigbeeENVControlPacket ga = new ZigbeeENVControlPacket();
        ga.setPacketRemote(false);
        ga.setImportance(importance);
        byte[] data2 = ga.lightCheck(DataExchange.dbStringToBytes(changMac(zigbeemac)), null);
        String tempString = DataExchange.dbBytesToString(data2);
        controlRZI(tempString);
    }
    /**
     * Inserts a space after every two characters and drops the trailing space. For example,
     * "A1B2C3" becomes "A1 B2 C3 " and then "A1 B2 C3", and "ABC" becomes "AB C".
     */
    private String changMac(String str) {
        str = str.replaceAll("(.{2})", "$1 ");
        int last = str.length() - 1;
        str = str.substring(0, last);
        return str;
    }
    /**
     * 发送ZigBee指令
     * send cmd
     */
    private void controlRZI(String zigbeedata) {
        // Wraps the packet string as {"cmd":"..."} and sends it on index 2 with this activity's
        // uid and password.
        byte index = 2;
        String temp;
        temp = "{\"cmd\":\"" + zigbeedata + "\"}";
        Native_CGI.executeRZICommand(this.uid, this.pwd,index,temp);
    }

    @Override
    public void ZigbeeCallback(String uidStr, String socketType, String Data1, String Data2, String cgiStr) {
        LogTools.d("ZigbeeCallback", "执行了：,cgi:" + cgiStr);
        // Replies without a uid are ignored.
        if (uidStr == null) return;
        // Only replies for this device's uid with socketType "2", Data1 "2" and Data2 "0" are
        // handled; all others are dropped.
        if (this.uid.equals(uidStr) && socketType.equals("2") && Data1.equals("2") && Data2.equals("0")) {
            // Any matching reply closes the dialog, even before its payload is parsed.
            stopProgressDialog();

            JSONObject obj = null;
            try {
                // If parsing fails, obj stays null and the reply is dropped after the stack trace
                // is printed.
                obj = new JSONObject(cgiStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (obj != null) {
                String tempdata = obj.optString("cmd");
                // Drops the final character of cmd before the string is converted to bytes.
                tempdata = tempdata.substring(0,tempdata.length() - 1);
                byte[] datas = DataExchange.dbStringToBytes(tempdata);

                ZigbeePacketCheck tempZigbeepacketcheck=new ZigbeePacketCheck(datas,datas.length);
                // The result of check() is only logged; decoding goes on whatever it returns.
                LogTools.d("ccccc","ccccc:"+tempZigbeepacketcheck.check());

                // Each value is a whole byte plus a tenths byte, truncated by the int cast. For
                // example, xdata[11]=25 and xdata[12]=6 give 25.6, which becomes 25. The bytes are
                // signed Java bytes.
                int temp= (int) (tempZigbeepacketcheck.xdata[11] + tempZigbeepacketcheck.xdata[12] / 10.0f);
                int humidity= (int) (tempZigbeepacketcheck.xdata[13] + tempZigbeepacketcheck.xdata[14] / 10.0f);
                // Light is built from bytes 15 to 17 with a zero top byte, PM from bytes 18 and
                // 19, and decibels from bytes 20 and 21, all combined by DataExchange.
                int light =DataExchange.fourByteToInt((byte)0x00, tempZigbeepacketcheck.xdata[15], tempZigbeepacketcheck.xdata[16], tempZigbeepacketcheck.xdata[17]);
                int pm =DataExchange.twoByteToInt(tempZigbeepacketcheck.xdata[18], tempZigbeepacketcheck.xdata[19]);
                int db =DataExchange.twoByteToInt(tempZigbeepacketcheck.xdata[20], tempZigbeepacketcheck.xdata[21]);
                LogTools.d("jjjjj", "result:温度："+temp+",湿度："+humidity+",光照："+light+",分贝："+db+",PM:"+pm);
                if(airMonitorBean==null){
                    airMonitorBean= new AirMonitorBean();
                }
                airMonitorBean.setCurrent_temp(temp);
                airMonitorBean.setCurrent_humidity(humidity);
                airMonitorBean.setCurrent_lux(light);
                airMonitorBean.setCurrent_db(db);
                airMonitorBean.setCurrent_pm(pm);
                if(airMonitorBean!=null){
                    // obtainMessage leaves what at 0, and the message is handled on vHandler's
                    // looper thread, so the views are updated there rather than on the callback's
                    // thread.
                    Message msg = this.vHandler.obtainMessage();
                    msg.obj = airMonitorBean;
                    msg.sendToTarget();
                }

            }
        }

    }





    /**
     * Reuses an existing dialog; a new one is created with a 30000 ms timeout that reports to this
     * activity's onTimeOut.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 30000, this);
        }

        progressDialog.show();
    }


    /**
     * 关闭dialog
     */
    private void stopProgressDialog() {
        // Dismisses only a showing dialog, and not while the activity is finishing; once
        // dismissed, the field is cleared so a later start builds a fresh dialog.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

    }

    /**
     * Called when no matching reply arrived in time: closes the dialog, shows connect_failed and
     * finishes the activity.
     */
    @Override
    public void onTimeOut(Dialog dlg) {
        stopProgressDialog();
        ToastUtils.showToast(mContext,R.string.connect_failed);
        finish();
    }
}
