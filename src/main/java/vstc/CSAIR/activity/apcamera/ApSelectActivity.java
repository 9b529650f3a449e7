/*
 * Lets the user choose between the camera's Wi-Fi and no-Wi-Fi setup paths. Both open
 * ApSwitchActivity with intentFlag 1; the no-Wi-Fi path also passes type "s18", and both pass O10
 * when this screen was started with it.
 */
package vstc.CSAIR.activity.apcamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

public class ApSelectActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "ApSwitchActivity";
    private RelativeLayout aas_back_relative;
    /**
     * Read from the "O10" intent extra; it defaults to false when the extra is missing.
     */
    private boolean isO10 = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_mode_select);
        BaseApplication.getInstance().addActivity(this);

        initViews();
        initListener();
    }

    /** 初始化视图 */
    private void initViews() {
        aas_back_relative = (RelativeLayout) findViewById(R.id.aas_back_relative);
        findViewById(R.id.wifi_icon).setOnClickListener(this);
        findViewById(R.id.wifi_next).setOnClickListener(this);
        findViewById(R.id.no_wifi_icon).setOnClickListener(this);
        findViewById(R.id.no_wifi_next).setOnClickListener(this);
        isO10 = getIntent().getBooleanExtra("O10", false);
    }

    private void initListener() {
        aas_back_relative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.aas_back_relative:// 关闭页面
            // Closing only finishes this screen; no result is returned.
            this.finish();
            break;
        case R.id.wifi_icon:
        case R.id.wifi_next:
        case R.id.no_wifi_icon:
        case R.id.no_wifi_next:
            Intent wifi = new Intent(this, ApSwitchActivity.class);
            // Only the no-Wi-Fi icon or its next button adds the type extra; the two Wi-Fi
            // controls send just intentFlag and O10.
            if(v.getId() ==R.id.no_wifi_icon || v.getId() ==R.id.no_wifi_next){
                if(isO10){
                    wifi.putExtra("O10", true);
                }
                wifi.putExtra("intentFlag", 1);
                wifi.putExtra("type", "s18");
            }else{
                if(isO10){
                    wifi.putExtra("O10", true);
                }
                wifi.putExtra("intentFlag", 1);
            }
            startActivity(wifi);
            break;
        }
    }
}
