/*
 * Runs at launch. It saves and applies the language setting, marks push handling as in the
 * foreground, and copies the app version name into two Custom classes. It then registers with
 * BaseApplication, initializes MeiqiaManager, and forwards straight to BStartActivity. The
 * first-launch flag is read from "first_pref" in init(), but goHome() runs regardless of its
 * value. goHome() carries over the openMsg flag and, when well formed, the push extras.
 */
package vstc.CSAIR.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.common.content.Custom;
import com.common.data.LoginData;
import com.common.util.AppUtils;
import com.common.util.LanguageOriginUtil;
import com.common.util.LanguageUtil;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.client.R;
import vstc.CSAIR.meiqia.MeiqiaManager;
import vstc.CSAIR.push.configuration.ConfigurationPara;
import vstc.CSAIR.push.console.PushConfig;
import vstc.CSAIR.utils.LogTools;

/**
 * 功能：欢迎界面-启动页
 * */
public class BSplashActivity extends Activity {
    private static final String SHAREDPREFERENCES_NAME = "first_pref";// 记录用户首次打开程序
    /**
     * Defaults to true when the key is absent, because the two literals in the default expression
     * are equal.
     */
    boolean isFirstIn = false;
	public ConfigurationPara mConfigurationPara;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final static int REQUEST_PERMISSION = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LanguageOriginUtil.save();
        LocaleUtils.initLan(this);
        PushConfig.pushFront = true;

        if (LanguageUtil.isLunarSetting()) {
            if ("VSTC".equals("VSTC")) {
                LogTools.LogWe("中文或者中文繁体。加载云测");
            }

        }

        setContentView(R.layout.activity_start);
        Custom.Appversion = AppUtils.getVersionName(this);
        // Both Custom classes hold the same version name after this line.
        vstc2.utils.Custom.Appversion = Custom.Appversion;

        BaseApplication.getInstance().addActivity(this);
        MeiqiaManager.l().init(this);

        init();
    }

    private void init() {
        // 读取SharedPreferences中需要的数据
        SharedPreferences prefs = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);

        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = prefs.getBoolean("isFirstIn", "VSTC".equals("VSTC"));

        LanguageUtil.isLunarSetting();

        goHome();
    }

    private void goHome() {
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
        // Marks the first launch as done before moving on.
        MySharedPreferenceUtil.putBoolean(BSplashActivity.this, "isFirstIn", false);
        Intent intent = new Intent(BSplashActivity.this, BStartActivity.class);
        if (getIntent().getBooleanExtra("openMsg", false)) {
            intent.putExtra("openMsg", true);
        }

        int pushType = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus",0);
        String customContent = getIntent().getStringExtra("customContent");

        // Push extras are forwarded only for type 1, 2 or 3 with status 2 and non-empty content.
        // For example, type 2, status 2 and content "" is dropped here, whereas BStartActivity
        // accepts empty content.
        if ((pushType == 1 || pushType == 2 || pushType == 3) && pushStatus == 2 && customContent != null && !customContent.isEmpty()) {
            intent.putExtra("pushType", pushType);
            intent.putExtra("pushStatus",pushStatus);
            intent.putExtra("customContent", customContent);
        }

        startActivity(intent);
        // Finishing keeps Back on the next screen from returning to this splash.
        finish();
    }

    private void goGuide() {
        // Sets the first-launch flag to true and opens the guide, whose exits set it back to
        // false.
        MySharedPreferenceUtil.putBoolean(BSplashActivity.this, "isFirstIn", true);

        Intent intent = new Intent(BSplashActivity.this, BGuideActivity.class);
        startActivity(intent);
        finish();

    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on its own request code, and only when exactly two results arrive with the
        // first one granted.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length == 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int b = grantResults[1];
            }
        }
    }


}
