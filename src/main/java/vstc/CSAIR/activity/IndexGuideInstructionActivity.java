/*
 * Shows a help guide in an X5WebView, choosing one of two fixed pages according to
 * LanguageUtil.isLunarSetting. A LoadingDialog stays up until page progress reaches 100.
 * Certificate errors pause loading until the user chooses to continue or cancel. The hardware back
 * key and the back button first step back through web history, and only finish the activity when
 * there is no history left.
 */
package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.common.util.LanguageUtil;
import com.common.view.webview.X5WebView;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.widgets.common.LoadingDialog;

public class IndexGuideInstructionActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG=IndexGuideInstructionActivity.class.getSimpleName();
    private Context mContext;

    private RelativeLayout aigi_back_relative;
    private X5WebView aigi_webview;

    /**
     * The first page is loaded when isLunarSetting returns true, the second otherwise.
     */
    private String guideUrl="https://help.appvendor.example/Novice/cn/";
    private String guideUrl_en="https://help.appvendor.example/Novice/en/";
    private LoadingDialog loadingDialog=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indexguide_instruction);
        BaseApplication.getInstance().addActivity(this);
        mContext=this;
        initViews();
        initValues();
        initListener();
    }

    @SuppressLint("WrongViewCast")
    private void initViews(){
        aigi_back_relative=(RelativeLayout)findViewById(R.id.aigi_back_relative);
        aigi_webview=(X5WebView)findViewById(R.id.aigi_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues(){
        loadingDialog= new LoadingDialog(mContext);
        loadingDialog.showDialog();
        // JavaScript is enabled before loadUrl so that the guide page runs its scripts from the
        // first load.
        aigi_webview.getSettings().setJavaScriptEnabled(true);
        if(LanguageUtil.isLunarSetting()){
            aigi_webview.loadUrl(guideUrl);
        }else{
            aigi_webview.loadUrl(guideUrl_en);
        }
        aigi_webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading dialog is closed when progress reports 100.
                if(newProgress==100){
                    loadingDialog.cancelDialog();
                }
            }
        });
        aigi_webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(com.pay.library.R.string.certificate_caution);
                builder.setMessage(com.pay.library.R.string.certificate);
                builder.setPositiveButton(getResources().getString(com.pay.library.R.string.smart_certificate_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.create().show();
              }
        });
    }

    private void initListener(){
        aigi_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {//重写onDestroy方法
        // Clears the field before the base teardown runs.
        if (aigi_webview!= null) {
            aigi_webview= null;
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves back through page history and consumes the key; with no history, the
        // field is cleared and the base class handles the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && aigi_webview != null
                && aigi_webview.canGoBack()) {
            aigi_webview.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && aigi_webview!= null) {
            aigi_webview= null;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aigi_back_relative:
                // Mirrors onKeyDown: go back a page if possible, otherwise finish the activity.
                if (aigi_webview != null && aigi_webview.canGoBack()) {
                    aigi_webview.goBack();
                } else {
                    if (aigi_webview != null) {
                        aigi_webview= null;
                    }
                    this.finish();
                }
                break;
        }
    }
}
