/*
 * Audio hooks for create, PPP audio data and close; every method body is empty, so calls have no
 * effect.
 */
package vstc.CSAIR.sdvideo;

import android.content.Context;

public class AudioManager {

    private String mCameraId;

    public void onCreate(Context context) {
    }

    public void onPPPAudioData(byte[] data, int length) {

    }

    public void close() {
    }
}
