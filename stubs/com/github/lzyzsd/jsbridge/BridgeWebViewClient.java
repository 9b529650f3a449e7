/*
 * Replacement for JsBridge's WebViewClient (com.github.lzyzsd.jsbridge), which no registry serves: when a page has
 * loaded it installs the page side of the bridge (see BridgeWebView), then calls onCustomPageFinishd.
 */
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.onPageStarting();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoaded();
        onCustomPageFinishd(view, url);
    }

    /**
     * Called once the page has loaded and the bridge is installed in it.
     */
    protected void onCustomPageFinishd(WebView view, String url) {
    }
}
