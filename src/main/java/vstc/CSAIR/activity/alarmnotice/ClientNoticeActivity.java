/*
 * Shows a help web page picked by the device manufacturer inside a WebView, with a loading dialog
 * until the page reports full progress. onCreate runs initViews, initValues and initListener in
 * that order, because initValues and initListener use the views that initViews finds. The hardware
 * back key and the on-screen back bar both step back through the WebView history first, and leave
 * the screen only when there is no history left. If the page hits a certificate error, a dialog
 * lets the user continue or cancel the load.
 */
package vstc.CSAIR.activity.alarmnotice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.common.LoadingDialog;

public class ClientNoticeActivity extends GlobalActivity implements View.OnClickListener{

    private Context mContext;
    private RelativeLayout acn_back_relative;
    private WebView acn_webview;
    private final String TAG = "ClientNoticeActivity";
    /**
     * Base address that every manufacturer-specific page name is appended to; it is also the page
     * loaded when no manufacturer matches.
     */
    private String clientHintUrl = "https://app-faq.example/";
    private String clientUrl = clientHintUrl;
    private LoadingDialog loadingDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_notice);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews(){
        acn_back_relative = (RelativeLayout) findViewById(R.id.acn_back_relative);
        acn_webview = (WebView) findViewById(R.id.acn_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues(){
        // The dialog is shown before the page load starts and is dismissed only by the chrome
        // client below, once progress reaches 100.
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.showDialog();

        acn_webview.getSettings().setJavaScriptEnabled(true);

        // pick the help page matching the device manufacturer
        if(getMobileType().contains("HUAWEI")){
            clientUrl = clientHintUrl + "华为Mate9.html";
        } else if(getMobileType().contains("OPPO")){
            clientUrl = clientHintUrl + "oppo.html";
        } else if(getMobileType().contains("samsung")){
            clientUrl = clientHintUrl + "三星6.0.html";
        } else if(getMobileType().contains("vivo")){
            clientUrl = clientHintUrl + "vivoX7.html";
        } else if(getMobileType().contains("Letv")){
            clientUrl = clientHintUrl + "乐视.html";
        } else if(getMobileType().contains("Xiaomi")){
            clientUrl = clientHintUrl + "小米.html";
        }else {
            // The checks use case-sensitive contains and the first match wins, so a manufacturer
            // string in any other casing falls through to the base page.
            clientUrl = clientHintUrl;
        }
        LogTools.debug("set", "clientUrl="+clientUrl);
        acn_webview.loadUrl(clientUrl);

        acn_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress values below 100 leave the loading dialog on screen.
                if(newProgress==100){
                    loadingDialog.cancelDialog();
                }
            }
        });

        acn_webview.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // A new dialog is built for each certificate error; the WebView waits on the
                // handler until the user picks proceed (positive button) or cancel (negative
                // button).
                AlertDialog.Builder builder = new AlertDialog.Builder(ClientNoticeActivity.this);
                builder.setTitle(com.pay.library.R.string.certificate_caution);
                builder.setMessage(com.pay.library.R.string.certificate);
                builder.setPositiveButton(ClientNoticeActivity.this.getResources().getString(com.pay.library.R.string.smart_certificate_continue),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton(ClientNoticeActivity.this.getResources().getString(com.pay.library.R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.cancel();
                            }
                        });
                builder.create().show();
            }

        });
    }

    private void initListener(){
        acn_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if(acn_webview!=null){
            // After this, onKeyDown and onClick see null and skip the WebView history checks.
            acn_webview = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; returning true consumes the key so the
        // activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(acn_webview!=null && acn_webview.canGoBack()){
                acn_webview.goBack();
                return true;
            }
        }
        // With no history left, the WebView reference is dropped and the key goes on to the
        // superclass's default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && acn_webview!=null){
            acn_webview = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acn_back_relative:
                // Same order as the back key: go back in page history if possible, otherwise drop
                // the WebView reference and finish.
                if(acn_webview!=null && acn_webview.canGoBack()){
                    acn_webview.goBack();
                } else {
                    if(acn_webview!=null){
                        acn_webview = null;
                    }
                    finish();
                }
                break;

        }
    }

    private static String getMobileType(){
        // The raw Build.MANUFACTURER string, matched by substring in initValues.
        return Build.MANUFACTURER;
    }

}
