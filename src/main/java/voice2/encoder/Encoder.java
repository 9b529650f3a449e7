package voice2.encoder;

/**
 * Synthesizes the tones for a code sequence as 16-bit PCM: one sine of the code's frequency per
 * code, each the same length, with the phase carried across codes so a change of tone makes no
 * click.
 */
public class Encoder {
    /** Peak amplitude, as a share of full scale. */
    private static final double AMPLITUDE = 0.8;
    /** Fade at the start and end of the sequence, in milliseconds. */
    private static final int FADE_MS = 3;

    /**
     * @param codes    code indexes into freqs
     * @param freqs    the frequency of each code index, in Hz
     * @param sampleRate samples per second
     * @param duration length of each tone, in milliseconds
     * @return the samples, sampleRate * duration / 1000 per code
     */
    public static short[] encode(int[] codes, int[] freqs, int sampleRate, int duration) {
        int samplesPerCode = sampleRate * duration / 1000;
        short[] pcm = new short[samplesPerCode * codes.length];
        int fade = sampleRate * FADE_MS / 1000;
        double phase = 0;
        int pos = 0;
        for (int code : codes) {
            if (code < 0 || code >= freqs.length)
                throw new IllegalArgumentException("code index out of range: " + code);
            double step = 2 * Math.PI * freqs[code] / sampleRate;
            for (int i = 0; i < samplesPerCode; i++) {
                double gain = AMPLITUDE;
                if (pos < fade)
                    gain *= (double) pos / fade;
                else if (pcm.length - pos <= fade)
                    gain *= (double) (pcm.length - pos - 1) / fade;
                pcm[pos++] = (short) Math.round(Math.sin(phase) * gain * Short.MAX_VALUE);
                phase += step;
                if (phase > 2 * Math.PI)
                    phase -= 2 * Math.PI;
            }
        }
        return pcm;
    }
}
