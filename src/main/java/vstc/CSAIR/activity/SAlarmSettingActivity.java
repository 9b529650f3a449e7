package vstc.CSAIR.activity;

import com.common.content.ContentCommon;

import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;

/**
 * A camera's alarm switches ("cameraid"): the alarm armed and the alarm sound.
 */
public class SAlarmSettingActivity extends CameraAlarmSwitchActivity {

    @Override
    protected int titleRes() {
        return R.string.alarm_setting_title;
    }

    @Override
    protected int[] switchIndexes() {
        return new int[]{1, 0};
    }

    @Override
    protected int[] switchLabels() {
        return new int[]{R.string.alarm_setting_armed, R.string.alarm_setting_sound};
    }

    @Override
    protected void requestParams(BridgeService service, String did) {
        service.getAlermParams(this, did, ContentCommon.MSG_TYPE_GET_PARAMS);
    }

    @Override
    protected String serviceName() {
        return "SAlarmSettingActivity";
    }

    /**
     * The camera's answer to a change of the alarm settings.
     */
    public void CallBackSetSystemParamsResult(String did, int paramType, int result) {
        onSetResult(did, paramType, result);
    }
}
