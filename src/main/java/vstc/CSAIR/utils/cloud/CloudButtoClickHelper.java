/*
 * Opens the cloud-storage web flows (renewal, 4G plan, recharge card, wallet and coupons, balance
 * query) through the CSM builder. Each flow fills in the saved user id, the login auth key and
 * usually the current language. onCloudButtonClick first asks CloudPresenter for the device's
 * area, then passes the returned host and license key into the shared renewal builder from
 * createRenewParams; a 550 failure falls back to the recharge card page. The renewal builder also
 * carries a product querier that answers price lookups from the Google store or the Huawei store,
 * depending on the build. One instance is shared through a holder class that the JVM loads on
 * first use.
 */
package vstc.CSAIR.utils.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.entity.BalanceInfo;
import cn.dralenex.cloudstorage.entity.ProductInfo;
import cn.dralenex.cloudstorage.feature.model.ProductInfoQuerier;

import com.common.content.Custom;
import com.common.data.LoginData;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SystemUtil;
import com.google.gson.Gson;
import com.huawei.library.pay.manager.HmsPayManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.activity.CloudStoragePayActivity;
import vstc.CSAIR.activity.cloudstorage.CloudStorageCouponScanActivity;
import vstc.CSAIR.bean.results.OfflineBean;
import vstc.CSAIR.bean.results.RsAreaShow;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mvp.helper.CTimeHelper;
import vstc.CSAIR.mvp.presenter.CloudPresenter;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.pay.GooglePay;
import vstc.CSAIR.utils.pay.SkuDetails;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * 云存储 --按钮点击 监听事件
 */
public class CloudButtoClickHelper {

    /**
     * Renewal page base; createRenewParams appends the device uid straight after "uid=".
     */
    private static final String URL_RENEW = "https://payment.vendor.example/v2?uid=";//续费服务url

    private static final String API_HOST_COUPON = "https://api.vendor.example/";// 优惠券 api 地址
    private static final String URL_COUPON = "https://wallet.vendor.example/"; //我的钱包和优惠券url
    /**
     * 4G page base; on4GButtonClick appends "/?rgb=...&oemId=..." to it.
     */
    public static final String URL_RENEW_4G = "https://payment-cn.vendor.example/G4";// 4G 云存储地址
    public static final String URL_RENEW_4G_BASE = "https://payment-cn.vendor.example/";// 4G 云存储地址
    /**
     * Ends with "?" so on4GButtonClick can append the userid, cNo and language parameters
     * directly.
     */
    public static final String URL_RENEW_4G_order = "https://payment-cn.vendor.example/G4/v1/mineOrder?";// 4G 云存储订单地址
    public static final String URL_RENEW_4G_cache = "https://payment-cn.vendor.example/G4/v1/card/add";// 4G 云存储地址
    public static final String URL_RENEW_4G_status = "https://payment-cn.vendor.example/G4/v1/card/show";// 4G 云存储地址
    public static final String URL_RENEW_4G_test = "http://192.168.253.237:30003/";// 4G 云存储地址  测试

    //单例
    public static CloudButtoClickHelper l() {
        // Returns the single holder-created instance.
        return SingletonHolder.helper;
    }

    /**
     * Alias of l(); both return the same object.
     */
    public static CloudButtoClickHelper getInstance() {
        return l();
    }

    /**
     * 点击了 云服务 4g  按钮
     *
     * @param context
     */
    public void on4GButtonClick(Context context, String uid, String ccid, String signa, String licenseKey) {
        // Empty string when no user id has been saved; the auth key is the static value kept from
        // the last login.
        final String userId = MySharedPreferenceUtil.getString(context, "userid", "");
        final String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        String oemid = "DRALENEX";
        LogTools.debug("on4GButtonClick", "URL_RENEW_4G--" + URL_RENEW_4G);
        LogTools.debug("on4GButtonClick", "ccid--" + ccid + "--licenseKey--" + "0o" + "prater" + licenseKey + "signa" + signa);
        // Color.parseColor returns an ARGB int, and the masks below drop the alpha byte. For
        // #03A9F4 that gives red 0x03 = 3, green 0xA9 = 169 and blue 0xF4 = 244, so str_rgb
        // becomes "[3,169,244]".
        int t = Color.parseColor("#03A9F4");
        // 将 int 中的颜色 分离
        int red = (t & 0xff0000) >> 16;
        int green = (t & 0x00ff00) >> 8;
        int blue = (t & 0x0000ff);
        String str_rgb = "[" + red + "," + green + "," + blue + "]";
        Intent intent = new Intent();
        // Unlike the pay intent built in createRenewParams, this one carries PAY_TYPE_PARAMS set
        // to 3.
        intent.putExtra("PAY_TYPE_PARAMS", 3);
        intent.setClass(context, CloudStoragePayActivity.class);
        // The 4G flow passes a fixed "00" for insert time and license key; the real licenseKey is
        // used here only to pick the operator through AppUtils.get4GOperator. It ends with
        // openCoupon, not open.
        CSM.with(context)
                .webUrl(URL_RENEW_4G + "/?rgb=" + str_rgb + "&oemId=" + oemid)// 云存续费地址
                .couponApiHost(API_HOST_COUPON)            // 优惠券api 地址
                .payIntent(intent)
                .uid(uid)
                .insertTime("00")
                .licenseKey("00")
                .userId(userId)
                .authkey(authkey)
                .ccid(ccid)
                .signa(signa)
                .operator(AppUtils.get4GOperator(licenseKey))
                .orderUrl(URL_RENEW_4G_order + "userid=" + userId + "&cNo=" + ccid + "&language=" + Locale.getDefault().getLanguage())
                .openCoupon();
    }

    /**
     * 点击了 按钮
     */
    public void onCloudButtonClick(Context context, final String uid, final String pwd, final RxOnFinishListenner<Boolean> callBack) {
        final String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        final String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        long insertbean = MyDBUtils.getDbUtils(context).getInsertTime(uid);
        Log.e("vst", "CTimeHelper.long2string(insertbean)" + CTimeHelper.long2string(insertbean));
        // The device's insert time is read from the local database by uid and formatted with
        // CTimeHelper before the async area lookup starts, so the callbacks reuse this value.
        final String inserttime = CTimeHelper.long2string(insertbean);
        //先显示地域
        CloudPresenter.showArea(userid, authkey, uid, new RxCallBack<RsAreaShow>() {
            @Override
            public void onSuccess(RsAreaShow areaShow) {
                // The caller gets true as soon as the area lookup succeeds, before the page opens.
                callBack.onFinish(true);
                //成功后显示续费界面
                String host = areaShow.getUrl();
                // An empty or null area URL falls back to the default API host.
                if (TextUtils.isEmpty(host)) {
                    host = "https://api.vendor.example";
                }
                //license
                String licenseKey = areaShow.getLicenseKey();
                String language = LanguageUtil.getCurrent();
                //AI 云存储
                String isAiAiStr = MySharedPreferenceUtil.getDeviceInformation(context, uid, "camera_ai");
                // A missing camera_ai value counts as not AI; only the exact string "1" turns it
                // on.
                boolean isAiAi = false;
                if (isAiAiStr != null) {
                    isAiAi = "1".equals(isAiAiStr);
                }
                //AF 双认证
                String permission = DualauthenticationData.getInstance().getPermission(uid) + "";
                boolean boolAfModels = checkDualauthenticationAF(context, uid);
                //跳转云存储界面
                createRenewParams(context, uid)
                        .host(host)
                        .uid(uid)
                        .pwd(pwd)
                        .language(language)
                        .isAiAi(isAiAi)
                        .permission(permission)
                        .boolAfModels(boolAfModels)
                        .insertTime(inserttime)
                        .licenseKey(licenseKey)

                        .userId(userid)
                        .authkey(authkey)
                        .open();
                // After the page opens, a CGI command goes to the device over the native channel
                // to set its push user, with pwd as both the login password and the new password.
                String cmdpush = "set_update_push_user.cgi?loginuse=admin&loginpas=" +
                        pwd + "&user=admin&pwd=" + pwd;
                NativeCaller.TransferMessage(uid, cmdpush, 1);
                // The logged command masks both password fields with asterisks.
                LogUtils.i("-----" + "set_update_push_user.cgi?loginuse=admin&loginpas=***&user=admin&pwd=***");
                LogUtils.i("userid--" + userid);
                LogUtils.i("host--" + host);
                LogUtils.i("uid--" + uid);
                LogUtils.i("licenseKey--" + licenseKey);
                LogUtils.i("permission--" + permission);
                LogUtils.i("authkey--" + (TextUtils.isEmpty(authkey) ? "" : "***"));
                LogUtils.i("language1--" + language);
            }

            @Override
            public void onFailed(int code, String msg) {
                // The caller gets false first. A 401 response body is parsed as JSON into
                // OfflineBean, whose last time and client name fill the forced-logout dialog. A
                // 550 opens the recharge card page instead. Other codes only report false.
                callBack.onFinish(false);
                if (code == 401) {
                    OfflineBean offlineBean = new Gson().fromJson(msg, OfflineBean.class);
                    ForcedLogoutDialogHelper.L().showDialog(context, offlineBean.getLast_time(), offlineBean.getClient_name());
                } else if (code == 550) {
                    openRechargeCard(context, uid);
                }
            }
        });
    }

    /**
     * 双认证 -- AF
     */
    private boolean checkDualauthenticationAF(Context context, String uid) {
        String deviceSupportStr = MySharedPreferenceUtil.getDeviceInformation(context, uid, "device_dualauthentication_support");//看设备是否支持双认证
        String isAiAiStr = MySharedPreferenceUtil.getDeviceInformation(context, uid, "camera_ai");
        boolean isDeviceSupport = false;
        boolean isAiAi = false;
        if (deviceSupportStr != null) {
            isDeviceSupport = "0".equals(deviceSupportStr);
        }
        if (isAiAiStr != null) {
            isAiAi = "1".equals(isAiAiStr);
        }
        //AF 双认证  设备支持并且为AI云存储
        return isDeviceSupport && isAiAi;
    }

    /**
     * 直接打开 充值卡
     */
    public void openRechargeCard(Context context, String uid) {
        // Reuses the renewal builder without host, pwd or license key, and ends with
        // openRechargeCard instead of open; the 550 branch of onCloudButtonClick calls it too.
        final String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        final String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        long insertbean = MyDBUtils.getDbUtils(context).getInsertTime(uid);
        Log.e("vst", "CTimeHelper.long2string(insertbean)" + CTimeHelper.long2string(insertbean));
        final String inserttime = CTimeHelper.long2string(insertbean);
        final String language = LanguageUtil.getCurrent();
        createRenewParams(context, uid)
                .uid(uid)
                .userId(userid)
                .language(language)
                .insertTime(inserttime)
                .authkey(authkey)
                .openRechargeCard();
    }

    /**
     * 打开优惠卷 + 钱包
     */
    public void openCoupon(Context context) {
        // The wallet and coupon page gets no uid and no pay intent, only the intent for the coupon
        // scan screen.
        final String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        final String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        String language = LanguageUtil.getCurrent();
        CSM.with(context)
                .webUrl(URL_COUPON)            // 钱包和优惠券地址
                .couponApiHost(API_HOST_COUPON)            // 优惠券api 地址
                .language(language)
                .userId(userid)
                .authkey(authkey)
                .language(language)
                .qrCodeIntent(new Intent(context, CloudStorageCouponScanActivity.class))
                .openCoupon();
    }

    // 跳转云存储 界面参数设置
    private CSM createRenewParams(final Context context, String uid) {
        // Shared base for the renewal and recharge-card flows: the renewal URL with the uid,
        // language, coupon host, scan and pay intents, H.265 off, and a product querier. Callers
        // add the remaining fields and then open.
        String language = LanguageUtil.getCurrent();
        return CSM.with(context)
                .webUrl(URL_RENEW + uid)            // 云存续费地址
                .language(language)
                .couponApiHost(API_HOST_COUPON)            // 优惠券api 地址
                .qrCodeIntent(new Intent(context, CloudStorageCouponScanActivity.class))
                .isH265(false)
                .payIntent(new Intent(context, CloudStoragePayActivity.class))
                // 查询商品信息
                .productInfoQuerier(new ProductInfoQuerier() {
                    @Override
                    public void query(List<String> productIdList, CommonCallback<List<ProductInfo>> commonCallback) {
                        LogUtils.i("查询商品信息 = " + productIdList);
                        // Builds without auto-update take the Google path. Among the rest only
                        // Huawei devices query, and the context must be an Activity for that cast.
                        // On any other device query returns without calling commonCallback.
                        if (!Custom.isAppAutoUpdata) {// google 版本
                            queryProductInfoToGoogle(context, productIdList, commonCallback);
                        } else if (SystemUtil.isHW()) { // 华为版本
							HmsPayManager.getInstance((Activity) context).queryProducts(productIdList, commonCallback);
                        }
                    }
                });
    }

    /**
     * 向 Google 请求商品信息
     */
    public void queryProductInfoToGoogle(Context context, List<String> list, final CommonCallback<List<ProductInfo>> commonCallback) {
		// Converts the store's SKU map into a ProductInfo list in the map's value order. A null
		// map yields call(null), and an empty map yields an empty list.
		GooglePay.getIns(context).queryProductInfo(list, new RxOnFinishListenner<Map<String, SkuDetails>>() {
			@Override
			public void onFinish(Map<String, SkuDetails> map) {
				Collection<SkuDetails> collection = map == null ? null : map.values();
				Iterator<SkuDetails> iterator = collection == null ? null : collection.iterator();
				if (iterator == null) {
					if (commonCallback != null) commonCallback.call(null);
					return;
				}
				List<ProductInfo> productInfoList = new ArrayList();
				while (iterator.hasNext()) {
					SkuDetails skuDetails = iterator.next();
					ProductInfo productInfo = new ProductInfo();
					productInfo.setProductID(skuDetails.getSku());
					productInfo.setLocalizedTitle(skuDetails.getTitle());
					productInfo.setLocalizedDescription(skuDetails.getDescription());
					// The currency code goes into the currency-symbol field, and getToastPrice
					// supplies the price.
					productInfo.setCurrencySymbol(skuDetails.getPrice_currency_code());
					productInfo.setPrice(skuDetails.getToastPrice());
					productInfoList.add(productInfo);
				}
				if (commonCallback != null) {
					commonCallback.call(productInfoList);
				}
			}
		});
	}

    /**
     * 读取 system_firm 中保存的值
     */
    private String getSystemVer(String key) {
        return BaseApplication.getContext().getSharedPreferences("system_firm"
                , Context.MODE_PRIVATE).getString(key, "0");
    }

    public void queryBalanceInfo(Context context, CommonCallback.CancelerCallback<BalanceInfo> cancelerCallback) {
        // With a null context the method returns at once and never calls cancelerCallback.
        if (context == null) return;
        final String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        final String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        String language = LanguageUtil.getCurrent();
        CSM.with(context)
                .userId(userid)
                .authkey(authkey)
                .language(language)
                .couponApiHost(API_HOST_COUPON)       // 优惠券api 地址
                .queryBalanceInfo(cancelerCallback);
    }

    /**
     * The JVM loads this class and creates the instance on the first call to l().
     */
    private static class SingletonHolder {
        private static CloudButtoClickHelper helper = new CloudButtoClickHelper();
    }


}
