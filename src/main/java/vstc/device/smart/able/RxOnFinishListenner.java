/*
 * Single callback that receives a result of type T when an operation finishes.
 */
package vstc.device.smart.able;

public interface RxOnFinishListenner<T> {
	void onFinish(T result);
}
