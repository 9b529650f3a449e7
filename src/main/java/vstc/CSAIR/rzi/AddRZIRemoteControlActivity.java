/*
 * Shows one of three device panels, chosen by the int extra "type", and opens a pairing screen for
 * whichever device entry is tapped, forwarding the did and pwd extras. Infrared entries go to
 * RomoteControlMListActivity with a device name. RF sensor entries go to SensorStartCodeActivity
 * with a numeric code from getSensortype plus the sensor count. Bulb, socket and detector go to
 * MipcaActivityCapture with fixed type strings. Every child is started with request code 0x7D1,
 * and onActivityResult turns the child's result code into this screen's own result before
 * finishing.
 */
package vstc.CSAIR.rzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.client.camerset.SensorStartCodeActivity;
import vstc.CSAIR.utils.LogTools;

public class AddRZIRemoteControlActivity extends GlobalActivity {


    private ImageButton back;
    private LinearLayout tv, air, projector, stb, box, fan, m_switch, rf_remote;
    private LinearLayout rf_ma, rf_smoke, rf_ir, rf_gas, rf_siren, rf_shake, rf_curtains;
    private LinearLayout bulb, socket, curtain, detector;
    private LinearLayout add_infrared;
    private LinearLayout add_zigbee;
    private LinearLayout add_rf;
    private LinearLayout infrared_title;
    private LinearLayout zigbee_title;
    private LinearLayout rf_title;
    private TextView title_tv;

    /**
     * Both are copied unchanged into every child Intent, and both are null if the starting Intent
     * lacked them.
     */
    private String did;
    private String pwd;
    private String deviceType;
    /**
     * Count taken from the "sensornum" extra (0 if absent). It is forwarded as "num" only to
     * SensorStartCodeActivity.
     */
    private int sensonNum = 0;
    /**
     * Result code that a child may return (0x6B, which is 107). On it, onActivityResult finishes
     * without setting a result of its own.
     */
    private static final int TIMEOUT = 0x6B;

    /**
     * Comes from the "type" extra, with -1 as the default. The values 0, 1 and 2 each reveal one
     * panel in initValues, and any other value reveals none.
     */
    private int type;
    private Intent backdata = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rzi_remotecontroy);
        BaseApplication.getInstance().addActivity(this);
        // initView must run first, because initValues and initListener call methods on the views
        // it looks up and would throw NullPointerException on null fields.
        initView(); //初始化布局
        initValues(); //初始化数据
        initListener(); //初始化监听器
        backdata = new Intent();

    }

    /**
     * Looks up every view once. title_tv uses the id from com.share_mob.sdk's R class while the
     * rest use this app's R. Every id must exist in the inflated layout, or findViewById returns
     * null and later calls fail.
     */
    private void initView() {
        back = (ImageButton) findViewById(R.id.title_btn_left);
        title_tv = (TextView) findViewById(com.share_mob.sdk.R.id.title_tv);
        add_infrared = (LinearLayout) findViewById(R.id.add_infrared);
        infrared_title = (LinearLayout) findViewById(R.id.infrared_title);
        tv = (LinearLayout) findViewById(R.id.click_tv);
        air = (LinearLayout) findViewById(R.id.click_ac);
        projector = (LinearLayout) findViewById(R.id.click_projector);
        stb = (LinearLayout) findViewById(R.id.click_stb);
        box = (LinearLayout) findViewById(R.id.click_box);
        fan = (LinearLayout) findViewById(R.id.click_fan);
        m_switch = (LinearLayout) findViewById(R.id.click_switch);
        add_zigbee = (LinearLayout) findViewById(R.id.add_zigbee);
        zigbee_title = (LinearLayout) findViewById(R.id.zigbee_title);
        bulb = (LinearLayout) findViewById(R.id.click_bulb);
        socket = (LinearLayout) findViewById(R.id.click_socket);
        curtain = (LinearLayout) findViewById(R.id.click_curtain);
        detector = (LinearLayout) findViewById(R.id.click_detector);
        add_rf = (LinearLayout) findViewById(R.id.add_rf);
        rf_title = (LinearLayout) findViewById(R.id.rf_title);
        rf_remote = (LinearLayout) findViewById(R.id.click_remote);
        rf_ma = (LinearLayout) findViewById(R.id.click_ma);
        rf_ir = (LinearLayout) findViewById(R.id.click_alarm_infrared);
        rf_smoke = (LinearLayout) findViewById(R.id.click_smoke);
        rf_siren = (LinearLayout) findViewById(R.id.click_Siren);
        rf_gas = (LinearLayout) findViewById(R.id.click_eeling);
        rf_shake = (LinearLayout) findViewById(R.id.click_shake);
        rf_curtains = (LinearLayout) findViewById(R.id.click_alam_curtains);
    }

    private void initValues() {
        // A missing extra yields null, and that null is passed on to the child screens as it is.
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        deviceType = getIntent().getStringExtra("deviceType");
        sensonNum = getIntent().getIntExtra("sensornum", 0);
        type = getIntent().getIntExtra("type", -1);
        // For example, type 2 makes add_rf visible and sets the RF title. Type -1 (the extra is
        // absent) runs no branch, so every panel and the title stay as the layout defines them.
        if (type == 0) {
            add_infrared.setVisibility(View.VISIBLE);
            title_tv.setText(com.common.R.string.rzi_red_remote);
        } else if (type == 1) {
            add_zigbee.setVisibility(View.VISIBLE);
            title_tv.setText(com.common.R.string.zigbee_device);
        } else if (type == 2) {
            add_rf.setVisibility(View.VISIBLE);
            title_tv.setText(com.common.R.string.rzi_r_device);
        }
    }

    /**
     * Each view gets its own onClick instance, but all of them share one dispatch on the view id.
     * A new entry therefore needs both a listener here and a case in onClick.
     */
    private void initListener() {
        back.setOnClickListener(new onClick());
        tv.setOnClickListener(new onClick());
        air.setOnClickListener(new onClick());
        projector.setOnClickListener(new onClick());
        stb.setOnClickListener(new onClick());
        box.setOnClickListener(new onClick());
        bulb.setOnClickListener(new onClick());
        fan.setOnClickListener(new onClick());
        curtain.setOnClickListener(new onClick());
        socket.setOnClickListener(new onClick());
        detector.setOnClickListener(new onClick());
        fan.setOnClickListener(new onClick());
        m_switch.setOnClickListener(new onClick());
        rf_remote.setOnClickListener(new onClick());
        rf_ma.setOnClickListener(new onClick());
        rf_ir.setOnClickListener(new onClick());
        rf_smoke.setOnClickListener(new onClick());
        rf_siren.setOnClickListener(new onClick());
        rf_gas.setOnClickListener(new onClick());
        rf_shake.setOnClickListener(new onClick());
        rf_curtains.setOnClickListener(new onClick());
    }

    /**
     * Routes a click by view id to the matching screen. Every launch uses request code 0x7D1, so
     * all results come back through onActivityResult.
     */
    class onClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The title back button reports 0x7D1 (2001) to the caller, which is the same
                // result the hardware back key sets in onKeyDown.
                case R.id.title_btn_left:
                    setResult(0x7D1);
                    finish();
                    break;
                // Infrared entries open RomoteControlMListActivity with a device name in "type"
                // plus did and pwd. They do not receive the sensor count.
                case R.id.click_tv:
                    Intent tv = new Intent();
                    tv.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
                    tv.putExtra("type", "Tv");
                    tv.putExtra("did", did);
                    tv.putExtra("pwd", pwd);
                    startActivityForResult(tv, 0x7D1);
                    break;
                case R.id.click_ac:
                    Intent air = new Intent();
                    air.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
                    air.putExtra("type", "Air");
                    air.putExtra("did", did);
                    air.putExtra("pwd", pwd);
                    startActivityForResult(air, 0x7D1);
                    break;
                case R.id.click_projector:
                    Intent Pro = new Intent();
                    Pro.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
                    Pro.putExtra("type", "Projector");
                    Pro.putExtra("did", did);
                    Pro.putExtra("pwd", pwd);
                    startActivityForResult(Pro, 0x7D1);
                    break;
                case R.id.click_stb:
                    Intent stb = new Intent();
                    stb.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
                    stb.putExtra("type", "STB");
                    stb.putExtra("did", did);
                    stb.putExtra("pwd", pwd);
                    startActivityForResult(stb, 0x7D1);
                    break;
                case R.id.click_box:
                    Intent box = new Intent();
                    box.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
                    box.putExtra("type", "Box");
                    box.putExtra("did", did);
                    box.putExtra("pwd", pwd);
                    startActivityForResult(box, 0x7D1);
                    break;
                case R.id.click_fan:
                    Intent fan = new Intent();
                    fan.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
                    fan.putExtra("type", "Fan");
                    fan.putExtra("did", did);
                    fan.putExtra("pwd", pwd);
                    startActivityForResult(fan, 0x7D1);
                    break;
                case R.id.click_switch:
                    Intent m_switch = new Intent();
                    m_switch.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
                    m_switch.putExtra("type", "Switch");
                    m_switch.putExtra("did", did);
                    m_switch.putExtra("pwd", pwd);
                    startActivityForResult(m_switch, 0x7D1);
                    break;
                // RF entries open SensorStartCodeActivity with a code from getSensortype. For
                // example, click_remote passes index 0, which maps to "7".
                case R.id.click_remote:
                    Intent rf_remote = new Intent();
                    rf_remote.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
                    rf_remote.putExtra("type", getSensortype(0));
                    rf_remote.putExtra("did", did);
                    rf_remote.putExtra("pwd", pwd);
                    rf_remote.putExtra("num", sensonNum);
                    startActivityForResult(rf_remote, 0x7D1);
                    break;
                case R.id.click_ma:
                    Intent rf_ma = new Intent();
                    rf_ma.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
                    rf_ma.putExtra("type", getSensortype(1));
                    rf_ma.putExtra("did", did);
                    rf_ma.putExtra("pwd", pwd);
                    rf_ma.putExtra("num", sensonNum);
                    startActivityForResult(rf_ma, 0x7D1);
                    break;
                case R.id.click_alarm_infrared:
                    Intent rf_ir = new Intent();
                    rf_ir.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
                    rf_ir.putExtra("type", getSensortype(2));
                    rf_ir.putExtra("did", did);
                    rf_ir.putExtra("pwd", pwd);
                    rf_ir.putExtra("num", sensonNum);
                    startActivityForResult(rf_ir, 0x7D1);
                    break;
                case R.id.click_smoke:
                    Intent rf_smoke = new Intent();
                    rf_smoke.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
                    rf_smoke.putExtra("type", getSensortype(3));
                    rf_smoke.putExtra("did", did);
                    rf_smoke.putExtra("pwd", pwd);
                    rf_smoke.putExtra("num", sensonNum);
                    startActivityForResult(rf_smoke, 0x7D1);
                    break;
                // Siren passes index 5, giving "8", while click_eeling below passes 4, giving "4".
                // The indexes do not follow the order of the field declarations.
                case R.id.click_Siren:
                    Intent rf_siren = new Intent();
                    rf_siren.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
                    rf_siren.putExtra("type", getSensortype(5));
                    rf_siren.putExtra("did", did);
                    rf_siren.putExtra("pwd", pwd);
                    rf_siren.putExtra("num", sensonNum);
                    startActivityForResult(rf_siren, 0x7D1);
                    break;
                case R.id.click_eeling:
                    Intent rf_ga = new Intent();
                    rf_ga.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
                    rf_ga.putExtra("type", getSensortype(4));
                    rf_ga.putExtra("did", did);
                    rf_ga.putExtra("pwd", pwd);
                    rf_ga.putExtra("num", sensonNum);
                    startActivityForResult(rf_ga, 0x7D1);
                    break;
                // Index 6 gives "9" here, and index 7 in the next case gives "11".
                case R.id.click_shake:
                    Intent rf_shake = new Intent();
                    rf_shake.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
                    rf_shake.putExtra("type", getSensortype(6));
                    rf_shake.putExtra("did", did);
                    rf_shake.putExtra("pwd", pwd);
                    rf_shake.putExtra("num", sensonNum);
                    startActivityForResult(rf_shake, 0x7D1);
                    break;
                case R.id.click_alam_curtains:
                    Intent rf_curtains = new Intent();
                    rf_curtains.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
                    rf_curtains.putExtra("type", getSensortype(7));
                    rf_curtains.putExtra("did", did);
                    rf_curtains.putExtra("pwd", pwd);
                    rf_curtains.putExtra("num", sensonNum);
                    startActivityForResult(rf_curtains, 0x7D1);
                    break;
                // These entries open MipcaActivityCapture with a fixed type string: "80" here,
                // "71" for socket and "42" for detector.
                case R.id.click_bulb:
                    Intent bulb = new Intent();
                    bulb.setClass(AddRZIRemoteControlActivity.this, MipcaActivityCapture.class);
                    bulb.putExtra("did", did);
                    bulb.putExtra("pwd", pwd);
                    bulb.putExtra("type", "80");
                    startActivityForResult(bulb, 0x7D1);
                    break;
                case R.id.click_socket:
                    Intent socket = new Intent();
                    socket.setClass(AddRZIRemoteControlActivity.this, MipcaActivityCapture.class);
                    socket.putExtra("did", did);
                    socket.putExtra("pwd", pwd);
                    socket.putExtra("type", "71");
                    startActivityForResult(socket, 0x7D1);
                    break;
                case R.id.click_detector:
                    Intent detector = new Intent();
                    detector.setClass(AddRZIRemoteControlActivity.this, MipcaActivityCapture.class);
                    detector.putExtra("did", did);
                    detector.putExtra("pwd", pwd);
                    detector.putExtra("type", "42");
                    startActivityForResult(detector, 0x7D1);
                    break;
                // Any registered view without a case of its own lands here. Curtain is one such
                // view, so tapping it only shows the not-supported toast.
                default:
                    Toast.makeText(AddRZIRemoteControlActivity.this, com.common.R.string.camera_function_notsupport, Toast.LENGTH_SHORT).show();
                    break;
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets a result. super still handles every key, so back navigation goes
        // ahead with 0x7D1 already set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(0x7D1);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches on the child's resultCode alone, because every child was started with the same
     * request code 0x7D1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTools.e("requestCode****" + requestCode);
        // 0x7D0 (2000) from a child becomes result 0x7D1 (2001) for this screen's caller, and
        // 0x7D5 (2005) becomes 0x64 (100). Both of these close this screen.
        if (resultCode == 0x7D0) {
            setResult(0x7D1);
            this.finish();
        } else if (resultCode == 0x7D5) {
            setResult(0x64);
            this.finish();
        } else if (resultCode == TIMEOUT) {
            finish();
        }
    }

    /**
     * Reads a string from the private "system_firm" preferences file and returns "0" when the key
     * is missing.
     */
    private String getSystemVer(String paramString) {
        return getSharedPreferences("system_firm", 0).getString(paramString, "0");
    }

    /**
     * Maps an index to the sensor code string sent as "type": 0→"7", 1→"1", 2→"2", 3→"3", 4→"4",
     * 5→"8", 6→"9", 7→"11". Any other index, such as 8 or -1, skips every branch and returns the
     * initial "1", the same code that index 1 gives.
     */
    public String getSensortype(int type) {
        String new_type = "1";
        if (type == 0) {
            new_type = "7";
        } else if (type == 1) {
            new_type = "1";
        } else if (type == 2) {
            new_type = "2";
        } else if (type == 3) {
            new_type = "3";
        } else if (type == 4) {
            new_type = "4";
        } else if (type == 5) {
            new_type = "8";
        } else if (type == 6) {
            new_type = "9";
        } else if (type == 7) {
            new_type = "11";
        }

        return new_type;
    }
}
