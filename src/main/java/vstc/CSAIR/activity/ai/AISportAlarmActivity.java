/*
 * Switches a camera's motion push alarm between off and motion sensing. onCreate fills 21
 * placeholder slots, registers with BridgeService and asks the camera for its plan;
 * PushTimingCallback stores the slots and checks the matching radio button on the UI thread. Only
 * after that will a user change call setPushTiming, which sends all 21 stored slots and the new
 * switch value back as one CGI command. The planRead and showing flags keep the radio listener
 * from sending before the plan is known, or while the camera's own state is being displayed.
 */
package vstc.CSAIR.activity.ai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.common.util.MySharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.SimpleScreen;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

/**
 * A camera's motion alarm ("did", "pwd"): off or motion sensing. It reads the camera's motion push
 * plan (21 slots and the switch) and, when the choice changes, sends the plan back with the new
 * switch (0 off, 1 motion sensing). Leaving returns the shown choice's label as "status".
 */
public class AISportAlarmActivity extends GlobalActivity implements BridgeService.PushTimingInterface {

    /**
     * The result code that finish() returns once the plan has been read.
     */
    public static final int RESULT_AI_SPORT_ALARM = 104;

    private String did;
    private String pwd;
    /**
     * The stored "userid" tags the request, and replies whose mark does not contain it are
     * ignored.
     */
    private String pushmark;
    /**
     * Slots 1 to 21 start at -1 and are replaced by the camera's values; the setting command sends
     * them back unchanged.
     */
    private final Map<Integer, Integer> pushplan = new HashMap<Integer, Integer>();
    private RadioGroup modes;
    private RadioButton off;
    private RadioButton motion;
    /**
     * planRead turns true after the first matching reply; showing is true only while that reply is
     * being put on screen.
     */
    private boolean planRead;
    private boolean showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        pushmark = MySharedPreferenceUtil.getString(this, "userid", "");
        for (int i = 1; i <= 21; i++) {
            pushplan.put(i, -1);
        }
        LinearLayout page = SimpleScreen.page(this, R.string.ai_sport_alarm_title);
        modes = new RadioGroup(this);
        int padding = SimpleScreen.dip(this, 16);
        modes.setPadding(padding, padding, padding, padding);
        off = new RadioButton(this);
        off.setId(View.generateViewId());
        off.setText(R.string.timing_off);
        motion = new RadioButton(this);
        motion.setId(View.generateViewId());
        motion.setText(R.string.move_sense);
        modes.addView(off);
        modes.addView(motion);
        modes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Without these checks, displaying the camera's own state would send it straight
                // back, and a change made before the reply would send the -1 placeholders.
                if (!showing && planRead) {
                    setPushTiming(checkedId == motion.getId() ? 1 : 0);
                }
            }
        });
        page.addView(modes);
        setContentView(page);
        BridgeService.setPushTimingInterface(this);
        // The answer comes back asynchronously through PushTimingCallback, which is registered on
        // the line above.
        Native_CGI.getDevicePlan(did, pwd, pushmark, 2);
    }

    /**
     * The motion push plan as the camera reports it.
     */
    @Override
    public void PushTimingCallback(String did, String szJsonData, String mark, String plan1, String plan2, String plan3,
                                   String plan4, String plan5, String plan6, String plan7, String plan8, String plan9,
                                   String plan10, String plan11, String plan12, String plan13, String plan14,
                                   String plan15, String plan16, String plan17, String plan18, String plan19,
                                   String plan20, String plan21, final String enable) {
        // Replies for another camera, or without this user's mark, are dropped.
        if (this.did == null || !this.did.equals(did) || mark == null || !mark.contains(pushmark)) {
            return;
        }
        String[] plans = {plan1, plan2, plan3, plan4, plan5, plan6, plan7, plan8, plan9, plan10, plan11, plan12,
                plan13, plan14, plan15, plan16, plan17, plan18, plan19, plan20, plan21};
        for (int i = 0; i < plans.length; i++) {
            try {
                // A slot that is missing or not a number becomes -1, since Integer.valueOf throws
                // NumberFormatException for both.
                pushplan.put(i + 1, Integer.valueOf(plans[i]));
            } catch (NumberFormatException e) {
                pushplan.put(i + 1, -1);
            }
        }
        // The slots are stored on the calling thread, while the radio buttons are changed on the
        // UI thread, as Android views require.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                planRead = true;
                showing = true;
                // Only "0" means off; any other value, including null, checks motion sensing.
                if ("0".equals(enable)) {
                    off.setChecked(true);
                } else {
                    motion.setChecked(true);
                }
                showing = false;
            }
        });
    }

    private void setPushTiming(int enable) {
        LogTools.debug("set", "sport alarm did=" + did + ", enable=" + enable);
        // The query carries the mark, motion_push_plan1 to motion_push_plan21 with their stored
        // values, motion_push_plan_enable with 0 or 1, and the login. For example, switching on
        // ends with "motion_push_plan_enable=1&loginuse=admin&loginpas=" followed by the password.
        StringBuilder sb = new StringBuilder("trans_cmd_string.cgi?cmd=2017&command=2&");
        sb.append("mark=").append(pushmark).append("&");
        for (int i = 1; i <= 21; i++) {
            sb.append("motion_push_plan").append(i).append("=").append(pushplan.get(i)).append("&");
        }
        sb.append("motion_push_plan_enable=").append(enable).append("&");
        sb.append("loginuse=admin&loginpas=").append(pwd);
        NativeCaller.TransferMessage(did, sb.toString(), -1);
    }

    @Override
    public void finish() {
        // Before the camera has answered, no result is set, so the caller does not get the 104
        // code or a "status" label.
        if (planRead) {
            Intent data = new Intent();
            data.putExtra("status", getString(motion.isChecked() ? R.string.move_sense : R.string.timing_off));
            setResult(RESULT_AI_SPORT_ALARM, data);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing the registration stops callbacks from reaching this activity after it is
        // destroyed.
        BridgeService.setPushTimingInterface(null);
        super.onDestroy();
    }
}
