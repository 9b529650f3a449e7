/*
 * Observer base that passes each item straight to _onNext and ignores completion. On error it logs
 * the message and hands only that message string to _onError.
 */
package vstc.CSAIR.rx;

import rx.Observer;

import vstc.CSAIR.utils.LogTools;

public abstract class RxObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogTools.print("RxObserver onError="+e.getMessage());
        // getMessage may return null, so _onError can receive null.
        _onError(e.getMessage());
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    public abstract void _onError(String msg);

    public abstract void _onNext(T t);
}
