/*
 * Base fragment for the MVP screens: onCreateView builds the layout, binds the presenter, then
 * runs the subclass's data and listener setup, and onDestroy detaches the view again. It also
 * implements the shared loading dialog and toast of MsgBaseMvpView. It offers a helper that swaps
 * fragments by hiding and showing them, so a fragment that is shown again gets onFragmentRusume.
 */
package com.mirobex.msg_center.mvp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class MsgBaseMvpFragment<P extends MsgPresenter<V>, V extends MsgBaseMvpView> extends Fragment implements MsgBaseMvpView {

    protected P presenter;
    private final int BASE_LODER_ID = 1000;
    private ProgressDialog progressDialog;

    public abstract View setContentView(LayoutInflater inflater);

    public abstract void initData();

    public abstract void setListenner();

    public abstract P bindPresenter();

    public abstract void onKeyBack();

    public abstract void onFragmentRusume();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bind runs before initData and setListenner, so both can already use presenter.
        View view = setContentView(inflater);
        bind();
        initData();
        setListenner();
        return view;
    }

    public void bind() {
        // A presenter kept from an earlier onCreateView is reused rather than created again, but
        // attachView still runs each time.
        if (presenter == null) {
            presenter = bindPresenter();
        }
        presenter.attachView((V) this);
    }

    @Override
    public void showLoding(String title) {
        // One dialog is created lazily and reused, so repeated calls only change the message
        // instead of stacking dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(title);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoding() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Hides to_fragment and shows content, adding content to layout_res_id first if it is not added yet.
     * Returns content.
     */
    public Fragment switchContent(FragmentManager manager, Fragment to_fragment, Fragment content, int layout_res_id) {
        if (to_fragment == null) {
            to_fragment = new Fragment();
        }
        // Passing the current fragment as content does nothing. Otherwise content is added on
        // first use and only shown afterwards, while to_fragment is hidden, not removed.
        if (to_fragment != content) {
            FragmentTransaction transaction = manager.beginTransaction();
            if (content.isAdded() == false) {
                transaction.hide(to_fragment).add(layout_res_id, content).commit();
            } else {
                transaction.hide(to_fragment).show(content).commit();
            }
        }
        // Returns content so the caller can keep it as the to_fragment of the next switch.
        return content;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible calls onFragmentRusume, for example when switchContent shows
        // this fragment again.
        if (!hidden) {
            onFragmentRusume();
        }
    }
}
