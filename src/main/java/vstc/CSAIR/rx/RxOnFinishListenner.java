/*
 * Single-method callback that gives one value of type T to onFinish.
 */
package vstc.CSAIR.rx;

public interface RxOnFinishListenner<T> {
    void onFinish(T t);

}
