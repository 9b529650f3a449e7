/*
 * Lets the user switch a camera's baby-cry detection and its alarm sound on or off, and choose how
 * cry messages are pushed. On start it shows the last values saved in shared preferences under
 * keys prefixed with the camera id. It also asks the camera for its current parameters through the
 * native CGI call that matches its firmware kind. Each switch tap sends the new value to the
 * camera and saves it at once. Camera replies arrive through babyCallInterface, which saves the
 * reported values and posts to cryHandler so the switches are refreshed from preferences; the
 * push-type choice is kept only in preferences.
 */
package vstc.CSAIR.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utilss.SystemVer;

import vstc2.nativecaller.Native_CGI;

/** @noinspection SpellCheckingInspection*/
public class SCryingSettingActivity extends GlobalActivity implements View.OnClickListener, BridgeService.BabyCallInterface{
    /**
     * Camera id from the "cameraid" extra; it is also the prefix of every preference key here and
     * the filter for incoming callbacks.
     */
    private String did;
    private String pwd;
    private Dialog infoDialog;
    private ToggleButton cry_switch,alam_switch;
    /**
     * "1" means cry detection is on, anything else off; the default when nothing is saved is "0",
     * so the switch starts unchecked.
     */
    private String cry_state;
    /**
     * Stored inverted: "0" means the alarm switch is checked (not muted), "1" unchecked; the
     * default "1" leaves the switch unchecked for a camera with no saved value.
     */
    private String cry_alam_state;
    private RelativeLayout back;
    private RelativeLayout message_llt;
    private TextView tpye_set;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crying_setting);
        BaseApplication.getInstance().addActivity(this);
        // Registered before the parameter request below so that this activity receives the
        // camera's reply.
        BridgeService.setBabyCallInterface(this);
        Intent intent = getIntent();
        did = intent.getStringExtra("cameraid");
        pwd = intent.getStringExtra("camera_pwd");
        cry_state = MySharedPreferenceUtil.getString(this,did+"_baby_state","0");
        cry_alam_state = MySharedPreferenceUtil.getString(this,did+"_baby_alam_state","1");
        // The firmware version saved in "system_firm" picks the command family: baby-version
        // cameras get the 7881 request, MP3-version cameras the 7841 one, and any other camera
        // gets no request, so the saved values stay on screen.
        if (SystemVer.isBaByVer(did, getSystemVer(did))) {
            Native_CGI.getC7881Param(did,pwd);
        }else if(SystemVer.isMP3Ver(did, getSystemVer(did))) {
            Native_CGI.getC7841Param(did,pwd);
        }
        findview();
    }
    /**
     * Returns the firmware version string stored for this camera id, or "0" if none was saved.
     */
    private String getSystemVer(String did) {
        SharedPreferences sharedPreferences = getSharedPreferences("system_firm", MODE_PRIVATE);
        return sharedPreferences.getString(did, "0");
    }
    private void findview() {
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        message_llt = (RelativeLayout) findViewById(R.id.message_llt);
        message_llt.setOnClickListener(this);
        tpye_set = (TextView) findViewById(R.id.tpye_set);
        // A push type of true shows the alarm-style label; false, which is also the default, shows
        // the system label.
        if (MySharedPreferenceUtil.getBoolean(this,did+"_baby_push_type",false)){
            tpye_set.setText(com.common.R.string.msg_centure_alarm);
        }else{
            tpye_set.setText(com.common.R.string.msg_centure_sys);
        }
        cry_switch = (ToggleButton) findViewById(R.id.cry_switch);
        cry_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isChecked already holds the new state when the click arrives, so checked means
                // the user has just turned detection on.
                if(cry_switch.isChecked()){
                    LogTools.e("s----1");
                    if (SystemVer.isBaByVer(did, getSystemVer(did))){
                        Native_CGI.setC7881BabyDetection(did,pwd,1);
                    }else if(SystemVer.isMP3Ver(did, getSystemVer(did))){
                        Native_CGI.setC7841BabyDetection(did,pwd,1);
                    }
                    // Saved locally right away, without waiting for the camera to confirm.
                    MySharedPreferenceUtil.putString(SCryingSettingActivity.this,did+"_baby_state","1");
                }else{
                    LogTools.e("s----0");
                    if (SystemVer.isBaByVer(did, getSystemVer(did))){
                        Native_CGI.setC7881BabyDetection(did,pwd,0);
                    }else if(SystemVer.isMP3Ver(did, getSystemVer(did))){
                        Native_CGI.setC7841BabyDetection(did,pwd,0);
                    }
                    MySharedPreferenceUtil.putString(SCryingSettingActivity.this,did+"_baby_state","0");
                }

            }
        });

        // setChecked does not fire an OnClickListener, so this restores the display without
        // sending a command to the camera.
        if (cry_state.equals("1")) {
            cry_switch.setChecked(true);
        } else {
            cry_switch.setChecked(false);
        }
        alam_switch = (ToggleButton) findViewById(R.id.alam_switch);
        alam_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked sends mute 0 and saves "0"; unchecked sends mute 1 and saves "1". The
                // 7881 command is used whatever the firmware kind.
                if (alam_switch.isChecked()){
                    Native_CGI.setC7881MuteEnable(did,pwd,0);
                    MySharedPreferenceUtil.putString(SCryingSettingActivity.this,did+"_baby_alam_state","0");
                }else{
                    Native_CGI.setC7881MuteEnable(did,pwd,1);
                    MySharedPreferenceUtil.putString(SCryingSettingActivity.this,did+"_baby_alam_state","1");
                }
            }
        });
        if (cry_alam_state.equals("0")) {
            alam_switch.setChecked(true);
        } else {
            alam_switch.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.message_llt:
                showDialog();
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a new dialog on each tap and anchors its window to the bottom of the screen.
     */
    private void showDialog(){
        infoDialog = new infoDialog(this,R.style.ResultErrDialog);
        Window di = infoDialog.getWindow();
        WindowManager.LayoutParams dl = di.getAttributes();
        di.setGravity(Gravity.BOTTOM);
        infoDialog.show();
    }
    /**
     * Shared by every button of the push-type dialog: both "window" views save true and both
     * "system" views save false, each then updating the label and closing the dialog; cancel only
     * closes it.
     */
    class MyOnclickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_win:
                    MySharedPreferenceUtil.putBoolean(SCryingSettingActivity.this,did+"_baby_push_type",true);
                    tpye_set.setText(com.common.R.string.msg_centure_alarm);
                    infoDialog.dismiss();
                    break;
                case R.id.btn_sys:
                    MySharedPreferenceUtil.putBoolean(SCryingSettingActivity.this,did+"_baby_push_type",false);
                    tpye_set.setText(com.common.R.string.msg_centure_sys);
                    infoDialog.dismiss();
                    break;
                case R.id.window_re:
                    MySharedPreferenceUtil.putBoolean(SCryingSettingActivity.this,did+"_baby_push_type",true);
                    tpye_set.setText(com.common.R.string.msg_centure_alarm);
                    infoDialog.dismiss();
                    break;
                case R.id.system_re:
                    MySharedPreferenceUtil.putBoolean(SCryingSettingActivity.this,did+"_baby_push_type",false);
                    tpye_set.setText(com.common.R.string.msg_centure_sys);
                    infoDialog.dismiss();
                    break;
                case R.id.btn_cancel1:
                    infoDialog.dismiss();
                    break;
            }
        }
    }
    /**
     * Bottom dialog whose views are looked up and wired in onCreate, which runs when the dialog is
     * first shown.
     */
    public class infoDialog extends Dialog
    {
        private Context ctxt;

        public infoDialog(Context context, int theme) {
            super(context,theme);
            ctxt = context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.babymessage_set_pop);

            Button cancel1 = (Button)findViewById(R.id.btn_cancel1);
            cancel1.setOnClickListener(new MyOnclickListener());
            RelativeLayout window_t = (RelativeLayout)findViewById(R.id.window_re);
            window_t.setOnClickListener(new MyOnclickListener());
            RelativeLayout system_re = (RelativeLayout)findViewById(R.id.system_re);
            system_re.setOnClickListener(new MyOnclickListener());
            Button btn_win = (Button)findViewById(R.id.btn_win);
            btn_win.setOnClickListener(new MyOnclickListener());
            Button btn_sys = (Button)findViewById(R.id.btn_sys);
            btn_sys.setOnClickListener(new MyOnclickListener());
            getWindow().setWindowAnimations(R.style.AnimationPreview);  //添加动画
        }

    }
    /**
     * Created as a field with no looper given, so it is bound to the looper of the thread building
     * the activity and changes the switches there. Message 0 reloads both values from preferences
     * with the same mappings and defaults as findview.
     */
    private Handler cryHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    cry_state = MySharedPreferenceUtil.getString(SCryingSettingActivity.this,did+"_baby_state","0");
                    if(cry_state.equals("1")){
                        cry_switch.setChecked(true);
                    }else{
                        cry_switch.setChecked(false);
                    }
                    cry_alam_state = MySharedPreferenceUtil.getString(SCryingSettingActivity.this,did+"_baby_alam_state","1");
                    if (cry_alam_state.equals("0")){
                        alam_switch.setChecked(true);
                    }else{
                        alam_switch.setChecked(false);
                    }
                    break;
                default:
            }

        }
    };

    @Override
    public void babyCallInterface(String did, String result) {
        // The incoming id may be wrapped in double quotes; these are stripped and the ids compared
        // ignoring case, so "\"ABC\"" matches "abc". Replies for other cameras are ignored.
        if (this.did.equalsIgnoreCase(did.replaceAll("\"",""))) {
            String command = MyStringUtils.spitValue(result, "command=");
            String cry_state = MyStringUtils.spitValue(result, "cry_state=");
            String muteEnable = MyStringUtils.spitValue(result, "muteEnable=");
            // Command "0" is a parameter report: the device values are saved and the switches are
            // then set through cryHandler. For example, a result with command=0, cry_state=1 and
            // muteEnable=0 saves "1" and "0", so both switches end up checked.
            if (command.equalsIgnoreCase("0")) {
                MySharedPreferenceUtil.putString(this,this.did+"_baby_state",cry_state);
                MySharedPreferenceUtil.putString(this,this.did+"_baby_alam_state",muteEnable);
                cryHandler.sendEmptyMessage(0);
                return;
            } else if (command.equalsIgnoreCase("2")) {
                if (cry_switch.isChecked()){
                    MySharedPreferenceUtil.putString(this,this.did+"_baby_state","1");
                }else{
                    MySharedPreferenceUtil.putString(this,this.did+"_baby_state","0");
                }
                if (alam_switch.isChecked()){
                    MySharedPreferenceUtil.putString(this,this.did+"_baby_alam_state","0");
                }else{
                    MySharedPreferenceUtil.putString(this,this.did+"_baby_alam_state","1");
                }
                return;
            } else {
                return;
            }
        }
    }
}
