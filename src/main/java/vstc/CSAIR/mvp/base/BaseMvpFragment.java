package vstc.CSAIR.mvp.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base for MVP fragments; builds the view, binds the presenter and keeps one reusable loading
 * dialog.
 */
public abstract class BaseMvpFragment<P extends BaseMvpPresenter<V>, V extends BaseMvpView> extends Fragment implements BaseMvpView {

    protected P presenter;
    private ProgressDialog progressDialog;

    public abstract View setContentView(LayoutInflater inflater);

    public abstract void initData();

    public abstract void setListenner();

    public abstract P bindPresenter();

    public abstract void onKeyBack();

    public abstract void onFragmentRusume();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater);
        bind();
        initData();
        setListenner();
        return view;
    }

    public void bind() {
        // The presenter is made once, so a recreated view reattaches the same instance.
        if (presenter == null) {
            presenter = bindPresenter();
        }
        presenter.attachView((V) this);
    }

    @Override
    public void showLoding(String title) {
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
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Hides to_fragment and shows content, adding content to layout_res_id first if it is not
     * added yet. Returns content.
     */
    public Fragment switchContent(FragmentManager manager, Fragment to_fragment, Fragment content, int layout_res_id) {
        if (to_fragment == null) {
            to_fragment = new Fragment();
        }
        if (to_fragment != content) {
            FragmentTransaction transaction = manager.beginTransaction();
            if (!content.isAdded()) {
                transaction.hide(to_fragment).add(layout_res_id, content).commit();
            } else {
                transaction.hide(to_fragment).show(content).commit();
            }
        }
        return content;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again is not resumed, so becoming visible is reported here.
        if (!hidden) {
            onFragmentRusume();
        }
    }
}
