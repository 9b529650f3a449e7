/*
 * Like RxCallBack, except that success also carries an int index and failure carries an array of
 * messages.
 */
package vstc.CSAIR.rx;

public interface RxCallTIBack<T> {

    void onSuccess(T t, int index);
    void onFailed(int error, String[] err);
}
