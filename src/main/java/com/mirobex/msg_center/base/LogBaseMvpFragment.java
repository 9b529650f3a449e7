/*
 * A base fragment for the MVP screens. onCreateView builds the view from the subclass, attaches
 * the presenter, and then runs the subclass's data and listener setup; onDestroy detaches the
 * presenter again. It also implements the view callbacks that presenters call: a lazily created
 * progress dialog and a short toast. Child fragments are swapped in a container by hiding and
 * showing them, and onFragmentRusume runs whenever one becomes visible again.
 */
package com.mirobex.msg_center.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mirobex.msg_center.utils.MsgLog;

/**
 * 请求接口用Presenter和数据回调用View的封装baseFragment
 */
public abstract class LogBaseMvpFragment<P extends LogBasePresenter<V>, V extends LogBaseMvpView> extends Fragment implements LogBaseMvpView {
    protected P presenter;

    private final int BASE_LODER_ID = 1000;

    //进度条
    private ProgressDialog progressDialog;

    /**
     * 设置视图
     *
     * @param inflater
     * @return
     */
    public abstract View setContentView(LayoutInflater inflater);

    /**
     * 初始化数据的方法
     */
    public abstract void initData();

    /**
     * 设置监听器
     */
    public abstract void setListenner();

    /**
     * 绑定相应的presenter
     *
     * @return
     */
    public abstract P bindPresenter();

    /**
     * 按回退键
     */
    public abstract void onKeyBack();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated first, so initData and setListenner run with the view already built
        // and the presenter already attached.
        View contentView = setContentView(inflater);
        bind();
        initData();
        setListenner();
        return contentView;
    }

    /**
     * 绑定presenter并关联视图
     */
    public void bind() {
        if (presenter == null)
            presenter = bindPresenter();
        // The cast is unchecked, so each subclass must itself implement V.
        this.presenter.attachView((V) this);
    }

    /**
     * 加载框
     *
     * @param msg
     */
    @Override
    public void showLoding(String msg) {
        // One dialog per fragment is created and reused; later calls only change its message and
        // never open a second dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    @Override
    public void hideLoding() {
        // Does nothing if showLoding never ran.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 销毁解绑
     */
    @Override
    public void onDestroy() {
        this.presenter.detachView();
        super.onDestroy();
    }

    /**
     * Fragment的切换
     *
     * @param fm
     * @param from
     * @param to
     * @param contianerId
     * @return
     */
    public Fragment switchContent(FragmentManager fm, Fragment from, Fragment to, int contianerId) {
        // A null from becomes a new, never-added Fragment, so the chained hide() call gets a
        // non-null argument.
        if (from == null) {
            from = new Fragment();
        }
        if (from != to) {
            FragmentTransaction ft = fm.beginTransaction();
            // Each target is added to contianerId only once; later switches only show it, which
            // keeps its view and state.
            if (!to.isAdded()) { // 先判断是否被add过
                ft.hide(from).add(contianerId, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                ft.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
        return to;
    }

    //当前的fragment隐藏状态改变时调用
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MsgLog.print("onHiddenChanged:"+hidden);
        // Only the change to visible reaches onFragmentRusume; hiding is just logged. Since hide
        // and show drive this callback, a fragment first added by switchContent gets no call here.
        if (!hidden) {
            //当前的fragment可见
            onFragmentRusume();
        }
    }

    public abstract void onFragmentRusume();
}
