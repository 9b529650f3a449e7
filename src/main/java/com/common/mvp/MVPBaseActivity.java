/*
 * Abstract activity that asks the subclass for its presenter in onCreate before calling the
 * superclass onCreate, so mPresenter is already set when that runs; an existing presenter is kept.
 */
package com.common.mvp;

import android.os.Bundle;

import com.common.base.BaseAbsActivity;

public abstract class MVPBaseActivity<T extends BasePresenter> extends BaseAbsActivity implements BaseView {

    public T mPresenter;

    protected abstract T getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = getPresenter();
        }
        super.onCreate(savedInstanceState);
    }

}
