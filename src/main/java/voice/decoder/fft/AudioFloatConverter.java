package voice.decoder.fft;

/**
 * Converts linear PCM bytes to floats in the range -1..1. Every sample value of a frame is
 * converted, so for multi-channel audio the channels stay interleaved.
 */
public abstract class AudioFloatConverter {

    /**
     * A converter for the format's sample size, sign and byte order; null for sample sizes other
     * than 8, 16, 24 or 32 bits.
     */
    public static AudioFloatConverter getConverter(AudioFormat format) {
        int bits = format.getSampleSizeInBits();
        if (bits != 8 && bits != 16 && bits != 24 && bits != 32)
            return null;
        return new PcmConverter(bits / 8, format.isSigned(), format.isBigEndian());
    }

    /**
     * Converts outLen samples from in, starting at byte inOff, into out from outOff.
     */
    public abstract float[] toFloatArray(byte[] in, int inOff, float[] out, int outOff, int outLen);

    private static class PcmConverter extends AudioFloatConverter {
        private final int bytesPerSample;
        private final boolean signed;
        private final boolean bigEndian;
        private final float scale;

        PcmConverter(int bytesPerSample, boolean signed, boolean bigEndian) {
            this.bytesPerSample = bytesPerSample;
            this.signed = signed;
            this.bigEndian = bigEndian;
            this.scale = 1.0f / (float) (1L << (bytesPerSample * 8 - 1));
        }

        @Override
        public float[] toFloatArray(byte[] in, int inOff, float[] out, int outOff, int outLen) {
            int bits = bytesPerSample * 8;
            int pos = inOff;
            for (int i = 0; i < outLen; i++) {
                long value = 0;
                for (int b = 0; b < bytesPerSample; b++) {
                    int idx = bigEndian ? pos + b : pos + bytesPerSample - 1 - b;
                    value = (value << 8) | (in[idx] & 0xff);
                }
                if (signed) {
                    // sign-extend the sample
                    value = (value << (64 - bits)) >> (64 - bits);
                } else {
                    value -= 1L << (bits - 1);
                }
                out[outOff + i] = value * scale;
                pos += bytesPerSample;
            }
            return out;
        }
    }
}
