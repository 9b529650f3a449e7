/*
 * Fluent builder for launching the cloud-storage screens. A caller gets a fresh instance from
 * with(context), chains setters that only store values, then calls open(), openRechargeCard() or
 * openCoupon(). open() publishes the theme and host process-wide, installs the image loader and
 * video caller into their static proxies, and starts CloudStorageListActivity with the settings as
 * intent extras. Building a recharge-card intent also publishes the product querier and callback
 * to static fields, read through defProductInfoQuerier() and defCloudStorageCallBack. The static
 * methods expose the current theme, the debug switch and video cache controls without an instance.
 */
package cn.dralenex.cloudstorage.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.StyleRes;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.image.ImageLoader;
import cn.dralenex.cloudstorage.common.videoplay.VideoDownloadUtil;
import cn.dralenex.cloudstorage.common.videoplay.VideoNativeCaller;
import cn.dralenex.cloudstorage.common.videoplay.VideoPlayProxy;
import cn.dralenex.cloudstorage.entity.BalanceInfo;
import cn.dralenex.cloudstorage.feature.model.CloudStorageCallBack;
import cn.dralenex.cloudstorage.feature.model.CouponModel;
import cn.dralenex.cloudstorage.feature.model.ProductInfoQuerier;
import cn.dralenex.cloudstorage.feature.view.CloudStorageListActivity;
import cn.dralenex.cloudstorage.feature.view.RechargeCardActivity;
import cn.dralenex.cloudstorage.feature.view.adapter.CoverLoaderProxy;

/**
 * CS = Cloud Storage
 */
public class CSM {

    public static final String STR_CAMERA_MAJOR = "camera_major";
    public static final String STR_CAMERA_MINOR = "camera_minor";

    /**
     * Used to build intents and start activities; when it is not an Activity, each launch adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    /**
     * Style resource; 0, the value when theme() was never called, makes the static theme() fall
     * back to the library default.
     */
    private int theme;
    private String host;
    private String uid;
    private String pwd;
    private String language;
    private String wechat;
    private String alibaba;
    private String google;
    private String cloud;
    private String cry;
    private String leave;
    private String deviceCover;
    private boolean aiAi;
    private String permission;
    private boolean boolAfModels;
    private String licenseKey;
    private String userId;
    private String ccid;
    private String signa;
    private String operator;
    private String authkey;
    private String webUrl;
    private String orderUrl;
    private String couponApiHost;
    private String inserttime;
    private ImageLoader imageLoader;
    private VideoNativeCaller videoNativeCaller;
    private ProductInfoQuerier productInfoQuerier;
    /**
     * Passed to the list screen as renewClickIntent; if it is still null while useDefaultRenew is
     * true, open() fills it with a recharge-card intent.
     */
    private Intent renewIntent;
    private Intent qrCodeIntent;
    private Intent payIntent;
    private boolean isH265 = false;
    private boolean useDefaultRenew = true;
    private CloudStorageCallBack cloudStorageCallBack;
    /**
     * Created on the first queryBalanceInfo call with the couponApiHost set at that moment; later
     * couponApiHost changes do not reach it.
     */
    private CouponModel mCouponModel;

    /**
     * These statics are overwritten by the most recent open() or recharge-card intent build, so
     * with several CSM instances the last one to run wins.
     */
    private static int defTheme;
    private static ProductInfoQuerier defProductInfoQuerier;
    public static CloudStorageCallBack defCloudStorageCallBack;

    private CSM(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new builder; builders share nothing except the static defaults written
     * when a screen is opened.
     */
    public static CSM with(Context context) {
        return new CSM(context);
    }

    public CSM host(String host) {
        this.host = host;
        return this;
    }

    public CSM uid(String uid) {
        this.uid = uid;
        return this;
    }

    public CSM pwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public CSM language(String language) {
        this.language = language;
        return this;
    }

    public CSM wechat(String wechat) {
        this.wechat = wechat;
        return this;
    }

    public CSM alibaba(String alibaba) {
        this.alibaba = alibaba;
        return this;
    }

    public CSM google(String google) {
        this.google = google;
        return this;
    }

    public CSM cloud(String cloud) {
        this.cloud = cloud;
        return this;
    }

    public CSM cry(String cry) {
        this.cry = cry;
        return this;
    }

    public CSM leave(String leave) {
        this.leave = leave;
        return this;
    }

    public CSM deviceCover(String deviceCover) {
        this.deviceCover = deviceCover;
        return this;
    }

    public CSM isAiAi(boolean aiAi) {
        this.aiAi = aiAi;
        return this;
    }

    public CSM permission(String permission) {
        this.permission = permission;
        return this;
    }

    public CSM boolAfModels(boolean boolAfModels) {
        this.boolAfModels = boolAfModels;
        return this;
    }

    public CSM licenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
        return this;
    }

    public CSM theme(@StyleRes int theme) {
        this.theme = theme;
        return this;
    }

    public CSM imageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public CSM videoNativeCaller(VideoNativeCaller videoNativeCaller) {
        this.videoNativeCaller = videoNativeCaller;
        return this;
    }

    public CSM userId(String userId) {
        this.userId = userId;
        return this;
    }

    public CSM ccid(String ccid) {
        this.ccid = ccid;
        return this;
    }

    public CSM operator(String operator) {
        this.operator = operator;
        return this;
    }

    public CSM signa(String signa) {
        this.signa = signa;
        return this;
    }

    public CSM insertTime(String insertTime){
        this.inserttime = insertTime;
        return this;
    }

    public CSM authkey(String authKey) {
        this.authkey = authKey;
        return this;
    }

    public CSM renewClickIntent(Intent intent) {
        this.renewIntent = intent;
        return this;
    }

    public CSM useDefaultRenew(boolean useDefaultRenew) {
        this.useDefaultRenew = useDefaultRenew;
        return this;
    }

    public CSM webUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    public CSM orderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
        return this;
    }

    public CSM couponApiHost(String couponApiHost) {
        this.couponApiHost = couponApiHost;
        return this;
    }

    public CSM qrCodeIntent(Intent intent) {
        this.qrCodeIntent = intent;
        return this;
    }

    public CSM payIntent(Intent intent) {
        this.payIntent = intent;
        return this;
    }

    public CSM productInfoQuerier(ProductInfoQuerier productInfoQuerier){
        this.productInfoQuerier = productInfoQuerier;
        return this;
    }

    public CSM cloudStorageCallBack(CloudStorageCallBack cloudStorageCallBack){
        this.cloudStorageCallBack = cloudStorageCallBack;
        return this;
    }

    public void open() {
        // Written even when theme was never set, so a 0 here resets theme() to the default style.
        defTheme = theme;
        // Rebuilds the shared ApiManager's default Retrofit; a null or malformed host makes
        // Retrofit throw here, before anything is launched.
        AM.api().resetHost(host);

        // Stored in static proxies, so the last open() decides which loader and video caller are
        // used; null is passed on as given.
        CoverLoaderProxy.setImageLoader(imageLoader);
        VideoPlayProxy.setVideoNativeCaller(videoNativeCaller);

        Intent intent = new Intent(context, CloudStorageListActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("inserttime",inserttime);
        intent.putExtra("uid", uid);
        intent.putExtra("pwd", pwd);
        intent.putExtra("userId", userId);
        intent.putExtra("authkey", authkey);
        intent.putExtra("licenseKey", licenseKey);
        intent.putExtra("language", language);
        // The H.265 flag goes under the lowercase key ish265; every key here must match what the
        // list screen reads.
        intent.putExtra("ish265", isH265);
        intent.putExtra("aiAi", aiAi);
        intent.putExtra("permission", permission);
        intent.putExtra("boolAfModels", boolAfModels);

        intent.putExtra("wechat", wechat);
        intent.putExtra("alibaba", alibaba);
        intent.putExtra("google", google);
        intent.putExtra("cloud", cloud);
        intent.putExtra("cry", cry);
        intent.putExtra("leave", leave);
        intent.putExtra("deviceCover", deviceCover);
        // Only this branch updates the static product querier and callback during open(), since
        // that happens inside createRechargeCardIntent. A caller-supplied renewIntent, or
        // useDefaultRenew set to false, skips it and the renew extra stays as given, possibly
        // null.
        if (useDefaultRenew && renewIntent == null) {
            renewIntent = createRechargeCardIntent(true,webUrl);
        }
        intent.putExtra("renewClickIntent", renewIntent);

        context.startActivity(intent);
    }

    /**
     * Both this and openCoupon open RechargeCardActivity with the same webUrl; they differ only in
     * the isCloudStorage extra, true here and false there.
     */
    public void openRechargeCard() {
        openWeb(true,webUrl);
    }

    public void openCoupon() {
        openWeb(false,webUrl);
    }

    /**
     * Same launch rule for non-Activity contexts as open(), but the host, theme and proxies are
     * left untouched.
     */
    private void openWeb(boolean isCloudStorage,String url) {
        Intent intent = createRechargeCardIntent(isCloudStorage,url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 创建跳转到充值卡的意图
     * @param isCloudStorage 是否是从云存储进入的
     */
    private Intent createRechargeCardIntent(boolean isCloudStorage,String url) {
        // Only builds the intent, nothing is started. The user id goes under the key userid here,
        // unlike userId in open(), so each screen reads its own spelling.
        Intent intent = new Intent(context, RechargeCardActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("userid", userId);
        intent.putExtra("authkey", authkey);
        intent.putExtra("couponApiHost", couponApiHost);
        intent.putExtra("language", language);
        intent.putExtra("payIntent", payIntent);
        intent.putExtra("qrCodeIntent", qrCodeIntent);
        intent.putExtra("isCloudStorage", isCloudStorage);

        intent.putExtra("wechat", wechat);
        intent.putExtra("alibaba", alibaba);
        intent.putExtra("google", google);
        intent.putExtra("cloud", cloud);
        intent.putExtra("cry", cry);
        intent.putExtra("leave", leave);
        intent.putExtra("deviceCover", deviceCover);
        intent.putExtra("url", url);
        intent.putExtra("ccid", ccid);
        intent.putExtra("signa", signa);
        intent.putExtra("operator", operator);
        intent.putExtra("orderUrl", orderUrl);

        // Adds a localized scan hint to the caller's own qrCodeIntent object, so each build
        // overwrites the same scanTips extra on it.
        if (qrCodeIntent != null) {
            String scanTips = context.getResources().getString(R.string.cstorage_msg_qrcode_scan_tips);
            qrCodeIntent.putExtra("scanTips", scanTips);
        }

        // Every build, even the one made only for open()'s default renew intent, replaces the
        // static querier and callback, with null when none were set.
        setProductInfoQuerier(this.productInfoQuerier);
        defCloudStorageCallBack = this.cloudStorageCallBack;

        return intent;
    }

    /**
     * 查询用户余额的接口
     */
    public void queryBalanceInfo(CommonCallback.CancelerCallback<BalanceInfo> callback) {
        if (mCouponModel == null) {
            mCouponModel = new CouponModel(couponApiHost);
        }
        // The result arrives through the CancelerCallback; userId and authkey are read on each
        // call, so they may change between calls, unlike the host.
        mCouponModel.queryBalanceInfo(userId, authkey, callback);
    }

    private static void setProductInfoQuerier(ProductInfoQuerier productInfoQuerier) {
        defProductInfoQuerier = productInfoQuerier;
    }

    public static ProductInfoQuerier defProductInfoQuerier() {
        return defProductInfoQuerier;
    }

    /**
     * Example: theme never set, so defTheme is 0 and R.style.cstorageDefAppTheme is returned;
     * after theme(someStyle) and open(), someStyle is returned.
     */
    public static int theme() {
        return defTheme == 0 ? R.style.cstorageDefAppTheme : defTheme;
    }

    /**
     * Delegates to AM, which also toggles the Logger; ApiManager's HTTP body logging follows it
     * only if this runs before the first ApiManager.get().
     */
    public static void setDebug(boolean openLog) {
        AM.setDebug(openLog);
    }

    /**
     * Uses the application context from AM instead of a builder's context, so it can be called
     * without a CSM instance.
     */
    public static long getVideoCacheTotalSize() {
        return VideoDownloadUtil.getVideoCacheTotalSize(AM.app());
    }

    public static void clearVideoCache() {
        VideoDownloadUtil.clearVideoCache(AM.app());
    }

    /**
     * Sent as the ish265 extra by open() only; the recharge-card intent does not carry it.
     */
    public CSM isH265(boolean isH265) {
        this.isH265 = isH265;
        return this;
    }
}
