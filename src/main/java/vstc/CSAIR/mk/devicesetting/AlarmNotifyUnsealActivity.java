package vstc.CSAIR.mk.devicesetting;

import android.os.Bundle;
import android.view.View;

import com.common.data.LocalCameraData;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

/**
 * Explains the reminder that a camera's alarm notifications have reached their limit (the
 * "notify alarm sum" banner of the alarm settings). Confirming clears the reminder for the camera
 * given as the "did" extra and finishes with result 1000, which hides the banner.
 */
public class AlarmNotifyUnsealActivity extends GlobalActivity implements View.OnClickListener {
    /** Result that tells the alarm settings to hide the banner. */
    public static final int RESULT_UNSEALED = 1000;

    private String did;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_notify_unseal);
        did = getIntent().getStringExtra("did");
        findViewById(R.id.anu_back).setOnClickListener(this);
        findViewById(R.id.anu_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.anu_back) {
            finish();
        } else if (id == R.id.anu_ok) {
            LocalCameraData.savePushCheckStatus(did, false);
            setResult(RESULT_UNSEALED);
            finish();
        }
    }
}
