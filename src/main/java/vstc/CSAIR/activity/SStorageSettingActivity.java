package vstc.CSAIR.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.content.ContentCommon;

import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.widgets.SimpleScreen;
import vstc2.nativecaller.NativeCaller;

/**
 * A camera's TF card settings ("cameraid"): whether an alarm records to the card, and the card's
 * state (with the progress of a format) and its used and total size as the camera reports them in
 * CallBack_RecordSchParams.
 */
public class SStorageSettingActivity extends CameraAlarmSwitchActivity implements BridgeService.SDCardInterface {

    private TextView cardState;
    private TextView cardSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        cardState = SimpleScreen.row(this, getString(R.string.sdcard_status_info), null);
        cardSize = SimpleScreen.row(this, "", null);
        SimpleScreen.addWithLine(page, cardState);
        SimpleScreen.addWithLine(page, cardSize);
        BridgeService.setSDCardInterface(this);
    }

    @Override
    protected void onDestroy() {
        BridgeService.setSDCardInterface(null);
        super.onDestroy();
    }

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
        NativeCaller.PPPPGetSystemParams(did, ContentCommon.MSG_TYPE_GET_RECORD);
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

    /**
     * The record parameters in CallBack_RecordSchParams' order after did: double stream, file
     * length, schedules 0 to 21, one value not read here, format progress (%), then the card's state,
     * total and free size (MB), as ITFPlayActivity reads them.
     */
    @Override
    public void callBackRecordSchParams(String did, int index, int data1, int data2, int data3, int data4,
            int data5, int data6, int data7, int data8, int data9, int data10, int data11, int data12, int data13,
            int data14, int data15, int data16, int data17, int data18, int data119, int data20, int data21,
            int data22, int data23, int data24, final int data25, final int data26, final int data27,
            final int data28, int data29) {
        if (this.did == null || !this.did.equals(did)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cardState.setText(getString(R.string.sdcard_status_info) + ": " + data26 + (data25 > 0 ? " (" + data25 + "%)" : ""));
                cardSize.setText(Formatter.formatFileSize(SStorageSettingActivity.this, (data27 - data28) * 1024L * 1024L) + " / "
                        + Formatter.formatFileSize(SStorageSettingActivity.this, data27 * 1024L * 1024L));
            }
        });
    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
    }
}
