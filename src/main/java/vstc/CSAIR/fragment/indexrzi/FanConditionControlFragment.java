package vstc.CSAIR.fragment.indexrzi;

import android.view.View;

import vstc.CSAIR.client.R;
import vstc.CSAIR.rzi.DeviceControlDetailsActivity;

/**
 * Remote control of a fan: on/off, wind speed, swing and wind mode, in the key slots the fan study
 * page learns them into.
 */
public class FanConditionControlFragment extends KeyRemoteControlFragment {

    public FanConditionControlFragment() {
    }

    public FanConditionControlFragment(String name, String did, String pwd, DeviceControlDetailsActivity acitivty) {
        super(name, did, pwd, acitivty);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_fan_control_details;
    }

    @Override
    protected int slotCount() {
        return 30;
    }

    @Override
    protected void bindKeys(View root) {
        bindKey(root, R.id.btn_fan_switch, 0);
        bindKey(root, R.id.btn_fan_wind_speed, 1);
        bindKey(root, R.id.btn_fan_shake, 2);
        bindKey(root, R.id.btn_fan_blast_capacity, 3);
    }
}
