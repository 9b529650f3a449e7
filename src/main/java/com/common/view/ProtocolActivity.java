/*
 * Shows a static text screen whose toolbar title and body are both string resource ids passed as
 * the "title" and "id" intent extras.
 */
package com.common.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.R;
import com.common.base.BaseAbsActivity;

public class ProtocolActivity extends BaseAbsActivity {
    int title;
    int strId;
    TextView tv_contetn;

    @Override
    protected int getLayout() {
        return R.layout.common_activity_protocol;
    }

    @Override
    protected void initBundleData(Intent intent) {
        // A missing extra yields 0, which is not a valid resource id for the setText calls, so
        // callers must pass both.
        title = getIntent().getIntExtra("title", 0);
        strId = getIntent().getIntExtra("id", 0);

    }

    @Override
    protected void initView() {
        toolbar.setTitle(title);
        tv_contetn = findViewById(R.id.tv_contetn);
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void initData() {
        tv_contetn.setText(strId);
    }
}
