/*
 * Shows the signed-in user's profile page: avatar, nickname, point balance, coupon count and menu
 * rows that open other screens. onCreateView finds the views, then initValues reads login data
 * from preferences and the token database, sets which rows are visible, and starts the user-info
 * and balance requests; initListener wires every row to onClick. Network and background results
 * reach the views through rHandler, which also retries the user-info request while the global
 * login token is still "-1". A parsed profile feeds the privacy check and the bind-email prompt,
 * and a red-point count built from weak-password entries plus a stored upgrade count is pushed to
 * the view and to MenuWoRedTipCallBack.
 */
package vstc.CSAIR.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dralenex.cloudstorage.common.Canceler;
import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.entity.BalanceInfo;

import com.common.R;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseMenuFragment;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.activity.SettingActivity;
import vstc.CSAIR.activity.user.AccountAndSafeActivity;
import vstc.CSAIR.activity.user.BindEmailActivity;
import vstc.CSAIR.activity.user.MAboutEye4Activity;
import vstc.CSAIR.activity.user.MFlowCountActivity;
import vstc.CSAIR.activity.user.MOnlineShopActivity;
import vstc.CSAIR.activity.user.PrivateInfoActivity;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.helper.DeviceDetailsUtils;
import vstc.CSAIR.meiqia.MeiqiaManager;
import vstc.CSAIR.permissions.console.PrivacyManager;
import vstc.CSAIR.permissions.utils.BindEmailDialog;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.FileUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.cloud.CloudButtoClickHelper;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.UserInfo;
import vstc.device.smart.widgets.CircleImageView;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * 我的界面
 */
public class MenuWoFragment extends BaseMenuFragment implements View.OnClickListener {
    private static final String TAG = "MenuWoFragment";
    /**
     * Prefix of the preference key that stores, per account name, the app version at which the
     * bind-email prompt was last offered; bindEmails appends the name to it.
     */
    public static String BIND_EMAILS = "BIND_EMAILS_";

    private Context mContext;
    private CircleImageView fmw_circle_iv;
    private ImageView fmw_modify_iv; // 修改个人资料
    private TextView fmw_nickname_tv;
    private RelativeLayout fmw_flow_calculate_relative; // 流量计算器
    private RelativeLayout fmw_online_shop_relative; // 在线商城
    private RelativeLayout fmw_about_relative; // 关于
    private RelativeLayout fmw_help_relative; // 帮助
    private RelativeLayout fmw_setting_relative; // 设置
    private RelativeLayout fmw_account_safe_relative; // 账号与安全
    private RelativeLayout fmw_online_service_relative; // 在线客服
    private TextView fmw_account_tip_tv;//账号与安全红点提示

    private TextView mTvCouponsCount;
    private TextView mTvPointBalance;
    private LinearLayout mLayoutCouponsCount;
    private TextView tv_kefu_repoint;
    private LinearLayout ll_balance_layout;
    private View v_balance_line;

    /**
     * Number of devices whose type is 32, 16 or 80, recounted from zero on each initValues call
     * and used only to set FinalConstants.hasSmart.
     */
    private int count = 0;
    private List<OneDev> oneDevs;
    private DevLocationInfo locatInfo;
    private LoginTokenDB loginDB;
    private String authkey;
    private String userid;

    /**
     * Profile fields copied from the user-info response; they stay null until the first successful
     * response and are passed as extras to the profile and account screens.
     */
    private String avatar;
    private String realname;
    private String bindtel;
    private String email;
    private String binding;
    private String name;
    private UserInfo userInfo = null;
    /**
     * Message codes for rHandler: profile loaded, red-point count ready, and a delayed retry of
     * getUserInfo.
     */
    private final int GET_USERINFO_SUC = 1000;
    private final int GET_ACCOUNTINFO_SUC = 1001;
    private final int WAIT_LOGIN = 1002;

    private String accountName;
    private String loginType;
    private String qqImageUrl;
    private String sinaImageUrl;

    private MenuWoRedTipCallBack mMenuWoRedTipCallBack;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment; the background thread in checkRedMsg and the network callback post here
     * instead of touching views themselves.
     */
    Handler rHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_USERINFO_SUC:
                    // An empty or missing realname shows the "not set" string instead of a blank
                    // nickname.
                    if (!StringUtils.isEmpty(realname)) {
                        fmw_nickname_tv.setText(realname);
                    } else {
                        fmw_nickname_tv.setText(R.string.camera_main_start_pwd_notset);
                    }

                    // loginType comes from preferences with an empty default, so it is never null
                    // here. Only the "dralenex" login uses realname and the cached head image.
                    // Every other login type overwrites the nickname with accountName and takes
                    // the avatar from userInfo.
                    if (loginType.equals("dralenex")) {
                        // A locally cached head image for this account takes priority over the
                        // avatar URL, so a picture changed on this device shows before the server
                        // copy does.
                        File file = FileUtils.getUserHeadCache(mContext, accountName);
                        String url = "file://" + file.getAbsolutePath();
                        if (file.exists()) {
                            loaderImage(url);
                        } else {
                            loaderImage(avatar);
                        }
                    } else {
                        fmw_nickname_tv.setText(accountName);
                        if (userInfo != null) {
                            loaderImage(userInfo.getAvatar());
                        }
                    }
                    break;
                case GET_ACCOUNTINFO_SUC:
                    // obj is always an Integer boxed from redMsgSum by checkRedMsg or
                    // updateRedMsg, so this cast holds for every sender in this class.
                    int msgSum = (int) msg.obj;
                    if (fmw_account_tip_tv != null) {
                        // INVISIBLE rather than GONE keeps the row layout the same whether or not
                        // the tip shows.
                        fmw_account_tip_tv.setVisibility(msgSum > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                    if (mMenuWoRedTipCallBack != null) {
                        mMenuWoRedTipCallBack.showMenuWoRedNum(msgSum);
                    }
                    break;
                // Posted by getUserInfo while the global token is "-1"; each run either schedules
                // another retry one second later or sends the real request.
                case WAIT_LOGIN:
                    getUserInfo();
                    break;
            }
        }

        ;
    };

    /**
     * Last red-point total sent to the UI; checkRedMsg posts a message only when a new total
     * differs from it.
     */
    private int redMsgSum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale is applied before inflating so the layout's strings use the selected
        // language.
        LocaleUtils.initLan(getActivity());
        View view = inflater.inflate(vstc.CSAIR.client.R.layout.fragment_menu_wo, null);
        mContext = view.getContext();

        // Order matters: initValues sets visibility on views that initViews must already have
        // found, and initListener attaches to the same views.
        initViews(view);
        initValues();
        initListener();

        // Registration here is paired with unregistration in onDestroy using the same activity.
        MeiqiaManager.l().registerOnlineService(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The red-point count is recomputed on every resume because the weak-password list and the
        // upgrade count can change on other screens.
        checkRedMsg();
        // Balance is refreshed on resume only after the coupon row was tapped, so returning from
        // the coupon page shows the new count without querying on every resume.
        if (isClickCouponsCount) {
            updateBalanceInfo();
            isClickCouponsCount = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any balance query still running so its callback doesn't write to views of a
        // destroyed fragment.
        cancelQueryBalanceInfo();
        MeiqiaManager.l().unRegisterOnlineService(getActivity());
    }

    private void initViews(View view) {
        ll_balance_layout = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.ll_balance_layout);
        fmw_modify_iv = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fmw_modify_iv);
        fmw_circle_iv = (CircleImageView) view.findViewById(vstc.CSAIR.client.R.id.fmw_circle_iv);
        fmw_nickname_tv = (TextView) view.findViewById(vstc.CSAIR.client.R.id.fmw_nickname_tv);
        fmw_flow_calculate_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.fmw_flow_calculate_relative);
        fmw_account_safe_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.fmw_account_safe_relative);
        fmw_online_shop_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.fmw_online_shop_relative);
        fmw_about_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.fmw_about_relative);
        fmw_help_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.fmw_help_relative);
        fmw_setting_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.fmw_setting_relative);
        fmw_online_service_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.fmw_online_service_relative);
        fmw_account_tip_tv = (TextView) view.findViewById(vstc.CSAIR.client.R.id.fmw_account_tip_ic);

        mTvPointBalance = (TextView) view.findViewById(vstc.CSAIR.client.R.id.tv_point_balance);
        mTvCouponsCount = (TextView) view.findViewById(vstc.CSAIR.client.R.id.tv_coupons_count);
        mLayoutCouponsCount = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.layout_coupons_count);
        tv_kefu_repoint = (TextView) view.findViewById(vstc.CSAIR.client.R.id.tv_kefu_repoint);
        v_balance_line = view.findViewById(vstc.CSAIR.client.R.id.v_balance_line);
    }

    @Override
    public void initValues() {
        // When auto-update is off the balance, coupon and divider views start hidden;
        // queryBalanceInfo reveals each one only for a non-zero value.
        if (!Custom.isAppAutoUpdata) {
            ll_balance_layout.setVisibility(View.GONE);
            mLayoutCouponsCount.setVisibility(View.GONE);
            v_balance_line.setVisibility(View.GONE);
        }
        loginType = MySharedPreferenceUtil.getString(getActivity(), "login_type", "");

        // 统计智能设备数量
        locatInfo = new DevLocationInfo(mContext);
        // Device type codes 32, 16 and 80 are counted; hasSmart is set only when the list isn't
        // null, otherwise the previous global value is kept.
        oneDevs = DevLocationInfo.getAllDev(mContext);

        count = 0;
        if (null != oneDevs) {
            for (int i = 0; i < oneDevs.size(); i++) {
                if (oneDevs.get(i).type == 32
                        || oneDevs.get(i).type == 16
                        || oneDevs.get(i).type == 80) {
                    count++;
                }
            }
            if (count > 0) {
                FinalConstants.hasSmart = true;
            } else {
                FinalConstants.hasSmart = false;
            }
        }

        
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        loginDB = new LoginTokenDB(mContext);
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        LogTools.print("帐号：" + accountName);
        // The database is opened just for the token lookup and closed further down, before any
        // request starts.
        loginDB.open();
        // The last stored token for this account is only a starting value; getUserInfo replaces it
        // with the global login token before sending.
        authkey = loginDB.getLastLoginToken("dralenex", accountName);
        // The literal comparison is always true, so the shop row's visibility depends only on
        // LanguageUtil.isShowShop().
        if (LanguageUtil.isShowShop() && "VSTC".equals("VSTC")) {
            fmw_online_shop_relative.setVisibility(View.VISIBLE);
        } else {
            fmw_online_shop_relative.setVisibility(View.GONE);
        }

        // The literal test is always true, so the online-service row shows only when the language
        // isn't Korean and either the lunar setting or English is active.
        if ("VSTC".equalsIgnoreCase("VSTC") && !LanguageUtil.isKRLanguage()) {
            if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()) {
                fmw_online_service_relative.setVisibility(View.VISIBLE);
            } else {
                fmw_online_service_relative.setVisibility(View.GONE);
            }
        } else {
            fmw_online_service_relative.setVisibility(View.GONE);
        }

        LanguageUtil.helpShowOrHideNew(fmw_help_relative);
        loginDB.close();
        // Both requests start when the view is created; balance results may arrive in any order
        // relative to the profile.
        getUserInfo();
        updateBalanceInfo();
    }

    @Override
    public void initListener() {
        fmw_modify_iv.setOnClickListener(this);
        fmw_circle_iv.setOnClickListener(this);
        fmw_flow_calculate_relative.setOnClickListener(this);
        fmw_online_shop_relative.setOnClickListener(this);
        fmw_about_relative.setOnClickListener(this);
        fmw_help_relative.setOnClickListener(this);
        fmw_setting_relative.setOnClickListener(this);
        fmw_account_safe_relative.setOnClickListener(this);
        fmw_online_service_relative.setOnClickListener(this);
        mLayoutCouponsCount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Request code 1011 is used for the profile and the account screens, 1010 for settings;
        // onActivityResult reloads the profile for any code and treats only 1010 specially.
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.fmw_modify_iv:
            case vstc.CSAIR.client.R.id.fmw_circle_iv:
                intent = new Intent(mContext, PrivateInfoActivity.class);
                intent.putExtra("avatar", avatar);
                intent.putExtra("realname", realname);
                intent.putExtra("accountName", accountName);
                intent.putExtra("userid", userid);
                intent.putExtra("authkey", authkey);
                intent.putExtra("name", name);
                intent.putExtra("loginType", loginType);
                intent.putExtra("qqImageUrl", qqImageUrl);
                intent.putExtra("sinaImageUrl", sinaImageUrl);
                // userInfo is null until a profile response has been parsed, so the started
                // screens may receive a null extra.
                intent.putExtra("userInfo", userInfo);
                startActivityForResult(intent, 1011);
                break;
            case vstc.CSAIR.client.R.id.fmw_flow_calculate_relative: // 流量计算器
                intent = new Intent(mContext, MFlowCountActivity.class);
                startActivity(intent);
                break;

            case vstc.CSAIR.client.R.id.fmw_online_shop_relative: // 在线商城
                intent = new Intent(mContext, MOnlineShopActivity.class);
                startActivity(intent);
                break;
            case vstc.CSAIR.client.R.id.fmw_about_relative: // 关于
                intent = new Intent(mContext, MAboutEye4Activity.class);
                startActivity(intent);
                break;
            case vstc.CSAIR.client.R.id.fmw_help_relative: // 帮助
                // Thai users get a separate support page as the second address passed to toWeb;
                // every other language gets the general page.
                if (LanguageUtil.isTHLanguage()) {
                    DeviceDetailsUtils.toWeb(mContext, "https://www.camera-maker-cn.example/support/", "https://www.camera-maker-global.example/support-th/");
                } else {
                    DeviceDetailsUtils.toWeb(mContext, "https://www.camera-maker-cn.example/support/", "https://www.camera-maker-global.example/support/");
                }

                break;
            case vstc.CSAIR.client.R.id.fmw_online_service_relative:// 在线客服
                // The host activity must implement IHomeMainActivity, or the cast on the next line
                // throws ClassCastException.
                MeiqiaManager.l().online_service(mContext);
                ((IHomeMainActivity) getActivity()).showWoRedPoint(false);
                // Opening the service clears both the home screen's red point and this row's own
                // red point.
                showMeiqiaRedPoint(false);
                break;
            case vstc.CSAIR.client.R.id.fmw_setting_relative: // 设置
                intent = new Intent(mContext, SettingActivity.class);
                startActivityForResult(intent, 1010);
                break;
            case vstc.CSAIR.client.R.id.fmw_account_safe_relative: // 账号与安全
                intent = new Intent(mContext, AccountAndSafeActivity.class);
                intent.putExtra("bindtel", bindtel);
                intent.putExtra("email", email);
                intent.putExtra("userid", userid);
                intent.putExtra("authkey", authkey);
                intent.putExtra("binding", binding);
                intent.putExtra("userInfo", userInfo);
                startActivityForResult(intent, 1011);
                break;
            case vstc.CSAIR.client.R.id.layout_coupons_count:
                CloudButtoClickHelper.l().openCoupon(getContext());
                // Read and cleared in onResume to refresh the balance once after the coupon page
                // closes.
                isClickCouponsCount = true;
                break;
        }
    }

    private boolean isClickCouponsCount = false;

    /**
     * 更新点券余额/优惠券数量
     */
    public void updateBalanceInfo() {
        Log.d("ME_TAG", "updateBalanceInfo----更新点券余额/优惠券数量 isVisible = " + isVisible());
        cancelQueryBalanceInfo();
        queryBalanceInfo();
    }

    /**
     * Handle of the running balance query, set in onStart and cleared once cancelled.
     */
    private Canceler mBalanceInfoCanceler;

    private void cancelQueryBalanceInfo() {
        if (mBalanceInfoCanceler != null) {
            mBalanceInfoCanceler.cancel();
            mBalanceInfoCanceler = null;
        }
    }

    private void queryBalanceInfo() {
        CloudButtoClickHelper.l().queryBalanceInfo(mContext, new CommonCallback.CancelerCallback<BalanceInfo>() {
            @Override
            public void onStart(Canceler canceler) {
                // The canceler is kept so updateBalanceInfo and onDestroy can stop this query.
                mBalanceInfoCanceler = canceler;
            }

            @Override
            public void onSuccess(BalanceInfo balanceInfo) {
                // A null result shows "0" for both values instead of failing.
                String strPointBalance = balanceInfo == null ? "0" : String.valueOf(balanceInfo.getPointBalance());
                String strCouponsCount = balanceInfo == null ? "0" : String.valueOf(balanceInfo.getCouponsCount());
                mTvPointBalance.setText(strPointBalance);
                mTvCouponsCount.setText(strCouponsCount);
                // Views are only ever revealed here, never hidden; for example points 5 and
                // coupons 0 show the balance layout but leave the coupon layout and the divider
                // hidden, since the divider needs both values non-zero.
                if(!Custom.isAppAutoUpdata){
                    if (!strPointBalance.equals("0"))
                        ll_balance_layout.setVisibility(View.VISIBLE);
                    if (!strCouponsCount.equals("0"))
                        mLayoutCouponsCount.setVisibility(View.VISIBLE);
                    if (!strPointBalance.equals("0") && !strCouponsCount.equals("0"))
                        v_balance_line.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the numbers read "0" but visibility is left as it was.
                mTvPointBalance.setText("0");
                mTvCouponsCount.setText("0");
            }
        });
    }

    private void getUserInfo() {
        // Adopts the global token when the cached one is stale and a real global token exists; a
        // null cached token is left for the unconditional assignment below.
        if (authkey != null && !authkey.equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW) && !"-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
            authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        }
        // While the global login token is "-1" (the auto sign-in has not answered yet), no request
        // is made; WAIT_LOGIN tries again a second later.
        if ("-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
            rHandler.sendEmptyMessageDelayed(WAIT_LOGIN, 1000);
            return;
        }
        authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        // Dropping any queued WAIT_LOGIN stops a pending retry from sending the same request a
        // second time.
        rHandler.removeMessages(WAIT_LOGIN);
        String url = "https://api.camera-cloud.example/user/show";
        String content = ParamsForm.getUserInfoParams(authkey, userid);
        VscamApi.L().runPost(url, content, new ApiCallBack() {

            @Override
            public void onResponse(int error, String message) {
                switch (error) {
                    case 200: // 获取成功
                        try {

                            JSONObject object = new JSONObject(message);
                            // optString gives "" for a missing key and the text "null" for a JSON
                            // null, which is why bindEmails tests both.
                            avatar = object.optString("avatar");
                            realname = object.optString("realname");
                            bindtel = object.optString("bindtel");
                            email = object.optString("email");
                            binding = object.optString("binding");
                            name = object.optString("name");
                            // The privacy check and bind-email prompt run with the freshly parsed
                            // values before userInfo is rebuilt.
                            checkPricy(email, name, binding);

                            LogTools.print("getUserInfo---onResponse---avatar=" + avatar);
                            LogTools.print("getUserInfo---onResponse---realname=" + realname);
                            LogTools.print("getUserInfo---onResponse---bindtel=" + bindtel);
                            LogTools.print("getUserInfgetUserInfoo---onResponse---email=" + email);
                            LogTools.print("---onResponse---binding=" + binding);
                            LogTools.print("getUserInfo---onResponse---name=" + name);

                            userInfo = new UserInfo();
                            userInfo.setAvatar(avatar);
                            userInfo.setNickName(realname);
                            userInfo.setBindTel(bindtel);
                            userInfo.setEmail(email);
                            userInfo.setBinding(binding);
                            userInfo.setThirdAccount(name);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Sent even when parsing fails, so the nickname and avatar refresh from
                        // whatever fields were set before the exception.
                        rHandler.sendEmptyMessage(GET_USERINFO_SUC);
                        break;
                    // A 401 reply is treated as being signed out elsewhere; client_name is
                    // optional, but a missing last_time throws and no dialog is shown.
                    case 401:
                        String clientName = "";
                        try {
                            JSONObject object = new JSONObject(message);
                            if (object.has("client_name")) clientName = object.getString("client_name");
                            String lastTime = object.getString("last_time");
                            LogTools.print("被迫下线：client_name：" + clientName + ",last_time:" + lastTime);
                            // The dialog needs the fragment to still be attached, since it uses
                            // this fragment's context.
                            if (isAdded()) {
                                ForcedLogoutDialogHelper.L().showDialog(mContext, lastTime, clientName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 601:
                        // A 601 reply opens SwitchOperateDialog in mode 1 with no extra data.
                        SwitchOperateDialog dialog = new SwitchOperateDialog(mContext);
                        dialog.showDialog(1, null);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
                LogTools.print("获取用户信息：onFailure");
            }
        });
    }

    /**
     * The result of the privacy check is ignored: both branches call bindEmails with the same
     * values.
     */
    public void checkPricy(final String email, final String name, final String binding) {
        PrivacyManager.getInstance().privacyCheck(mContext, new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean o) {
                if (o) {
                    bindEmails(email, name, binding);
                } else {
                    bindEmails(email, name, binding);
                }
            }
        });

    }


    private void bindEmails(final String email, String name, String binding) {
        String versionName = AppUtils.getVersionName(mContext);
        // The stored value is the app version at which this account was last offered the prompt;
        // "" means never.
        String bindVersionName = MySharedPreferenceUtil.getString(mContext, BIND_EMAILS + name, "");

        // An account with a non-empty binding skips the prompt and only broadcasts the guide
        // signal to MenuIndexFragment.
        if (null != binding && !binding.equals("") && !binding.equals("null")) {
            getActivity().sendBroadcast(new Intent().setAction(MenuIndexFragment.GUIDE_BORCAST_STRING));
        } else {
            // The prompt is offered at most once per app version per account: when the stored and
            // current versions differ, the current one is saved and the dialog may show, and later
            // calls with the same version skip it.
            if (bindVersionName.equals("") || !bindVersionName.equals(versionName)) {
                // The version is saved before the email check, so an account that already has an
                // email is also not rechecked until the next version.
                MySharedPreferenceUtil.putString(mContext, BIND_EMAILS + name, versionName);
                // The dialog is built on the main thread because the privacy callback's thread is
                // not fixed by this code.
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows only when no email is bound and no earlier prompt is still on
                        // screen, so repeated profile loads don't stack dialogs.
                        if ((null == email || email.equals("") || email.equals("null")) && (null == bindEmailDialog || !bindEmailDialog.isShowing())) {
                            bindEmailDialog = new BindEmailDialog(getActivity());
                            bindEmailDialog.show();
                            bindEmailDialog.setOkListenner(new BindEmailDialog.BindListenner() {
                                @Override
                                public void bind() {
                                    getActivity().startActivity(new Intent(getActivity(), BindEmailActivity.class));
                                }

                                @Override
                                public void cancle() {
                                    // Declining the prompt continues to the guide flow, the same
                                    // path as an account that has a binding.
                                    getActivity().sendBroadcast(new Intent().setAction(MenuIndexFragment.GUIDE_BORCAST_STRING));
                                }
                            });
                        }
                    }
                });

            }
        }
    }

    /**
     * Held so a showing prompt can be detected in bindEmails and dismissed in onDestroyView.
     */
    private BindEmailDialog bindEmailDialog;

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A prompt left showing when the view goes away would leak the activity window, so it is
        // dismissed here.
        if (bindEmailDialog != null) {
            if (bindEmailDialog.isShowing()) {
                bindEmailDialog.dismiss();
            }
        }
    }

    private void loaderImage(final String url) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Both caches are cleared first so an avatar replaced at the same URL or cache file path
        // is reloaded rather than served from the old cache.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiscCache();
        try {
            imageLoader.displayImage(url, fmw_circle_iv);
        } catch (Exception e) {
            // 加载失败时忽略
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The profile is reloaded after any started screen returns, whatever the request or result
        // code, because those screens can change the avatar, name or bindings.
        getUserInfo();

        // Only the settings screen (request 1010) triggers upteListViewmode on the callback.
        if (requestCode == 1010 && mMenuWoRedTipCallBack != null) {
            LogTools.print("从个人信息页面回来后重新获取");
            mMenuWoRedTipCallBack.upteListViewmode();
        }


    }

    //获取账号与安全
    public void updateRedMsg() {
        // Refreshes the weak-password data but sends the last stored redMsgSum; the new count is
        // taken up only by the next checkRedMsg.
        AccountAndSafeActivity.getWeakPwdData();
        Message msg = rHandler.obtainMessage();
        msg.obj = redMsgSum;
        msg.what = GET_ACCOUNTINFO_SUC;
        rHandler.sendMessage(msg);
    }

    private void checkRedMsg() {
        // Runs off the main thread because it reads preferences and the weak-password database;
        // the result is handed to rHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int upgradeNum = MySharedPreferenceUtil.getInt(mContext, "upgrade_count", 0);
                // The shared static list and database helper on AccountAndSafeActivity are created
                // here if that screen hasn't set them up yet.
                if (AccountAndSafeActivity.dbUtil == null
                        || AccountAndSafeActivity.weakPwdLists == null) {
                    AccountAndSafeActivity.weakPwdLists = new ArrayList<>();
                    AccountAndSafeActivity.dbUtil = new DatabaseUtil(getContext());
                }
                AccountAndSafeActivity.getWeakPwdData();
                int num = AccountAndSafeActivity.weakPwdLists.size();
                // Red-point total is weak-password entries plus the stored upgrade count; for
                // example 2 weak passwords and 1 upgrade give 3, and nothing is posted if 3 was
                // already shown.
                int sum = num + upgradeNum;
                if (sum != redMsgSum) {
                    redMsgSum = sum;
                    Message msg = rHandler.obtainMessage();
                    msg.obj = redMsgSum;
                    msg.what = GET_ACCOUNTINFO_SUC;
                    rHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Optional listener; every use in this class checks it for null first.
     */
    public void setMenuWoRedTipCallBack(MenuWoRedTipCallBack mMenuWoRedTipCallBack) {
        this.mMenuWoRedTipCallBack = mMenuWoRedTipCallBack;
    }

    /**
     * Implemented by the host so it can reload its list after settings closes and show this page's
     * red-point count elsewhere.
     */
    public interface MenuWoRedTipCallBack {
        void upteListViewmode();

        void showMenuWoRedNum(int redMsgSum);
    }

    /**
     * Set a hint to the system about whether this fragment's UI is currently visible
     * to the user. This hint defaults to true and is persistent across fragment instance state save and restore.
     * <p>
     * <p>An app may set this to false to indicate that the fragment's UI is
     * scrolled out of visibility or is otherwise not directly visible to the user.
     * This may be used by the system to prioritize operations such as fragment lifecycle updates
     * or loader ordering behavior.</p>
     *
     * @param isVisibleToUser true if this fragment's UI is currently visible to the user (default),
     *                        false if it is not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when becoming visible; the null checks cover a hint that arrives before
        // onCreateView has found the views.
        if (isVisibleToUser) {
            // The flow-calculator row shows only while at least one local camera is listed.
            if (LocalCameraData.listItems.size() > 0 && null != fmw_flow_calculate_relative) {
                fmw_flow_calculate_relative.setVisibility(View.VISIBLE);
            } else {
                if (null != fmw_flow_calculate_relative) {
                    fmw_flow_calculate_relative.setVisibility(View.GONE);
                }

            }
        }
    }

    public void showMeiqiaRedPoint(boolean show) {
        // Can be called before the view exists, so a missing view is skipped.
        if (tv_kefu_repoint != null) {
            tv_kefu_repoint.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
