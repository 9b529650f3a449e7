/*
 * Builds a full-screen WebView in code, loads the link extra, and treats Back as history
 * navigation before leaving. Leaving by Back, or because the link is missing, reports RESULT_OK.
 */
package vstc.CSAIR.mk.devicesetting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vstc.CSAIR.GlobalActivity;

/**
 * Shows the web page given as the "web_link_string" extra (an advert's link) inside the app. Back
 * goes back through the page's history first; leaving the screen sets the result RESULT_OK.
 */
public class WebActivity extends GlobalActivity {
    public static final String EXTRA_LINK = "web_link_string";

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mWebView);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        String link = getIntent().getStringExtra(EXTRA_LINK);
        // A missing or empty link finishes at once with RESULT_OK and never loads a page.
        if (TextUtils.isEmpty(link)) {
            finishWithResult();
            return;
        }
        mWebView.loadUrl(link);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finishWithResult();
            }
            // Returning true consumes Back, so the default finish does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The view is detached from its parent before destroy, since a WebView should not be
            // destroyed while attached.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            // Cleared so that onKeyDown's null check holds after destruction.
            mWebView = null;
        }
        super.onDestroy();
    }
}
