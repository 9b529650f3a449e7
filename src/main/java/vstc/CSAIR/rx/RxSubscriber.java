/*
 * Subscriber base, the type that RxHelper.run subscribes. It forwards items to _onNext and ignores
 * completion. On error it prints the stack trace and then passes only the message, which may be
 * null, to _onError.
 */
package vstc.CSAIR.rx;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        _onError(e.getMessage());
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    public abstract void _onError(String msg);

    public abstract void _onNext(T t);
}
