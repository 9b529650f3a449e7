/*
 * Shows a web page whose address arrives as the "url" string extra of the launching intent, inside
 * this activity's own WebView with JavaScript enabled. The base class's onCreate drives setup in a
 * fixed order: layout, then view lookup in initView, then initData configures both WebView clients
 * and starts the load, then setListenner attaches the rl_back click handler. A progress dialog
 * opens on each page start and closes on page finish, on destroy, or just before the next one
 * opens, all through hideDialog and the shared dismissCustomDialog field. The back key walks
 * WebView history first and finishes the activity only when there is no history left.
 */
package vstc2.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dralenex.cgi.nativecgi.R;

/**
 * H5界面
 */
public class H5forDeviceDetailsActivity extends VstcBaseActivity implements View.OnClickListener {

    /**
     * Read once in initData; getStringExtra yields null when the extra is absent, and that value
     * is passed unchanged to loadUrl.
     */
    private String url;

    private  WebView wbContent;
    private RelativeLayout rl_back;
    private TextView tv_title;
    /**
     * Holds the most recent page-load dialog, or null before the first page starts; hideDialog
     * checks both null and isShowing before dismissing it.
     */
    private ProgressDialog dismissCustomDialog;


    @Override
    public void setContentView() {
        setContentView(R.layout.layout_h5_for_device);
    }

    @Override
    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        wbContent = (WebView) findViewById(R.id.wb_content);
    }

    @Override
    public void setListenner() {
        rl_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        WebSettings settings = wbContent.getSettings();
        //设置与Js交互的权限
        settings.setJavaScriptEnabled(true);
        //设置不用系统浏览器打开,直接显示在当前WebView
        wbContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start makes a new dialog and overwrites this field, so the
                // earlier dialog is dismissed first.
                hideDialog();
                dismissCustomDialog = showCustomDialog(H5forDeviceDetailsActivity.this,"");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true means every navigation goes through
                // this view again, so each one fires onPageStarted and gets its own dialog.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideDialog();
            }
        });

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only forwards to the superclass; the received title is not written to tv_title.
                super.onReceivedTitle(view, title);
            }

        };
        wbContent.setWebChromeClient(wvcc);
        wbContent.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back :
                this.finish();
                break;
        }
    }

    private void hideDialog() {
        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
            dismissCustomDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity is destroyed before onPageFinished fires, so the
        // dialog opened in onPageStarted is still closed.
        hideDialog();
    }

    //重写此方法防止返回上级目录时回到手机主界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wbContent.canGoBack()) { //在webview中返回上级目录
                wbContent.goBack();
                // 返回已访问的上一页，这种做法只适合简单的浏览网页，
                // 如果是复杂的需要维护一个页面堆栈
                return true;
            } else {
                //已经是根目录，直接退出
                this.finish();
                return true;
            }
        }
        return false; // 返回false表示不会中断Activity的onKeyDown处理
    }

    /**
     * 自定义对话框
     *
     * @param context
     * @param message
     * @return
     */
    private ProgressDialog showCustomDialog(Context context,String message) {
        // Builds a new dialog on the given context and shows it at once; the caller must keep the
        // returned reference to dismiss it later. The only call here passes an empty message.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }
}
