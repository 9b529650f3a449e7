/*
 * Template fragment that inflates the subclass's layout, binds its toolbar, and then calls the
 * view and data hooks in order. Clicks on views registered through initById go to the abstract
 * onClickEvent.
 */
package com.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.R;
import com.common.view.BaseTitle;

public abstract class BaseAbsFragment extends BaseFragment implements View.OnClickListener {

    public BaseTitle toolbar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the fragment manager attach the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // toolbar ends up null if the layout has no R.id.toolbar view.
        initToolbar(view);
        initView(view, savedInstanceState);

        // initData runs after initView but before the view is returned, so the view is not yet
        // attached to the activity at this point.
        initData();
        return view;
    }


    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract int getLayoutId();


    private void initToolbar(View view) {
        toolbar = (BaseTitle) view.findViewById(R.id.toolbar);
    }

    /**
     * id 设置事件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T initById(View view, int id) {
        // Searches only inside the given view; a missing id throws a NullPointerException on the
        // next line.
        T view1 = (T) view.findViewById(id);
        view1.setOnClickListener(this);
        return view1;
    }


    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    protected abstract void onClickEvent(View v);

    protected Activity getAct() {
        return getActivity();
    }

}
