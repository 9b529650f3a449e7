package vstc.CSAIR.fragment.indexrzi;

import android.view.View;

import vstc.CSAIR.client.R;
import vstc.CSAIR.rzi.DeviceControlDetailsActivity;

/**
 * Remote control of a network box: power, the arrows and OK, menu, more and back, in the key slots
 * the box study page learns them into.
 */
public class BoxConditionControlFragment extends KeyRemoteControlFragment {

    public BoxConditionControlFragment() {
    }

    public BoxConditionControlFragment(String name, String did, String pwd, DeviceControlDetailsActivity acitivty) {
        super(name, did, pwd, acitivty);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_box_control_details;
    }

    @Override
    protected int slotCount() {
        return 100;
    }

    @Override
    protected void bindKeys(View root) {
        bindKey(root, R.id.fbcd_iv_power, 0);
        bindKey(root, R.id.fbcd_iv_menu, 9);
        bindKey(root, R.id.fbcd_iv_ok, 10);
        bindKey(root, R.id.fbcd_iv_up, 11);
        bindKey(root, R.id.fbcd_iv_left, 12);
        bindKey(root, R.id.fbcd_iv_right, 13);
        bindKey(root, R.id.fbcd_iv_down, 14);
        bindKey(root, R.id.fbcd_iv_more, 19);
        bindKey(root, R.id.fbcd_iv_back, 21);
    }
}
