package cn.dralenex.cloudstorage.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.dralenex.cloudstorage.common.widget.WaitingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashSet;
import java.util.Set;

/**
 * Base screen of the module. onCreate runs, in order: initSystemParams (before the window is
 * built, so a theme set there applies), setContentView(attachLayoutRes()), initInjector, initView,
 * initEvent and initData.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected P mPresenter;

    private final PublishSubject<Object> mDestroyEvent = PublishSubject.create();
    private final Set<Disposable> mLoadings = new HashSet<>();
    private WaitingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initSystemParams();
        super.onCreate(savedInstanceState);
        setContentView(attachLayoutRes());
        initInjector();
        initView();
        initEvent();
        initData();
    }

    /**
     * Runs before super.onCreate; subclasses set their theme or window flags here.
     */
    protected void initSystemParams() {
    }

    @LayoutRes
    protected abstract int attachLayoutRes();

    /**
     * Reads the intent extras and creates the presenter.
     */
    protected abstract void initInjector();

    protected void initView() {
    }

    protected void initEvent() {
    }

    protected abstract void initData();

    /**
     * Whether a request shows the waiting dialog while it runs; off by default.
     */
    protected boolean isShowLoadView() {
        return false;
    }

    @Override
    public void showLoading(Disposable disposable) {
        if (disposable != null) {
            mLoadings.add(disposable);
        }
        if (!isShowLoadView() || isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new WaitingDialog(this, null);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoading(Disposable disposable) {
        if (disposable != null) {
            mLoadings.remove(disposable);
        }
        // The dialog stays while another request is still loading.
        if (mLoadings.isEmpty() && mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showErrorMsg(int resId) {
        showErrorMsg(getString(resId));
    }

    @Override
    public void showErrorMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindToLife() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(mDestroyEvent);
            }
        };
    }

    @Override
    protected void onDestroy() {
        mDestroyEvent.onNext(Boolean.TRUE);
        mLoadings.clear();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
