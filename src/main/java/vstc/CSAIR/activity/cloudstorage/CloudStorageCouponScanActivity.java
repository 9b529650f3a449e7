/*
 * Runs a camera barcode scanner that accepts only a JSON payload with non-empty ACT, id and code
 * values and hands it back to the calling activity. onResume either opens the camera at once, if a
 * surface already exists, or registers for surface callbacks so that surfaceCreated opens it.
 * initCamera opens the CameraManager driver and creates a CommonActivityHandler, which delivers
 * decoded results to handleDecode. handleDecode beeps and vibrates, then either shows a toast and
 * restarts decoding, or returns the rebuilt JSON and finishes. onPause stops the handler and
 * closes the driver, so the next onResume builds both again; the hasSurface flag is shared between
 * the lifecycle and surface callbacks.
 */
package vstc.CSAIR.activity.cloudstorage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.fenletro.app.zxing.camera.CameraManager;
import com.fenletro.app.zxing.decoding.CommonActivityHandler;
import com.fenletro.app.zxing.decoding.InactivityTimer;
import com.fenletro.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.ToastUtils;

public class CloudStorageCouponScanActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {

    private final String TAG = "CloudStorageCouponScanActivity";

    private Context mContext;

    private CommonActivityHandler handler;
    private ViewfinderView aas_viewfinderview;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. onResume uses it to decide between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on every onResume from the ringer mode. When it is false, no MediaPlayer is built
     * and no beep plays.
     */
    private boolean playBeep = true;
    private boolean vibrate;
    /**
     * Applied to both the left and right channels, on MediaPlayer's 0 to 1 volume scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds, passed to Vibrator.vibrate.
     */
    private static final long VIBRATE_DURATION = 100L;

    private RelativeLayout aas_back_relative;
    private SurfaceView aas_surfaceview;
    /**
     * This field and characterSet are passed to CommonActivityHandler. In this class they are only
     * ever set to null, in onResume.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    @Override
    public void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //防止屏幕进入休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_cloud_storage_scan);
        // On Lollipop and newer the status bar becomes transparent and the top bar is pushed down
        // 20 dp so it does not sit under it. For example, at density 3.0 the top margin is 60 px.
        // The cast requires top_bar's parent to be a FrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            RelativeLayout relative_head = (RelativeLayout) findViewById(R.id.top_bar);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relative_head.getLayoutParams();
            params.topMargin = (int) (20 * getResources().getDisplayMetrics().density);
            relative_head.setLayoutParams(params);
        }
        mContext = this;

        // Must run before onResume, because initCamera and onPause call CameraManager.get().
        CameraManager.init(getApplication());
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aas_back_relative = (RelativeLayout) findViewById(R.id.aas_back_relative);
        aas_viewfinderview = (ViewfinderView) findViewById(R.id.aas_viewfinderview);
    }

    private void initValues() {
        String scanTips = getIntent().getStringExtra("scanTips");
        // A missing or empty "scanTips" extra is replaced by two spaces, so the viewfinder still
        // gets non-empty text.
        if (TextUtils.isEmpty(scanTips)) {
            scanTips = "  ";
        }
        aas_viewfinderview.setScanTipsText(scanTips);
        aas_viewfinderview.setScanTipsTextColor(Color.WHITE);
        aas_viewfinderview.setScanTipsTextSize(12);

        // Created once per activity, notified on each decode in handleDecode, and shut down in
        // onDestroy.
        inactivityTimer = new InactivityTimer(CloudStorageCouponScanActivity.this);
    }

    private void initListener() {
        aas_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        aas_surfaceview = (SurfaceView) findViewById(R.id.aas_surfaceview);
        SurfaceHolder surfaceHolder = aas_surfaceview.getHolder();
        // If a surface survived from before, the camera opens immediately. Otherwise the callback
        // is registered and surfaceCreated opens the camera once the surface exists.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        // 媒体音量配置音频流
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off for this resume. Vibration is not
        // affected.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Builds a player only when playBeep is true and none exists yet, so a player prepared on
        // an earlier resume is reused.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding is stopped before closeDriver releases the camera. Setting the handler to null
        // makes initCamera create a new one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inactivityTimer.shutdown();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aas_back_relative) {
            finish();
        }
    }

    /**
     * 初始化摄像头
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // If openDriver throws an IOException or a RuntimeException, the method returns without
        // creating a handler. No decoding then starts and no message is shown.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CommonActivityHandler(CloudStorageCouponScanActivity.this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation while no surface is recorded opens the camera. This avoids
        // opening it twice when onResume has already done so.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume waits for a fresh surfaceCreated instead of opening
        // the camera on a dead surface.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return aas_viewfinderview;
    }

    /**
     * Returns null before initCamera succeeds and after onPause.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        aas_viewfinderview.drawViewfinder();
    }

    /**
     * Example: the text {"ACT":"a","id":"7","code":"x","k":1} produces a result object holding
     * only ACT, id and code. Plain text such as "abc" makes the JSONObject constructor throw, so
     * ret stays null and the scan is rejected.
     */
    public void handleDecode(Result obj, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();

        String scanResult = obj.getText();
        if (TextUtils.isEmpty(scanResult)) {
            ToastUtils.showToast(mContext, getString(com.common.R.string.scan_cameraid_fail));
            if (handler != null) {
                handler.restartPreviewAndDecode();
            }
        } else {
            String ret = null;
            try {
                JSONObject jsonObject = new JSONObject(scanResult);
                // All three keys must be present and their string values non-empty. Any missing or
                // empty value leaves ret null.
                if (jsonObject.has("ACT") && jsonObject.has("id") && jsonObject.has("code")) {
                    String act = jsonObject.optString("ACT");
                    String id = jsonObject.optString("id");
                    String code = jsonObject.optString("code");
                    if (!TextUtils.isEmpty(act) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(code)) {
                        // A new object is built so that any extra keys in the scanned JSON are
                        // dropped from the returned result.
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ACT", act);
                        jsonObject1.put("id", id);
                        jsonObject1.put("code", code);
                        ret = jsonObject1.toString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(ret)) {
                ToastUtils.showToast(mContext, getString(com.common.R.string.scan_cameraid_fail));
                // Null-checked because onPause may already have cleared the handler.
                if (handler != null) {
                    handler.restartPreviewAndDecode();
                }
            } else {
                Intent resultIntent = new Intent();
                // The caller reads the validated JSON string from the "scanResult" extra, with
                // RESULT_OK as the result code.
                resultIntent.putExtra("scanResult", ret);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    /**
     * 播放音效
     */
    private void playBeepSoundAndVibrate() {
        // Any exception from starting the player or from vibrating is printed and swallowed, so
        // handleDecode goes on to process the result.
        try {
            if (playBeep && mediaPlayer != null) {
                mediaPlayer.start();
            }
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // The offset and length pick out the beep sound inside the raw resource's
                // descriptor. The descriptor is closed once the data source has been set.
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // If preparation fails, the player is dropped. playBeepSoundAndVibrate then skips
                // the beep, and the next onResume tries to build a player again.
                mediaPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the player after each play so the next start() plays the beep from the
            // beginning.
            mediaPlayer.seekTo(0);
        }
    };
}
