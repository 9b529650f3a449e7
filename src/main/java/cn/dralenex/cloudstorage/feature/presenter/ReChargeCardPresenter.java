/*
 * Connects an H5 recharge page, hosted in a BridgeWebView, to native screens. initWeb installs a
 * page-finished client and a chrome client, then registers named bridge handlers that the page's
 * JavaScript calls. Some handlers answer with fixed strings captured at registration. Others
 * answer only when the page's data matches the stored uid. The rest route through one dispatcher
 * in registerNativeCallHandler to the view or to helpers that parse JSON payloads. Calls from
 * native to the page go through callHandler, in callWindowLoading and ticketSelect. State kept
 * across calls includes the uid, the pending scan callback, the cached product JSON and a one-shot
 * clear-history flag.
 */
package cn.dralenex.cloudstorage.feature.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.common.utils.LogUtils;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.entity.Coupon;
import cn.dralenex.cloudstorage.entity.PayParams;
import cn.dralenex.cloudstorage.entity.ProductInfo;
import cn.dralenex.cloudstorage.feature.contract.RechargeCardContract;
import cn.dralenex.cloudstorage.feature.model.CloudStorageCallBack;
import cn.dralenex.cloudstorage.feature.model.ProductInfoQuerier;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReChargeCardPresenter implements RechargeCardContract.Presenter {

    /**
     * Source of product data for queryProductInfo; when it is null, that handler answers null
     * instead of querying.
     */
    private ProductInfoQuerier mProductInfoQuerier;
    /**
     * Bridge callback saved by a scanPage request and answered later by scanCouponResult. Each new
     * scanPage request overwrites it, and it stays set after being answered.
     */
    private CallBackFunction mScanPageFunction;
    private RechargeCardContract.View mView;
    /**
     * Compared with the data the page sends to supportCloud, supportCry and supportLeave. initWeb
     * replaces the value given to the constructor.
     */
    private String uid;
    private String Cover;
    /**
     * One-shot flag: setClearHistory sets it, and the next finished page load consumes and resets
     * it.
     */
    private boolean isClearHistory;
    /**
     * Told through sendCgi(0) when the page calls set_update_push_user.cgi; it may be null, and
     * the dispatcher checks for that.
     */
    CloudStorageCallBack mCloudStorageCallBack;
    /**
     * JSON of the last non-empty product query. While it is non-empty, queryProductInfo returns it
     * without querying again, even when the page asks for different ids.
     */
    private String mCacheProductInfoJson;
    /**
     * Activity used as the context for alert dialogs and for reading the confirm-button string.
     */
    private Context mContent;

    public ReChargeCardPresenter(RechargeCardContract.View view,
                                 ProductInfoQuerier productInfoQuerier,
                                 CloudStorageCallBack cloudStorageCallBack, Activity content, String uid, String Cover) {
        // Only stores collaborators; no web view is touched until initWeb runs.
        this.mView = view;
        this.mProductInfoQuerier = productInfoQuerier;
        this.mCloudStorageCallBack = cloudStorageCallBack;
        this.mContent = content;
        this.uid = uid;
        this.Cover = Cover;
    }

    @Override
    public void initWeb(final BridgeWebView webView, final String getUserid, final String getAuthkey,
                        final String getLanguage, final String wechat, final String alibaba,
                        final String google, final String cloud, final String isCry, final String leave, final String getCover, String uid,
                        final String iccid, final String signalStrength,final String getOperator) {
        // Standalone disposable that only holds a flag. It is handed to showLoading and checked
        // again when the page finishes, so dismissLoading is skipped once it reports disposed.
        final Disposable disposable = getEmptyDisposable();
        // Replaces the uid from the constructor, so the three gated support handlers compare
        // against this value.
        this.uid = uid;
        mView.showLoading(disposable);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // setWebViewClient keeps only the last client set, so this bridge client is the one in
        // effect. Its page-finished hook runs after each load.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            protected void onCustomPageFinishd(WebView view, String url) {
                super.onCustomPageFinishd(view, url);
                Logger.d("页面加载完成 onCustomPageFinishd url = %s", url);
                // History is cleared only after the new page has finished, so the back stack drops
                // earlier pages. Resetting the flag keeps history for every later load.
                if (isClearHistory) {
                    view.clearHistory();
                    isClearHistory = false;
                }
                if (!disposable.isDisposed())
                    mView.dismissLoading(disposable);

                // Runs on every finished load, so each page gets its own WindowLoading notice.
                callWindowLoading(webView);
            }
        });
        // Each handler in this group answers with the string passed here, whatever data the page
        // sends.
        registerDefNativeCallHandler(webView, "getUserid", getUserid);
        registerDefNativeCallHandler(webView, "getAuthkey", getAuthkey);
        registerDefNativeCallHandler(webView, "getLanguage", getLanguage);
        // The answer is a fixed literal rather than a parameter of initWeb.
        registerDefNativeCallHandler(webView, "getOEMID", "VSTC");

        // The page always gets an empty string back for this name.
        registerDefNativeCallHandler(webView, "getFlowPageColor", "");
        registerDefNativeCallHandler(webView, "wechat", wechat);
        registerDefNativeCallHandler(webView, "alibaba", alibaba);
        registerDefNativeCallHandler(webView, "google", google);
        registerDefNativeCallHandler(webView, "getIccid", iccid);
        registerDefNativeCallHandler(webView, "signalStrength", signalStrength);
        registerDefNativeCallHandler(webView, "getOperator", getOperator);
        // These three answer their value only when the page's data equals uid; any other data gets
        // "0".
        registerDefNativeCallHandlerCLoud(webView, "supportCloud", cloud);
        registerDefNativeCallHandlerCry(webView, "supportCry", isCry);
        registerDefNativeCallHandlerLeave(webView, "supportLeave", leave);

        // Every name below shares one dispatcher that branches on the method name. A name
        // registered here with no matching branch is logged and never answered.
        registerNativeCallHandler(webView, "configNavigationBarOrder"); //控制返回
        registerNativeCallHandler(webView, "configNavigationBarOrderCno");
        registerNativeCallHandler(webView, "configNavigationBarColor"); //修改导航条色
        registerNativeCallHandler(webView, "configNavigationBarHidden");
        registerNativeCallHandler(webView, "configNavigationBarRightButtons");//右上角按钮
        registerNativeCallHandler(webView, "configStatusBarHidden");
        registerNativeCallHandler(webView, "configStatusBarStyle");
        registerNativeCallHandler(webView, "scanPage");
        registerNativeCallHandler(webView, "displayDiscountCoupon"); //显示代金卷
        registerNativeCallHandler(webView, "newPage");
        registerNativeCallHandler(webView, "payPage");
        registerNativeCallHandler(webView, "paySuccessPage"); //调用支付成功
        registerNativeCallHandler(webView, "queryProductInfo");
        registerNativeCallHandler(webView, "getDeviceCover");
        registerNativeCallHandler(webView, "showMessage");
        registerNativeCallHandler(webView, "set_update_push_user.cgi");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.d("接受到标题 title = %s", title);
                // Each received title is forwarded, so the native title follows the page's
                // document title.
                mView.setTitle(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Logger.d("onJsAlert url" + url + " message *" + message + "result*" + result.toString());

                // The dialog cannot be cancelled, so the only way out is the button, which
                // confirms the JsResult. The page's alert stays blocked until then. Returning true
                // tells WebView the app has handled the alert.
                new AlertDialog.Builder(mContent)
                        .setMessage(message)
                        .setPositiveButton(
                                mContent.getResources().getString(R.string.cstorage_btn_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {

                Logger.d("onJsConfirm url" + url + " message *" + message + "result*" + result.toString());
                // Confirms are only logged and then left to WebView's default handling.
                return super.onJsConfirm(view, url, message, result);
            }
        });

    }

    @Override
    public void setClearHistory() {
        // Takes effect at the next finished page load, not immediately.
        isClearHistory = true;
    }

    /**
     * 告诉H5导航栏以及加载完成
     *
     * @param webView
     */
    public void callWindowLoading(BridgeWebView webView) {
        final String method = "WindowLoading";
        // Sends no payload; the page's reply is only logged.
        webView.callHandler(method, null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.d("调用js方法：method = %s data = %s", method, data);
            }
        });
    }

    /**
     * 选择代金礼包,状态改变后会进行回调
     *
     * @param webView
     * @param selectTicket
     */
    @Override
    public void ticketSelect(BridgeWebView webView, Coupon selectTicket) {
        // A null coupon sends nothing to the page.
        if (selectTicket == null) return;
        final String method = "ticketSelect";
        // The coupon is serialized with fastjson, and that JSON string is the data the page's
        // ticketSelect handler receives.
        String objectString = JSON.toJSONString(selectTicket);
        webView.callHandler(method, objectString, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.d("调用js方法：method = %s data = %s", method, data);
            }
        });
    }

    /**
     * 注册供js调用的本地方法，回调固定值
     *
     * @param webView
     * @param value
     */
    private void registerDefNativeCallHandler(BridgeWebView webView, final String method,
                                              final String value) {
        webView.registerHandler(method, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("来自js调用本地方法：method = %s data = %s", method, data);
                // The page may call without a response callback; in that case nothing is sent
                // back.
                if (function != null) {
                    function.onCallBack(value);
                }
            }
        });
    }

    private void registerDefNativeCallHandlerCLoud(BridgeWebView webView, final String method,
                                                   final String value) {
        webView.registerHandler(method, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("来自js调用本地方法：method = %s data = %s", method, data);
                if (function != null) {
                    // Example: with uid "abc", data "abc" gets the value passed to initWeb and
                    // data "xyz" gets "0". When uid is null, any non-null data gets "0".
                    if (data.equals(uid)) {
                        function.onCallBack(value);
                    } else {
                        function.onCallBack("0");
                    }

                }
            }
        });
    }

    private void registerDefNativeCallHandlerCry(BridgeWebView webView, final String method,
                                                 final String value) {
        webView.registerHandler(method, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("来自js调用本地方法：method = %s data = %s", method, data);
                if (function != null) {
                    if (data.equals(uid)) {
                        function.onCallBack(value);
                    } else {
                        function.onCallBack("0");
                    }
                }
            }
        });
    }

    private void registerDefNativeCallHandlerLeave(BridgeWebView webView, final String method,
                                                   final String value) {
        webView.registerHandler(method, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("来自js调用本地方法：method = %s data = %s", method, data);
                if (function != null) {
                    if (data.equals(uid)) {
                        function.onCallBack(value);
                    } else {
                        function.onCallBack("0");
                    }
                }
            }
        });
    }

    private void registerDefNativeCallHandlerCover(BridgeWebView webView, final String method,
                                                   final String value) {
        webView.registerHandler(method, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Answers an empty string whatever data is sent.
                Logger.d("来自js调用本地方法：registerDefNativeCallHandlerCover = %s data = %s", method, data);
                if (function != null) {
                    Logger.d("来自js调用本地方法：registerDefNativeCallHandlerCover  faaaaaaa", "");
                    function.onCallBack("");
                }
            }
        });
    }

    /**
     * 本地客户端注册H5调用方法
     *
     * @param webView
     * @param method
     */
    private void registerNativeCallHandler(BridgeWebView webView, final String method) {
        webView.registerHandler(method, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("来自js调用本地方法：method = %s data = %s", method, data);
                // Only colorization, newPage, showMessage and the push-user call reply "success".
                // The other branches act on the view and send no reply, except scanPage, which
                // keeps the callback for later.
                if (TextUtils.equals("configNavigationBarColor", method)) {
                    mView.configNavigationBarColor(data);
                    function.onCallBack("success");
                } else if (TextUtils.equals("configNavigationBarHidden", method)) {
                    // Any data other than "0" hides the bar: "1" passes true, "0" passes false,
                    // and null passes true.
                    mView.configNavigationBarHidden(!TextUtils.equals("0", data));
                } else if (TextUtils.equals("configNavigationBarOrder", method)) {
                    mView.configNavigationBarOrder(data);
                } else if (TextUtils.equals("configStatusBarHidden", method)) {
                    mView.configStatusBarHidden(!TextUtils.equals("0", data));
                } else if (TextUtils.equals("configNavigationBarOrderCno", method)) {
                    mView.configNavigationBarOrderCno(data);
                } else if (TextUtils.equals("configNavigationBarRightButtons", method)) {
                    mView.configNavigationBarRightButtoninfo(data);
                } else if (TextUtils.equals("configStatusBarStyle", method)) {
                    // Here the test is the opposite of the hidden flags: only "0" passes true.
                    mView.configStatusBarStyle(TextUtils.equals("0", data));
                } else if (TextUtils.equals("scanPage", method)) {
                    // Hands over the callback instead of answering, because the reply comes only
                    // when a scan result arrives.
                    processScanPage(data, function);
                } else if (TextUtils.equals("displayDiscountCoupon", method)) {
                    processDisplayDiscountCoupon(data);
                } else if (TextUtils.equals("newPage", method)) {
                    mView.newPage(data);
                    function.onCallBack("success");
                } else if (TextUtils.equals("payPage", method)) {
                    processPayPageCall(data);
                } else if (TextUtils.equals("paySuccessPage", method)) {
                    processPaySuccessPage(data);
                } else if (TextUtils.equals("queryProductInfo", method)) {
                    processQueryProductInfo(data, function);
                }else if (TextUtils.equals("getDeviceCover", method)) {
                    // The page's data is not used when answering.
                    getDeviceCover(data, function);
                } else if (TextUtils.equals("showMessage", method)) {
                    mView.showMessage(data);
                    function.onCallBack("success");
                } else if (TextUtils.equals("set_update_push_user.cgi", method)) {
                    // The reply is "success" even when no callback is set and sendCgi is skipped.
                    if (mCloudStorageCallBack!=null)
                    mCloudStorageCallBack.sendCgi(0);
                    function.onCallBack("success");
                }
            }
        });
    }

    private void getDeviceCover(String data, CallBackFunction function) {
        if (function != null) {
            // The answer is a constant string literal, the same for every call and every data
            // value.
            function.onCallBack("iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMDY3IDc5LjE1Nzc0NywgMjAxNS8wMy8zMC0yMzo0MDo0MiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTUgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjlENkZFNjAwMDJERDExRTdCMkY4QTY3NjhEQUUyMjRDIiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjlENkZFNjAxMDJERDExRTdCMkY4QTY3NjhEQUUyMjRDIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6OUQ2RkU1RkUwMkREMTFFN0IyRjhBNjc2OERBRTIyNEMiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6OUQ2RkU1RkYwMkREMTFFN0IyRjhBNjc2OERBRTIyNEMiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz7KZuhqAAAHqUlEQVR42sxaCWwVRRj+tn1tKa8tFKUX2HIIhVpQQkWjFYwGtIaiNpJ4xavFQIzGaJQYI8YrkRKVIBGNQWq0CRANlwcqKl6cgla0lKMVRdo+KqU3fe17b/xn37XHzL7dV2LY9O/OsTPz/f988/+zs09JeOUgBFcRSTlJKUkhSUaonMHOxZjjMkWfV0L1XfT/CMmPJNsoX69prP4pBgXSSJ4iWUSSC7tXvIBDIIygJH20UP5duq8g6QnXuTQPcMBrScriAiwqN+SVmM9YKcByqW4ZJWaRVFJdMy9NCNVyitTIwbNgZ2HRDmAs1+Q5YIXfQ4KhSCCSvhksUEP9ZfA+wwo8TTLPZJmI2ARskNjAAjKQhrqApl9KB9hcKl/KyzmFppBUiWnBzMvWKY+taaGp0z+nGGfanOY0+tBF/26lTLac34aOnfLYAqSxncJitdGlsym9gCtwnQP3ZmOx2re4Q8CidCmn0KQLiBaatDX4EM7JfAZGKOfNqmYwChxY1kIRRdxuhIuswi4kWuSkJ6MoazjGjRqGMRkpcCcn4oUvmtDv8wvaMebSuUM4pYUWcHxUuCzHjbmTMlE6fiSuLshAdlqyaUm+9EVj0MXqwat/EgVs0iJOThfnDMf9M3Nx+7TRKMgcJgydfQN+DCfrD/oZ+rw+IfjgVkKkwNDcmzCdnKDgzhlZeLR0LK4Yk26a7Lrmbuw8fhbfN7bjwN9duGHyKKy7uxhtPQMhPFHwWjwufeX5AxxOpyQmYMk1eXhiTj5yidNa0N81nsVHdR5s+/00Wjq9uvZ+f0C9N53pU6Ov0fI6Cjlzb9b8DnsLfq+YloWXyyZi4sWp0S1llxc1+5rx/t5TBO6ckBYKopiOenpC/BcZimYgqp1TK+sH1NbnkaXfWTgVN025KAL8eFsfVnxzArU/N2PAF4i+WjDxrKe4gqY45ukN7YvEWFzm1W0ziEhm4a4ZOVhZUYjM1KSIxZ/ZdhQbDrbCH4hSQdGAFxlnWGJwn1n3T6dmQ8kMr1WSNSCjhTngRMv4eNXlk/Ho7Hw17yUrv/7tCazY0YQerz9EC4vZ1CpEV2pSguqB9ja1612oGtGjaZd+j28Z9aTgM1Nd+PC+6ZhbGKTM/r87UVl7CEdaewwUsznL/NUwJRE/HPsXPf2DckxBBQKhB+xzXpvOSkvCp4tLcDm5Rq5bNVn8xc+OwudnkUHcSYlYPLtABdHY1otNv7aYLG7sOystBbV7T4beK8SzpCqgBJijBatNX+x2YfuSEhTnpaOr34cHP6jDJ4c8pgGrK6ai6tp8+Gis61/7Sf+SJKAFv7X3erGBFDDSx9i3CzG9kDhGcI5ufnimCv6v9nNYsGY/Glq7Te1vKc5WwfNr+fZj2P9ne6RaEVk/dHv10waaxYDJ4mYFLL2QKKgFC1YtLMasgpGob+lG2eq9aO3sNw2QlU7u9J7pavrAXx14lagViTlMblXVCQwGrGkWnQEm8elyb7H4ugLcd9VYFfy8lbsp3HuFA6y5ezqyKCacG/Sjct1BDPp8UiAyjovqFE2dSxemLX1zMD3zkhFYUVGkLsabVxH4bq+ubZgWlaXjMH96jppetrkeDS1dlha3qlMslHNFwrQMvKY8kTZkb5FVO2nBlq/eA09Hf9S9aZ6bONqN5XdcphbtbGjD6h3HY1DGbHEl1myEXHpwEdvgJE88MmcCinLTMe+Nn9B0usfkOVS3RgGt5qES8uMudPQNYlHNARqCOaKFLTpFFWCW0xgGOSYzFc+XF+LZTfXY03hGOtjSsqm4cnymWvTk+jqcPNPrmBZxKqDlsbmTZfML8S3R4c0dx6Tc5cCfmT9FzW4+eAq1u044o0VMwJI1oMRYRBNGD8e8omzMeukbzYmcvjN3sgvvVZYQhRT1kV9OnEXV7PHigTXXznoPGj3dcSmgBL0Qi+nSHrvxUizd+BvauvrlEZF6y7/IHeyYLPJCRbGtg+0H3t6NxtYuyXuHGbBRoQTdOWTAfH45yp2ES0alYuO+k+azTM05aFffAL7+oxWOL9N5KTSHw4azVtMhs3Y7LaHPwpKxeO7jQ5EGioXvvvetXUihjVssXmfQ7vXI67eKTwId0ijqRiX04S9Gh091ClymudNzXp8qsRRgAb/utE6xoI34yMf4PiAJIhOy3PjyUIvkjciJt7A6a2WWAGMp5Yqc8wgaDdAe5p/2viG7OzEtNGmHVtfFAYXJQTVz8Iw5VkCxMSMdvQNqcoAfGYpmwaYSfAYUGagAi5cW1nnusfKq1se2eowyGlc9G+1UP3CcF1rEvxitARv2S9Fnu7kCfG8w+X8BbFsJKWBjyVEeyH6AIEiYPtgJgog5D8uPgMIyRMsi42njjfDraKT8R67AFhJPsAMYAEMaJaVgHCoRBQ25cuJyD8nWBGrcQLLW1mdRMMvQb60ETIAVmXJW5dG6tSSHQ3shtpzky7hoAae0YLFoIQOsrfuKpDr4pZ6FflTB2AMkn9u3aLy0gBUtJHW6azvfxJJ0qkeaSdNuCz/EzwG3kPior0lUmO7EW2jF9m8p7NYFL/7biDdIHic5E/GOqXfWiDqYyj8iU2Gp6mKBdM1PYOy4t6ECDg+h/bnNVpLDxgf/E2AAStegUs9X37EAAAAASUVORK5CYII=");

        }
    }


    @Override
    public void scanCouponResult(String result) {
        // A result that arrives with no pending scanPage request is dropped.
        if (mScanPageFunction != null) {
            Logger.d("回调扫描结果 = %s", result);
            mScanPageFunction.onCallBack(result);
        }
    }

    /**
     * 跳转到扫描界面
     */
    private void processScanPage(String data, CallBackFunction function) {
        // Kept until scanCouponResult answers it; a second request before a result replaces the
        // first callback.
        this.mScanPageFunction = function;
        mView.scanPage();
    }

    /**
     * 显示代金礼包
     *
     * @param data
     */
    private void processDisplayDiscountCoupon(String data) {
        // productId stays null when data is not valid JSON. optString gives "" when the key is
        // absent, so the view can receive either null or "".
        String productId = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            productId = jsonObject.optString("productId");
        } catch (Exception e) {
            Logger.e(e, "Json解析出错");
        }
        mView.displayDiscountCoupon(productId);
    }

    /**
     * 查询产品数据
     *
     * @param data
     */
    private void processQueryProductInfo(String data, final CallBackFunction function) {
        LogUtils.i("queryProductInfo------------"+data);
        // Example: {"array":["a","b"]} yields ids [a, b]. When "array" is missing, optJSONArray
        // returns null, and the length call throws into the catch, leaving ids empty.
        List<String> ids = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray array = jsonObject.optJSONArray("array");
            int lengh = array.length();
            for (int index = 0; index < lengh; index++) {
                ids.add(array.optString(index));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.e("ids = " + ids);

        // Without a querier the page gets null right away, and the cache is not consulted.
        if (mProductInfoQuerier == null) {
            if (function != null) {
                function.onCallBack(null);
            }
            return;
        }

        // A cache hit answers at once and ignores the ids just parsed.
        if (!TextUtils.isEmpty(mCacheProductInfoJson)) {
            if (function != null) {
                function.onCallBack(mCacheProductInfoJson);
            }
            return;
        }

        // The callback may run later. It updates the cache first, then replies, so calls that
        // arrive after it see the stored JSON.
        mProductInfoQuerier.query(ids, new CommonCallback<List<ProductInfo>>() {
            @Override
            public void call(List<ProductInfo> value) {
                // A null or empty result clears the cache, so the next queryProductInfo call
                // queries again instead of returning stale data.
                if (value != null && !value.isEmpty()) {
                    mCacheProductInfoJson = JSON.toJSONString(value);
                } else {
                    mCacheProductInfoJson = null;
                }

                LogUtils.i("查询到的产品信息-"+mCacheProductInfoJson);
                Logger.d("查询到的产品信息toJson："+mCacheProductInfoJson);

                if (function != null) {
                    function.onCallBack(mCacheProductInfoJson);
                }
            }
        });
    }

    private Disposable getEmptyDisposable() {
        return new Disposable() {

            // An AtomicBoolean makes a dispose() on one thread visible to isDisposed() on another.
            AtomicBoolean disposed = new AtomicBoolean(false);

            @Override
            public void dispose() {
                disposed.set(true);
            }

            @Override
            public boolean isDisposed() {
                return disposed.get();
            }
        };
    }

    /**
     * 跳转到支付页面
     *
     * @param data
     */
    private void processPayPageCall(String data) {
        // If parsing fails, these defaults go to PayParams unchanged: null strings and a price of
        // 0.
        String iap = null, orderId = null, productId = null, title = null, desc = null, countryISO = null;
        int price = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            iap = jsonObject.optString("iap");
            orderId = jsonObject.optString("orderID");
            productId = jsonObject.optString("productID");
            title = jsonObject.optString("localizedTitle");
            desc = jsonObject.optString("localizedDescription");
            // optDouble returns NaN for a missing or non-numeric price, and casting NaN to int
            // gives 0.
            double value = jsonObject.optDouble("price");
            // iap 为 true 时价格乘以 100
            if (TextUtils.equals("true", iap)) {
                value = value * 100;
            }
            price = (int) value;
            // The "money" field is what fills countryISO.
            countryISO = jsonObject.optString("money");
        } catch (JSONException e) {
            Logger.e(e, "Json解析出错");
        }

        // The second PayParams argument is always null here.
        PayParams params = new PayParams(iap, null, orderId, productId, title, desc, price, countryISO);

        mView.payPage(params);
    }

    /**
     * 跳转到支付成功页面
     *
     * @param data
     */
    private void processPaySuccessPage(String data) {
        // Missing keys come back from optString as "". Invalid JSON leaves all four values null,
        // and the view is still called.
        String title = null, price = null, orderId = null, type = null;

        try {
            JSONObject jsonObject = new JSONObject(data);
            title = jsonObject.optString("title");
            price = jsonObject.optString("money");
            orderId = jsonObject.optString("orderId");
            type = jsonObject.optString("type");
        } catch (JSONException e) {
            Logger.e(e, "Json解析出错");
        }

        mView.paySuccessPage(title, price, orderId, type);
    }
}
