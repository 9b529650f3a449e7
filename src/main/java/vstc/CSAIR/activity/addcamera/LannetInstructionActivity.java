/*
 * Screen that shows the LAN-adding help page in a WebView. onCreate inflates the layout, registers
 * the activity with the application, and then runs initViews, initValues and initListener in that
 * order, because the later two use the views found first. initValues shows a loading dialog that
 * the page-progress callback closes, picks the Chinese or English page by the locale's country,
 * and answers certificate errors with a prompt. Both the back key and the back row step back
 * through page history before leaving the screen.
 */
package vstc.CSAIR.activity.addcamera;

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

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.widgets.common.LoadingDialog;

public class LannetInstructionActivity extends GlobalActivity implements View.OnClickListener{

    private final String TAG = "LannetInstructionActivity";

    private Context mContext;

    private RelativeLayout ali_back_relative;

    private WebView ali_webview;

    private String clientHintUrl_CN = "https://faq.app-help.example/iOS_add/cn/LAN.html";
    private String clientHintUrl_EN = "https://faq.app-help.example/iOS_add/en/LAN.html";
    /**
     * Chosen in initValues. It gets the CN page only when the country code, trimmed, is exactly
     * "CN". Any other code, such as "US" or an empty one, gets the EN page.
     */
    private String clientHintUrl;

    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lannet_instruction);

        BaseApplication.getInstance().addActivity(this);
        mContext=this;

        initViews();

        initValues();

        initListener();
    }

    private void initViews()
    {

        ali_back_relative=(RelativeLayout)findViewById(R.id.ali_back_relative);
        ali_webview=(WebView)findViewById(R.id.ali_webview);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues()
    {

        loadingDialog = new LoadingDialog(mContext);
        // Shown before loading starts. The chrome client below cancels it once progress reaches
        // 100.
        loadingDialog.showDialog();

        ali_webview.getSettings().setJavaScriptEnabled(true);

        // 获取选择的语言
        String country = getResources().getConfiguration().locale.getCountry();
        // 根据不同语言加载不同的帮助信息
        if (null != country) {
            if (country.trim().equals("CN")) {
                clientHintUrl = clientHintUrl_CN;
            } else {
                clientHintUrl = clientHintUrl_EN;
            }
        }
        ali_webview.loadUrl(clientHintUrl);

        ali_webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a full 100 closes the loading dialog. Partial progress such as 80 leaves it
                // on screen.
                if (newProgress == 100){
                    loadingDialog.cancelDialog();
                }
            }
        });

        ali_webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Every certificate error opens this prompt, and the load waits on the handler.
                // Continue calls proceed, so the page loads anyway. Cancel calls cancel, which
                // stops that load.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(com.pay.library.R.string.certificate_caution);
                builder.setMessage(com.pay.library.R.string.certificate);
                builder.setPositiveButton(getResources().getString(com.pay.library.R.string.smart_certificate_continue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.cancel();
                            }
                        });
                builder.create().show();
            }
        });
    }

    private void initListener()
    {
        ali_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // This only drops the field's reference to the WebView. The view itself is not destroyed
        // here.
        if(ali_webview!=null)
            ali_webview=null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the page has history, back goes one page back and the key is consumed. Otherwise the
        // reference is dropped and the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && ali_webview!=null && ali_webview.canGoBack()) {
            ali_webview.goBack();
            return true;
        }
        if(keyCode == KeyEvent.KEYCODE_BACK && ali_webview!=null)
            ali_webview=null;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ali_back_relative:
                // Follows the same rule as the back key: step back in page history when possible,
                // and otherwise drop the reference and finish.
                if (ali_webview!=null&&ali_webview.canGoBack()){
                    ali_webview.goBack();
                }else {
                    if(ali_webview!=null)
                        ali_webview=null;
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
