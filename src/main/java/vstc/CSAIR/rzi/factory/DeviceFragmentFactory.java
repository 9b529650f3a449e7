/*
 * Picks the control page for a device from its kind string type1, passing each page the remote's
 * type, camera id and password. Most pages also receive the controlling activity; the Zigbee bulb
 * and socket pages additionally get the device record, and the Air page gets neither.
 */
package vstc.CSAIR.rzi.factory;

import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.fragment.indexrzi.AirConditionControlFragment;
import vstc.CSAIR.fragment.indexrzi.BoxConditionControlFragment;
import vstc.CSAIR.fragment.indexrzi.FanConditionControlFragment;
import vstc.CSAIR.fragment.indexrzi.ProjectorConditionControlFragment;
import vstc.CSAIR.fragment.indexrzi.StbConditionControlFragment;
import vstc.CSAIR.fragment.indexrzi.SwitchConditionControlFragment;
import vstc.CSAIR.fragment.indexrzi.TvConditionControlFragment;
import vstc.CSAIR.fragment.indexrzi.ZigbeeBulbControlFragment;
import vstc.CSAIR.fragment.indexrzi.ZigbeeSocketControlFragment;
import vstc.CSAIR.rzi.DeviceControlDetailsActivity;

public class DeviceFragmentFactory {

    public static DeviceDetailsBaseFragment createFragement(int position, String type, String did, String pwd, String type1, RziInfraredDevice deviceDetail, DeviceControlDetailsActivity controlDetailsActivity) {

        DeviceDetailsBaseFragment fragment = null;

        // Matching is exact and case-sensitive, so "tv" matches nothing; a null type1 throws
        // NullPointerException, since a switch on a String calls hashCode.
        switch (type1) {
            case "Tv":
                fragment = new TvConditionControlFragment(type, did, pwd, controlDetailsActivity);
                break;
            case "Air":
                fragment = new AirConditionControlFragment(type, did, pwd);
                break;
            case "Projector":
                fragment = new ProjectorConditionControlFragment(type, did, pwd, controlDetailsActivity);
                break;
            case "STB":
                fragment = new StbConditionControlFragment(type, did, pwd, controlDetailsActivity);
                break;
            case "Box":
                fragment = new BoxConditionControlFragment(type, did, pwd, controlDetailsActivity);
                break;
            case "Fan":
                fragment = new FanConditionControlFragment(type, did, pwd, controlDetailsActivity);
                break;
            case "Switch":
                fragment = new SwitchConditionControlFragment(type, did, pwd, controlDetailsActivity);
                break;
            case "Zigbee_Bulb":
                fragment = new ZigbeeBulbControlFragment(type, did, pwd, deviceDetail, controlDetailsActivity);
                break;
            case "Zigbee_Socket":
                fragment = new ZigbeeSocketControlFragment(type, did, pwd, deviceDetail, controlDetailsActivity);
                break;


        }

        // Null for any kind not listed, so callers must check before adding the page.
        return fragment;
    }

}
