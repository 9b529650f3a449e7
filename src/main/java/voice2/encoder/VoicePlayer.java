package voice2.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import voice.encoder.Encoder;

/**
 * Plays hex-digit text (as DataEncoder makes it) as sound-wave tones through AudioTrack on a
 * thread of its own.
 * <p>
 * A message is framed as code indexes into the frequency table: the start marker (0), each hex
 * digit d as d + 1, a digit equal to the one before it as the repeat code (17), then the four
 * digits of a CRC-16 over the text's digits the same way, then the end marker (18). Each code
 * sounds for SYMBOL_DURATION milliseconds.
 */
public class VoicePlayer {
    private static final String TAG = "VoicePlayer";

    public static final int DEFAULT_SAMPLE_RATE = 44100;
    /** Length of one tone, in milliseconds. */
    public static final int SYMBOL_DURATION = 65;
    public static final int CODE_START = 0;
    public static final int CODE_REPEAT = 17;
    public static final int CODE_END = 18;
    /** Number of code indexes, so of frequencies. */
    public static final int CODE_COUNT = 19;

    private final int sampleRate;
    private int[] freqs;
    private PlayTask playTask;

    public VoicePlayer() {
        this(DEFAULT_SAMPLE_RATE);
    }

    public VoicePlayer(int sampleRate) {
        this.sampleRate = sampleRate;
        freqs = new int[CODE_COUNT];
        for (int i = 0; i < CODE_COUNT; i++)
            freqs[i] = 15000 + 200 * i;
    }

    /**
     * Sets the frequency of each code index: the start marker, the digits 0..f, the repeat code
     * and the end marker, so 19 frequencies.
     */
    public void setFreqs(int[] freqs) {
        if (freqs == null || freqs.length != CODE_COUNT)
            throw new IllegalArgumentException("need " + CODE_COUNT + " frequencies");
        this.freqs = freqs.clone();
    }

    /**
     * Stops what is playing and plays the hex-digit text playCount times, with muteInterval
     * milliseconds of silence between the repetitions.
     */
    public synchronized void play(String text, int playCount, int muteInterval) {
        stop();
        short[] pcm = Encoder.encode(toCodes(text), freqs, sampleRate, SYMBOL_DURATION);
        playTask = new PlayTask(pcm, playCount, Math.max(0, muteInterval));
        new Thread(playTask, TAG).start();
    }

    /** Stops playing; the player thread ends after the chunk it is writing. */
    public synchronized void stop() {
        if (playTask != null) {
            playTask.cancelled = true;
            playTask = null;
        }
    }

    /**
     * Frames hex-digit text as code indexes, as the class comment says.
     *
     * @throws IllegalArgumentException if the text holds a character that is not a hex digit
     */
    public static int[] toCodes(String text) {
        int[] digits = new int[text.length() + 4];
        for (int i = 0; i < text.length(); i++) {
            int digit = Character.digit(text.charAt(i), 16);
            if (digit < 0)
                throw new IllegalArgumentException("not a hex digit: " + text.charAt(i));
            digits[i] = digit;
        }
        int crc = crc16(digits, text.length());
        digits[text.length()] = (crc >> 12) & 0x0f;
        digits[text.length() + 1] = (crc >> 8) & 0x0f;
        digits[text.length() + 2] = (crc >> 4) & 0x0f;
        digits[text.length() + 3] = crc & 0x0f;

        int[] codes = new int[digits.length + 2];
        codes[0] = CODE_START;
        int pre = -1;
        for (int i = 0; i < digits.length; i++) {
            if (digits[i] == pre) {
                codes[i + 1] = CODE_REPEAT;
                pre = -1;
            } else {
                codes[i + 1] = digits[i] + 1;
                pre = digits[i];
            }
        }
        codes[codes.length - 1] = CODE_END;
        return codes;
    }

    /**
     * CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF) over the first len digits, one
     * digit per byte.
     */
    public static int crc16(int[] digits, int len) {
        int crc = 0xffff;
        for (int i = 0; i < len; i++) {
            crc ^= (digits[i] & 0xff) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xffff;
        }
        return crc;
    }

    private class PlayTask implements Runnable {
        final short[] pcm;
        final int playCount;
        final int muteInterval;
        volatile boolean cancelled = false;

        PlayTask(short[] pcm, int playCount, int muteInterval) {
            this.pcm = pcm;
            this.playCount = playCount;
            this.muteInterval = muteInterval;
        }

        @Override
        public void run() {
            int minBuf = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            int chunk = sampleRate / 50;
            AudioTrack track = null;
            try {
                track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(minBuf, chunk * 2), AudioTrack.MODE_STREAM);
                if (track.getState() != AudioTrack.STATE_INITIALIZED) {
                    Log.e(TAG, "AudioTrack not initialized");
                    return;
                }
                track.play();
                short[] silence = new short[sampleRate * muteInterval / 1000];
                for (int n = 0; n < playCount && !cancelled; n++) {
                    write(track, pcm, chunk);
                    if (n < playCount - 1)
                        write(track, silence, chunk);
                }
                if (cancelled) {
                    track.pause();
                    track.flush();
                }
                track.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "play failed", e);
            } finally {
                if (track != null)
                    track.release();
            }
        }

        private void write(AudioTrack track, short[] samples, int chunk) {
            for (int off = 0; off < samples.length && !cancelled; off += chunk) {
                int len = Math.min(chunk, samples.length - off);
                if (track.write(samples, off, len) < 0)
                    break;
            }
        }
    }
}
