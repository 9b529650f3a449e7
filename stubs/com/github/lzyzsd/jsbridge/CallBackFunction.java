/*
 * Replacement for JsBridge's reply callback (com.github.lzyzsd.jsbridge), which no registry serves: takes the
 * answer to one bridge message (see BridgeWebView).
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
