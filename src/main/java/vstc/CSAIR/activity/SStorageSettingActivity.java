package vstc.CSAIR.activity;

import com.common.content.ContentCommon;

import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;

/**
 * A camera's TF card settings ("cameraid"): whether an alarm records to the card.
 */
public class SStorageSettingActivity extends CameraAlarmSwitchActivity {

    @Override
    protected int titleRes() {
        return R.string.camera_setting_tab_tf;
    }

    @Override
    protected int[] switchIndexes() {
        return new int[]{10};
    }

    @Override
    protected int[] switchLabels() {
        return new int[]{R.string.storage_setting_alarm_record};
    }

    @Override
    protected void requestParams(BridgeService service, String did) {
        service.getSDParams(this, did, ContentCommon.MSG_TYPE_GET_PARAMS);
    }

    @Override
    protected String serviceName() {
        return "SStorageSettingActivity";
    }

    /**
     * The camera's answer to a change of the card settings.
     */
    public void CallBackSetParamsResult(String did, int paramType, int result) {
        onSetResult(did, paramType, result);
    }
}
