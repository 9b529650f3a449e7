/*
 * Plays one alarm sound at a time through a single shared instance built on the application
 * context, so it outlives any screen that asks for it. playRingtone first stops and frees any
 * earlier player and vibration, then opens the URI with alarm audio attributes, prepares
 * synchronously and starts; vibration starts only in MODE_RING_VIBRATE. setLoop must be called
 * before playRingtone, because the loop flag is read only there. stopRingtone, and
 * releasePlayRingtone which just calls it, release the player and cancel the vibration only when
 * this class started one.
 */
package vstc.CSAIR.utilss;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

/**
 * Plays the alarm sound of camera alarms. Modes: 0 ring, 1 ring and vibrate, 3 ring once
 * (looping follows setLoop). Stopped from the alarm notification or when the service ends.
 */
public class RingtonePlayUtil {

    public static final int MODE_RING = 0;
    public static final int MODE_RING_VIBRATE = 1;
    public static final int MODE_ONCE = 3;

    /**
     * Vibrator pattern: no delay, 800 ms on, 600 ms off; with loop the repeat index 0 replays it
     * until cancelled, otherwise -1 plays it once.
     */
    private static final long[] VIBRATE_PATTERN = {0, 800, 600};

    private static RingtonePlayUtil instance;

    private final Context mContext;
    private MediaPlayer mediaPlayer;
    private boolean loop;
    private boolean vibrating;

    private RingtonePlayUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized RingtonePlayUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RingtonePlayUtil(context);
        }
        return instance;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Plays the sound at path (a URI text); the one playing is stopped first.
     */
    public synchronized void playRingtone(String path, int mode) {
        stopRingtone();
        if (path == null || path.length() == 0) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            mediaPlayer.setDataSource(mContext, Uri.parse(path));
            // MODE_ONCE never loops, even after setLoop(true); the other modes loop only when the
            // flag is set.
            mediaPlayer.setLooping(loop && mode != MODE_ONCE);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // When the URI cannot be opened or prepared, the half-built player is released and
            // mediaPlayer is null again, yet the vibration step below still runs for
            // MODE_RING_VIBRATE.
            releasePlayer();
        }
        if (mode == MODE_RING_VIBRATE) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_PATTERN, loop ? 0 : -1);
                vibrating = true;
            }
        }
    }

    /**
     * Stops the sound and the vibration.
     */
    public synchronized void stopRingtone() {
        releasePlayer();
        if (vibrating) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.cancel();
            }
            vibrating = false;
        }
    }

    public synchronized void releasePlayRingtone() {
        stopRingtone();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
