/*
 * Base screen that binds its presenter before any subclass setup runs. onCreate calls
 * bindPresenter only when no presenter is set, attaches this view, and then runs initData and
 * setListenner in that order. onDestroy detaches the view before the parent teardown.
 */
package vstc.CSAIR.activity.cameraset.base;

import android.os.Bundle;

import vstc.CSAIR.mk.AbsBaseActivity;

public abstract class SetActivity extends AbsBaseActivity implements SetContract.View {

    protected SetContract.Presenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bind();

        initData();

        setListenner();
    }

    private void bind() {
        if (mPresenter == null) {
            mPresenter = bindPresenter();
        }
        mPresenter.attachView(this);
    }

    public abstract SetContract.Presenter bindPresenter();

    public abstract void setListenner();

    public abstract void initData();

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
