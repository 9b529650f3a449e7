/*
 * Single-method listener that hands one value of type T to onFinish.
 */
package vstc.CSAIR.rx;

public interface RxClickListenner<T> {
    void onFinish(T t);



}
