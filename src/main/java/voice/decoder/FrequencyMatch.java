/*
 * Pairs a frame index with the peak matched in that frame.
 */
package voice.decoder;

public class FrequencyMatch
{
    long timeIdx;
    FreqAmplitude frequency;

    FrequencyMatch(long timeIdx, FreqAmplitude frequency)
    {
        this.timeIdx = timeIdx;
        this.frequency = frequency;
    }
}
