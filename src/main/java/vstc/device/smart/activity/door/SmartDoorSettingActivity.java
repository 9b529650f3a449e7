package vstc.device.smart.activity.door;

import android.os.Bundle;
import android.view.View;

import vstc.device.smart.R;
import vstc.device.smart.activity.smoke.SmartSmokeSettingActivity;

/**
 * Settings of a Bluetooth door bell with camera (D2C): name, sharing and removal, as for the
 * smoke alarms, without the alarm tone.
 */
public class SmartDoorSettingActivity extends SmartSmokeSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        soundRelative.setVisibility(View.GONE);
    }

    @Override
    protected int titleRes() {
        return R.string.smart_sensor_Doorbell;
    }
}
