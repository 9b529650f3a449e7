package vstc.CSAIR.client.camerset;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc2.nativecaller.NativeCaller;

/**
 * Pairs an RF sensor with a camera: puts the camera into pairing mode for the sensor's type
 * (set_sensorstatus.cgi, cmd 2, the type), asks the user to trigger the sensor and counts down.
 * "Done" ends pairing and answers 0x7D0 (added); when time runs out it answers 0x6B (timeout);
 * cancel or back end pairing without a result. Pairing mode is ended with cmd 3.
 * <p>
 * Extras: "type" (the sensor's type code as text, e.g. "1" door, "7" remote), "did", "pwd",
 * "num" (how many sensors the camera has).
 */
public class SensorStartCodeActivity extends GlobalActivity implements View.OnClickListener {

    /** Answer when the sensor was added. */
    public static final int RESULT_ADDED = 0x7D0;
    /** Answer when pairing timed out. */
    public static final int RESULT_TIMEOUT = 0x6B;

    private static final long PAIRING_TIME = 60 * 1000;
    private static final int CMD_START_CODE = 2;
    private static final int CMD_STOP_CODE = 3;

    private String type;
    private String did;
    private String pwd;
    private int num;
    private boolean pairing = false;
    private CountDownTimer timer;
    private TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_start_code);
        BaseApplication.getInstance().addActivity(this);
        type = getIntent().getStringExtra("type");
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        num = getIntent().getIntExtra("num", 0);

        timeText = (TextView) findViewById(R.id.tv_sensor_code_time);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_sensor_code_done).setOnClickListener(this);
        findViewById(R.id.btn_sensor_code_cancel).setOnClickListener(this);

        startCode();
        timer = new CountDownTimer(PAIRING_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeText.setText(getString(R.string.sensor_start_code_countdown,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                stopCode();
                setResult(RESULT_TIMEOUT);
                finish();
            }
        };
        timer.start();
    }

    private void startCode() {
        if (did == null || type == null) {
            return;
        }
        LogTools.LogWe("start sensor code did=" + did + ", type=" + type + ", sensors=" + num);
        NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=" + CMD_START_CODE + "&type=" + type
                + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        pairing = true;
    }

    private void stopCode() {
        if (!pairing) {
            return;
        }
        pairing = false;
        NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=" + CMD_STOP_CODE
                + "&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sensor_code_done) {
            stopCode();
            setResult(RESULT_ADDED);
            finish();
        } else if (id == R.id.btn_sensor_code_cancel || id == R.id.ll_back) {
            stopCode();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        stopCode();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        stopCode();
    }
}
