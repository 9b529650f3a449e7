package vstc2.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Activity state and media volume helpers.
 */
public class SystemUtil {

    /**
     * True while the activity can still show something: it is neither finishing nor destroyed.
     */
    public static boolean checkActivityIsSurvive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Turns the media volume up to its maximum, for playing a sound wave to a camera, and returns
     * the volume it had so that setCurrentVolume can put it back; -1 if there is no audio service.
     */
    public static int setStreamVolumeAuto(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return -1;
        }
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        return current;
    }

    /**
     * Sets the media volume back to volume.
     */
    public static void setCurrentVolume(Context context, int volume) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }
}
