/*
 * Generic two-argument callback that receives one T and one K together.
 */
package vstc.CSAIR.rx;

public interface TCallBack<T, K> {
    void call(T t, K k);
}
