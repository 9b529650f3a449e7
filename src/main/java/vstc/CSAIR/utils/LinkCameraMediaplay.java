/*
 * Uses one shared instance from getInstance, which holds at most one MediaPlayer. Both public
 * methods lock that instance, so a start and a stop from different threads cannot interleave.
 * Playback ending also releases the player.
 */
package vstc.CSAIR.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the spoken guide of the add-camera screens (a raw resource), one at a time: starting a
 * guide stops the one playing.
 */
public class LinkCameraMediaplay {

    private static LinkCameraMediaplay instance;

    private MediaPlayer mediaPlayer;

    public static synchronized LinkCameraMediaplay getInstance() {
        if (instance == null) {
            instance = new LinkCameraMediaplay();
        }
        return instance;
    }

    public synchronized void startPlayerMedia(Context context, int rawId) {
        stopPlayerMedia();
        // Uses the application context so the player does not hold the calling screen. create
        // returns null when the resource cannot be played, and then nothing plays.
        mediaPlayer = MediaPlayer.create(context.getApplicationContext(), rawId);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayerMedia();
            }
        });
        mediaPlayer.start();
    }

    public synchronized void stopPlayerMedia() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Released even when stop threw. The field is then nulled so a later stop does
            // nothing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
