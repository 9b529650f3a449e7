/*
 * Replacement for JsBridge's handler (com.github.lzyzsd.jsbridge), which no registry serves: native code that a page
 * calls by name through the bridge, answering through the given function (see BridgeWebView).
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
