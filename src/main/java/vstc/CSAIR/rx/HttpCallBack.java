/*
 * Callback pair that receives a JsonBean on completion or on error.
 */
package vstc.CSAIR.rx;

public interface HttpCallBack {
    void onFinish(JsonBean jsonBean);

    void onError(JsonBean jsonBean);
}
