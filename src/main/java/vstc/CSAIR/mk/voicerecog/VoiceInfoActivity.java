package vstc.CSAIR.mk.voicerecog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

/**
 * First screen of sound-wave setup: tells the user to power the camera and wait for its prompt,
 * links to the reset instructions, and goes on to entering the Wi-Fi. The extras
 * "voice_lan_type", "voice_result_string" and "voice_camera_type" are handed on through the flow.
 */
public class VoiceInfoActivity extends GlobalActivity implements View.OnClickListener {

    private int lanType;
    private String resultString;
    private int cameraType;

    /**
     * Starts sound-wave setup.
     *
     * @param lanType    1 when the camera can also be set up through its hotspot (the flow then
     *                   offers a LAN search if setup times out)
     * @param cameraType the camera type handed on to the setup screens
     */
    public static void startVoiceConfigChoice(Context context, int lanType, int cameraType) {
        Intent intent = new Intent(context, VoiceInfoActivity.class);
        intent.putExtra("voice_lan_type", lanType);
        intent.putExtra("voice_camera_type", cameraType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_info);
        readExtras(getIntent());
        findViewById(R.id.vi_back).setOnClickListener(this);
        findViewById(R.id.vi_reset).setOnClickListener(this);
        findViewById(R.id.vi_next).setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // a retry from a later step comes back here (CLEAR_TOP) with its own extras
        setIntent(intent);
        readExtras(intent);
    }

    private void readExtras(Intent intent) {
        lanType = intent.getIntExtra("voice_lan_type", lanType);
        cameraType = intent.getIntExtra("voice_camera_type", cameraType);
        String result = intent.getStringExtra("voice_result_string");
        if (result != null) {
            resultString = result;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vi_back) {
            finish();
        } else if (id == R.id.vi_reset) {
            startActivity(new Intent(this, VoiceResetActivity.class));
        } else if (id == R.id.vi_next) {
            Intent intent = new Intent(this, VoiceInputWifiActivity.class);
            intent.putExtra("voice_lan_type", lanType);
            intent.putExtra("voice_result_string", resultString);
            intent.putExtra("voice_camera_type", cameraType);
            startActivity(intent);
        }
    }
}
