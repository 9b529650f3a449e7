/*
 * Records one spectral peak: its frequency position, amplitude, relative strength and color, plus
 * the peak and order classifications that FrequencyInfo uses to follow and end frequency tracks.
 */
package voice.decoder;

public class FreqAmplitude
{
    public int peakType = 0;// 0:未知
    public int order = 0;

    public int frequencyY;
    public float amplitude;
    public float relative;
    public int amplitudeColor;

    FreqAmplitude(int frequency, float amplitude, int color)
    {
        this.frequencyY = frequency;
        this.amplitude = amplitude;
        this.amplitudeColor = color;
    }

    FreqAmplitude(FreqAmplitude other)
    {
        this.frequencyY = other.frequencyY;
        this.amplitude = other.amplitude;
        this.amplitudeColor = other.amplitudeColor;
        this.peakType = other.peakType;
        this.order = other.order;
    }
}
