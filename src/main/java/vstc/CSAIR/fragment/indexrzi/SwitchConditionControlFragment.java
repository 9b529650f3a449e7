package vstc.CSAIR.fragment.indexrzi;

import android.view.View;

import vstc.CSAIR.client.R;
import vstc.CSAIR.rzi.DeviceControlDetailsActivity;

/**
 * Remote control of an infrared switch: its one power key, in slot 0 as the switch study page
 * learns it.
 */
public class SwitchConditionControlFragment extends KeyRemoteControlFragment {

    public SwitchConditionControlFragment() {
    }

    public SwitchConditionControlFragment(String name, String did, String pwd, DeviceControlDetailsActivity acitivty) {
        super(name, did, pwd, acitivty);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_switch_control_details;
    }

    @Override
    protected int slotCount() {
        return 26;
    }

    @Override
    protected void bindKeys(View root) {
        bindKey(root, R.id.fscd_iv_power, 0);
    }
}
