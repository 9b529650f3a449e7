package vstc.CSAIR.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.SimpleScreen;

import vstc2.nativecaller.NativeCaller;

/**
 * A camera's alarm parameters ("cameraid") shown as switches: the screen asks the camera for its
 * alarm parameters through the bridge service, shows the switches the subclass names (an index
 * into the parameters as the camera reports them, on when not 0), and sends the whole set back
 * with the one changed when a switch is used. The switches stay off until the camera answered.
 */
public abstract class CameraAlarmSwitchActivity extends GlobalActivity {

    private static final String TAG = "CameraAlarmSwitch";
    private static final int PARAM_COUNT = 55;

    protected String did;
    private BridgeService mBridgeService;
    private int[] params;
    private Switch[] switches;
    private boolean showing;

    private final ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            requestParams(mBridgeService, did);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBridgeService = null;
        }
    };

    protected abstract int titleRes();

    /**
     * Where each switch's value is in the parameters, in the order reported.
     */
    protected abstract int[] switchIndexes();

    protected abstract int[] switchLabels();

    /**
     * Asks the camera for its alarm parameters, this screen receiving them.
     */
    protected abstract void requestParams(BridgeService service, String did);

    /**
     * The name the bridge service knows this screen by.
     */
    protected abstract String serviceName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        did = getIntent().getStringExtra("cameraid");
        LinearLayout page = SimpleScreen.page(this, titleRes());
        int[] labels = switchLabels();
        switches = new Switch[labels.length];
        int padding = SimpleScreen.dip(this, 16);
        for (int i = 0; i < labels.length; i++) {
            final int which = i;
            switches[i] = new Switch(this);
            switches[i].setText(labels[i]);
            switches[i].setPadding(padding, padding, padding, padding);
            switches[i].setEnabled(false);
            switches[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!showing) {
                        change(switchIndexes()[which], isChecked ? 1 : 0);
                    }
                }
            });
            SimpleScreen.addWithLine(page, switches[i]);
        }
        setContentView(page);
        bindService(new Intent(this, BridgeService.class), mConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull(serviceName());
        }
        unbindService(mConn);
        super.onDestroy();
    }

    /**
     * The camera's alarm parameters.
     */
    public void CallBack_AlarmParams(String did, int alarm_audio, int motion_armed, int motion_sensitivity, int input_armed, int ioin_level, int iolinkage, int ioout_level, int alermpresetsit, int mail, int snapshot, int record, int upload_interval, int schedule_enable, int schedule_sun_0, int schedule_sun_1, int schedule_sun_2, int schedule_mon_0, int schedule_mon_1, int schedule_mon_2, int schedule_tue_0, int schedule_tue_1, int schedule_tue_2, int schedule_wed_0, int schedule_wed_1, int schedule_wed_2, int schedule_thu_0, int schedule_thu_1, int schedule_thu_2, int schedule_fri_0, int schedule_fri_1, int schedule_fri_2, int schedule_sat_0, int schedule_sat_1, int schedule_sat_2, int plan1, int plan2, int plan3, int plan4, int plan5, int plan6, int plan7, int plan8, int plan9, int plan10, int plan11, int plan12, int plan13, int plan14, int plan15, int plan16, int plan17, int plan18, int plan19, int plan20, int plan21) {
        if (this.did == null || !this.did.equals(did)) {
            return;
        }
        final int[] values = {alarm_audio, motion_armed, motion_sensitivity, input_armed, ioin_level, iolinkage, ioout_level, alermpresetsit, mail, snapshot, record, upload_interval, schedule_enable, schedule_sun_0, schedule_sun_1, schedule_sun_2, schedule_mon_0, schedule_mon_1, schedule_mon_2, schedule_tue_0, schedule_tue_1, schedule_tue_2, schedule_wed_0, schedule_wed_1, schedule_wed_2, schedule_thu_0, schedule_thu_1, schedule_thu_2, schedule_fri_0, schedule_fri_1, schedule_fri_2, schedule_sat_0, schedule_sat_1, schedule_sat_2, plan1, plan2, plan3, plan4, plan5, plan6, plan7, plan8, plan9, plan10, plan11, plan12, plan13, plan14, plan15, plan16, plan17, plan18, plan19, plan20, plan21};
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                params = values;
                showing = true;
                for (int i = 0; i < switches.length; i++) {
                    switches[i].setChecked(params[switchIndexes()[i]] != 0);
                    switches[i].setEnabled(true);
                }
                showing = false;
            }
        });
    }

    /**
     * A connection report of the camera; a lost camera leaves the switches off.
     */
    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
        LogTools.d(TAG, "did=" + did + " type=" + msgType + " param=" + param);
    }

    /**
     * The camera's answer to a change (result 0 or more: kept).
     */
    protected void onSetResult(String did, int paramType, final int result) {
        if (this.did == null || !this.did.equals(did)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result < 0) {
                    ToastUtils.showToast(CameraAlarmSwitchActivity.this, getString(R.string.notice_way_update_failed));
                }
            }
        });
    }

    private void change(int index, int value) {
        if (params == null) {
            return;
        }
        params[index] = value;
        int[] p = params;
        // The camera takes ioout_level before iolinkage, the other way round from how it reports them.
        NativeCaller.PPPPAlarmSetting(did, p[0], p[1], p[2], p[3], p[4], p[6], p[5], p[7], p[8], p[9], p[10], p[11], p[12],
                p[13], p[14], p[15], p[16], p[17], p[18], p[19], p[20], p[21], p[22], p[23], p[24], p[25], p[26], p[27],
                p[28], p[29], p[30], p[31], p[32], p[33], p[34], p[35], p[36], p[37], p[38], p[39], p[40], p[41], p[42],
                p[43], p[44], p[45], p[46], p[47], p[48], p[49], p[50], p[51], p[52], p[53], p[54], -1);
    }
}
