/*
 * Edits a single flag for app notifications and hands it back to the caller. It starts from the
 * "isApp" extra, defaulting to true, and each tap on the switch updates it. Both the back key and
 * the toolbar left button pass it to IntentUtil.returnResult under the key "isApp". A second row
 * opens the ClientNoticeActivity of the alarmnotice package and is shown only under a lunar
 * language setting.
 */
package vstc.CSAIR.activity.ai.view;

import android.content.Intent;
import android.view.View;

import com.common.base.BaseAbsActivity;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.view.button.ButtonArrow;
import com.common.view.button.ButtonSwitch;

import vstc.CSAIR.client.R;

/**
 * 客户端告警通知
 */
public class ClientNoticeActivity extends BaseAbsActivity {
    ButtonArrow client_notice_new_client;
    ButtonSwitch client_notice_new_switch;

    @Override
    protected void initBundleData(Intent intent) {
        isApp = intent.getBooleanExtra("isApp",true);
    }

    boolean isApp;
    @Override
    protected void initView() {
        toolbar.left_btn.setOnClickListener(this);
        client_notice_new_client =(ButtonArrow) initById(R.id.client_notice_new_client);
        client_notice_new_switch=findViewById(R.id.client_notice_new_switch);
    }

    @Override
    protected void initData() {
        //只有农历用户才显示
        client_notice_new_client.setVisibility(LanguageUtil.isLunarSetting()?View.VISIBLE:View.GONE);
        // Starting from the passed value means leaving without touching the switch returns the
        // input unchanged.
        client_notice_new_switch.getToggleButton().setChecked(isApp);
        client_notice_new_switch.getToggleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the state after the click has already toggled the button, so isApp matches
                // what the switch shows.
                isApp=client_notice_new_switch.getToggleButton().isChecked();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResultData();
        super.onBackPressed();
    }

    private void setResultData() {
        IntentUtil.returnResult(this,"isApp",isApp);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.client_notice_new_client:
                IntentUtil.startActivity(ClientNoticeActivity.this, vstc.CSAIR.activity.alarmnotice.ClientNoticeActivity.class);
                break;
            // This id comes from the library's R class rather than the app's, since it belongs to
            // the toolbar's left button.
            case com.pay.library.R.id.left_btn:
                setResultData();
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_client_notice_new;
    }
}
