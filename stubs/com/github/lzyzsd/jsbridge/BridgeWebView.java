/*
 * Replacement for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge), which no registry serves: a WebView that
 * passes messages both ways between native code and the page's JavaScript.
 *
 * The page side is a window.WebViewJavascriptBridge object, installed when a page has loaded (a
 * "WebViewJavascriptBridgeReady" event then fires on document), with callHandler(name, data, callback),
 * registerHandler(name, function(data, respond)), init(defaultHandler) and send(data, callback). Messages from the
 * page reach native code through the JavaScript interface "WebViewJavascriptBridgeNative" (postMessage, one JSON
 * message each); messages to the page go through evaluateJavascript. A message is
 * {handlerName, data, callbackId} or, for an answer, {responseId, responseData}; data travels as text (objects
 * given by the page are sent as JSON text).
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries messages between native handlers and the page's JavaScript. callHandler and respond
 * build JSON messages, and dispatch runs them in the page through evaluateJavascript; until
 * onPageLoaded has installed PAGE_SIDE, dispatch holds them in pending. Page messages arrive on
 * NativeSide.postMessage and are posted to the main thread. There handleMessageFromPage either
 * completes a stored callback or runs a registered handler with a reply function.
 */
public class BridgeWebView extends WebView {

    static final String NATIVE_INTERFACE = "WebViewJavascriptBridgeNative";

    private static final String PAGE_SIDE = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var handlers = {}, callbacks = {}, uid = 1, bridge;"
            + "function toText(d) { return d === undefined || d === null ? null : (typeof d === 'string' ? d : JSON.stringify(d)); }"
            + "function post(msg) { window." + NATIVE_INTERFACE + ".postMessage(JSON.stringify(msg)); }"
            + "function callHandler(name, data, callback) {"
            + "  var msg = { handlerName: name, data: toText(data) };"
            + "  if (callback) { var id = 'js_cb_' + (uid++) + '_' + new Date().getTime(); callbacks[id] = callback; msg.callbackId = id; }"
            + "  post(msg);"
            + "}"
            + "function handleMessageFromNative(msg) {"
            + "  if (msg.responseId) {"
            + "    var callback = callbacks[msg.responseId];"
            + "    if (callback) { delete callbacks[msg.responseId]; callback(msg.responseData); }"
            + "    return;"
            + "  }"
            + "  var respond = msg.callbackId ? function(data) { post({ responseId: msg.callbackId, responseData: toText(data) }); } : function() {};"
            + "  var handler = (msg.handlerName && handlers[msg.handlerName]) || bridge._defaultHandler;"
            + "  if (handler) { handler(msg.data, respond); }"
            + "}"
            + "bridge = {"
            + "  init: function(defaultHandler) { bridge._defaultHandler = defaultHandler; },"
            + "  send: function(data, callback) { callHandler(null, data, callback); },"
            + "  registerHandler: function(name, handler) { handlers[name] = handler; },"
            + "  callHandler: callHandler,"
            + "  _handleMessageFromNative: handleMessageFromNative"
            + "};"
            + "window.WebViewJavascriptBridge = bridge;"
            + "var ready = document.createEvent('Events'); ready.initEvent('WebViewJavascriptBridgeReady'); ready.bridge = bridge;"
            + "document.dispatchEvent(ready);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final List<String> pending = new ArrayList<>();
    private boolean pageReady;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Lets the page call the handler by name.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler of that name with the data; its answer goes to the callback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data == null ? JSONObject.NULL : data);
            if (callBack != null) {
                String callbackId = "native_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        dispatch(message.toString());
    }

    void onPageStarting() {
        pageReady = false;
    }

    void onPageLoaded() {
        evaluateJavascript(PAGE_SIDE, null);
        pageReady = true;
        List<String> queued = new ArrayList<>(pending);
        pending.clear();
        for (String message : queued) {
            dispatch(message);
        }
    }

    private void dispatch(String message) {
        if (!pageReady) {
            pending.add(message);
            return;
        }
        evaluateJavascript("window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromNative("
                + message + ");", null);
    }

    private void respond(String callbackId, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId);
            message.put("responseData", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            return;
        }
        dispatch(message.toString());
    }

    /**
     * Handles one message from the page, on the main thread.
     */
    void handleMessageFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callBack = callbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(message.isNull("responseData") ? null : message.optString("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction function = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId != null) {
                    respond(callbackId, data);
                }
            }
        };
        // A message with no handler name, or with a name not registered, is dropped without any
        // reply. JsBridge instead gives a nameless message to its default handler.
        BridgeHandler handler = message.isNull("handlerName") ? null : handlers.get(message.optString("handlerName"));
        if (handler != null) {
            handler.handler(message.isNull("data") ? null : message.optString("data"), function);
        }
    }

    private class NativeSide {
        @JavascriptInterface
        public void postMessage(final String json) {
            post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(json);
                }
            });
        }
    }
}
