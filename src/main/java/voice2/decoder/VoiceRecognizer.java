/*
 * Wraps a native recognizer: both constructors call the native init with the sample rate, 44100
 * unless given, and start() hands the native start AudioRecord's minimum buffer size for mono
 * 16-bit PCM at that rate. onRecognizeStart and onRecognizeEnd pass events to the listener and
 * drop them while none is set.
 */
package voice2.decoder;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class VoiceRecognizer {

    static public final int Status_Success = 0;
    static public final int Status_ECCError = -2;
    static public final int Status_NotEnoughSignal = 100;
    static public final int Status_NotHeaderOrTail = 101;
    static public final int Status_RecogCountZero = 105;

    private int sampleRate = 44100;

    private VoiceRecognizerListener listener = null;

    public VoiceRecognizer() {
        init(sampleRate);
    }

    public VoiceRecognizer(int sampleRate) {
        this.sampleRate = sampleRate;
        // The field is set before init, so start() later sizes its buffer for the same rate.
        init(sampleRate);
    }

    public void setListener(VoiceRecognizerListener listener) {
        this.listener = listener;
    }

    public void start() {
        int bufSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        start(bufSize);
    }

    public void onRecognizeStart(float duration) {
        if (listener != null)
            listener.onRecognizeStart(duration);
    }

    public void onRecognizeEnd(float duration, int status, String data) {
        if (listener != null)
            listener.onRecognizeEnd(duration, status, data);
    }

    public native void setFreqs(int freqs[]);

    public native void pause(int pause);

    public native boolean isStopped();

    public native void stop();

    private native void init(int sampleRate);

    private native void start(int bufSize);

}
