package cn.dralenex.cloudstorage.common.http;

import cn.dralenex.cloudstorage.base.BaseView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching and loading-state handling shared by the module's requests.
 */
public class RxDataProcessFactory {

    private RxDataProcessFactory() {
    }

    /**
     * Subscribes on the IO scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Shows the view's loading state when subscribed and ends it on completion. Subclasses handle
     * onNext; an onError override calls dismissLoading itself.
     */
    public abstract static class AutoLoadObserver<T> implements Observer<T> {

        private final BaseView mView;
        private Disposable mDisposable;

        public AutoLoadObserver(BaseView view) {
            this.mView = view;
        }

        @Override
        public void onSubscribe(Disposable d) {
            mDisposable = d;
            if (mView != null) {
                mView.showLoading(d);
            }
        }

        @Override
        public void onError(Throwable e) {
            dismissLoading();
        }

        @Override
        public void onComplete() {
            dismissLoading();
        }

        public void dismissLoading() {
            if (mView != null) {
                mView.dismissLoading(mDisposable);
            }
        }
    }
}
