package voice.decoder;

/**
 * One frame of audio as the signal analyser sees it.
 */
public interface AudioData {
    /** The frame's PCM bytes, or null at the end of the input. */
    byte[] getByteBuffer();

    /** Number of samples at the start of the frame that repeat the previous frame. */
    int getOverlap();

    /** Number of samples in the frame. */
    int getBufferSize();
}
