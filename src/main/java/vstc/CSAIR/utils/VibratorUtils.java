/*
 * Vibrates the phone in a fixed double-buzz pattern through one shared instance. The system
 * Vibrator is cached from the first context passed in, so cancle can stop it later from anywhere.
 */
package vstc.CSAIR.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

public class VibratorUtils {

    private static Vibrator mVibrator;
    private static VibratorUtils instance = null;

    public static VibratorUtils getIns() {
        if (instance == null) {
            synchronized (VibratorUtils.class) {
                if (instance == null) {
                    instance = new VibratorUtils();
                }
            }
        }
        return instance;
    }

    public void vibrator(Context context) {
        if (mVibrator == null) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Pattern is alternating off/on times in milliseconds: wait 0, buzz 200, pause 100, buzz
        // 200; the repeat index -1 plays it once.
        mVibrator.vibrate(new long[]{0, 200, 100, 200}, -1);
    }

    public void cancle() {
        // Does nothing if vibrator has never been called, since the service is only fetched there.
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    //根据铃声模式决定是否震动
    private void onNoSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case 0:
                // 静音
                LogTools.print("RINGER_MODE_SILENT");
                vibrator(context);
                break;
            case 1:
                // 震动
                vibrator(context);
                break;
            case 2:
                // 有声音
                LogTools.print("RINGER_MODE_NORMAL");
                break;
        }

    }
}
