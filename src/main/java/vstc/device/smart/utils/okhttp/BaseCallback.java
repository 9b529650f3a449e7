/*
 * Abstract result contract for HTTP calls: onResponse gets the status code and text, and onFailure
 * gets the failed request and exception.
 */
package vstc.device.smart.utils.okhttp;

import okhttp3.Request;

public abstract class BaseCallback {
    /**
     * 当请求成功时回调
     * 当request返回码为301,实际url将为rewrite-host
     * 其它值与request中url一致
     */

    public abstract void onResponse(int code, String response);

    public abstract void onFailure(Request request, Exception e);
}
