package voice;

/**
 * Audio buffers passed from a data source to the recognizer.
 */
public class Buffer {

    /**
     * One frame of audio: the raw PCM bytes and the same samples as floats. A buffer whose mData is
     * null marks the end of the input.
     */
    public static class BufferData {
        private static final BufferData EMPTY_BUFFER = new BufferData(0);

        public byte[] mData;
        public float[] floatData;
        private int mFloatOverlapSize;

        public BufferData(int maxBufferSize) {
            if (maxBufferSize > 0) {
                mData = new byte[maxBufferSize];
            } else {
                mData = null;
            }
        }

        public static BufferData getEmptyBuffer() {
            return EMPTY_BUFFER;
        }

        /** Number of float samples in this frame. */
        public int getFloatBufferSize() {
            return floatData == null ? 0 : floatData.length;
        }

        /** Number of leading float samples repeated from the previous frame. */
        public int getFloatOverlapSize() {
            return mFloatOverlapSize;
        }

        public void setFloatOverlapSize(int floatOverlapSize) {
            mFloatOverlapSize = floatOverlapSize;
        }
    }
}
