package voice.decoder.fft;

/**
 * In-place forward transform of real samples (radix 2). forwardTransform reads the first
 * getFFTSize() values of its array and leaves the spectrum there packed: [0] holds bin 0,
 * [1] holds bin size/2, and [2k], [2k + 1] hold the real and imaginary parts of bin k.
 */
public class FFT {
    private final int size;
    private final double[] cos;
    private final double[] sin;
    private final int[] bitReverse;
    private final double[] re;
    private final double[] im;

    /**
     * @param size the number of samples per transform, a power of two
     */
    public FFT(int size) {
        if (size < 2 || (size & (size - 1)) != 0)
            throw new IllegalArgumentException("FFT size must be a power of two: " + size);
        this.size = size;
        cos = new double[size / 2];
        sin = new double[size / 2];
        for (int i = 0; i < size / 2; i++) {
            double angle = -2 * Math.PI * i / size;
            cos[i] = Math.cos(angle);
            sin[i] = Math.sin(angle);
        }
        int levels = Integer.numberOfTrailingZeros(size);
        bitReverse = new int[size];
        for (int i = 0; i < size; i++) {
            bitReverse[i] = Integer.reverse(i) >>> (32 - levels);
        }
        re = new double[size];
        im = new double[size];
    }

    public int getFFTSize() {
        return size;
    }

    /**
     * Replaces the first getFFTSize() samples of data with their spectrum, packed as the class
     * comment says.
     */
    public void forwardTransform(float[] data) {
        for (int i = 0; i < size; i++) {
            re[bitReverse[i]] = data[i];
            im[bitReverse[i]] = 0;
        }
        for (int len = 2; len <= size; len <<= 1) {
            int half = len >> 1;
            int step = size / len;
            for (int start = 0; start < size; start += len) {
                for (int k = 0; k < half; k++) {
                    double wr = cos[k * step];
                    double wi = sin[k * step];
                    int a = start + k;
                    int b = a + half;
                    double tr = re[b] * wr - im[b] * wi;
                    double ti = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - tr;
                    im[b] = im[a] - ti;
                    re[a] += tr;
                    im[a] += ti;
                }
            }
        }
        data[0] = (float) re[0];
        data[1] = (float) re[size / 2];
        for (int k = 1; k < size / 2; k++) {
            data[2 * k] = (float) re[k];
            data[2 * k + 1] = (float) im[k];
        }
    }

    /**
     * Magnitude of bin index (0 <= index < getFFTSize() / 2) of a packed spectrum.
     */
    public float modulus(float[] data, int index) {
        if (index == 0)
            return Math.abs(data[0]);
        float real = data[2 * index];
        float imaginary = data[2 * index + 1];
        return (float) Math.sqrt(real * real + imaginary * imaginary);
    }
}
