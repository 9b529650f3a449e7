/*
 * Follows one frequency across successive frames: on each frame checkFreq picks the nearest peak
 * within 5 of frequencyY and either appends it via addTime or ends the track and records an
 * endReason. addTime keeps running counters and the indices of the strongest amplitude and
 * relative entries, which the end rules and removeSmallMatch read. After tracking,
 * removeSmallMatch can shrink times to a short contiguous window around the strongest peak, while
 * realTimes still holds the full list.
 */
package voice.decoder;

import java.util.Set;

class FrequencyInfo implements Comparable<FrequencyInfo>
{

    int frequencyY;

    boolean isNested = false;
    int nestedBy = -1;
    int nestReason = 0;

    int preciseFreqCount = 0;
    float avgMatchDistance = -1;
    int shortFreqCount = 0;
    int prePeakType = 1;
    int preOrderType = 1;
    int idx = 0;
    int bigMatchCount = 0;
    int orderMatchCount = 0;
    MyArrayList<FrequencyMatch> times = new MyArrayList<FrequencyMatch>();
    /**
     * Starts as the same list as times; removeSmallMatch replaces times but not this field, so
     * realTimes and realHowLongTime keep the untrimmed track.
     */
    MyArrayList<FrequencyMatch> realTimes = times;
    /**
     * Indices into times, -1 before the first match; addTime re-points them when a new entry beats
     * the current one or when they fall outside times.
     */
    int maxAmplitudeIdx = -1;
    int maxRelativeIdx = -1;

    boolean preDowning = false;
    /**
     * Besides the codes below, checkFreq sets 8 when the nearest peak is more than 5 away from the
     * last matched peak.
     */
    int endReason = 0;
    // 0 normal
    // 1 断裂
    // 2 下降
    // 3 Index2Bigger
    // 4 IndexBigger
    // 5 DownIndex2Bigger
    // 6 H2H

    FrequencyInfo(int frequencyY)
    {
        this.frequencyY = frequencyY;
    }

    FrequencyInfo(int frequencyY, long timeIdx, FreqAmplitude freqAmpo)
    {
        this.frequencyY = frequencyY;
        addTime(timeIdx, freqAmpo);
    }

    @Override
    public int compareTo(FrequencyInfo other)
    {
        return frequencyY - other.frequencyY;
    }

    public long howLongTime()
    {
        // Inclusive span in frames: matches at 10 and 14 give 5, even if frames in between were
        // missed.
        return times.last().timeIdx - times.first().timeIdx + 1;
    }

    public long realHowLongTime()
    {
        return realTimes.last().timeIdx - realTimes.first().timeIdx + 1;
    }

    public float avgMatchDistance()
    {
        // Cached after the first call, so matches added later do not change the returned value.
        if (avgMatchDistance >= 0)
        {
            return avgMatchDistance;
        }

        float sum = 0;
        for (int i = 0; i < times.size(); i++)
        {
            sum += Math.abs(frequencyY - times.get(i).frequency.frequencyY);
        }

        return avgMatchDistance = sum / times.size();
    }

    public boolean checkFreq(long timeIdx, Set<FreqAmplitude> matchFreqs)
    {
        boolean down = false;

        FreqAmplitude miniDistanceFreqObj = null;
        int miniDistance = Integer.MAX_VALUE;
        // Only peaks within 5 of frequencyY qualify; on equal distance the first one seen in the
        // set's iteration order wins.
        for (FreqAmplitude freqObject : matchFreqs)
        {
            int distance = Math.abs(frequencyY - freqObject.frequencyY);
            if (distance <= 5 && distance < miniDistance)
            {
                miniDistance = distance;
                miniDistanceFreqObj = freqObject;
            }
        }

        if (miniDistanceFreqObj != null)
        {
            if (times.size() > 0
                    && Math.abs(times.get(times.size() - 1).frequency.frequencyY - miniDistanceFreqObj.frequencyY) > 5)
            {
                endReason = 8;
                return false;
            }

            // down means the last two amplitudes were falling and the new one is below either of
            // them, e.g. 10, 8, then 7.
            if (times.size() >= 2
                    && (times.get(times.size() - 2).frequency.amplitude > times.get(times.size() - 1).frequency.amplitude)
                    && (times.get(times.size() - 1).frequency.amplitude > miniDistanceFreqObj.amplitude || times
                            .get(times.size() - 2).frequency.amplitude > miniDistanceFreqObj.amplitude))
            {
                down = true;
            }

            // A track of exactly two entries ends when it keeps falling, has no order-1 matches,
            // and both stored peaks and the new one have peakType 2.
            if (down
                    && orderMatchCount == 0
                    && times.size() == 2
                    && miniDistanceFreqObj.peakType == 2 && times.last().frequency.peakType == 2
                    && times.first().frequency.peakType == 2)
            {
                endReason = 2;
                return false;
            }

            // Two peakType-2 frames in a row end the track once it has at least two peakType-1
            // matches, or at least two order-1 matches with the previous and new order both 2; the
            // new peak is added before ending.
            if (miniDistanceFreqObj.peakType == 2 && prePeakType == 2)
            {
                if (bigMatchCount >= 2)
                {
                    addTime(timeIdx, miniDistanceFreqObj);
                    endReason = 3;
                    return false;
                }
                else if (orderMatchCount >= 2 && preOrderType == 2 && miniDistanceFreqObj.order == 2)
                {
                    addTime(timeIdx, miniDistanceFreqObj);
                    endReason = 4;
                    return false;
                }
            }

            // After a falling or missed frame, a rise above the last amplitude ends the track when
            // the last entry has peakType 2 (with peakType-1 matches present) or order 2 (with
            // only order-1 matches).
            if (times.size() > 0 && preDowning && times.last().frequency.amplitude < miniDistanceFreqObj.amplitude
                    && (bigMatchCount > 0 && times.last().frequency.peakType == 2 || bigMatchCount == 0
                            && orderMatchCount > 0 && times.last().frequency.order == 2))
            {
                endReason = 5;
                return false;
            }

            // With six or more entries, a dip in the last amplitude followed by a rise into a
            // peakType-2 peak ends the track.
            if (times.size() >= 6 && times.last().frequency.amplitude < times.get(times.size() - 2).frequency.amplitude
                    && times.last().frequency.amplitude < miniDistanceFreqObj.amplitude
                    && miniDistanceFreqObj.peakType == 2)
            {
                if (bigMatchCount > 0)
                {
                    if (times.last().frequency.peakType == 2)
                    {

                    }
                }

                endReason = 5;
                return false;
            }
            // The peakType pattern 1, 1, 2 followed by a new 1 ends the track.
            if (times.size() > 3 && miniDistanceFreqObj.peakType == 1
                    && times.last().frequency.peakType == 2 && times.get(times.size() - 2).frequency.peakType == 1
                    && times.get(times.size() - 3).frequency.peakType == 1)
            {
                endReason = 6;
                return false;
            }

            addTime(timeIdx, miniDistanceFreqObj);
            // Only a successful match records down; a missed frame forces preDowning to true
            // below.
            preDowning = down;
            return true;
        }
        // 找不到本频率，相邻频率可能分裂，容忍一次断裂
        shortFreqCount++;
        preDowning = true;
        // addTime resets shortFreqCount, so only two consecutive missed frames end the track.
        if (shortFreqCount >= 2)
        {
            endReason = 1;
            return false;
        }

        return true;
    }

    public void addTime(long timeIdx, FreqAmplitude freqAmpo)
    {
        addTime(new FrequencyMatch(timeIdx, freqAmpo));
    }

    public FrequencyInfo removeSmallMatch()
    {
        // Tracks spanning five frames or fewer are kept whole.
        if (times.last().timeIdx - times.first().timeIdx + 1 <= 5)
        {
            return this;
        }
        int leftIdx = maxAmplitudeIdx;
        int rightIdx = leftIdx;
        // When the loudest entry has order 2 and order-1 matches exist, the window grows from the
        // entry with the highest relative value instead.
        if (times.get(maxAmplitudeIdx).frequency.order == 2 && orderMatchCount > 0)
        {
            leftIdx = maxRelativeIdx;
            rightIdx = leftIdx;
        }
        // Grows the window one entry at a time, only onto neighbours exactly one frame away; an
        // order-1 neighbour beats an order-2 one, otherwise the higher relative wins and ties go
        // left. It stops at a span of five frames or when neither side has an adjacent neighbour,
        // so contiguous frames with the peak at index 4 end as a five-entry window around it.
        while (leftIdx >= 0 || rightIdx < times.size())
        {
            FreqAmplitude leftNear = null;
            FreqAmplitude rightNear = null;
            if (leftIdx - 1 >= 0 && times.get(leftIdx).timeIdx - times.get(leftIdx - 1).timeIdx == 1)
            {
                leftNear = times.get(leftIdx - 1).frequency;
            }
            if (rightIdx + 1 < times.size() && times.get(rightIdx + 1).timeIdx - times.get(rightIdx).timeIdx == 1)
            {
                rightNear = times.get(rightIdx + 1).frequency;
            }
            if (leftNear != null && rightNear == null)
            {
                leftIdx--;
            }
            else if (leftNear == null && rightNear != null)
            {
                rightIdx++;
            }
            else if (leftNear != null && rightNear != null)
            {
                if (leftNear.order == 1 && rightNear.order == 2)
                {
                    leftIdx--;
                }
                else if (leftNear.order == 2 && rightNear.order == 1)
                {
                    rightIdx++;
                }
                else
                {
                    float leftRelative = leftNear.relative;
                    float rightRelative = rightNear.relative;
                    if (leftNear.relative < 1 || rightNear.relative < 1)
                    {
                        leftRelative = leftNear.relative;
                        rightRelative = rightNear.relative;
                    }
                    if (leftNear.relative >= rightNear.relative)
                    {
                        leftIdx--;
                    }
                    else
                    {
                        rightIdx++;
                    }
                }
            }
            else
            {
                break;
            }
            if (times.get(rightIdx).timeIdx - times.get(leftIdx).timeIdx + 1 >= 5)
            {
                break;
            }
        }
        // Only times is replaced; the counters and max indices still describe the full track.
        MyArrayList<FrequencyMatch> realTimes = new MyArrayList<FrequencyMatch>(rightIdx - leftIdx + 1);
        for (int i = leftIdx; i <= rightIdx; i++)
        {
            realTimes.add(times.get(i));
        }
        times = realTimes;

        return this;
    }

    public void addTime(FrequencyMatch frequencyMatchRelativeObj)
    {
        times.add(frequencyMatchRelativeObj);
        // The strict comparison keeps the earlier index when values are equal.
        if (maxAmplitudeIdx < 0 || maxAmplitudeIdx >= times.size()
                || frequencyMatchRelativeObj.frequency.amplitude > times.get(maxAmplitudeIdx).frequency.amplitude)
        {
            maxAmplitudeIdx = times.size() - 1;
        }
        if (maxRelativeIdx < 0 || maxRelativeIdx >= times.size()
                || frequencyMatchRelativeObj.frequency.relative > times.get(maxRelativeIdx).frequency.relative)
        {
            maxRelativeIdx = times.size() - 1;
        }

        if (frequencyMatchRelativeObj.frequency.peakType == 1)
        {
            bigMatchCount++;
        }
        if (frequencyMatchRelativeObj.frequency.order == 1)
        {
            orderMatchCount++;
        }
        // A successful match clears the miss count and remembers this peak's types for the next
        // checkFreq call.
        shortFreqCount = 0;
        prePeakType = frequencyMatchRelativeObj.frequency.peakType;
        preOrderType = frequencyMatchRelativeObj.frequency.order;
        if (this.frequencyY == frequencyMatchRelativeObj.frequency.frequencyY)
        {
            preciseFreqCount++;
        }
    }
}
