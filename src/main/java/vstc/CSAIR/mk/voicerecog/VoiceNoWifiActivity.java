/*
 * Shows a fixed no-Wi-Fi notice whose only interaction is a back area that closes the screen; the
 * activity also registers with BaseApplication on creation.
 */
package vstc.CSAIR.mk.voicerecog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

public class VoiceNoWifiActivity extends GlobalActivity implements View.OnClickListener {
    private Context mContext;

    private RelativeLayout ancw_back_relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_no_wifi);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        initListener();
    }

    private void initViews() {
        ancw_back_relative = findViewById(R.id.ancw_back_relative);
    }

    private void initListener() {
        ancw_back_relative.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ancw_back_relative:
                finish();
                break;
        }
    }
}
