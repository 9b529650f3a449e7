/*
 * Creates an Observable from func, subscribes rxSubscriber to it, and returns that same subscriber
 * so the caller can unsubscribe it later.
 */
package vstc.CSAIR.rx;

import rx.Observable;

public class RxHelper {

    public static <T> RxSubscriber<T> run(Observable.OnSubscribe<T> func, RxSubscriber<T> rxSubscriber) {
        Observable.create(func).subscribe(rxSubscriber);
        return rxSubscriber;
    }
}
