/*
 * Runs a purchase screen for one product described by the JSON in the "payParams" intent extra,
 * with a countdown, and sends the purchase to one of several payment channels. initData has to
 * parse that JSON in initFlashView before it reads the iap flag. When iap is "true", it checks the
 * uid, authkey and userid extras and, after a short delay, starts an in-app store purchase by
 * itself. Otherwise it starts the presenter's pay service and waits for the user to pick a radio
 * button and press pay. PAY_TYPE is set by onCheckedChanged and decides both which pay call
 * btnToPay makes and which handler gets onActivityResult; channels report back through
 * showPayResult, which shows a dialog and finishes.
 */
package vstc.CSAIR.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.LocaleUtils;
import com.common.util.LogUtils;
import com.google.gson.Gson;
import com.huawei.library.pay.manager.HmsPayManager;
import com.pay.library.bean.JsPayParams;
import com.pay.library.bean.PayUserInfo;
import com.pay.library.itf.PayResultCallBack;
import com.pay.library.main.GoolgePlayManager;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.activity.tools.UnBindWebActivity;
import vstc.CSAIR.bean.db.DbGoogleConsume;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mvp.base.BaseMvpActivity;
import vstc.CSAIR.mvp.model.CloudPayModel;
import vstc.CSAIR.mvp.presenter.CloudPayPresenter;
import vstc.CSAIR.mvp.view.CloudPayView;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.service.MqttService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.pay.BeeCloudHelper;
import vstc.CSAIR.utils.pay.GooglePay;
import vstc.CSAIR.utils.pay.PayType;
import vstc2.widget.SystemBarTintManager;
import vstc.CSAIR.widgets.recordsliderview.TimeStringUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;
import vstc.CSAIR.widgets.waterwave_progress.DynamicWave;

import vstc2.net.okhttp.request_bean.GooglePayRequest;

public class CloudStoragePayActivity extends BaseMvpActivity<CloudPayPresenter, CloudPayView> implements CloudPayView, CompoundButton.OnCheckedChangeListener {
    /**
     * Result code handed to the caller when a purchase succeeds, and also when the store upload
     * error path ends; it is public, static and mutable.
     */
    public static int PAYSUEECSS = 0x1234;

    @BindView(R.id.tv_pay_title)
    TextView tvPay_Title;
    @BindView(R.id.wv_purchase)
    DynamicWave wvPurchase;
    @BindView(R.id.iv_pay_back)
    ImageView ivPayBack;
    @BindView(R.id.purchase_title)
    RelativeLayout purchaseTitle;
    @BindView(R.id.tv_money_sign)
    TextView tvMoneySign;
    @BindView(R.id.tv_pay_fee)
    TextView tvPayFee;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.btn_topay)
    Button btnTopay;
    @BindView(R.id.rb_pay_ali)
    RadioButton rbPayAli;
    @BindView(R.id.rb_pay_weixin)
    RadioButton rbPayWeixin;
    @BindView(R.id.rb_pay_apple)
    RadioButton rbPayApple;
    @BindView(R.id.rb_pay_paypal)
    RadioButton rbPayPaypal;
    @BindView(R.id.iv_payway1)
    ImageView ivPayway1;
    @BindView(R.id.rl_paylayout1)
    RelativeLayout rlPaylayout1;
    @BindView(R.id.iv_payway2)
    ImageView ivPayway2;
    @BindView(R.id.rl_paylayout2)
    RelativeLayout rlPaylayout2;
    @BindView(R.id.iv_payway3)
    ImageView ivPayway3;
    @BindView(R.id.rl_paylayout3)
    RelativeLayout rlPaylayout3;
    @BindView(R.id.iv_payway_hms)
    ImageView ivPaywayHms;
    @BindView(R.id.rb_pay_paypa_hms)
    RadioButton rbPayPaypaHms;
    @BindView(R.id.rl_paylayout_hms)
    RelativeLayout rlPaylayoutHms;
    @BindView(R.id.ll_agreement_layout)
    LinearLayout llAgreementLayout;
    @BindView(R.id.rl_paylayout4)
    RelativeLayout rlPaylayout4;


    private SystemBarTintManager mTintManager;
    /**
     * Price from infoBean.getPrice(), kept static so it is shared by every instance; it is
     * formatted into tvPayFee and passed to the beeCloudpay calls.
     */
    private static int MONEY;
    /**
     * Request code that onActivityResult matches to read the in-app purchase extras and to forward
     * GOOGLE results.
     */
    static final int RC_REQUEST = 0x1001;
    /**
     * Channel currently chosen; NONE until a radio button sets it, and reset to NONE in onDestroy.
     */
    private PayType PAY_TYPE = PayType.NONE;
    private String uid;
    private String authkey;
    private String userid;

    private ProgressDialog progressDialog;
    /**
     * Countdown in milliseconds: 15 * 60 * 1000 = 900000, cut by 1000 per tick in onRefrashTime,
     * so about 900 ticks before the screen closes.
     */
    private long LAST_TIME = 15 * 60 * 1000;
    private int color;
    private String orderNum = "";
    private String ccid;
    private JsPayParams infoBean;
    public static String payTitle = "";
    private Context mContext;
    private Dialog payResultDialog = null;
    /**
     * Broadcast action sent on a successful payment just before the activity finishes.
     */
    public static String STATUSRECIVER_ACTION = "COM.CLOUD.STATUSRE.ACTION";

    private boolean is7daycycle = true;//是否是7天一次循环订阅
    private boolean isInternational = true;
    /**
     * Page opened by the terms link, passed to UnBindWebActivity as the "url" extra.
     */
    private String webLinks = "https://console.cloudvendor.example/D004_protocol_cn.html";

    @Override
    public CloudPayPresenter bindPresenter() {
        return new CloudPayPresenter(new CloudPayModel());
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pay_purchase);
        // Binds the @BindView fields to the layout just inflated; until this runs, every view
        // field is null.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        mContext = this;
        initBar();
        initFlashView();
        // Missing extra defaults to 0 (cloud storage, agreement shown); values 1 to 3 set other
        // titles and hide the agreement; any other value leaves title and agreement as the layout
        // has them.
        int type = getIntent().getIntExtra("PAY_TYPE_PARAMS", 0);
        if (type == 0) {
            tvPay_Title.setText(com.common.R.string.cloudstorage_buy);
            llAgreementLayout.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            tvPay_Title.setText(com.common.R.string.ai_leave_alarm);
            llAgreementLayout.setVisibility(View.GONE);
        } else if (type == 2) {
            tvPay_Title.setText(com.common.R.string.setting_babycry_check);
            llAgreementLayout.setVisibility(View.GONE);
        } else if (type == 3) {
            tvPay_Title.setText(com.common.R.string.buy_4g);
            llAgreementLayout.setVisibility(View.GONE);
        }
        // Needs infoBean from initFlashView above; only the exact string "true" counts, so null or
        // "TRUE" take the non-iap path.
        boolean isIap = TextUtils.equals("true", infoBean.getIap());

        // Non-iap shows the yuan sign and hides rlPaylayout3; iap shows the dollar sign and hides
        // rlPaylayout1 and rlPaylayout2.
        if (!isIap) {
            tvMoneySign.setText("¥");
            rlPaylayout3.setVisibility(View.GONE);
        } else {
            tvMoneySign.setText("$");
            rlPaylayout1.setVisibility(View.GONE);
            rlPaylayout2.setVisibility(View.GONE);
        }
        payTypeCheck(isIap);

        // The HMS option row is hidden on both paths.
        rlPaylayoutHms.setVisibility(View.GONE);
    }

    private void payTypeCheck(boolean isIap) {
        LogTools.print("-----------toGooglePay:2");
        // Credentials come from intent extras; userid is handed to the BeeCloudHelper singleton on
        // both paths.
        uid = getIntent().getStringExtra("uid");
        authkey = getIntent().getStringExtra("authkey");
        userid = getIntent().getStringExtra("userid");//用户账户id
        BeeCloudHelper.getInstances().setUSERID(userid);
        if (isIap) {
            LogTools.print("uid:" + uid + "----userid:" + userid);
            // On the iap path, a null or empty uid, authkey or userid finishes the activity and no
            // purchase starts.
            if (uid == null || uid.equals("") || authkey == null || authkey.equals("") || userid == null || userid.equals("")) {
                if (uid == null || uid.equals("")) {
                    finish();
                }
                if (authkey == null || authkey.equals("")) {
                    finish();
                }
                if (userid == null || userid.equals("")) {
                    finish();
                }
            } else {
                // Price views are hidden on the store path.
                tvMoneySign.setVisibility(View.GONE);
                tvPayFee.setVisibility(View.GONE);
                // The purchase is queued only when the IAB helper exists; 500 ms later it runs
                // only if no async store operation is in progress, and it is not retried
                // otherwise.
                if (GooglePay.getIns(mContext).getIabHelper() != null)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!GooglePay.getIns(mContext).mAsyncInProgress()) {
                                googleBuyAction(infoBean);
                            }
                        }
                    }, 500);
            }

        } else {
            // Non-iap path: the pay service started here is stopped in onDestroy.
            presenter.startPayService(this);
        }
    }

    private void googleBuyAction(JsPayParams info) {
        LogTools.print("-----------toGooglePay:3");
        LogTools.print("googleBuyAction:" + info.toString());

        // Stores the product id in DbGoogleConsume once: it saves only when no row with that
        // productId exists and the id is non-empty.
        if (MyDBUtils.getDbUtils(mContext).findSingleBean(DbGoogleConsume.class, "productId", info.getProductId()) == null
                && info.getProductId() != null && !info.getProductId().equals(""))
            MyDBUtils.getDbUtils(mContext).save(new DbGoogleConsume(info.getProductId()));

        PayUserInfo payUserInfo = new PayUserInfo(userid, authkey, uid, info);
        // Each store callback maps to a PayType and goes to showPayResult, which moves to the UI
        // thread itself.
        GoolgePlayManager.getInstance().doPurchase(CloudStoragePayActivity.this, payUserInfo, new PayResultCallBack() {
            @Override
            public void pay_success() {
                showPayResult(PayType.PAY_SUCCESS);
            }

            @Override
            public void pay_fail() {
                showPayResult(PayType.PAY_FAIL);
            }

            @Override
            public void pay_cancel() {
                showPayResult(PayType.PAY_CANCEL);
            }

            @Override
            public void multiple_purchases() {
                showPayResult(PayType.MULTIPLE_PURCHASES);
            }

            @Override
            public void error(String status, String apiStatus) {
                LogTools.print("上传服务失败...." + apiStatus);
                MqttService.publishPayInfo(getPayMsg(mContext, status, apiStatus));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogTools.print("--upToService-onFinish--");
                        setResult(PAYSUEECSS);
                        finish();
                    }
                });//直接结束
            }
        });
    }

    private void googlePayImmediately() {
        // Passes the store purchase to the presenter with the parsed params and the three
        // credentials.
        presenter.googlePay(this,infoBean,authkey,uid,userid);
    }

    private void initFlashView() {
        // Non-cancelable dialog shown and hidden by showLoding and hideLoding.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        String productJosn = getIntent().getStringExtra("payParams");
        Gson gson = new Gson();
        // "payParams" must hold JsPayParams JSON; initData and every pay path then read infoBean.
        infoBean = gson.fromJson(productJosn, JsPayParams.class);
        LogTools.print(infoBean.toString());
        MONEY = infoBean.getPrice();
        tvPayType.setText(infoBean.getTitle());
        tvPayFee.setText(BeeCloudHelper.getInstances().getMoneyFormat(MONEY));
        // Starts the countdown through the presenter one second after setup.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                presenter.refreshTime();
            }
        }, 1000);

        ccid = getIntent().getStringExtra("ccid");
        LogTools.print("-----------ccid:" + ccid);
        // A non-empty ccid marks a 4G purchase: the terms link is hidden, the product title
        // becomes buy_4g, and showPayResult later shows the 4G success dialog.
        if (ccid != null && !ccid.equals("")) {
            LogTools.print("-----------ccid:2" + ccid);
            tvTerms.setVisibility(View.GONE);
            tvPayType.setText(mContext.getResources().getString(com.common.R.string.buy_4g));
        }
    }

    /**
     * 初始化状态栏
     */
    private void initBar() {
        LocaleUtils.initLan(this);
        color = getResources().getColor(com.pay.library.R.color.theme_color_systembar);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        // When getAppSystemModel is true the status bar tint resource is set to 0; otherwise
        // navigation bar tinting is turned on as well.
        if(AppUtils.getAppSystemModel()){
        	mTintManager.setStatusBarTintResource(0);
        }else{
        	mTintManager.setNavigationBarTintEnabled(true);
        }
        
        applySelectedColor(color);
    }

    @Override
    public void setListenner() {
        // HmsPayManager gets this activity before any HUAWEI buy in btnToPay.
        HmsPayManager.setActivity(this);
        // All five radio buttons share one listener, this activity.
        rbPayAli.setOnCheckedChangeListener(this);
        rbPayWeixin.setOnCheckedChangeListener(this);
        rbPayApple.setOnCheckedChangeListener(this);
        rbPayPaypal.setOnCheckedChangeListener(this);
        rbPayPaypaHms.setOnCheckedChangeListener(this);
    }

    @Override
    public void onKeyBack() {
    }

    @Override
    public void onRefrashTime() {
        // Each tick subtracts one second and posts the next tick a second later; the first shows
        // 899000 ms, and at 0 the activity finishes.
        if (LAST_TIME > 0) {
            LAST_TIME = LAST_TIME - 1000;
            tvPayTime.setText(getResources().getString(com.common.R.string.cloudstorage_remaining_time) + TimeStringUtils.getLastSecond(LAST_TIME));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefrashTime();
                }
            }, 1000);
        } else {
            finish();
        }
    }

    /**
     * Back closes the screen, terms opens the web page, and the pay button dispatches on PAY_TYPE.
     */
    @OnClick({R.id.iv_pay_back, R.id.tv_terms, R.id.btn_topay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_back:
                finish();
                break;
            case R.id.tv_terms:
                Intent intent1 = new Intent(this,UnBindWebActivity.class);
                intent1.putExtra("url",webLinks);
                startActivity(intent1);
                break;
            case R.id.btn_topay:
                btnToPay();
                break;
        }
    }

    private void btnToPay() {
        // NONE shows a not-selected toast; ALI and WECHAT make the same presenter call with title,
        // MONEY and orderId; PALPAL goes to the presenter; HUAWEI buys by productId. GOOGLE has no
        // branch because the store flow starts from payTypeCheck.
        if (PAY_TYPE == PayType.NONE) {
            showMsg(getResources().getString(com.common.R.string.cloudstorage_type_unselecte));
        } else if (PAY_TYPE == PayType.ALI) {
            presenter.beeCloudpay(this, PAY_TYPE, infoBean.getTitle(), MONEY, infoBean.getOrderId());
        } else if (PAY_TYPE == PayType.WECHAT) {
            presenter.beeCloudpay(this, PAY_TYPE, infoBean.getTitle(), MONEY, infoBean.getOrderId());
        } else if (PAY_TYPE == PayType.PALPAL) {
            presenter.payPalPay(mContext, infoBean);
        }else if(PAY_TYPE == PayType.HUAWEI){
            LogUtils.i(JSON.toJSON(infoBean).toString());
            HmsPayManager.getInstance(this).buy(infoBean.getProductId());
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Clears every button's check and background, then sets PAY_TYPE and the highlight from
        // the firing button's id, ignoring b. Picking rb_pay_apple leaves PAY_TYPE at NONE, so
        // pressing pay shows the not-selected toast.
        resetRadioButton();
        switch (compoundButton.getId()) {
            case R.id.rb_pay_ali:
                PAY_TYPE = PayType.ALI;
                rbPayAli.setBackgroundResource(R.drawable.pay_sleected);
                break;
            case R.id.rb_pay_weixin:
                PAY_TYPE = PayType.WECHAT;
                rbPayWeixin.setBackgroundResource(R.drawable.pay_sleected);
                break;
            case R.id.rb_pay_paypa_hms:
                PAY_TYPE = PayType.HUAWEI;
                rbPayPaypaHms.setBackgroundResource(R.drawable.pay_sleected);
                break;
            case R.id.rb_pay_apple:
                PAY_TYPE = PayType.NONE;
                rbPayApple.setBackgroundResource(R.drawable.pay_sleected);
                break;
            case R.id.rb_pay_paypal:
                PAY_TYPE = PayType.PALPAL;
                rbPayPaypal.setBackgroundResource(R.drawable.pay_sleected);
                break;
        }
    }

    /**
     * Unchecks all five buttons and gives each the unselected background.
     */
    private void resetRadioButton() {
        rbPayAli.setChecked(false);
        rbPayWeixin.setChecked(false);
        rbPayApple.setChecked(false);
        rbPayPaypal.setChecked(false);
        rbPayPaypaHms.setChecked(false);
        rbPayAli.setBackgroundResource(R.drawable.pay_unselected);
        rbPayWeixin.setBackgroundResource(R.drawable.pay_unselected);
        rbPayApple.setBackgroundResource(R.drawable.pay_unselected);
        rbPayPaypal.setBackgroundResource(R.drawable.pay_unselected);
        rbPayPaypaHms.setBackgroundResource(R.drawable.pay_unselected);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showInThread(this, msg);
    }

    public void applySelectedColor(int selectedColor) {
        // Applies the theme color to the system bar tint manager made in initBar.
        mTintManager.setTintColor(selectedColor);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Applies the stored theme color again after state is restored.
        applySelectedColor(color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For RC_REQUEST the extras are read, and productId is taken from purchaseData only when
        // resultCode is RESULT_OK; a JSON error leaves it "".
        if (requestCode == RC_REQUEST) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            String productId = "";
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    productId = jo.getString("productId");
                } catch (JSONException e) {
                }
            }
        }

        // Forwards by channel: PALPAL for any request code, GOOGLE only for RC_REQUEST, HUAWEI to
        // HmsPayManager; NONE, ALI and WECHAT forward nothing.
        if (PAY_TYPE == PayType.PALPAL) {
            presenter.handlePayActivityResult(mContext, requestCode, resultCode, data, PAY_TYPE);
        } else if (PAY_TYPE == PayType.GOOGLE) {
            if (requestCode == RC_REQUEST) {
                presenter.handlePayActivityResult(this, requestCode, requestCode, data, PAY_TYPE);
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (PAY_TYPE == PayType.HUAWEI){
            HmsPayManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void showLoding(String msg) {
        // Calls the base first, then shows its own dialog only if it is not showing, so repeated
        // calls do not stack.
        super.showLoding(msg);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoding() {
        // Dismisses only when showing, so calling it twice is harmless.
        super.hideLoding();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void showPayResult(final PayType resultCode) {
        // Runs on the UI thread so callbacks on any thread can report a result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success, a 4G purchase (non-empty ccid) shows a dialog titled with the
                // product title and returns the dialog's string as the "paystatus" extra;
                // otherwise a generic dialog returns PAYSUEECSS alone. Both broadcast
                // STATUSRECIVER_ACTION before finishing.
                if (resultCode == PayType.PAY_SUCCESS) {
                    if (ccid != null && !ccid.equals("")) {
                        DialogUtils.getInstances().showSystemDialog4G(CloudStoragePayActivity.this, infoBean.getTitle(), getTexts(com.common.R.string.cloud_pay_success), new RxOnFinishListenner<String>() {
                            @Override
                            public void onFinish(String s) {
                                sendBroadcast(new Intent().setAction(STATUSRECIVER_ACTION));
                                setResult(PAYSUEECSS, new Intent().putExtra("paystatus", s));
                                finish();
                            }
                        });//直接结束
                    } else {
                        DialogUtils.getInstances().showSystemDialog(CloudStoragePayActivity.this, getTexts(com.common.R.string.sensor_lowbat_title), getTexts(com.common.R.string.cloud_pay_success), new RxOnFinishListenner<String>() {
                            @Override
                            public void onFinish(String s) {
                                LogTools.print("--upToService-onFinish--");
                                sendBroadcast(new Intent().setAction(STATUSRECIVER_ACTION));
                                setResult(PAYSUEECSS);
                                finish();
                            }
                        });//直接结束

                    }
                } else if (resultCode == PayType.MULTIPLE_PURCHASES) {
                    // A repeat purchase shows the google_pay_note alert; OK closes it and finishes
                    // without setting a result.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("" + getResources().getString(com.common.R.string.google_pay_note));
                    builder.setTitle("" + getResources().getString(com.common.R.string.sensor_lowbat_title));
                    builder.setPositiveButton(getResources().getString(com.pay.library.R.string.str_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.create().show();

                } else if (resultCode == PayType.ERROR) {
                    // ERROR finishes at once with result 0, which is Activity.RESULT_CANCELED.
                    setResult(0);
                    finish();
                } else if (resultCode == PayType.PAY_CANCEL) {
                    // Cancel and fail show the same failure text and finish without setting a
                    // result.
                    DialogUtils.getInstances().showSystemDialog(CloudStoragePayActivity.this, getTexts(com.common.R.string.sensor_lowbat_title), getTexts(com.common.R.string.cloud_pay_failure), new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String s) {
                            finish();
                        }
                    });//直接结束
                } else if (resultCode == PayType.PAY_FAIL) {
                    DialogUtils.getInstances().showSystemDialog(CloudStoragePayActivity.this,  getTexts(com.common.R.string.sensor_lowbat_title),getTexts(com.common.R.string.cloud_pay_failure), new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String s) {
                            finish();
                        }
                    });//直接结束
                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        // Stops the pay service and resets PAY_TYPE before the dialog is dismissed and the base
        // teardown runs.
        presenter.stopPayService(this);
        PAY_TYPE = PayType.NONE;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Builds GooglePayRequest JSON from the params, credentials and token; a null or empty token
     * returns null. purchaseTime is the phone's current time in ms as a string, and the package
     * name is fixed.
     */
    private String getJson(JsPayParams infoBean, String token) {
        if (token != null && !token.equals("")) {
            GooglePayRequest googlePayRequest = new GooglePayRequest();
            googlePayRequest.setProductId(infoBean.getProductId());
            googlePayRequest.setAuthkey(authkey);
            googlePayRequest.setOrderID(infoBean.getOrderId());
            googlePayRequest.setPackageName("vstc.CSAIR.client");
            googlePayRequest.setPurchaseTime("" + System.currentTimeMillis());
            googlePayRequest.setPurchaseToken(token);
            googlePayRequest.setType(infoBean.getType());
            googlePayRequest.setUid(uid);
            googlePayRequest.setUserid(userid);
            Gson gson = new Gson();
            return gson.toJson(googlePayRequest);
        }
        return null;
    }


    /**
     * Report keys are appversion, phone, zone, order_details and api_status; a JSONException is
     * only printed, so the JSON holds whatever was added before it.
     */
    public static String getPayMsg(Context context, String status, String apiStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appversion", appVersion(context));
            jsonObject.put("phone", PhoneType());
            jsonObject.put("zone", LanguageUtil.getCurrent());
            jsonObject.put("order_details", status);
            jsonObject.put("api_status", apiStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private static String appVersion(Context context) {
        return AppUtils.getVersionName(context);
    }

    private static String PhoneType() {
        // Device model string reported as "phone".
        return Build.MODEL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the view fields again after base creation.
        ButterKnife.bind(this);
    }
}
