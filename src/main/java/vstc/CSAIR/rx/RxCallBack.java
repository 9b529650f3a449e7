/*
 * Generic callback that gets one result on success, or an int code and a message on failure.
 */
package vstc.CSAIR.rx;

public interface RxCallBack<T> {

    void onSuccess(T t);
    void onFailed(int error, String err);
}
