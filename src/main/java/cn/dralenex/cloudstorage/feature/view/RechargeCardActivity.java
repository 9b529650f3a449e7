/*
 * Hosts the renewal web page in a BridgeWebView and carries out the native actions the page asks
 * for. The presenter wires the bridge in initData, and the page then calls back into the view
 * methods here to set the title and bar, open new pages, scan codes, pick coupons, pay and show
 * success. Child screens are started for result with the request codes below, and onActivityResult
 * hands their results to the presenter or the web view. count and isShowOrder track how far the
 * web history can be unwound by back presses and whether the order page is being shown.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.common.utils.ResourceHelper;
import cn.dralenex.cloudstorage.common.utils.Utils;
import cn.dralenex.cloudstorage.entity.Coupon;
import cn.dralenex.cloudstorage.entity.PayParams;
import cn.dralenex.cloudstorage.feature.contract.RechargeCardContract;
import cn.dralenex.cloudstorage.feature.model.CloudStorageCallBack;
import cn.dralenex.cloudstorage.feature.model.ProductInfoQuerier;
import cn.dralenex.cloudstorage.feature.presenter.ReChargeCardPresenter;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 续费界面
 */
public class RechargeCardActivity extends BaseActivity<RechargeCardContract.Presenter> implements RechargeCardContract.View {
    /**
     * Request codes for child screens; each one chooses a branch in onActivityResult.
     */
    private static final int RESULT_CODE_QRCODE = 100;
    private static final int RESULT_CODE_PAY = 200;
    /**
     * A result code from the pay screen, not a request code, meaning the payment went through.
     */
    private static final int PAYSUEECSS = 0X1234;
    private static final int RESULT_CODE_SELECT_COUPON = 300;
    private static final int RESULT_CODE_PAY_SUCCESS = 400;
    /**
     * Bar color used when the page gives no color or an unparseable one.
     */
    private static final int DEFAULT_NAVIGATION_BAR_COLOR = 0xFF2DBFF1;
    private Intent qrCodeIntent;
    private Intent payIntent;
    private String couponApiHost;
    private String userid;
    private String authkey;
    private String leave;
    private String wechat;
    private String uid;
    private String google;
    private String cloud;
    private String language;
    private int pageCount;
    private String ccid;
    private String mUrl;
    private String deviceCover;
    private String isShowOrder;
    private String alibaba;
    private String signa;
    private String operator;
    private String orderUrl;

    private PayParams mPayParams;
    private int themeColor;
    private View mEmptyTitleBar;
    private RelativeLayout mRlTitleBar;
    private TextView mTitle;
    private ImageButton mBtnClose;
    private BridgeWebView mWebView;
    private TextView morder;
    private String cry;
    private RxPermissions mPermissions;
    private boolean isCloudStorage;//是否云存续费
    private TipsDialog mTipsDialog;
    private boolean isPay;//是否是支付操作
    ProductInfoQuerier querier;
    CloudStorageCallBack callBack;
    /**
     * Number of pages opened through newPage and not yet backed out of.
     */
    int count = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.cstorage_activity_recharge_card;
    }

    @Override
    protected void initInjector() {
        themeColor = ResourceHelper.attr2Color(this, R.attr.cstorage_theme_color);
        uid = getIntent().getStringExtra("uid");
        userid = getIntent().getStringExtra("userid");
        authkey = getIntent().getStringExtra("authkey");
        language = getIntent().getStringExtra("language");
        couponApiHost = getIntent().getStringExtra("couponApiHost");
        qrCodeIntent = getIntent().getParcelableExtra("qrCodeIntent");
        payIntent = getIntent().getParcelableExtra("payIntent");
        isCloudStorage = getIntent().getBooleanExtra("isCloudStorage", false);
        mUrl = getIntent().getStringExtra("url");
        ccid = getIntent().getStringExtra("ccid");
        signa = getIntent().getStringExtra("signa");
        operator = getIntent().getStringExtra("operator");
        orderUrl = getIntent().getStringExtra("orderUrl");
        //接收第三方账户信息
        wechat = getIntent().getStringExtra("wechat");
        alibaba = getIntent().getStringExtra("alibaba");
        google = getIntent().getStringExtra("google");
        cloud = getIntent().getStringExtra("cloud");
        cry = getIntent().getStringExtra("cry");
        leave = getIntent().getStringExtra("leave");
        deviceCover = getIntent().getStringExtra("deviceCover");
        querier = CSM.defProductInfoQuerier();
        callBack = CSM.defCloudStorageCallBack;
        // The presenter is built here because initData calls it straight away; initData also needs
        // mWebView from initView, so both steps must run before it.
        mPresenter = new ReChargeCardPresenter(this, querier, callBack, this, uid, "");
    }

    @Override
    protected void initView() {
        super.initView();
        mRlTitleBar = findViewById(R.id.rl_title_bar);
        mEmptyTitleBar = findViewById(R.id.empty_title_bar);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mWebView = (BridgeWebView) findViewById(R.id.webView);
        morder = (TextView) this.findViewById(R.id.tv_order);
        mBtnClose = (ImageButton) findViewById(R.id.btn_close);
        mBtnClose.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        //初始化WebView
        mPresenter.initWeb(mWebView, userid, authkey, Locale.getDefault().getLanguage(), wechat, alibaba, google, cloud, cry, leave, "", uid, ccid, signa, operator);
        // Loads the start page only after the bridge is set up, so the page's first calls reach
        // the presenter.
        mWebView.loadUrl(mUrl);
        showOrHideEmptyTitleBar(false);

    }

    public void onBtnBackClicked(View view) {
        onBackPressed();
    }

    public void onBtnCloseClicked(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        boolean canGoBack = mWebView != null && mWebView.canGoBack();
        // For a cloud storage renewal, back steps through the web history while count is positive;
        // for example, two newPage calls give two in-page back steps, and the third back press
        // leaves the screen.
        if ((count <= 0) || !isCloudStorage || !canGoBack) {
            if (ccid != null && !ccid.equals("")) {
                // The order page sets isShowOrder to 0, so with a ccid present back returns to the
                // previous web page instead of closing.
                if ("0".equals(isShowOrder) && canGoBack) {
                    mWebView.goBack();
                    showOrHideEmptyTitleBar(false);
                    return;
                }
            }
            super.onBackPressed();
        } else {
            count--;
            mWebView.goBack();
            showOrHideEmptyTitleBar(false);

        }
    }

    /**
     * pageCount is only ever set to 0, so this is true exactly when isCloudStorage is.
     */
    private boolean isHideEmptyTitleBar() {
        return isCloudStorage && pageCount == 0;
    }

    @Override
    public void setTitle(String title) {
        Logger.d("rechargecardActivity setTitle");
        // Titles that contain "http" are ignored.
        if (title.contains("http")) return;
        mTitle.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    @Override
    public void configNavigationBarHidden(boolean hidden) {

    }

    @Override
    public void configNavigationBarColor(String color) {
        int backgroundColor = DEFAULT_NAVIGATION_BAR_COLOR;
        try {
            if (!TextUtils.isEmpty(color)) {
                backgroundColor = Color.parseColor(color);
            }
        } catch (Exception e) {
            backgroundColor = DEFAULT_NAVIGATION_BAR_COLOR;
        }
        // A page color is used as given; when it resolves to the default, the theme color is used
        // unless isHideEmptyTitleBar holds. For example, "#FF0000" gives red, while an empty or
        // bad value gives the default color for a cloud storage renewal and the theme color
        // otherwise.
        mRlTitleBar.setBackgroundColor(backgroundColor == DEFAULT_NAVIGATION_BAR_COLOR ? (isHideEmptyTitleBar() ? backgroundColor : themeColor) : backgroundColor);
    }

    @Override
    public void configNavigationBarOrder(String isShowOrder) {
        Log.e("vst", "configNavigationBarOrder" + isShowOrder);
        // Only "1" leaves the order button as it is; any other value hides it, and this method
        // never shows it.
        this.isShowOrder = isShowOrder;
        if (!isShowOrder.equals("1")) {
            morder.setVisibility(View.GONE);
        }
    }

    @Override
    public void configNavigationBarOrderCno(String cNo) {
        if (!cNo.equals("0") && cNo.equals(ccid)) {

        }
    }

    @Override
    public void configNavigationBarRightButtoninfo(String value) {
        Log.e("vst", "configNavigationBarRightButtoninfo" + value);
        // Each array item overwrites the button text and orderUrl, so the last readable item wins;
        // items or arrays that fail to parse are skipped, and the button is shown either way.
        isShowOrder = "1";
        //value 为 JSON 数组，每项包含 name 与 url
        try {
            JSONArray jsonArray = new JSONArray(value);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    morder.setText(object.optString("name"));
                    orderUrl = object.optString("url");
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {

        }
        morder.setVisibility(View.VISIBLE);
        morder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the order page is open, which onBackPressed uses to go back in the
                // web history.
                isShowOrder = "0";
                morder.setVisibility(View.GONE);
                Map<String, String> htmlMap = new HashMap<String, String>();
                htmlMap.put("oemid", "DRALENEX");
                htmlMap.put("userid", userid);
                htmlMap.put("language", Locale.getDefault().getLanguage());
                htmlMap.put("cNo", ccid);
                Log.e("vst", "orderUrl" + orderUrl);
                loadOrderUrl(htmlMap);
            }
        });
    }

    /**
     * The extra headers are sent only when orderUrl's host matches the start page or the
     * launch-time orderUrl, since the page may have replaced orderUrl with another host.
     */
    private void loadOrderUrl(Map<String, String> headers) {
        if (isPageHost(orderUrl)) {
            mWebView.loadUrl(orderUrl, headers);
        } else {
            mWebView.loadUrl(orderUrl);
        }
    }

    private boolean isPageHost(String url) {
        String host = hostOf(url);
        // An empty URL, or one whose host cannot be parsed, never matches.
        if (host == null) return false;
        return host.equalsIgnoreCase(hostOf(mUrl))
                || host.equalsIgnoreCase(hostOf(getIntent().getStringExtra("orderUrl")));
    }

    private static String hostOf(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
    }

    @Override
    public void configStatusBarStyle(boolean isDark) {
    }

    @Override
    public void configStatusBarHidden(boolean hidden) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void scanPage() {
        // Created lazily and reused for later scans.
        if (mPermissions == null) {
            mPermissions = new RxPermissions(this);
        }
        mPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            try {
                                // The scan result comes back in onActivityResult under
                                // RESULT_CODE_QRCODE; a null or unresolvable qrCodeIntent is only
                                // logged.
                                startActivityForResult(qrCodeIntent, RESULT_CODE_QRCODE);
                            } catch (Exception e) {
                                Logger.e(e, "二维码界面跳转失败 qrCodeIntent = " + qrCodeIntent);
                            }
                        } else {
                            Toast.makeText(RechargeCardActivity.this, "no camera permissions", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    @Override
    public void displayDiscountCoupon(String productCode) {
        // The chosen coupon comes back under RESULT_CODE_SELECT_COUPON and is passed to the
        // presenter.
        CouponActivity.openForResult(RechargeCardActivity.this, RESULT_CODE_SELECT_COUPON, couponApiHost, userid, authkey, productCode, qrCodeIntent);
    }

    @Override
    public void newPage(String url) {
        Logger.d("rechargecardActivity newPage");
        isShowOrder = "0";
        // An empty URL only resets isShowOrder; a real one also counts a page for back navigation
        // and hides the order button.
        if (!TextUtils.isEmpty(url)) {
            count++;
            morder.setVisibility(View.GONE);
            mWebView.loadUrl(url);
            showOrHideEmptyTitleBar(true);
        }
    }

    @Override
    public void payPage(PayParams params) {
        // Kept so the title, amount and order id can be shown once the pay screen reports success.
        mPayParams = params;
        String json = JSON.toJSONString(mPayParams);
        Logger.d("调用支付页面：支付参数 = %s", json);
        // payIntent comes from the launch intent and is reused, so each call overwrites the extras
        // of the last one.
        payIntent.putExtra("payParams", json);
        payIntent.putExtra("ccid", ccid);
        payIntent.putExtra("uid", uid);
        payIntent.putExtra("authkey", authkey);
        payIntent.putExtra("userid", userid);
        startActivityForResult(payIntent, RESULT_CODE_PAY);
    }

    @Override
    public void paySuccessPage(String productName, String paymentAmount, String orderNo, String type) {
        Logger.d("rechargecardActivity paySuccessPage" + productName);
        // An "orderSettlement" type counts as a payment, which makes the return from the success
        // screen reload the start page instead of leaving.
        openPaySuccessActivity(TextUtils.equals("orderSettlement", type), productName, paymentAmount, orderNo);
    }


    @Override
    public void showMessage(String message) {
        Utils.showMessage(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("rechargecardActivity onActivityResult requestCode" + requestCode + resultCode);
        if (requestCode == RESULT_CODE_QRCODE && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("scanResult");
            mPresenter.scanCouponResult(result);
        }
        if (requestCode == RESULT_CODE_SELECT_COUPON && resultCode == Activity.RESULT_OK && data != null) {
            Coupon coupon = (Coupon) data.getSerializableExtra("selectCoupon");
            mPresenter.ticketSelect(mWebView, coupon);
        }
        if (requestCode == RESULT_CODE_PAY) {
            // Any result other than PAYSUEECSS reloads the page so it reflects the current state.
            if (resultCode == PAYSUEECSS) {
                String productName = mPayParams == null ? null : mPayParams.getTitle();
                String paymentAmount = mPayParams == null ? null : mPayParams.getMoney();
                String orderNo = mPayParams == null ? null : mPayParams.getOrderId();
                Log.e("vst", "suc2");
                // With a ccid, the pay screen's paystatus decides: "1" opens the order page with
                // headers, and any other value closes this screen. Without a ccid the success
                // screen is shown as a recharge.
                if (ccid != null && !ccid.equals("")) {
                    String paystatus = data.getStringExtra("paystatus");
                    Log.e("vst", "paystatus" + paystatus);
                    if (paystatus.equals("0")) {
                        finish();
                    } else if (paystatus.equals("1")) {
                        Map<String, String> htmlMap = new HashMap<String, String>();
                        htmlMap.put("oemid", "DRALENEX");
                        htmlMap.put("userid", userid);
                        htmlMap.put("cNo", ccid);
                        htmlMap.put("language", Locale.getDefault().getLanguage());
                        loadOrderUrl(htmlMap);
                    } else {
                        finish();
                    }
                } else {
                    openPaySuccessActivity(false, productName, paymentAmount, orderNo);
                }
            } else {
                mWebView.reload();
            }
        }
        if (requestCode == RESULT_CODE_PAY_SUCCESS && resultCode == Activity.RESULT_OK) {
            // After a payment the web history is cleared and the start page reloaded; after a
            // recharge onBackPressed runs, which may step back in the web view or leave.
            if (isPay) {
                pageCount = 0;
                showOrHideEmptyTitleBar(false);
                mPresenter.setClearHistory();
                mWebView.loadUrl(mUrl);
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * Stores isPay because the RESULT_CODE_PAY_SUCCESS branch reads this field rather than the
     * returned extras.
     */
    private void openPaySuccessActivity(boolean isPay, String productName, String paymentAmount, String orderNo) {
        this.isPay = isPay;
        PaySuccessActivity.openForResult(RechargeCardActivity.this, RESULT_CODE_PAY_SUCCESS, isPay, productName, paymentAmount, orderNo);
    }

    private void showOrHideEmptyTitleBar(boolean isIncrease) {
    }
}
