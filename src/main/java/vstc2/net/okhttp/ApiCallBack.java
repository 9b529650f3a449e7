/*
 * Result callback for a request: either a failure message, or an int status with the response
 * string.
 */
package vstc2.net.okhttp;

public interface ApiCallBack {
    void onFailure(String msg);

    void onResponse(int status, String response);
}
