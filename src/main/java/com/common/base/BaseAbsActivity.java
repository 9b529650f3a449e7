/*
 * Template activity whose onCreate runs a fixed sequence of steps. It configures the window, sets
 * the subclass's layout and binds the toolbar, then passes the intent and calls the view and data
 * setup hooks. Clicks on views registered through initById are routed to the abstract
 * onClickEvent.
 */
package com.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.R;
import com.common.view.BaseTitle;

public abstract class BaseAbsActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView because requestWindowFeature is rejected once content
        // has been added.
        initSystemParams();
        setContentView(getLayout());
        // Runs after setContentView so R.id.toolbar can be found; toolbar is the field inherited
        // from BaseActivity and is null if the layout has no such view.
        initToolbar();
        // Intent extras are read before initView and initData, so both hooks can rely on values
        // parsed here.
        initBundleData(getIntent());
        initView();
        initData();
    }


    protected abstract int getLayout();


    protected abstract void initBundleData(Intent intent);

    protected abstract void initView();

    protected abstract void initData();


    protected void initSystemParams() {
        // Locks the screen to portrait and keeps the soft keyboard hidden when the activity opens.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
    }


    private void initToolbar() {
        toolbar = (BaseTitle) findViewById(R.id.toolbar);
    }


    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    protected abstract void onClickEvent(View v);


    /**
     * id 设置事件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T initById(int id) {
        // A missing id gives null, which makes setOnClickListener throw a NullPointerException.
        T view = (T) findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return this;
    }


}
