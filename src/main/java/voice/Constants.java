package voice;

/**
 * Sound-wave protocol constants shared by the encoder and the decoder.
 */
public class Constants {
    /** Sample rate of the tones, in Hz. */
    public static final int SAMPLE_RATE = 44100;

    /** Length of one tone, in milliseconds. */
    public static final int SYMBOL_DURATION = 65;

    /** Code index of the start marker. */
    public static final int CODE_START = 0;

    /** Code index that repeats the previous hex digit, so two equal tones never follow each other. */
    public static final int CODE_REPEAT = 17;

    /** Code index of the end marker. */
    public static final int CODE_END = 18;

    /**
     * One frequency per code index: the start marker, the hex digits 0..f (indexes 1..16), the
     * repeat code and the end marker, 200 Hz apart from 15000 Hz to 18600 Hz.
     */
    public static final int[] CODE_FREQUENCY = {
            15000, 15200, 15400, 15600, 15800, 16000, 16200, 16400, 16600, 16800,
            17000, 17200, 17400, 17600, 17800, 18000, 18200, 18400, 18600 };
}
