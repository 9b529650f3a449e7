package vstc.CSAIR.mvp.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import vstc.CSAIR.GlobalActivity;

/**
 * Base for MVP screens: binds the presenter, then lets the subclass set its content, load its data
 * and set its listeners, in that order; keeps one reusable loading dialog.
 */
public abstract class BaseMvpActivity<P extends BaseMvpPresenter<V>, V extends BaseMvpView> extends GlobalActivity implements BaseMvpView {

    protected P presenter;
    private ProgressDialog loadingDialog;

    public abstract void setContentView();

    public abstract P bindPresenter();

    public abstract void initData();

    public abstract void setListenner();

    /**
     * Told of the back key before the activity handles it as usual.
     */
    public abstract void onKeyBack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached first, so initData and setListenner can already use it.
        presenter = bindPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        setContentView();
        initData();
        setListenner();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    public String getTexts(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void showLoding(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoding() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        hideLoding();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
