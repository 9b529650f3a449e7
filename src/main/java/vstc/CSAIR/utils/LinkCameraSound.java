/*
 * Uses one shared player that repeats the sound by restarting it from the completion listener
 * until timesLeft reaches zero, then releases it. playSound and the listener lock the same
 * instance. The listener acts only while its player is still the current one, so a replaced
 * player's completion cannot restart or stop the new alarm.
 */
package vstc.CSAIR.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a sensor's alarm sound (a raw resource) a given number of times; a new alarm stops the
 * one playing.
 */
public class LinkCameraSound {

    private static LinkCameraSound instance;

    private MediaPlayer mediaPlayer;
    private int timesLeft;

    public static synchronized LinkCameraSound getInstance() {
        if (instance == null) {
            instance = new LinkCameraSound();
        }
        return instance;
    }

    public synchronized void playSound(int rawId, int number, Context context) {
        stop();
        // A zero or negative count only stops the sound that is playing.
        if (number <= 0) {
            return;
        }
        mediaPlayer = MediaPlayer.create(context.getApplicationContext(), rawId);
        if (mediaPlayer == null) {
            return;
        }
        // For number 3: the first completion leaves 2 and replays, the second leaves 1 and
        // replays, and the third leaves 0 and stops. That gives three plays.
        timesLeft = number;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (LinkCameraSound.this) {
                    timesLeft--;
                    if (timesLeft > 0 && mediaPlayer == mp) {
                        mp.seekTo(0);
                        mp.start();
                    } else if (mediaPlayer == mp) {
                        stop();
                    }
                }
            }
        });
        mediaPlayer.start();
    }

    private void stop() {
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
