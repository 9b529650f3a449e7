/*
 * Reads the device's identity from the intent into protected fields, fills in the title and name,
 * and routes each row click to a sub-screen or to the removal call. Rename and tone results come
 * back through onActivityResult, which updates the shown name or the remembered tone id. Removal
 * goes to the server first and clears the local records only after an accepted reply. Subclasses
 * reuse the whole screen by overriding titleRes and hiding rows through the protected
 * soundRelative, as the door-bell settings do.
 */
package vstc.device.smart.activity.smoke;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.database.HelperBenond;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import okhttp3.Request;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.activity.rename.SmartReNameActivity;
import vstc.device.smart.activity.share.SmartShareInActivity;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;
import vstc.device.smart.widgets.ToastUtils;

/**
 * Settings of a smoke alarm (picture smoke alarm on the LAN, or Bluetooth smoke alarm): its name
 * (rename screen), sharing (share screen), alarm tone (picture smoke alarm only) and removal from
 * the account and this phone. Extras as the device lists send them: "name", "mac" (long),
 * "type", "ver" (bytes), "ismac32", "mac32", optional "isRemote", "port", "state".
 */
public class SmartSmokeSettingActivity extends SmartGlobalActivity implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell the rename result from the tone result.
     */
    static final int REQUEST_RENAME = 1;
    static final int REQUEST_SOUND = 2;

    protected String name;
    protected long mac;
    protected byte type;
    protected byte ver;
    protected boolean ismac32;
    protected String mac32;
    protected boolean isRemote;
    protected int port;
    private TextView nameTv;
    protected RelativeLayout soundRelative;
    /**
     * Tone id passed to the tone screen and updated from its result. It is 0 until a result
     * arrives and is not saved with the instance state.
     */
    private int soundId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_smoke_setting);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        mac = intent.getLongExtra("mac", 0);
        type = intent.getByteExtra("type", (byte) 0);
        ver = intent.getByteExtra("ver", (byte) 0);
        mac32 = intent.getStringExtra("mac32");
        // The default for ismac32 is derived: with no extra, a device whose mac is 0 and whose
        // mac32 is non-empty counts as keyed by the 32-digit id. For example, mac 0 with mac32
        // "A1B2" gives true, while mac 5 gives false whatever mac32 holds.
        ismac32 = intent.getBooleanExtra("ismac32", mac == 0 && mac32 != null && mac32.length() > 0);
        isRemote = intent.getBooleanExtra("isRemote", false);
        port = intent.getIntExtra("port", PublicDefine.LOCAL_PORT);

        ImageButton back = (ImageButton) findViewById(R.id.ass_back_ib);
        TextView title = (TextView) findViewById(R.id.ass_title_tv);
        nameTv = (TextView) findViewById(R.id.ass_name_tv);
        RelativeLayout nameRelative = (RelativeLayout) findViewById(R.id.ass_name_relative);
        RelativeLayout shareRelative = (RelativeLayout) findViewById(R.id.ass_share_relative);
        soundRelative = (RelativeLayout) findViewById(R.id.ass_sound_relative);
        LinearLayout deleteLinear = (LinearLayout) findViewById(R.id.ass_delete_linear);
        title.setText(titleRes());
        nameTv.setText(name == null ? "" : name);
        // The tone row shows only for devices keyed by the long mac, since the tone screen is sent
        // that mac as eight bytes.
        soundRelative.setVisibility(ismac32 ? View.GONE : View.VISIBLE);
        back.setOnClickListener(this);
        nameRelative.setOnClickListener(this);
        shareRelative.setOnClickListener(this);
        soundRelative.setOnClickListener(this);
        deleteLinear.setOnClickListener(this);
    }

    /**
     * Title string; subclasses override it for other device kinds.
     */
    protected int titleRes() {
        return R.string.smart_picsmoke;
    }

    /** The device key used by the server and the local database: the 32-digit id or the mac. */
    protected String key() {
        // For example, ismac32 false with mac 123456 gives "123456". ismac32 true gives mac32,
        // which is null if that extra was missing while ismac32 was passed as true.
        return ismac32 ? mac32 : String.valueOf(mac);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ass_back_ib) {
            finish();
        } else if (id == R.id.ass_name_relative) {
            Intent intent = new Intent(this, SmartReNameActivity.class);
            intent.putExtra("mac", key());
            intent.putExtra("devname", nameTv.getText().toString());
            intent.putExtra("type", type);
            intent.putExtra("ver", ver);
            startActivityForResult(intent, REQUEST_RENAME);
        } else if (id == R.id.ass_share_relative) {
            Intent intent = new Intent(this, SmartShareInActivity.class);
            intent.putExtra("takepicName", nameTv.getText().toString());
            intent.putExtra("mac", key());
            intent.putExtra("type", type);
            intent.putExtra("ver", ver);
            startActivity(intent);
        } else if (id == R.id.ass_sound_relative) {
            Intent intent = new Intent(this, SmartSmokeSettingSoundActivity.class);
            // The tone screen gets the mac as eight bytes plus the remote flag and port, not the
            // key string that rename and share receive.
            intent.putExtra("mac", DataExchange.longToEightByte(mac));
            intent.putExtra("port", port);
            intent.putExtra("isRemote", isRemote);
            intent.putExtra("sound_type", getResources().getStringArray(R.array.smart_door_sound_type));
            intent.putExtra(SmartSmokeSettingSoundActivity.SOUND_STRING_ID, soundId);
            startActivityForResult(intent, REQUEST_SOUND);
        } else if (id == R.id.ass_delete_linear) {
            delete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // A rename result without a name leaves the shown name unchanged.
        if (requestCode == REQUEST_RENAME && data.getStringExtra("name") != null) {
            name = data.getStringExtra("name");
            nameTv.setText(name);
        } else if (requestCode == REQUEST_SOUND) {
            // If the extra is missing, the previous tone id is kept.
            soundId = data.getIntExtra(SmartSmokeSettingSoundActivity.SOUND_STRING_ID, soundId);
        }
    }

    /** Removes the device from the account, then from this phone, and closes the screen. */
    private void delete() {
        String authkey = RemoteBp.getToken();
        String userid = RemoteBp.getUserId();
        // Joins key, type and version with '#', with the bytes printed as decimal numbers: key
        // "123", type 5 and ver 1 give "123#5#1".
        String uid = key() + "#" + type + "#" + ver;
        String params = ParamsForm.getdeleteDeviceParams(authkey, userid, "D1", uid);
        OkHttpHelper.getInstance().post("https://api.vendor-cloud.example/device/delete", params,
                RemoteBp.getVersion(), new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        showFailure();
                    }

                    @Override
                    public void onResponse(int state, String content) {
                        // 200, 404 and 550 all count as removed, so a device the server no longer
                        // knows is still cleared locally. Any other status shows the timeout
                        // message and keeps the device.
                        if (state == 200 || state == 404 || state == 550) {
                            // Posted to the main looper, so the database deletes, the toast,
                            // setResult and finish run on the UI thread whatever thread delivers
                            // the callback.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears the local database first, then the host app's records
                                    // through RemoteBp, both keyed by key(). The name used is the
                                    // current one, after any rename.
                                    new HelperBenond(SmartSmokeSettingActivity.this).delDev(key(), name);
                                    RemoteBp.delSmartDb(key());
                                    ToastUtils.showToast(SmartSmokeSettingActivity.this, R.string.smart_sensor_delete_success);
                                    // The result is set before finish so that the caller receives
                                    // it.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        } else {
                            showFailure();
                        }
                    }
                });
    }

    /**
     * Shared failure path for network errors and refused statuses. It posts the toast to the main
     * looper, so either HTTP callback can call it.
     */
    private void showFailure() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(SmartSmokeSettingActivity.this, R.string.smart_login_time_timeout);
            }
        });
    }
}
