/*
 * Startup gesture-lock screen that compares a drawn pattern with the one stored under "lock_pwd"
 * in shared preferences. onCreate builds the views and listener in init(), reads the launch extras
 * in getData(), and shows a cached avatar through userInfoHandler. A correct pattern either opens
 * IHomeMainActivity with the saved login extras or clears the "start_home" flag and closes. A
 * wrong pattern raises inputCount, shows how many tries remain, and with() clears the drawing one
 * second later through handler. The fifth wrong pattern, or tapping the forget-password link,
 * calls BridgeService.SignOut.
 */
package vstc.CSAIR.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.LockPatternUtils;
import vstc.CSAIR.utilss.LockPatternView;
import vstc.CSAIR.utilss.UserInfo;
import vstc.CSAIR.widgets.CircularImage;

/**
 * 启动时的手势密码解锁页面
 */
public class CGesturePwdStartOpenActivity extends Activity implements View.OnClickListener{
    private TextView tvStartLockTip;
    private LockPatternView lpv;
    private  TextView tvForgetPw;
    private Set<String> tags = new LinkedHashSet<String>();
    private Context ctxt;
    private LockPatternUtils lockUtil;
    /**
     * Total tries allowed; the red tip shows WRONG_COUNT minus inputCount as the tries left.
     */
    private static final int WRONG_COUNT = 5;
    /**
     * Number of wrong patterns drawn on this screen, reset in onCreate; once it is 4, the next
     * wrong pattern signs out instead of counting.
     */
    private int inputCount = 0;
    private CircularImage ivTouxiang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //手势密码，如果没有手势密码则退出
        if(MySharedPreferenceUtil.getString(this, "lock_pwd", null)==null){
            finish();
        }
        BaseApplication.getInstance().addActivity(this);
        setContentView(vstc.CSAIR.client.R.layout.start_lock);
        inputCount = 0;
        ctxt = this;
        // init() runs before getData() so that ivTouxiang is already assigned when the avatar
        // message 5 is handled.
        init();
        getData();
        lockUtil=new LockPatternUtils(CGesturePwdStartOpenActivity.this);
    }

    private void init(){
        ivTouxiang = (CircularImage) findViewById(vstc.CSAIR.client.R.id.iv_startlock_touxiang);
        int w_screen = getWindowManager().getDefaultDisplay().getWidth()/3;

        tvStartLockTip = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_start_lock);
        tvForgetPw = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_start_lock_forgetpw);
        lpv = (LockPatternView) findViewById(vstc.CSAIR.client.R.id.lpv_start_lock);

        tvForgetPw.setOnClickListener(this);

        lpv.setOnPatternListener(new LockPatternView.OnPatternListener() {

            @Override
            public void onPatternStart() {
                // Path drawing is turned back on for each new attempt, because a wrong attempt
                // turns it off.
                lpv.setDrawPath(true);
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // The stored value is a string, so the drawn cells are turned into the same form
                // with LockPatternUtils.patternToString before they are compared.
                String pattern_pwd = MySharedPreferenceUtil.getString(ctxt, "lock_pwd", null);
                if(pattern_pwd.equals(LockPatternUtils.patternToString(pattern))){
                    // isMain comes from the launch intent; when it is false, no login data is
                    // forwarded, and the screen only resets "start_home" and closes.
                    if(isMain){
                        Intent intent = new Intent(ctxt,IHomeMainActivity.class);
                        // Account name and password are forwarded only for a normal login
                        // (isThirdLogin == 0); the other extras are always passed on.
                        if(isThirdLogin==0){
                            intent.putExtra("name",accname);
                            intent.putExtra("pwd",accpwd);
                        }
                        intent.putExtra("isThirdLogin",isThirdLogin);
                        intent.putExtra("OpenId",OpenId);
                        intent.putExtra("isAutoStart",isAutoStart);
                        intent.putExtra("startUID",startUID);
                        LogTools.i("info","OpenId"+OpenId+"---isThirdLogin=="+isThirdLogin+"开始登陆。。。。。。。。。。。。。。。。。");
                        startActivity(intent);
                        finish();

                    }else{
                        MySharedPreferenceUtil.putBoolean(ctxt, "start_home", false);
                        finish();
                    }
                }else{
                    // The check runs before the increment, so wrong tries 1 to 4 raise the count
                    // from 0 to 4, and the fifth wrong try signs out.
                    if(inputCount >=4){
                        BridgeService.SignOut(ctxt,true,false);
                    }else{
                        inputCount++;
                        StringBuffer sb = new StringBuffer();
                        sb.append(getResources().getString(R.string.start_lock_inputpw_count));
                        // Example: on the first wrong try inputCount becomes 1, so the tip shows 5
                        // - 1 = 4 tries left.
                        sb.append(WRONG_COUNT-inputCount);
                        sb.append(getResources().getString(R.string.start_lock_inputpw_count1));
                        tvStartLockTip.setText(sb.toString());
                        tvStartLockTip.setTextColor(Color.RED);
                        // The path is hidden and the cells are marked wrong, then with() schedules
                        // the clear and re-enable through handler.
                        lpv.setDrawPath(false);
                        lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
                        with();
                    }
                }

            }

        });
    }

    /**
     * Runs on the thread that created the activity; message 1 from with() clears the wrong pattern
     * and enables the view for the next try.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what ==1){
                lpv.clearPattern();
                lpv.setEnabled(true);
            }
            return false;
        }
    });


    /**
     * These fields are filled from the launch intent in getData() and forwarded to
     * IHomeMainActivity when the pattern matches.
     */
    private int isThirdLogin=0;
    private int isAutoLogin=0;
    private boolean isMain;
    private String accname;
    private String accpwd;
    private String OpenId;
    private int isAutoStart;
    private String startUID;
    private void getData(){
        Intent intent=getIntent();
        isMain = intent.getBooleanExtra("isMain",false);
        if(isMain) {
            // When an extra is missing, the int values fall back to -1, so a launch without
            // isThirdLogin forwards no name or password.
            isThirdLogin=intent.getIntExtra("isThirdLogin",-1);
            OpenId=intent.getStringExtra("OpenId");
            isAutoStart=intent.getIntExtra("isAutoStart",-1);
            startUID=intent.getStringExtra("startUID");
            isAutoLogin=intent.getIntExtra("login_isauto",-1);
            if(isThirdLogin==0){
                accname = intent.getStringExtra("name");
                accpwd = intent.getStringExtra("pwd");
            }
            LogTools.i("info","Mian--- accname"+accname+"----isThirdLogin"+isThirdLogin+"whetherupdate_localdata:");
        }
        // If an account name is stored, the avatar is read from <installPath><accountname>.png and
        // sent to userInfoHandler as message 5, which shows it.
        if(MySharedPreferenceUtil.getString(this, "accountname", null)!=null){
            String Localfile_name = LoginData.insatllPath(this)+MySharedPreferenceUtil.getString(this, "accountname", null)+".png";
            File local_file = new File(Localfile_name);
            if(local_file.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(LoginData.insatllPath(this)+MySharedPreferenceUtil.getString(this, "accountname", null)+".png");
                Message message = userInfoHandler.obtainMessage();
                message.obj=bitmap;
                message.what = 5;
                message.sendToTarget();
            }

        }

    }

    /**
     * Back does not close the lock; it opens the launcher home screen in a new task, so the app
     * goes to the background with this screen still on top.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case vstc.CSAIR.client.R.id.tv_start_lock_forgetpw:
                // A forgotten pattern leads to the same sign-out call as running out of tries.
                BridgeService.SignOut(ctxt,true,false);
                break;
            default:
                break;
        }
    }

    private UserInfo userInfo=null;
    /**
     * Message 1 shows a timeout toast only while userInfo is still null; message 5 carries a
     * decoded Bitmap to set as the avatar.
     */
    private Handler userInfoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(userInfo==null){
                        ToastMake(R.string.smart_login_time_timeout);
                    }
                    break;
                case 5:
                    Bitmap bm = (Bitmap)msg.obj;
                    ivTouxiang.setImageBitmap(bm);
                    break;

            }
        }
    };


    /**
     * Clears the "sinaInfo" and "qq_username" preference files completely and only blanks
     * "userpwd" in "userinfo"; commit() writes each change before it returns.
     */
    private void clearLoginInfo() {
        SharedPreferences    sinaspf	=getSharedPreferences("sinaInfo", Context.MODE_PRIVATE);
        sinaspf.edit().clear().commit();
        SharedPreferences   facebookspf=getSharedPreferences("qq_username", Context.MODE_PRIVATE);
        facebookspf.edit().clear().commit();
        SharedPreferences   userinfospf=getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        userinfospf.edit().putString("userpwd", "").commit();
    }

    /**
     * Stores the given string under key "login_type" in the preference file of the same name.
     */
    private void saveLoginType(String isAutoLogin){
        SharedPreferences loginTypeSPF = getSharedPreferences("login_type", Context.MODE_PRIVATE);
        loginTypeSPF.edit().putString("login_type", isAutoLogin).commit();
        LogTools.i("info", "自动登录保存"+isAutoLogin);
    }


    /**
     * The one-second wait runs on a new thread so the UI thread is not blocked; if the sleep is
     * interrupted, the message is still sent, just sooner.
     */
    public void with() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);

            }
        });
        thread.start();

    }

    /**
     * Returns true once the bitmap has been written as PNG to fileAbsPath + dapName, and false if
     * any step throws. The two strings are joined as they are, so fileAbsPath needs a trailing
     * separator. mkdir creates only the last folder of the path.
     */
    public boolean write(Bitmap bitmap, String fileAbsPath,
                         String dapName) {
        File file1 = new File(fileAbsPath);
        // 首先得保证图片目录的存在,所以第一次保存图片时肯定会默认创建个这个目录
        if (!file1.exists()) {
            file1.mkdir();
        }
        File file = new File(fileAbsPath + dapName);

        ByteArrayOutputStream outstr = null;
        FileOutputStream fos=null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            outstr = new ByteArrayOutputStream();
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect; the whole image is first
            // encoded into memory and then written in a single call.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstr);
            fos.write(outstr.toByteArray());
            fos.flush();

        } catch (Exception e) {

            return false;
        } finally {
            try {
                outstr.close();
                fos.close();

            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Looks up the string resource and shows it as a long toast on this activity.
     */
    public void ToastMake(int textId) {
        Toast toast = Toast.makeText(CGesturePwdStartOpenActivity.this, getResources().getString(textId), Toast.LENGTH_LONG);
        toast.show();
    }

}
