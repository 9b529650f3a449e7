/*
 * An empty screen that only inflates the activity_alexa layout; its view setup, data loading,
 * click handling and intent reading hooks all do nothing.
 */
package vstc.CSAIR.activity.cameraset;

import android.content.Intent;
import android.view.View;

import com.common.base.BaseAbsActivity;

import vstc.CSAIR.client.R;

public class AlexaActivity extends BaseAbsActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initBundleData(Intent intent) {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_alexa;
    }
}
