package com.common.view.webview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.R;
import com.common.base.BaseAbsActivity;

/**
 * Screen that shows one web page under the app's title bar. Extras: "url", the page; "title",
 * the title (without it the page's own title is shown).
 */
public class CommonWebView extends BaseAbsActivity {
    private X5WebView common_web_wv;
    private String url;
    private String title;

    @Override
    protected int getLayout() {
        return R.layout.common_activity_web;
    }

    @Override
    protected void initBundleData(Intent intent) {
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void initView() {
        common_web_wv = (X5WebView) findViewById(R.id.common_web_wv);
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
    }

    @Override
    protected void initData() {
        common_web_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // links open in this screen, not in a browser
                view.loadUrl(url);
                return true;
            }
        });
        common_web_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (TextUtils.isEmpty(title)) {
                    toolbar.setTitle(pageTitle);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            common_web_wv.loadUrl(url);
        }
    }

    @Override
    protected void onClickEvent(View v) {
    }

    /**
     * Back steps back through the pages first, and closes the screen at the first page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && common_web_wv != null && common_web_wv.canGoBack()) {
            common_web_wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (common_web_wv != null) {
            common_web_wv.destroy();
        }
        super.onDestroy();
    }
}
