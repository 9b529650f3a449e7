/*
 * Callback that delivers a List of results on success, or an int code and a message on failure.
 */
package vstc.CSAIR.rx;

import java.util.List;

public interface RxListCallBack<T> {

    void onSuccess(List<T> list);
    void onFailed(int error, String err);
}
