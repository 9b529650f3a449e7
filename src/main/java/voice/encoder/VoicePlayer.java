package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import voice.Constants;
import voice.LogHelper;

/**
 * Plays data as sound-wave tones through AudioTrack on a thread of its own.
 * <p>
 * A message is framed as code indexes into the frequency table: the start marker (0), each hex
 * digit d as d + 1, a digit equal to the one before it as the repeat code (17), then the four
 * digits of a CRC-16 over the data digits the same way, then the end marker (18). Each code
 * sounds for Constants.SYMBOL_DURATION milliseconds.
 */
public class VoicePlayer {
    private static final String TAG = "VoicePlayer";

    private final int sampleRate;
    private int[] freqs = Constants.CODE_FREQUENCY;
    private PlayTask playTask;

    public VoicePlayer() {
        this(Constants.SAMPLE_RATE);
    }

    public VoicePlayer(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Sets the frequency of each code index: the start marker, the digits 0..f, the repeat code
     * and the end marker, so 19 frequencies.
     */
    public void setFreqs(int[] freqs) {
        if (freqs == null || freqs.length != Constants.CODE_FREQUENCY.length)
            throw new IllegalArgumentException("need " + Constants.CODE_FREQUENCY.length + " frequencies");
        this.freqs = freqs.clone();
    }

    /**
     * Stops what is playing and plays the hex digits (values 0..15) playCount times, with
     * muteInterval milliseconds of silence between the repetitions.
     */
    public synchronized void play(int[] data, long playCount, int muteInterval) {
        stop();
        short[] pcm = Encoder.encode(toCodes(data), freqs, sampleRate, Constants.SYMBOL_DURATION);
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
     * Frames hex digits (values 0..15) as code indexes, as the class comment says.
     */
    public static int[] toCodes(int[] digits) {
        int crc = crc16(digits, digits.length);
        int[] all = new int[digits.length + 4];
        System.arraycopy(digits, 0, all, 0, digits.length);
        all[digits.length] = (crc >> 12) & 0x0f;
        all[digits.length + 1] = (crc >> 8) & 0x0f;
        all[digits.length + 2] = (crc >> 4) & 0x0f;
        all[digits.length + 3] = crc & 0x0f;

        int[] codes = new int[all.length + 2];
        codes[0] = Constants.CODE_START;
        int pre = -1;
        for (int i = 0; i < all.length; i++) {
            int digit = all[i];
            if (digit < 0 || digit > 15)
                throw new IllegalArgumentException("not a hex digit: " + digit);
            if (digit == pre) {
                codes[i + 1] = Constants.CODE_REPEAT;
                pre = -1;
            } else {
                codes[i + 1] = digit + 1;
                pre = digit;
            }
        }
        codes[codes.length - 1] = Constants.CODE_END;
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
        final long playCount;
        final int muteInterval;
        volatile boolean cancelled = false;

        PlayTask(short[] pcm, long playCount, int muteInterval) {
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
                    LogHelper.e(TAG, "AudioTrack not initialized");
                    return;
                }
                track.play();
                short[] silence = new short[sampleRate * muteInterval / 1000];
                for (long n = 0; n < playCount && !cancelled; n++) {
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
                LogHelper.e(TAG, "play failed: " + e);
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
