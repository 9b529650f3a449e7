/*
 * Drives the account-and-security settings screen, which shows phone, email and WeChat binding
 * state, QQ and Weibo binding rows, the gesture-password state, weak-password and firmware-upgrade
 * counters, privacy links and account removal. Setup runs in onCreate through initViews,
 * initValues and initListener, then onStart binds BridgeService and refreshes the WeChat state
 * from the server. Weak-password devices are read from the local camera database into a static
 * list. Firmware counting starts with a status query per camera; the service calls back into this
 * screen, and each result triggers a firmware lookup whose differences raise a counter shown
 * through rHandler.
 */
package vstc.CSAIR.activity.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.content.ContentCommon;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.entity.BaseInfo;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.util.CheckUtil;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SPUtils;
import com.common.view.ProtocolActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.CDeviceWeakPwdActivity;
import vstc.CSAIR.activity.CFirmWareUpgradeActivity;
import vstc.CSAIR.activity.RemoveAccountActicity;
import vstc.CSAIR.activity.ai.view.BindWXActivity;
import vstc.CSAIR.activity.tools.ProtectionAgreementActivity;
import vstc.CSAIR.bean.UserBean;
import vstc.CSAIR.bean.WeakPassWordBean;
import vstc.CSAIR.permissions.utils.PrivacyDialog;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.PackUtils;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.UserInfo;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class AccountAndSafeActivity extends GlobalActivity implements View.OnClickListener, CameraMainDao {
    private static final String TAG = "AccountAndSafeActivity";
    private ImageView aaas_back_iv;
    private RelativeLayout aaas_tel_relative, aaas_email_relative,
            aaas_weibo_relative, aaas_qq_relative, aaas_cgpwd_relative, aaas_weakpwd_relative, aaas_upgrade_relative;
    RelativeLayout aaas_wx_relative;
    private TextView aaas_tel_tv, aaas_email_tv, aaas_weibo_tv, aaas_qq_tv, aaas_weakpwd_count_tv, aaas_upgrade_count_tv, aaas_hint_tv1,
            tv_privacy, tv_privacy_face;
    TextView aaas_wx_tv;
    private ImageView aaas_weibo_iv, aaas_qq_iv;
    /**
     * Static so that the static getWeakPwdData can reach it; it is created in initValues, and
     * until then getWeakPwdData skips the database read.
     */
    public static DatabaseUtil dbUtil;
    private RelativeLayout aaas_remove_account;
    /**
     * Static list that getWeakPwdData refills; onClick hands it to the weak-password screen and
     * onActivityResult uses its size as the badge count.
     */
    public static ArrayList<WeakPassWordBean> weakPwdLists;        //已添加设备中的弱密码设备
    private View aaas_line1, aaas_line, aaas_line22;
    /**
     * userid and authkey come from the launching intent and are sent with every binding and
     * user-info request; strdid holds the most recent camera id from the status-query loop.
     */
    private String strdid, authkey, userid, token, sinauid, binding;
    private String bindtel, email;
    private TextView aaas_upgrade_hint_tv;    //如果升级项不为0则显示此提示
    private TextView third_explan;

    private TextView aaas_cg_tv;
    private UserInfo userInfo = null;
    private WeakPassWordBean weakPwdBean;


    /**
     * Set back to true in each binding callback, whether the request failed or got a response.
     */
    private boolean canLogin = true;
    private static final String REDIRECT_URL = "http://app.service.example";
    private static final String SCOPE =
            "get_user_info,get_simple_userinfo,get_user_profile," +
                    "get_app_friends,add_share,add_topic,list_album,upload_pic," +
                    "add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo," +
                    "match_nick_tips_weibo";
    public static final String expires_in2 =
            "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write," +
                    "statuses_to_me_read,follow_app_official_microblog," +
                    "invitation_write";
    private String qqOpenId, qqAccessToken, qqExpiresIn;    //QQ绑定完成后获得的openId及授权用户的token
    private Context mContext;
    /**
     * Message codes for rHandler. They share numbers with request codes (1000) but are a separate
     * namespace: what values for the handler, not startActivityForResult codes.
     */
    private final int BIND_FAILURE = 1000, SINA_BIND_SUCCESS = 1001, ALREADY_BIND = 1002, QQ_BIND_SUCCESS = 1003, SHOW_UPGRADE_COUNT = 1004, SHOW_WEAKPWD_COUNT = 1005;
    private String webExpires_in;
    /**
     * Country code captured when the activity is constructed, for example "CN"; it becomes the
     * last path segment of firmware lookups.
     */
    private String language = Locale.getDefault().getCountry();
    /**
     * Decides which branch toggleSBind takes: false binds the service, true unbinds it.
     */
    protected boolean isBindCService = false;    //判断是否绑定了service
    private BridgeService bridgeService;
    /**
     * Device ids already counted in the current firmware pass, so repeated status callbacks for
     * one camera add at most one upgrade item.
     */
    private List<String> upgradeUid = new ArrayList<String>();
    private PrivacyDialog mPrivacyDialog;


    /**
     * Registers this screen as the service's CameraMainDao once connected, which is how
     * CallBack_CameraStatusParams gets called.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only while BridgeService returns its ControllerBinder from onBind;
            // any other binder would throw here.
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) service;
            bridgeService = controllerBinder.getBridgeService();
            bridgeService.setCameraMainDao(AccountAndSafeActivity.this);
        }

    };

    /**
     * initViews must run before initValues and initListener, because both use the view fields it
     * fills.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_account_and_safe);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aaas_back_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.aaas_back_iv);
        aaas_tel_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.aaas_tel_relative);
        aaas_tel_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.aaas_tel_tv);
        aaas_email_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.aaas_email_relative);
        aaas_email_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.aaas_email_tv);
        aaas_hint_tv1 = (TextView) findViewById(vstc.CSAIR.client.R.id.aaas_hint_tv1);
        aaas_wx_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.aaas_wx_relative);
        aaas_wx_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.aaas_wx_tv);
        aaas_weibo_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.aaas_weibo_relative);
        aaas_weibo_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.aaas_weibo_iv);
        aaas_weibo_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.aaas_weibo_tv);
        aaas_qq_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.aaas_qq_relative);
        aaas_qq_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.aaas_qq_iv);
        aaas_qq_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.aaas_qq_tv);
        third_explan = (TextView) findViewById(vstc.CSAIR.client.R.id.third_explan);
        aaas_cgpwd_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.aaas_cgpwd_relative);
        aaas_cg_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.aaas_cg_tv);
        aaas_weakpwd_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.aaas_weakpwd_relative);
        aaas_weakpwd_count_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.aaas_weakpwd_count_tv);
        aaas_upgrade_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.aaas_upgrade_relative);
        aaas_upgrade_count_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.aaas_upgrade_count_tv);
        aaas_upgrade_hint_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.aaas_upgrade_hint_tv);
        aaas_line1 = findViewById(vstc.CSAIR.client.R.id.aaas_line1);
        aaas_line = findViewById(vstc.CSAIR.client.R.id.aaas_line);
        aaas_line22 = findViewById(vstc.CSAIR.client.R.id.aaas_line22);
        aaas_remove_account = findViewById(vstc.CSAIR.client.R.id.aaas_remove_account);
        tv_privacy = findViewById(vstc.CSAIR.client.R.id.tv_privacy);
        tv_privacy_face = findViewById(vstc.CSAIR.client.R.id.tv_privacy_face);
        // Wraps both link titles in corner brackets, so a title "Privacy Policy" shows as 《Privacy
        // Policy》.
        tv_privacy.setText("《" + getString(R.string.privacy_policy_title) + "》");
        tv_privacy_face.setText("《" + getString(R.string.face_management_function_use_need_to_know) + "》");
    }

    /**
     * Sets row visibility in several passes, and later passes override earlier ones: camera count,
     * weak-password count, the third-party binding type, app flavour, language and login mark,
     * then a final Korean-language pass that hides every third-party entry.
     */
    private void initValues() {
        // The WeChat row and its hint appear only if WeChat is installed; the login_mark check
        // further down can still hide the hint.
        boolean installedWx = PackUtils.isWeixinAvilible(this, false);
        aaas_wx_relative.setVisibility(installedWx ? View.VISIBLE : View.GONE);
        aaas_hint_tv1.setVisibility(installedWx ? View.VISIBLE : View.GONE);
        if (LanguageUtil.isKRLanguage()) {
            tv_privacy_face.setVisibility(View.GONE);
        }
        // Clears the per-device tally before the status queries below start a new firmware pass.
        upgradeUid.clear();
        LogTools.d("upgrade", "upgradeUid长度:" + upgradeUid.size());
        // With no local cameras, the gesture, weak-password and upgrade rows are hidden together.
        if (LocalCameraData.listItems.size() > 0) {
            aaas_weakpwd_relative.setVisibility(View.VISIBLE);
            aaas_upgrade_relative.setVisibility(View.VISIBLE);
            aaas_cgpwd_relative.setVisibility(View.VISIBLE);
        } else {
            aaas_cgpwd_relative.setVisibility(View.GONE);
            aaas_weakpwd_relative.setVisibility(View.GONE);
            aaas_upgrade_relative.setVisibility(View.GONE);
        }
        if (LanguageUtil.isKRLanguage()) {
            tv_privacy.setVisibility(View.GONE);
        }
        // Both statics must be assigned before getWeakPwdData; if dbUtil were still null the list
        // would stay empty.
        weakPwdLists = new ArrayList<WeakPassWordBean>();
        dbUtil = new DatabaseUtil(mContext);
        getWeakPwdData();
        // A count of zero also hides the whole weak-password row, even if the camera check above
        // made it visible.
        int size = weakPwdLists.size();
        if (size > 0) {
            aaas_weakpwd_count_tv.setVisibility(View.VISIBLE);
            aaas_weakpwd_count_tv.setText("" + size);
        } else {
            aaas_weakpwd_count_tv.setVisibility(View.GONE);
            aaas_weakpwd_relative.setVisibility(View.GONE);
        }
        // The returned preferences object is not kept; the call only opens or creates the
        // login_type file.
        getSharedPreferences("login_type", MODE_PRIVATE);

        // All binding state comes from the starting intent; a missing extra leaves the field null,
        // and the rows then show the not-bound text.
        Intent intent = getIntent();
        bindtel = intent.getStringExtra("bindtel");
        email = intent.getStringExtra("email");
        userid = intent.getStringExtra("userid");
        authkey = intent.getStringExtra("authkey");
        binding = intent.getStringExtra("binding");
        userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        if (userInfo != null) {
            LogTools.d(TAG, "userInfo:" + userInfo.toString());
        }
        // A QQ-bound account hides the Weibo row and the divider. The QQ row is shown only when
        // Custom.isAppAutoUpdata is set, and it is disabled with its arrow removed, so it cannot
        // be tapped again.
        if (!StringUtils.isEmpty(binding) && binding.equals("QQ")) {    //QQ登录，绑定的ｑｑ号
            aaas_weibo_relative.setVisibility(View.GONE); //绑定了其中一个其他就隐藏掉
            aaas_line1.setVisibility(View.GONE);    //那条线影藏
            if (!Custom.isAppAutoUpdata) {
                aaas_qq_relative.setVisibility(View.GONE);
            } else {
                aaas_qq_relative.setVisibility(View.VISIBLE);
            }

            aaas_qq_tv.setText(R.string.already_bind);
            aaas_qq_relative.setEnabled(false);
            aaas_qq_iv.setVisibility(View.GONE);
            setPosition(aaas_qq_tv);
        } else if (!StringUtils.isEmpty(binding) && binding.equals("SINA")) {//新浪登录，绑定的新浪
            if (!Custom.isAppAutoUpdata) {
                aaas_weibo_relative.setVisibility(View.GONE);
            } else {
                aaas_weibo_relative.setVisibility(View.VISIBLE);
            }
            aaas_weibo_tv.setText(R.string.already_bind);
            aaas_weibo_relative.setEnabled(false);  //绑定之后不可以点击
            aaas_qq_relative.setVisibility(View.GONE); //绑定了其中一个其他就隐藏掉
            aaas_line1.setVisibility(View.GONE);    //那条线影藏
            aaas_weibo_iv.setVisibility(View.GONE);
            setPosition(aaas_weibo_tv);
        } else {
            // With no third-party binding, both rows, their arrows and the divider follow
            // Custom.isAppAutoUpdata together.
            if (!Custom.isAppAutoUpdata) {
                aaas_weibo_relative.setVisibility(View.GONE);
                aaas_qq_relative.setVisibility(View.GONE);
                aaas_line1.setVisibility(View.GONE);
                aaas_qq_iv.setVisibility(View.GONE);
                aaas_weibo_iv.setVisibility(View.GONE);
            } else {
                aaas_weibo_relative.setVisibility(View.VISIBLE);
                aaas_qq_relative.setVisibility(View.VISIBLE);
                aaas_line1.setVisibility(View.VISIBLE);
                aaas_qq_iv.setVisibility(View.VISIBLE);
                aaas_weibo_iv.setVisibility(View.VISIBLE);
            }

        }
        // An empty or null value shows the not-bound text; onClick uses the same emptiness test to
        // choose between binding and changing.
        if (!StringUtils.isEmpty(bindtel)) {
            aaas_tel_tv.setText(bindtel);
        } else {
            aaas_tel_tv.setText(R.string.userset_no_bound);
        }
        if (!StringUtils.isEmpty(email)) {
            aaas_email_tv.setText(email);
        } else {
            aaas_email_tv.setText(R.string.userset_no_bound);
        }
        // The two literals are equal, so this condition is false for every language and the phone
        // row is made visible here; the non-Chinese check below can still hide it.
        if (LanguageUtil.isFanTi() && !"VSTC".equalsIgnoreCase("VSTC")) {    //繁体版不显示手机绑定解绑
            aaas_tel_relative.setVisibility(View.GONE);
        } else {
            aaas_tel_relative.setVisibility(View.VISIBLE);
        }
        // This comparison is always true, so the else branch never runs; the third-party
        // explanation and its divider follow Custom.isAppAutoUpdata.
        if ("VSTC".equalsIgnoreCase("VSTC")) {
            if (!Custom.isAppAutoUpdata) {
                aaas_line22.setVisibility(View.GONE);
                third_explan.setVisibility(View.GONE);
            } else {
                aaas_line22.setVisibility(View.VISIBLE);
                third_explan.setVisibility(View.VISIBLE);
            }
        } else {
            aaas_weibo_relative.setVisibility(View.GONE);//其他应用隐藏
            aaas_line1.setVisibility(View.GONE);
            aaas_qq_relative.setVisibility(View.GONE);//其他应用隐藏
            aaas_line22.setVisibility(View.GONE);
            third_explan.setVisibility(View.GONE);
        }
        // Runs after the visibility set above, so non-Chinese locales never see the phone row.
        if (!LanguageUtil.isCN()) {    //非中文隐藏手机绑定
            aaas_tel_relative.setVisibility(View.GONE);
        }
        // When login_mark is true, the WeChat hint and its divider are hidden, whatever the WeChat
        // check above decided.
        boolean b = MySharedPreferenceUtil.getBoolean(this, "login_mark", false);
        if (b) {
            aaas_hint_tv1.setVisibility(View.GONE);
            aaas_line.setVisibility(View.GONE);
        }
        // Asks each local camera for its system status. Results come back through
        // CallBack_CameraStatusParams, which starts a firmware lookup for each camera.
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            strdid = (String) LocalCameraData.listItems.get(i).get("cameraid");
            LogTools.d("upgrade", "摄像机uid:" + strdid);
            NativeCaller.PPPPGetSystemParams(strdid, ContentCommon.MSG_TYPE_GET_STATUS);
        }
        // The stored id list is keyed by user, so userid "u1" reads the key "u1did_list"; the
        // default "" is passed to CheckUtil.checkNullStr before any parsing.
        String didtag = "did_list";
        String didlist = SPUtils.get(userid + didtag, "");
        if (CheckUtil.checkNullStr(didlist)) {
            List<String> didlists = JSON.parseArray(didlist, String.class);
            for (String did : didlists) {
                String unectype = MySharedPreferenceUtil.getDeviceInformation(this, did, "camera_ai");
                // One AI-capable device (camera_ai equal to "1") is enough to show the
                // face-management notice link; other values leave it as it is.
                if (unectype != null && "1".equals(unectype)) {
                    tv_privacy_face.setVisibility(View.VISIBLE);
                }
            }
        }

        // Placed last so that it wins over every binding and flavour branch above for Korean
        // users; it also hides the v_ll003 container.
        if (LanguageUtil.isKRLanguage()) {
            //账号安全中微信绑定入口、第三方账号入口和三方绑定规则说明入口去除
            aaas_wx_relative.setVisibility(View.GONE);
            aaas_hint_tv1.setVisibility(View.GONE);
            aaas_qq_relative.setVisibility(View.GONE);
            aaas_line1.setVisibility(View.GONE);
            aaas_weibo_relative.setVisibility(View.GONE);
            aaas_line22.setVisibility(View.GONE);
            third_explan.setVisibility(View.GONE);
            findViewById(vstc.CSAIR.client.R.id.v_ll003).setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the text's layout params with match-parent on both axes, right-aligned and
     * vertically centred with a 15dp right margin. This puts "already bound" at the row's right
     * edge once its arrow icon is hidden.
     */
    private void setPosition(TextView textView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        params.rightMargin = ScreenUtils.dipConvertPx(mContext, 15.0F);
        textView.setLayoutParams(params);
    }

    //弱密码设备
    public static void getWeakPwdData() {
        // Rebuilds the weak-password list from every camera row. Column 2 is the device id, column
        // 4 the password, column 1 the name and column 6 the status. A row is added only if its
        // password is non-null, StringUtils.checkWeakPwd returns false for it, and no entry with
        // the same id (ignoring case) is already listed. For example, rows "AB1" and "ab1" with
        // the same weak password give one entry.
        if (weakPwdLists != null)
            weakPwdLists.clear();
        // The database is opened and closed within this call, so the cursor is only read while the
        // connection is open.
        if (dbUtil != null) {
            dbUtil.open();
            Cursor cursor = dbUtil.fetchAllCameras();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WeakPassWordBean weakPwdBean = new WeakPassWordBean();
                    String did = cursor.getString(2);
                    String pwd = cursor.getString(4);
                    LogTools.d("weakpwd", "弱密码===uid：" + did + ",pwd:" + pwd);
                    cursor.getString(1);
                    String statu = cursor.getString(6);
                    if (pwd != null) {
                        boolean boo = StringUtils.checkWeakPwd(pwd);


                        // A false result from checkWeakPwd is what marks a device as weak here.
                        if (!boo) {
                            weakPwdBean.setDid(did);
                            weakPwdBean.setName(cursor.getString(1));
                            weakPwdBean.setPwd(pwd);
                            weakPwdBean.setStatu(statu);
                            // Prevents duplicates when the database holds more than one row for
                            // the same device.
                            boolean isSame = isSameCamera(weakPwdBean.getDid());
                            if (!isSame) {
                                weakPwdLists.add(weakPwdBean);
                            }
                        }
                    }
                }
            }
            dbUtil.close();
        }
    }


    /**
     * Every row shares this activity as its click listener; onClick dispatches on the view id.
     */
    private void initListener() {
        aaas_back_iv.setOnClickListener(this);
        aaas_tel_relative.setOnClickListener(this);
        aaas_email_relative.setOnClickListener(this);
        aaas_weakpwd_relative.setOnClickListener(this);
        aaas_cgpwd_relative.setOnClickListener(this);
        aaas_upgrade_relative.setOnClickListener(this);
        aaas_wx_relative.setOnClickListener(this);
        aaas_weibo_relative.setOnClickListener(this);
        aaas_qq_relative.setOnClickListener(this);
        aaas_remove_account.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        tv_privacy_face.setOnClickListener(this);
    }

    /**
     * Runs on every start, so the service bind and the WeChat binding text are refreshed each time
     * the screen comes back into view.
     */
    protected void onStart() {
        super.onStart();
        toggleSBind();
        getUserInfo();

    }

    /**
     * Forcing the flag to true makes toggleSBind take its unbind branch and detach this screen
     * from the service before it is gone.
     */
    public void onDestroy() {
        super.onDestroy();
        isBindCService = true;
        toggleSBind();
        // Closes any open dialogs so they do not outlive the activity's window.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            mPrivacyDialog.dismiss();
        }
        ForcedLogoutDialogHelper.L().dissmiss();
    }

    /**
     * Rows that are hidden can still have listeners, but they cannot be tapped, so only visible
     * rows reach this switch.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.aaas_back_iv:
                this.finish();
                break;
            // Request code 504 makes onActivityResult re-read the gesture password state on
            // return.
            case vstc.CSAIR.client.R.id.aaas_cgpwd_relative:    //手势密码修改
                Intent gesture_intent = new Intent(mContext, CGesturePwdActivity.class);
                startActivityForResult(gesture_intent, 504);
                break;
            case vstc.CSAIR.client.R.id.aaas_email_relative:    //邮箱绑定，解绑
                // Email and phone actions need userInfo from the intent; without it a tap does
                // nothing. An empty value opens the bind screen with type 1; otherwise the change
                // screen opens with the current value.
                if (userInfo != null) {
                    if (StringUtils.isEmpty(email)) {    //内容为空时绑定
                        Intent bindEmailInte = new Intent(this, BindEmailActivity.class);
                        bindEmailInte.putExtra("type", 1);
                        startActivity(bindEmailInte);
                    } else {
                        Intent wxIntent = new Intent(this, BindAccountChangeActivity.class);
                        wxIntent.putExtra("content", email);    //邮箱
                        wxIntent.putExtra("type", "mail");
                        startActivity(wxIntent);
                    }
                }
                break;
            case vstc.CSAIR.client.R.id.aaas_remove_account:
                startActivity(new Intent(mContext, RemoveAccountActicity.class));
                break;
            case vstc.CSAIR.client.R.id.aaas_tel_relative:    //电话绑定，解绑
                if (userInfo != null) {
                    if (StringUtils.isEmpty(bindtel)) {//没有绑定
                        Intent bindPhoneInte = new Intent(mContext, BindPhoneActivity.class);
                        bindPhoneInte.putExtra("type", 1);
                        // Both phone paths use request code 1000, and onActivityResult then shows
                        // the returned bindPhone value.
                        startActivityForResult(bindPhoneInte, 1000);
                    } else {
                        Intent phoneIntent = new Intent(mContext, BindAccountChangeActivity.class);
                        phoneIntent.putExtra("content", bindtel);
                        phoneIntent.putExtra("type", "phone");
                        startActivityForResult(phoneIntent, 1000);
                    }
                }
                break;
            case vstc.CSAIR.client.R.id.aaas_upgrade_relative:
                if (LocalCameraData.listItems.size() == 0) {
                    ToastUtils.showToast(mContext, R.string.main_camera_fristadd);
                } else {
                    // Resets the firmware tally before opening the upgrade screen; on return,
                    // request 1012 reads the count from preferences instead.
                    upgradeCount = 0;
                    upgradeUid.clear();
                    Intent intent3 = new Intent(mContext, CFirmWareUpgradeActivity.class);
                    startActivityForResult(intent3, 1012);
                }

                break;
            case vstc.CSAIR.client.R.id.aaas_weakpwd_relative:
                if (LocalCameraData.listItems.size() == 0) {
                    ToastUtils.showToast(mContext, R.string.main_camera_fristadd);
                } else {
                    Intent weakPwdIntent = new Intent(mContext, CDeviceWeakPwdActivity.class);
                    // Hands over the current weak-password list; request 1013 makes
                    // onActivityResult rebuild the list and the badge afterwards.
                    weakPwdIntent.putParcelableArrayListExtra("weak", weakPwdLists);
                    startActivityForResult(weakPwdIntent, 1013);
                }
                break;
            case vstc.CSAIR.client.R.id.aaas_wx_relative:
                // Passes the account credentials with an empty third field to the WeChat binding
                // screen.
                BaseInfo bean = new BaseInfo(authkey, userid, "");
                IntentUtil.startActivity(mContext, BindWXActivity.class, "BaseInfo", bean);
                break;
            case vstc.CSAIR.client.R.id.tv_privacy:
                startActivity(new Intent(this, ProtectionAgreementActivity.class));
                break;
            // Opens the generic protocol screen with a title resource and the face-privacy content
            // resource.
            case vstc.CSAIR.client.R.id.tv_privacy_face:
                IntentUtil.startActivity(this, ProtocolActivity.class,
                        "title", R.string.face_management_function_use_need_to_know,
                        "id", vstc.CSAIR.client.R.string.privacy_policy_content_face);
                break;
        }
    }

    /**
     * Posts the QQ openId and token, with the account credentials, to the binding endpoint. Each
     * outcome is turned into a handler message or a dialog: 200 means bound, 403 means the QQ
     * account is linked elsewhere, 401 brings up the forced-logout dialog, 601 the server-switch
     * dialog, and anything else a failure toast.
     */
    private void doQQBind(String openId, String access_token) {
        String rParams = ParamsForm.getBindQQParams(userid, authkey, openId, access_token);
        LogTools.debug("login", "qq relative bind rParams=" + rParams);
        VscamApi.L().runPost("https://api.service.example/binding/QQ", rParams, new ApiCallBack() {

            @Override
            public void onFailure(String error) {
                LogTools.debug("login", "qq relative bind onFailure=" + error);
                canLogin = true;
                rHandler.sendEmptyMessage(BIND_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                canLogin = true;
                LogTools.debug("login", "qq relative bind onFailure code=" + code + ", json=" + json);
                switch (code) {
                    case 200:
                        rHandler.sendEmptyMessage(QQ_BIND_SUCCESS);
                        break;
                    case 403:
                        rHandler.sendEmptyMessage(ALREADY_BIND);
                        break;
                    // A 401 body must carry client_name and last_time; if either is missing or the
                    // JSON does not parse, the exception is caught and no dialog appears.
                    case 401:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String client_name = jsonObject.getString("client_name");
                            String last_time = jsonObject.getString("last_time");
                            ForcedLogoutDialogHelper.L().showDialog(mContext, last_time, client_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Code 601 opens the server-switch dialog in mode 1 instead of sending a
                    // handler message.
                    case 601://服务器切换
                        new SwitchOperateDialog(mContext).showDialog(1, null);
                        break;
                    default:
                        rHandler.sendEmptyMessage(BIND_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * Same flow as doQQBind but posts to the SINA endpoint and reports success with
     * SINA_BIND_SUCCESS; the form is still built by getBindQQParams.
     */
    private void doSinaBind(String openId, String access_token) {
        String rParams = ParamsForm.getBindQQParams(userid, authkey, openId, access_token);
        LogTools.debug("login", "weibo relative bind rParams=" + rParams);
        VscamApi.L().runPost("https://api.service.example/binding/SINA", rParams, new ApiCallBack() {

            @Override
            public void onFailure(String error) {
                canLogin = true;
                LogTools.debug("login", "weibo relative bind onFailure=" + error);
                rHandler.sendEmptyMessage(BIND_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                canLogin = true;
                LogTools.debug("login", "weibo relative bind onFailure code=" + code + ", json=" + json);
                switch (code) {
                    case 200:
                        rHandler.sendEmptyMessage(SINA_BIND_SUCCESS);
                        break;
                    case 403:
                        rHandler.sendEmptyMessage(ALREADY_BIND);
                        break;
                    case 401:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String client_name = jsonObject.getString("client_name");
                            String last_time = jsonObject.getString("last_time");
                            ForcedLogoutDialogHelper.L().showDialog(mContext, last_time, client_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 601://服务器切换
                        new SwitchOperateDialog(mContext).showDialog(1, null);
                        break;
                    default:
                        rHandler.sendEmptyMessage(BIND_FAILURE);
                        break;
                }
            }
        });
    }

    class AllBindThread implements Runnable {
        private String login_type = null, mNickName = null, mopenid = null, macc_Token = null;
        private String client_type = "";

        public AllBindThread(String login_type, String mNickName, String mopenid, String macc_Token) {
            this.login_type = login_type;
            this.mNickName = mNickName;
            this.mopenid = mopenid;
            this.macc_Token = macc_Token;
        }

        @Override
        public void run() {
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views even when the message comes from a network callback or worker thread.
     */
    Handler rHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The two binding-success cases make the same change as the matching initValues
            // branch: the bound row is disabled, the other provider row and the divider are
            // hidden, and the text is right-aligned.
            switch (msg.what) {
                case BIND_FAILURE:    //绑定失败
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
                case SINA_BIND_SUCCESS:        //新浪微博绑定成功
                    aaas_weibo_tv.setText(R.string.already_bind);
                    aaas_weibo_relative.setEnabled(false);    //绑定后不可点击
                    aaas_qq_relative.setVisibility(View.GONE); //绑定了其中一个其他就隐藏掉
                    aaas_weibo_iv.setVisibility(View.GONE);
                    setPosition(aaas_weibo_tv);
                    aaas_line1.setVisibility(View.GONE);    //那条线影藏
                    break;
                case ALREADY_BIND:    //绑定失败,当前第三方账号已绑定其他的家庭网关账号
                    ToastUtils.showToast(mContext, R.string.userset_boundother_account);
                    break;
                case QQ_BIND_SUCCESS:        //QQ绑定成功
                    aaas_qq_tv.setText(R.string.already_bind);
                    aaas_qq_relative.setEnabled(false);    //绑定成功不可点击
                    aaas_weibo_relative.setVisibility(View.GONE);//绑定了其中一个其他就隐藏掉
                    aaas_qq_iv.setVisibility(View.GONE);
                    setPosition(aaas_qq_tv);
                    aaas_line1.setVisibility(View.GONE);    //那条线影藏
                    break;
                // Reads the count from the message bundle; zero or less hides both the upgrade
                // badge and its hint.
                case SHOW_UPGRADE_COUNT:
                    int upgradeCou = msg.getData().getInt("upgradeCount");
                    if (upgradeCou > 0) {
                        aaas_upgrade_count_tv.setVisibility(View.VISIBLE);
                        aaas_upgrade_count_tv.setText("" + upgradeCou);
                        aaas_upgrade_hint_tv.setVisibility(View.VISIBLE);
                    } else {
                        aaas_upgrade_count_tv.setVisibility(View.GONE);
                        aaas_upgrade_hint_tv.setVisibility(View.GONE);
                    }
                    break;
                // Unlike initValues, a zero count hides only the badge here and leaves the
                // weak-password row visible.
                case SHOW_WEAKPWD_COUNT:
                    int pwdcount = msg.getData().getInt("weakpwdCount");
                    LogTools.d("weakpwd", "弱密码项：" + pwdcount);
                    if (pwdcount > 0) {
                        aaas_weakpwd_count_tv.setVisibility(View.VISIBLE);
                        aaas_weakpwd_count_tv.setText("" + pwdcount);
                    } else {
                        aaas_weakpwd_count_tv.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * flag is true only for resultCode -1, which is Activity.RESULT_OK.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean flag = -1 == resultCode ? true : false;
        switch (requestCode) {
            // Gesture text shows "has" only when start_home is true and lock_pwd is non-null;
            // onResume checks lock_pwd alone.
            case 504:// 手势密码返回
                boolean start_home = MySharedPreferenceUtil.getBoolean(this, "start_home", false);
                String lock_pwd = MySharedPreferenceUtil.getString(this, "lock_pwd", null);
                if (start_home && lock_pwd != null) {
                    aaas_cg_tv.setText(R.string.gesture_has);
                } else {
                    aaas_cg_tv.setText(R.string.gesture_no);
                }
                break;
            case 1000:
                if (flag) {
                    // Reads data only when the result is OK, so a cancelled bind leaves the old
                    // phone text unchanged.
                    String string = data.getStringExtra("bindPhone");
                    aaas_tel_tv.setText(string);
                }
                break;
            case 1013:    //弱密码设置
                // Rebuilds the static list from the database and posts its new size to the
                // weak-password badge.
                getWeakPwdData();
                Message msg = rHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("weakpwdCount", weakPwdLists.size());
                msg.setData(bundle);
                msg.what = SHOW_WEAKPWD_COUNT;
                msg.sendToTarget();

                break;
            case 1012:    //固件升级返回
                // Uses the count that the upgrade screen stored under upgrade_count, 0 if absent,
                // instead of the in-memory upgradeCount.
                int upgradeCount = MySharedPreferenceUtil.getInt(mContext, "upgrade_count", 0);
                LogTools.d("upgrade", "onActivityResult====" + upgradeCount);
                Message msg2 = rHandler.obtainMessage();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("upgradeCount", upgradeCount);
                msg2.setData(bundle2);
                msg2.what = SHOW_UPGRADE_COUNT;
                msg2.sendToTarget();
                break;
            default:
                break;
        }

    }

    /**
     * Case-insensitive id match against the entries collected so far; an empty or null list means
     * no match.
     */
    private static boolean isSameCamera(String did) {
        if (weakPwdLists != null && weakPwdLists.size() > 0) {
            for (int j = 0; j < weakPwdLists.size(); j++) {
                if (weakPwdLists.get(j).getDid().equalsIgnoreCase(did)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 控制service是否启动
     */
    private void toggleSBind() {
        // Any exception here is swallowed, so a failed bind or unbind leaves the screen without
        // service callbacks and shows no error.
        try {
            // Unbind path: the DAO is cleared first so the service stops calling into this
            // activity, then both the flag and the reference are reset.
            if (isBindCService) {
                bridgeService.setCameraMainDao(null);
                mContext.unbindService(connection);
                isBindCService = false;
                bridgeService = null;
            } else {
                // Bind path: BIND_AUTO_CREATE starts the service if needed; onServiceConnected
                // later fills bridgeService.
                Intent intent = new Intent();
                intent.setClass(mContext, BridgeService.class);
                mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void setCallBackTransCMDString(String contact, String datatype,
                                          String extra1, String extra2, String extra3, String data,
                                          String extra4, String extra5, String extra6, String extra7, String extra8) {


    }

    /**
     * Receives each camera's status from the service and passes it to upgradeHander. The value
     * stored as currentVersion is the channelcount argument, not hversion, so the firmware lookup
     * uses whatever that argument carries.
     */
    @Override
    public void CallBack_CameraStatusParams(String did, String channelcount, String hversion, String extra) {
        LogTools.d("upgrade", "CallBack_CameraStatusParams-uid:" + did);
        LogTools.print("did:" + did + "     currentVersion:" + hversion);
        Message msg = upgradeHander.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("currentVersion", channelcount);
        bundle.putString("did", did);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Running total of cameras whose firmware differs from the server's; reset only when the
     * upgrade row is tapped.
     */
    private int upgradeCount = 0;
    /**
     * Each status message starts a new thread that builds a firmware URL and compares the server's
     * latest name with the device's version.
     */
    private Handler upgradeHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle data = msg.getData();
            final String currentVersion = data.getString("currentVersion");
            final String currentDid = data.getString("did");
            //发送请求
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //get请求
                    String cmd = "firmware";
                    // Builds the path from non-empty segments only. With version "48.1" and
                    // language "CN" the suffix is "/firmware/48.1/CN"; with a null version it
                    // becomes "/firmware/CN".
                    final String fireware = currentVersion;
                    String[] vs = new String[]{cmd, fireware, language};
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < vs.length; i++) {
                        if (vs[i] != null && (!vs[i].equals(""))) {
                            sb.append("/" + vs[i]);
                        }
                    }
                    VscamApi.L().runGet(ContentCommon.ConnectionURLNew + sb.toString(), new ApiCallBack() {

                        @Override
                        public void onFailure(String error) {
                        }

                        @Override
                        public void onResponse(int code, String json) {
                            // An empty or null body ends the check, and the device is not recorded
                            // in upgradeUid.
                            if (json == null || json.equals("")) {
                                return;
                            }
                            //取出当前最新版本,请求更新版本和当前版本对比
                            try {
                                JSONObject js = new JSONObject(json);
                                // optString returns "" when "name" is absent, so the blank check
                                // below ends the check without counting the device.
                                String updateVersion = js.optString("name").toString();//最新的固件版本号
                                LogTools.d("upgrade", "currentDid:" + currentDid + "," + "当前版本：" + fireware + ",要升级的版本：" + updateVersion);
                                if (updateVersion.trim().length() == 0) {
                                    return;
                                }
                                //每台设备只统计一次；当前版本与后台最新版本不相等时计为一个升级项
                                if (!upgradeUid.contains(currentDid)) {
                                    LogTools.d("upgrade", "不包含=============================");
                                    upgradeUid.add(currentDid);
                                    // Any textual difference counts, including a server version
                                    // older than the device's; the new total goes to rHandler for
                                    // display on the main thread.
                                    if (!fireware.equals(updateVersion)) {
                                        upgradeCount = upgradeCount + 1;
                                        LogTools.d("upgrade", "总共的升级项：" + upgradeCount);
                                        Message msg = rHandler.obtainMessage();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("upgradeCount", upgradeCount);
                                        msg.setData(bundle);
                                        msg.what = SHOW_UPGRADE_COUNT;
                                        msg.sendToTarget();
                                    }
                                } else {
                                    LogTools.d("upgrade", "包含=============================");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        }
    };

    /**
     * Required by CameraMainDao; this screen ignores these callbacks and video frames.
     */
    @Override
    public void setPPPPMsgNotifyData(String did, int msgType, int param) {

    }

    @Override
    public void setVideoData(String did, byte[] img, int type, int ImgWidth,
                             int ImgHeight, int size, int timestamp, int timestamp_ms, int camindex) {

    }

    /**
     * Refreshes the gesture text each time the screen returns to the foreground; the start_home
     * flag is only logged here.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean flag = MySharedPreferenceUtil.getBoolean(this, "start_home", false);
        String pwd = MySharedPreferenceUtil.getString(this, "lock_pwd", null);
        LogTools.api("****" + flag + pwd);
        if (pwd != null) {
            aaas_cg_tv.setText(R.string.gesture_has);
        } else {
            aaas_cg_tv.setText(R.string.gesture_no);
        }
    }

    /**
     * Fetches the account profile with userid and authkey and sets the WeChat row to bound or not
     * bound from isWechat; errors leave the text unchanged.
     */
    public void getUserInfo() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("userid", userid);
        jsonObject.put("authkey", authkey);
        HttpRequest.getInstance().postAsyn("https://api.service.example/user/show", jsonObject.toJSONString(), new HttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean bean) {
                LogUtils.i("" + JSON.toJSONString(bean));
                aaas_wx_tv.setText(getString(bean.isWechat() ? R.string.already_bind : R.string.userset_no_bound));
            }

            @Override
            public void onError(String error) {
            }
        }, this, false);
    }
}
