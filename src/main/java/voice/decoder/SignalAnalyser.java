/*
 * Turns a stream of FFT frames into decoded code indexes for a listener. Each call to analyFFT
 * with a spectrum folds the FFT bins into pixel rows, picks up to three strong, well-separated
 * peaks, and uses them to extend or open frequency tracks in checkingFreq; tracks that stop
 * matching move into signals. When fft is null, or seven frames pass without a strong main peak,
 * the collected signals are sorted, overlapping ones marked nested, cut to the header/tail range,
 * split or gap-filled, and mapped to code indexes. Every frame's two main peaks are kept in
 * idx2Times by frame number, so later steps can look back at earlier frames.
 */
package voice.decoder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import voice.Constants;
import voice.LogHelper;

public class SignalAnalyser {
	/**
	 * A track that ends with at least this many order matches goes into checkedFreqs, and nearby
	 * tracks are then closed. The same bound decides whether closing a track gets logged.
	 */
	protected static final int minBigMatchCount = 2;

	private static final double LOG_TWO = Math.log(2);

	private static final String CODEBOOK = "0123456789abcdef";

	/**
	 * Maps code index minus one to the character shown in the decoded log string.
	 */
	private static final char[] CODE_CHAR = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	/**
	 * Reference frequency for frequency to cent calculations. This value is
	 * arbitrary, but it only makes sense to start counting at 0 Hz. Therefore I
	 * choose the frequency of the midi node 0 (A4 has midi node nr 69).
	 */
	private static final double REF_FREQ = 8.17579892;

	/**
	 * Status passed to onStopRecognition; failures are reported only while recoging is set.
	 */
	public static final int Recog_Success = 0;
	/**
	 * Used when fewer signals than minRegcoSignalCount were collected, or when the first or last
	 * frame of the decoded range is no longer in idx2Times.
	 */
	public static final int Recog_NotEnoughSignal = 100;
	/**
	 * Used when neither header nor tail was found, or when the header does not come before the
	 * tail.
	 */
	public static final int Recog_NotHeaderOrTail = 101;

	public static final int Recog_RecogCountZero = 105;

	/**
	 * Row distance within which an existing track lends its earlier frames to a new track at the
	 * same pitch.
	 */
	protected static final int normalFreqYDistance = 4;
	/**
	 * Minimum row separation between the main, second and third peaks, and the radius around a
	 * checked track inside which other tracks are closed.
	 */
	protected static final int maxFreqYDistance = 5;
	// 一个频率出现后多少个事件内又出现，可以被允许算一个
	protected static final int maxShortFreqCount = 2;
	protected final int maxValidFreqCount = 1;

	protected final int freqCountLong = 3;

	protected static final int maxSignalEventCount = 7;
	protected static final int maxMainMatchCount = 5;

	protected static final int maxPruneSignalEventCount = 5;
	protected static final int minPruneSignalEventCount = 4;
	/**
	 * Sum of all row amplitudes between minFreqPixY and maxFreqPixY in the current frame.
	 */
	float eventTotalAmplitude = 0;
	/**
	 * Expected number of symbols; gap filling stops once this many non-nested signals exist.
	 */
	int protocolLength = 10;
	final int duration = Constants.SYMBOL_DURATION;
	float sampleRate = Constants.SAMPLE_RATE;
	int bufferSize = 0;
	int overlap = 0;
	/**
	 * Code frequencies in ascending order: the first entry is the header, the last is the tail,
	 * and the entries between are data codes.
	 */
	int[] CODE_FREQUENCY = null;
	int minFrequency = 14800;
	int maxFrequency = 18800;
	/**
	 * FFT bin bounds, computed as frequency * bufferSize / SAMPLE_RATE with integer division; e.g.
	 * 14800 Hz with bufferSize 1024 at 44100 Hz gives bin 343.
	 */
	int minFreqIdx = 0;
	int maxFreqIdx = 0;
	/**
	 * Pixel rows of minFrequency and maxFrequency, recomputed on each frame.
	 */
	int minFreqPixY = 0;
	int maxFreqPixY = 0;
	/**
	 * Pixel row of each entry of CODE_FREQUENCY, filled once by initCodeY.
	 */
	int[] CODE_Y = null;
	/**
	 * Row gap between the second and third code frequencies; used only in a log line.
	 */
	int pitchDistance;
	int totalSignalCount = 0;
	int okSignalCount = 0;
	
	/**
	 * Finished tracks waiting to be decoded; cleared after each decode attempt.
	 */
	List<FrequencyInfo> signals = new ArrayList<FrequencyInfo>();
	/**
	 * Open tracks that are still being extended frame by frame.
	 */
	TreeSet<FrequencyInfo> checkingFreq = new TreeSet<FrequencyInfo>();
	/**
	 * Tracks that ended on this frame with enough order matches; rebuilt on every frame that has
	 * valid peaks.
	 */
	List<FrequencyInfo> checkedFreqs = new ArrayList<FrequencyInfo>(20);
	FFTVoiceRecognition.RecognitionListener listener;
	/**
	 * Frame counter; the first spectrum frame gets index 1, and it also serves as the key into
	 * idx2Times.
	 */
	long timeIdx = 0;
	long time = 0;
	int frequencyRowCount = 1250;
	/**
	 * One accumulator per pixel row, cleared at the start of each frame.
	 */
	FreqAmplitude[] pixeledAmplitudes = new FreqAmplitude[frequencyRowCount];
	FileOutputStream fos = null;

	/**
	 * idx2Times keeps at most this many frames. Once full, each new frame evicts the oldest key,
	 * and preDelTimeIdx then names the newest evicted frame. Frames up to and including it must
	 * not be looked up.
	 */
	int maxIdx2TimeCount = 200;
	long preDelTimeIdx = -1;
	Map<Long, EventInfo> idx2Times = new HashMap<Long, EventInfo>(350);
	StringBuffer sb = new StringBuffer(20480);

	/**
	 * Calibration of the ratio between the main peak and the average row: until enough frames are
	 * collected, the defaults 20 and 28 are used.
	 */
	boolean normalAmplitudeTop2AvgInited = false;
	int minNormalAmplitudeCount = 50;
	List<Double> findNormalAmplitudeTop2Avg = new ArrayList<Double>(
			minNormalAmplitudeCount * 2);
	double normalAmplitudeTop2Avg = 20;
	double minPeakAmplitudeTop2Avg = (normalAmplitudeTop2Avg * 1.4);

	/**
	 * Frame at which a track last moved into signals.
	 */
	long preSignalTime = 0;
	/**
	 * Last frame whose main peak passed the ratio test; seven frames without one trigger decoding.
	 */
	long preValidFreqAmplitudeTime = 0;

	int AudioBufferSize = 512 * 1000;
	ByteArrayOutputStream bos = null;
	boolean logErrorSignals = false;

	boolean logEvents = true;

	/**
	 * Number of signals needed before a decode is attempted; setProtocolLength resets it to the
	 * protocol length.
	 */
	int minRegcoSignalCount = protocolLength;

	StringBuffer logBuffer = new StringBuffer();
	/**
	 * Set when onStartRecognition fires, so that a failed decode is reported only if a start was
	 * announced.
	 */
	boolean recoging = false;

	/**
	 * Uses the given range as it is, without the 200 padding that setFreqs adds.
	 */
	public SignalAnalyser(int[] CODE_FREQUENCY, int minFreq, int maxFreq,
			int bufferSize, int overlap) {
		this.CODE_FREQUENCY = CODE_FREQUENCY;
		this.minFrequency = minFreq;
		this.maxFrequency = maxFreq;
		this.bufferSize = bufferSize;
		this.overlap = overlap;
		minFreqIdx = this.minFrequency * this.bufferSize / Constants.SAMPLE_RATE;
		maxFreqIdx = this.maxFrequency * this.bufferSize / Constants.SAMPLE_RATE;
	}

	/**
	 * Widens the current range just enough to cover every code frequency, then pads 200 on each
	 * side. With a range starting at 14800 and a lowest code of 15000, the lower bound becomes
	 * 14600, and each further call moves it down by another 200.
	 */
	public void setFreqs(int[] CODE_FREQUENCY) {
		this.CODE_FREQUENCY = CODE_FREQUENCY;
		for (int i = 0; i < CODE_FREQUENCY.length; i++) {
			int freq = CODE_FREQUENCY[i];
			if (freq < this.minFrequency)
				this.minFrequency = freq;
			if (freq > maxFrequency)
				maxFrequency = freq;
		}
		this.minFrequency -= 200;
		maxFrequency += 200;
		minFreqIdx = this.minFrequency * this.bufferSize / Constants.SAMPLE_RATE;
		maxFreqIdx = maxFrequency * bufferSize / Constants.SAMPLE_RATE;
	}

	public void setMinRegcoSignalCount(int minSignalCount) {
		this.minRegcoSignalCount = minSignalCount;
	}

	public void setProtocolLength(int protocolLength) {
		this.protocolLength = protocolLength;
		this.minRegcoSignalCount = protocolLength;
	}

	/**
	 * Bin 343 at 44100 Hz with a 1024-point FFT gives about 14771.8 Hz.
	 */
	public double binToHz(int binIndex, float sampleRate, int fftFrameSize) {
		return binIndex * sampleRate / ((double) fftFrameSize);
	}

	/**
	 * A null fft skips frame analysis and runs the decode step straight away. recoged records
	 * whether more than three signals existed before this frame, so onStartRecognition fires only
	 * on the frame that crosses that count.
	 */
	public void analyFFT(AudioData audioEvent, float[] fft, int fftsize) {
		boolean processNoSignal = fft == null;
		boolean recoged = signals.size() > 3;

		boolean processEvent = false;
		if (!processNoSignal) {
			boolean printDebug = logErrorSignals;

			// Incremented before any use, so each frame gets a new, strictly increasing key.
			timeIdx++;

			long preTime = time;
			time = System.currentTimeMillis();
			
			// With 200 entries stored, frame 201 evicts frame 1, frame 202 evicts frame 2, and so
			// on, keeping the last 200 frames.
			if (idx2Times.size() >= maxIdx2TimeCount) {
				if (preDelTimeIdx < 0) {
					preDelTimeIdx = 1;
				} else {
					preDelTimeIdx++;
				}
				idx2Times.remove(preDelTimeIdx);
			}
			// Must run before any CODE_Y lookup; the decode step relies on it having run on an
			// earlier spectrum frame.
			initCodeY();
			Arrays.fill(pixeledAmplitudes, null);

			FreqAmplitude mainFreq = null;

			// Several bins can fall into one row and their amplitudes are summed; mainFreq follows
			// whichever row total is largest so far. For example, 14771.8 Hz maps to row 837.
			for (int i = minFreqIdx; i < maxFreqIdx; i++) {
				if (i >= fft.length)
					break;

				double frequencyY = binToHz(i, sampleRate, fftsize);

				int pixelY = frequencyToHeight(frequencyY);
				if (pixeledAmplitudes[pixelY] == null)
					pixeledAmplitudes[pixelY] = new FreqAmplitude(pixelY, 0, 0);
				pixeledAmplitudes[pixelY].amplitude += fft[i];

				if (mainFreq == null
						|| pixeledAmplitudes[pixelY].amplitude > mainFreq.amplitude)
					mainFreq = pixeledAmplitudes[pixelY];

			}
			double mainAmplitude = 0;
			if (mainFreq != null) {
				mainAmplitude = mainFreq.amplitude;
				mainFreq.amplitudeColor = 255;
				mainFreq.peakType = 1;
				mainFreq.order = 1;
			}

			// Both sets are ordered by amplitude and hold only this frame's rows.
			validFreqs.clear();
			top2Freqs.clear();

			FreqAmplitude max2 = null;

			minFreqPixY = frequencyToHeight(minFrequency);
			maxFreqPixY = frequencyToHeight(maxFrequency);

			sb.setLength(0);
			eventTotalAmplitude = 0;
			// Keeps the two strongest rows in top2Freqs, where first() is the weaker one and is
			// replaced when a stronger row appears. max2 is the strongest row more than
			// maxFreqYDistance rows away from the main peak.
			for (int i = minFreqPixY; i <= maxFreqPixY; i++) {

				if (i >= pixeledAmplitudes.length)
					break;

				if (pixeledAmplitudes[i] != null) {
					eventTotalAmplitude += pixeledAmplitudes[i].amplitude;
					if (top2Freqs.size() < 2
							|| pixeledAmplitudes[i].amplitude > top2Freqs
									.first().amplitude) {
						if (top2Freqs.size() >= 2)
							top2Freqs.pollFirst();
						top2Freqs.add(pixeledAmplitudes[i]);
					}

					int sub = Math.abs(mainFreq.frequencyY
							- pixeledAmplitudes[i].frequencyY);
					if (sub > maxFreqYDistance) {

						if (max2 == null
								|| pixeledAmplitudes[i].amplitude > max2.amplitude) {
							max2 = pixeledAmplitudes[i];
						}
					}
				}
			}

			max2.peakType = 2;
			max2.order = 2;

			// max3 is the strongest row that is far enough from both the main peak and max2.
			FreqAmplitude max3 = null;
			for (int i = minFreqPixY; i <= maxFreqPixY; i++) {
				if (i >= pixeledAmplitudes.length)
					break;
				if (pixeledAmplitudes[i] != null) {

					int sub = Math.abs(mainFreq.frequencyY
							- pixeledAmplitudes[i].frequencyY);
					if (sub > maxFreqYDistance) {

						int subMax2 = Math.abs(max2.frequencyY
								- pixeledAmplitudes[i].frequencyY);
						if (subMax2 > maxFreqYDistance) {

							if (max3 == null
									|| pixeledAmplitudes[i].amplitude > max3.amplitude) {
								max3 = pixeledAmplitudes[i];
							}
						}
					}
				}
			}

			max3.peakType = 2;
			max3.order = 2;

			// Average of the rows in range without the two strongest. The divisor max-min-1 equals
			// the inclusive row count minus those two; rows 820 to 900 give 79.
			double normalAverageAmplitude = (eventTotalAmplitude
					- top2Freqs.first().amplitude - top2Freqs.last().amplitude)
					/ (maxFreqPixY - minFreqPixY - 1);

			double mainAmp2AvgNormalAmpRatio = mainAmplitude
					/ normalAverageAmplitude;
			boolean mainFreqIsPeak = mainAmp2AvgNormalAmpRatio >= minPeakAmplitudeTop2Avg;
			// 过滤非主频能量过小的（一般为噪音）
			if (!normalAmplitudeTop2AvgInited) {
				// Once 50 ratios are stored, their mean becomes the normal ratio and 1.4 times it
				// becomes the peak threshold; e.g. a mean of 5 gives 7. A ratio of 12 or more
				// empties the list, so only a run of quiet frames calibrates.
				if (findNormalAmplitudeTop2Avg.size() >= minNormalAmplitudeCount) {
					double totalAvg = 0;
					for (int i = 0; i < findNormalAmplitudeTop2Avg.size(); i++) {
						totalAvg += findNormalAmplitudeTop2Avg.get(i);
					}
					normalAmplitudeTop2Avg = totalAvg
							/ findNormalAmplitudeTop2Avg.size();
					minPeakAmplitudeTop2Avg = (normalAmplitudeTop2Avg * 1.4);
					normalAmplitudeTop2AvgInited = true;
				} else {
					if (mainAmp2AvgNormalAmpRatio < 12.0)
						findNormalAmplitudeTop2Avg
								.add(mainAmp2AvgNormalAmpRatio);
					else
						findNormalAmplitudeTop2Avg.clear();

				}
			}

			float max1Amplitude = mainFreq.amplitude;
			float max2Amplitude = max2.amplitude;
			float max3Amplitude = max3.amplitude;

			mainFreq.relative = max1Amplitude / max2Amplitude;
			max2.relative = max2Amplitude / max1Amplitude;
			max3.relative = max3Amplitude / max1Amplitude;

			// With an average row of 10 and a normal ratio of 5, the main peak needs 70 and max2
			// needs 50 plus more than a third of the main. For a main of 100 and max2 of 60, max2
			// is kept (0.6) and the main becomes peakType 2 (above 0.5). max3 is skipped because
			// 0.6 is not above 0.7.
			if (mainFreq.amplitude >= minPeakAmplitudeTop2Avg
					* normalAverageAmplitude) {
				validFreqs.add(mainFreq);
				if (max2.amplitude >= normalAmplitudeTop2Avg
						* normalAverageAmplitude) {
					double max2AmpRatio = max2.amplitude / mainFreq.amplitude;

					if (max2AmpRatio > 0.33) {
						int ampColor = 0;
						if (mainAmplitude > 0) {
							// Scales the max2/main ratio logarithmically so that a ratio of 1
							// gives about 255; a ratio of 0.6 gives 172.
							ampColor = (int) (Math.log1p(max2.amplitude
									/ mainAmplitude) / Math.log1p(1.0000001) * 255);
						}

						max2.amplitudeColor = ampColor;
						validFreqs.add(max2);
						if (max2AmpRatio > 0.5)
							mainFreq.peakType = 2;

						if (max3.amplitude >= normalAverageAmplitude
								* normalAmplitudeTop2Avg
								&& max3.amplitude / max2.amplitude > 0.8
								&& max2AmpRatio > 0.7)
							validFreqs.add(max3);
					} else {
						if (max2 != null)
							max2 = null;
					}
				} else {
					if (max2 != null)
						max2 = null;
				}

			} else
				max2 = null;
			// Records the main peak and either the accepted max2 or null; backfilling, gap filling
			// and logging read these later.
			idx2Times.put(timeIdx, new EventInfo(time, mainFreq, max2));

			if (validFreqs.size() > 0) {
				checkedFreqs.clear();

				// Tracks for which checkFreq returns false are closed. A closed track is kept as a
				// signal only if it lasted three or more and its last frame is still in idx2Times.
				// It joins checkedFreqs if it reached minBigMatchCount order matches.
				for (Iterator<FrequencyInfo> it = checkingFreq.iterator(); it
						.hasNext();) {
					FrequencyInfo checkingFreqInfo = it.next();
					if (checkingFreqInfo.checkFreq(timeIdx, validFreqs))
						continue;
					if (checkingFreqInfo.howLongTime() >= 3
							&& checkingFreqInfo.times.last().timeIdx > preDelTimeIdx) {
						preSignalTime = timeIdx;
						signals.add(checkingFreqInfo.removeSmallMatch());
						if (checkingFreqInfo.orderMatchCount >= minBigMatchCount)
							checkedFreqs.add(checkingFreqInfo);
					}
					it.remove();
				}
				boolean findLongEventCountSignal = false;
				// Open tracks within maxFreqYDistance rows of a track just checked are closed with
				// end reason 7 and kept as signals if long enough. Only one checked track is acted
				// on per open track.
				for (Iterator<FrequencyInfo> it = checkingFreq.iterator(); it
						.hasNext();) {
					FrequencyInfo checkingFreqInfo = it.next();
					for (int i = 0; i < checkedFreqs.size(); i++) {
						FrequencyInfo checked = checkedFreqs.get(i);
						int y = checkedFreqs.get(i).frequencyY;
						int sub = Math.abs(checkingFreqInfo.frequencyY - y);
						if (sub <= maxFreqYDistance) {
							// ended because a checked signal lies too close
							checkingFreqInfo.endReason = 7;
							it.remove();
							if (checkingFreqInfo.howLongTime() >= 3) {
								preSignalTime = timeIdx;
								signals.add(checkingFreqInfo.removeSmallMatch());
							}
							if (checkingFreqInfo.bigMatchCount >= minBigMatchCount) {
								logBuffer.setLength(0);

								logBuffer
										.append("warning:")
										.append(y)
										.append(" checked cause ")
										.append(checkingFreqInfo.frequencyY)
										.append(" removed:");

								// Each entry is written as frame(mainRow:secondRow=amplitude
								// ratio), or frame() if the frame was evicted.
								for (FrequencyMatch matchItem : checked.times) {
									EventInfo tmpEventInfo = idx2Times
											.get(matchItem.timeIdx);

									logBuffer
											.append(matchItem.timeIdx)
											.append("(")
											.append(tmpEventInfo == null ? ""
													: (tmpEventInfo.p1.frequencyY + (tmpEventInfo.p2 == null ? ""
															: (":" + tmpEventInfo.p2.frequencyY + "=" + String
																	.format("%.1f",
																			tmpEventInfo.p1.amplitude
																					/ tmpEventInfo.p2.amplitude)))))
											.append("),");
								}
								logBuffer.append("->");

								for (FrequencyMatch matchItem : checkingFreqInfo.times) {
									EventInfo tmpEventInfo = idx2Times
											.get(matchItem.timeIdx);

									logBuffer
											.append(matchItem.timeIdx)
											.append("(")
											.append(tmpEventInfo == null ? ""
													: (tmpEventInfo.p1.frequencyY + (tmpEventInfo.p2 == null ? ""
															: (":" + tmpEventInfo.p2.frequencyY + "=" + String
																	.format("%.1f",
																			tmpEventInfo.p1.amplitude
																					/ tmpEventInfo.p2.amplitude)))))
											.append("),");
								}
								info(logBuffer.toString());
							}

							break;
						}
					}

					if (!findLongEventCountSignal)
						findLongEventCountSignal = checkingFreqInfo
								.realHowLongTime() >= 5;

				}
				// Reusable probe that carries only a row, for the contains test below.
				FrequencyInfo checkFreqInfo = new FrequencyInfo(0);
				for (FreqAmplitude freq : validFreqs) {
					checkFreqInfo.frequencyY = freq.frequencyY;
					boolean checked = false;
					for (int i = 0; i < checkedFreqs.size(); i++) {
						int y = checkedFreqs.get(i).frequencyY;
						int sub = Math.abs(checkFreqInfo.frequencyY - y);
						if (sub <= maxFreqYDistance) {
							checked = true;
							break;
						}
					}
					// A new track is opened for a valid peak unless a checked track or an open
					// track already covers it.
					if (!checked && !checkingFreq.contains(checkFreqInfo)) {
						FrequencyInfo newFreq = new FrequencyInfo(freq.frequencyY);
						long findTime = Long.MAX_VALUE;
						// The earliest start among open tracks within normalFreqYDistance rows is
						// found. Requiring it to be after preDelTimeIdx keeps every replayed frame
						// present in idx2Times.
						for (FrequencyInfo freqInfoChecking : checkingFreq) {
							if (Math.abs(freqInfoChecking.frequencyY
									- newFreq.frequencyY) <= normalFreqYDistance) {
								long time = freqInfoChecking.times.first().timeIdx;
								if (time < findTime && time > preDelTimeIdx)
									findTime = time;
							}
						}
						if (findTime < Long.MAX_VALUE) {
							TreeSet<FreqAmplitude> findFreqSet = new TreeSet<FreqAmplitude>(
									freqAmplitudeComparator);
							// Replays the earlier frames into the new track. Any frame for which
							// checkFreq returns false empties its times, so only the run since the
							// last miss is kept.
							for (long idx = findTime; idx < timeIdx; idx++) {
								findFreqSet.clear();
								EventInfo findEventInfo = idx2Times.get(idx);
								findFreqSet.add(findEventInfo.p1);
								if (findEventInfo.p2 != null)
									findFreqSet.add(findEventInfo.p2);
								if (!newFreq.checkFreq(idx, findFreqSet)) {
									newFreq.times.clear();
								}
							}
						}
						newFreq.addTime(timeIdx, freq);
						checkingFreq.add(newFreq);
					}
				}

			}
			if (mainFreqIsPeak)
				preValidFreqAmplitudeTime = timeIdx;

			if (!recoged && signals.size() > 3) {
				recoging = true;
				if (listener != null)
					listener.onStartRecognition();
			}
			// For example, with the last peak at frame 100, frame 107 triggers the decode step.
			boolean atTimeout = timeIdx - preValidFreqAmplitudeTime >= 7;
			processEvent = atTimeout;

			boolean noSignal = (timeIdx - preSignalTime) >= 7;
		}
		// Open tracks that lasted three or more are flushed into signals before decoding.
		if (processNoSignal || processEvent) {

			for (FrequencyInfo freqinfo : checkingFreq) {
				if (freqinfo.howLongTime() >= 3) {

					signals.add(freqinfo.removeSmallMatch());
				}
			}

			List<FrequencyInfo> validSignals = new ArrayList<FrequencyInfo>(
					signals.size());
			int ret = Recog_Success;
			int[] result = null;
			int resLen = 0;
			if (signals.size() >= minRegcoSignalCount) {
				info("结束频率检查，开始信号识别:"
						+ (processEvent ? "频率被截断" : "信号被截断"));
				// Sorted by first frame; on a tie, the signal with more precise matches comes
				// first.
				Collections.sort(signals, new Comparator<FrequencyInfo>() {

					@Override
					public int compare(FrequencyInfo lhs, FrequencyInfo rhs) {
						int ret = (int) (lhs.times.first().timeIdx - rhs.times
								.first().timeIdx);
						if (ret == 0) {
							ret = lhs.preciseFreqCount - rhs.preciseFreqCount;
							return -ret;
						}
						return ret;
					}
				});

				int idx = 0;
				int size = signals.size();
				// Each signal is compared with at most the next four. The overlap w is inclusive;
				// ar1 is the overlap over freq2's length and ar2 is the overlap over freq1's
				// length. Signals within 5 rows of each other use realTimes instead. A signal is
				// marked nested only once, and the first reason wins.
				for (int i = 0; i < size; i++) {
					FrequencyInfo freq1 = signals.get(i);
					int j = i + 1;
					int k = 0;
					while (j < size && k < 4) {
						FrequencyInfo freq2 = signals.get(j);

						long start = Math.max(freq1.times.first().timeIdx,
								freq2.times.first().timeIdx);
						long end = Math.min(freq1.times.last().timeIdx,
								freq2.times.last().timeIdx);
						long w = end - start;
						double ar1 = 0;
						double ar2 = 0;
						if (Math.abs(freq1.frequencyY - freq2.frequencyY) <= 5) {
							start = Math.max(freq1.realTimes.first().timeIdx,
									freq2.realTimes.first().timeIdx);
							end = Math.min(freq1.realTimes.last().timeIdx,
									freq2.realTimes.last().timeIdx);
							w = end - start;
							w = w < 0 ? 0 : w + 1;
							double w1 = freq1.realTimes.last().timeIdx
									- freq1.realTimes.first().timeIdx + 1;
							double w2 = freq2.realTimes.last().timeIdx
									- freq2.realTimes.first().timeIdx + 1;
							ar1 = w / w2;
							ar2 = w / w1;
						} else {
							w = w < 0 ? 0 : w + 1;
							double w1 = freq1.times.last().timeIdx
									- freq1.times.first().timeIdx + 1;
							double w2 = freq2.times.last().timeIdx
									- freq2.times.first().timeIdx + 1;
							ar1 = w / w2;
							ar2 = w / w1;
						}

						// For freq1 spanning frames 10 to 13 and freq2 spanning 11 to 20: w=3,
						// ar1=0.3, ar2=0.75, so freq1 is nested by freq2 if freq2's average match
						// distance is under 3.
						if (ar2 >= 0.5 && ar1 < 0.5
								&& freq2.avgMatchDistance() < 3) {
							if (!freq1.isNested) {
								freq1.isNested = true;
								freq1.nestedBy = j;
								freq1.nestReason = 1;

							}
						} else if (ar2 < 0.5 && ar1 >= 0.5
								&& freq1.avgMatchDistance() < 3) {
							if (!freq2.isNested) {
								freq2.isNested = true;
								freq2.nestedBy = i;
								freq2.nestReason = 1;
							}
						} else if (ar2 >= 0.5 && ar1 >= 0.5) {
							// When the two overlap each other by half or more, the weighted score
							// (big*100 + order*10 + precise) decides which one is nested.
							int score1 = freq1.bigMatchCount * 100
									+ freq1.orderMatchCount * 10
									+ freq1.preciseFreqCount;
							int score2 = freq2.bigMatchCount * 100
									+ freq2.orderMatchCount * 10
									+ freq2.preciseFreqCount;

							if (score1 >= score2
									&& freq1.avgMatchDistance() < 3) {

								if (!freq2.isNested) {
									freq2.isNested = true;
									freq2.nestedBy = i;
									freq2.nestReason = 2;

								}
							} else if (freq2.avgMatchDistance() < 3
									&& !freq1.isNested) {
								freq1.isNested = true;
								freq1.nestedBy = j;
								freq1.nestReason = 2;

							}
						}
						j++;
						k++;
					}
					validSignals.add(freq1);
					freq1.idx = idx++;
				}
				info("valid signal count:" + idx);
				// Frames per second is sampleRate/(bufferSize-overlap). Multiplied by
				// duration/1000, it gives the expected frames per symbol, which is only logged.
				double tmpSignalPerSeconds = sampleRate / (bufferSize - overlap);
				double eventPerSignal = tmpSignalPerSeconds * duration / 1000;

				int header = frequencyToHeight(CODE_FREQUENCY[0]);
				int tail = frequencyToHeight(CODE_FREQUENCY[CODE_FREQUENCY.length - 1]);
				
				int headerIdx = -1;
				int tailIdx = -1;
				// 反向取得起始位
				for (int i = validSignals.size() - 1; i >= 0; i--) {
					FrequencyInfo signal = validSignals.get(i);
					if (signal.isNested) {
						continue;
					}
					// The list is scanned from the end. A tail counts only in the upper half of
					// the list, and the header keeps moving earlier until it lies before a found
					// tail.
					if ((headerIdx < 0 || headerIdx >= tailIdx)
							&& Math.abs(signal.frequencyY - header) <= 5) {
						headerIdx = i;
					} else if (Math.abs(signal.frequencyY - tail) <= 5
							&& i > (validSignals.size() / 2)) {
						tailIdx = i;
					}
					if (headerIdx >= 0 && tailIdx > 0 && headerIdx < tailIdx)
						break;
				}
				if (headerIdx < 0 && tailIdx < 0
						|| (headerIdx >= 0 && tailIdx >= 0 && headerIdx >= tailIdx)) {
					info("data error:signalStart:" + headerIdx + ",signalEnd:"
							+ tailIdx);
					ret = Recog_NotHeaderOrTail;
				} else {

					// A view from the header (or the start) through the tail (or the end);
					// removals and insertions below go through it into validSignals.
					List<FrequencyInfo> list = validSignals
							.subList(headerIdx < 0 ? 0 : headerIdx,
									tailIdx < 0 ? validSignals.size() : tailIdx + 1);

					long endTime = list.get(list.size() - 1).times.last().timeIdx;
					long beginTime = list.get(0).times.first().timeIdx;

					double eventCount = (endTime - beginTime + 1);

					EventInfo printEendEventInfo = idx2Times.get(endTime);
					EventInfo printStartEventInfo = idx2Times.get(beginTime);
					// Both end frames must still be in idx2Times; otherwise the attempt fails with
					// Recog_NotEnoughSignal.
					if (printEendEventInfo != null && printStartEventInfo != null
							&& printEendEventInfo.timeIdx > printStartEventInfo.timeIdx && endTime > beginTime) {

						double seconds = (printEendEventInfo.timeIdx - printStartEventInfo.timeIdx) / (endTime - beginTime);
						double eventCountPerSignal = duration / seconds;
						info("header:" + header + ",tail:" + tail + ",eventPerSignal:" + eventPerSignal + ",realEventPerSignal:"
								+ eventCountPerSignal + ",pitchDistance:" + pitchDistance);

						// 用最大时间差计算出错频率，重新分割频率
						double preHowManyTail = (eventCountPerSignal * list.size());
						info("event count * realEventPerSignal:" + preHowManyTail + ",actual event count:"
								+ eventCount + ",signalStart:" + headerIdx + ",signalEnd:" + tailIdx);

						// Splits the longest signal while the frames spanned exceed the expected
						// frames by more than one symbol. With 6 frames per symbol, 8 signals (48
						// frames) and 62 actual frames: 14/6 is above 1, so a span of 17 is split
						// into round(2.83)=3 parts. That gives 10 signals (60 frames), and the
						// loop stops.
						while ((eventCount - preHowManyTail)
								/ eventCountPerSignal > 1) {
							long maxSpan = 0;
							int maxSpanIdx = -1;
							for (int i = 0; i < list.size(); i++) {
								FrequencyInfo freq = list.get(i);
								long span = freq.times.last().timeIdx
										- freq.times.first().timeIdx;
								if (span > maxSpan) {
									maxSpanIdx = i;
									maxSpan = span;
								}
							}
							long count = Math.round(maxSpan / eventCountPerSignal);
							// A span of about one symbol cannot be split further, so the loop ends
							// instead of repeating.
							if (count <= 1)
								break;
							FrequencyInfo maxSpanFreq = list.get(maxSpanIdx);

							info(maxSpanFreq.frequencyY + " split to:" + count);
							list.remove(maxSpanIdx);
							long firstTimeIdx = maxSpanFreq.times.first().timeIdx;
							long subSignalStartTimeIdx = maxSpanFreq.times.first().timeIdx;
							long subSignalEndTimeIdx = maxSpanFreq.times.last().timeIdx;
							FrequencyMatch currentEventInfo = maxSpanFreq.times.first();
							for (int i = 0; i < count; i++) {
								// Boundaries are proportional; for a span from 100 to 117 split
								// into 3, they fall at 105, 111 and 117, and each part takes the
								// frames up to its boundary.
								long splitEndTimeIdx = (long) (subSignalStartTimeIdx + (subSignalEndTimeIdx - subSignalStartTimeIdx) * (i + 1) / (double) count);
								FrequencyInfo subSignal = new FrequencyInfo(
										maxSpanFreq.frequencyY, firstTimeIdx,
										currentEventInfo.frequency);
								subSignal.idx = maxSpanFreq.idx;
								while (maxSpanFreq.times.size() > 0
										&& maxSpanFreq.times.first().timeIdx <= splitEndTimeIdx) {
									currentEventInfo = maxSpanFreq.times.pollFirst();
									subSignal.addTime(currentEventInfo);
								}
								list.add(i + maxSpanIdx, subSignal);
								firstTimeIdx = splitEndTimeIdx + 1;

							}

							preHowManyTail = (eventCountPerSignal * list.size());
							info("event count * realEventPerSignal:" + preHowManyTail + ",actual event count:"
									+ eventCount);
						}
						boolean needSubDecoder = true;

						// fill the widest gap between valid signals while fewer than protocolLength remain
						do {

							// Finds the widest gap between consecutive non-nested signals. While
							// fewer than protocolLength remain and the gap is at least 2 frames, a
							// signal covering the gap frames is inserted. After insertion that gap
							// shrinks to 1, so the loop ends.
							needSubDecoder = false;
							int countIdx = 0;
							long maxDisTime = 0;
							int maxDisTimeIdx = -1;
							int maxDisPreIdx = -1;
							int lastValidIdx = -1;
							for (int i = 0; i < list.size(); i++) {
								FrequencyInfo freq1 = list.get(i);
								FrequencyInfo freq2 = lastValidIdx >= 0 ? list
										.get(lastValidIdx) : null;

								if (!freq1.isNested) {
									countIdx++;
									long distance = freq2 == null ? 0
											: (freq1.times.first().timeIdx - freq2.times
													.last().timeIdx);
									if (distance > maxDisTime) {
										maxDisTimeIdx = i;
										maxDisTime = distance;
										maxDisPreIdx = lastValidIdx;
									}
									lastValidIdx = i;
								}
							}
							if (countIdx < protocolLength
									&& (maxDisTime >= 2)) {

								FrequencyInfo freq1 = list
										.get(maxDisTimeIdx);
								FrequencyInfo freq2 = list
										.get(maxDisPreIdx);
								FrequencyInfo newFreq = new FrequencyInfo(
										freq1.frequencyY);
								newFreq.idx = freq1.idx;
								int newFreqY = 0;
								long startTimeIdx = freq2.times.last().timeIdx + 1;

								long endTimeIdx = freq1.times.first().timeIdx;
								for (long eventIdx = startTimeIdx; eventIdx < endTimeIdx; eventIdx++) {
									EventInfo eventInfo = idx2Times.get(eventIdx);
									FreqAmplitude freqAmp = eventInfo.p1;
									// For each gap frame, the second peak is preferred, then the
									// main one, if it lies more than maxFreqYDistance rows from
									// both neighbours. Otherwise the main peak is used and the row
									// comes from the following signal.
									if (eventInfo.p2 != null
											&& Math.abs(eventInfo.p2.frequencyY
													- freq1.frequencyY) > maxFreqYDistance
											&& Math.abs(eventInfo.p2.frequencyY
													- freq2.frequencyY) > maxFreqYDistance) {
										freqAmp = eventInfo.p2;
										newFreqY = freqAmp.frequencyY;
									} else if (eventInfo.p1 != null
											&& Math.abs(eventInfo.p1.frequencyY
													- freq1.frequencyY) > maxFreqYDistance
											&& Math.abs(eventInfo.p1.frequencyY
													- freq2.frequencyY) > maxFreqYDistance) {
										freqAmp = eventInfo.p1;
										newFreqY = freqAmp.frequencyY;
									}
									newFreq.addTime(eventIdx, freqAmp);
								}
								if (newFreqY > 0)
									newFreq.frequencyY = newFreqY;

								info("insert new signal:" + newFreq.idx + "("
										+ newFreq.frequencyY + ")");
								list.add(maxDisTimeIdx, newFreq);
								countIdx++;

								needSubDecoder = true;
							} else
								break;
						} while (needSubDecoder);
						// Only non-nested signals are mapped. Any index found, header and tail
						// included, goes into result. Only data codes produce a character, and
						// index 17 repeats the previous one. Rows with no nearby code show as 'x'
						// in the log only.
						result = new int[80];
						StringBuffer sbx = new StringBuffer(30);
						char lastChar = 0;
						for (int i = 0; i < list.size(); i++) {
							FrequencyInfo freq = list.get(i);
							String codeString = "   ";
							char ch = '\0';
							if (!freq.isNested) {
								int idx2 = getIdxFromFrequency(freq.frequencyY);
								if (idx2 >= 0 && idx2 < CODE_Y.length) {

									result[resLen++] = idx2;

									if (idx2 > 0 && idx2 < (CODE_Y.length - 1)) {
										codeString = CODE_Y[idx2 - 1] + "";
										ch = idx2 == 17 ? lastChar
												: CODE_CHAR[idx2 - 1];
										lastChar = ch;
									}

								} else {
									ch = 'x';
								}

								if (ch != 0)
									sbx.append(ch);
							}

							// Logs index, row, end reason, code, nesting, lengths and match
							// counts, then every frame with its peak amplitudes.
							logBuffer.setLength(0);
							logBuffer
									.append(freq.idx < 10 ? "0" : "")
									.append(freq.idx)
									.append(":")
									.append(freq.frequencyY)
									.append(String
											.format("(end:%d,matchDistance:%.1f)",
													freq.endReason,
													freq.avgMatchDistance()))
									.append("(").append(codeString).append("->")
									.append(ch).append(")").append(":ok:")
									.append(!freq.isNested ? 1 : 0)
									.append("(")
									.append(freq.isNested ? String.format("%2d",
											freq.nestedBy) : "  ").append(")")
									.append("(").append(freq.realHowLongTime())
									.append(",").append(freq.howLongTime())
									.append(",").append(freq.bigMatchCount)
									.append(",").append(freq.orderMatchCount)
									.append(",").append(freq.preciseFreqCount)
									.append("):");

							for (FrequencyMatch timeInfo : freq.times) {

								EventInfo tmpEventInfo = idx2Times
										.get(timeInfo.timeIdx);
								logBuffer
										.append(timeInfo.timeIdx)
										.append("(")
										.append(tmpEventInfo == null ? ""
												: (tmpEventInfo.p1.frequencyY + (tmpEventInfo.p2 == null ? String
														.format("(%.2f)",
																tmpEventInfo.p1.amplitude)
														: (":" + tmpEventInfo.p2.frequencyY + "=" + String
																.format("%.2f/%.2f=%.2f",
																		tmpEventInfo.p1.amplitude,
																		tmpEventInfo.p2.amplitude,
																		tmpEventInfo.p1.amplitude
																				/ tmpEventInfo.p2.amplitude)))))
										.append("),");
							}
							info(logBuffer.toString());
						}

						info("real valid signal count:" + list.size()
								+ ", chars:" + sbx);
						if (listener != null)
							listener.onStopRecognition(Recog_Success, result, resLen);
						ret = Recog_Success;
					} else {
						ret = Recog_NotEnoughSignal;
					}
				}
				// Counts each attempt that had enough signals, whatever its outcome.
				totalSignalCount++;

			} else {
				if (signals.size() > 0) {

					info("not enough signals,all signal discards:"
							+ signals.size());

				}
				ret = Recog_NotEnoughSignal;
			}

			if (listener != null) {
				// 进行了识别，结束识别
				if (ret != Recog_Success) {
					if (recoging)
						listener.onStopRecognition(ret, null, 0);
				}

			}
			// Per-message state is reset, while timeIdx and idx2Times carry on across messages.
			recoging = false;
			signals.clear();
			checkingFreq.clear();
			if (bos != null)
				bos.reset();
		}
	}

	/**
	 * Built once on the first spectrum frame. It needs at least three code frequencies, because
	 * pitchDistance reads index 2.
	 */
	private void initCodeY() {
		if (CODE_Y == null) {

			CODE_Y = new int[CODE_FREQUENCY.length];
			for (int i = 0; i < CODE_FREQUENCY.length; i++) {
				CODE_Y[i] = frequencyToHeight(CODE_FREQUENCY[i]);
			}

			pitchDistance = CODE_Y[2] - CODE_Y[1];
		}
	}

	/**
	 * Searches only the data codes, so CODE_Y must be ascending. A row that misses is assigned to
	 * the nearer neighbour, which may be the header or tail, if it lies within 5 rows. With rows
	 * [800,810,820,830,840], row 823 gives index 2, 826 gives 3, and 835 gives 3 because ties go
	 * to the lower one.
	 */
	private int getIdxFromFrequency(int frequencyY2) {
		int idx = Arrays.binarySearch(CODE_Y, 1, CODE_Y.length - 1, frequencyY2);
		if (idx >= 0) {
			return idx;
		}
		int insertAt = -(idx + 1);
		int pre = insertAt == 0 ? 1000 : (frequencyY2 - CODE_Y[insertAt - 1]);
		int post = insertAt < CODE_Y.length ? (CODE_Y[insertAt] - frequencyY2)
				: 1000;
		if (pre <= post) {
			if (pre <= 5)
				return insertAt - 1;
		} else {
			if (post <= 5)
				return insertAt;
		}

		return -1;
	}

	protected void info(String msg) {
		LogHelper.i("signalAnalyser", msg);
	}

	private float sumFreqRangeAmplitude(FreqAmplitude[] freqs, int freqYIdx,
			float lowLimit) {

		float ret = 0;
		lowLimit = lowLimit * 4;
		for (int i = freqYIdx - 5; i <= freqYIdx + 5; i++) {
			if (i < 0 || i >= freqs.length)
				continue;
			if (freqs[i] != null && freqs[i].amplitude > lowLimit)
				ret += freqs[i].amplitude;
		}
		return ret;
	}

	/**
	 * Calculates the absolute cent value of the given pitch in Hz, counted
	 * from REF_FREQ; an octave is 1200 cent.
	 * 
	 * @param frequencyInHertz
	 *            The pitch in Hz.
	 * @return The absolute number of cent for the given frequency.
	 * @throws IllegalArgumentException
	 *             If the frequency is smaller than or equal to zero.
	 */
	public static double hertzToAbsoluteCent(double frequencyInHertz) {
		// The negated comparison also rejects NaN.
		if (!(frequencyInHertz > 0))
			throw new IllegalArgumentException(
					"Pitch in Hz schould be greater than zero, is "
							+ frequencyInHertz);
		// Twice REF_FREQ gives 1200 cent.
		return Math.log(frequencyInHertz / REF_FREQ) * 1200 / LOG_TWO;
	}

	/**
	 * Maps 50 to 22000 Hz linearly onto rows 1 to 1250, about 17.6 Hz per row; anything outside
	 * maps to row 0. For example, 14800 Hz gives row 839.
	 */
	private int frequencyToHeight(double freq) {
		int idx = 0;
		if (freq != 0 && freq > 50 && freq < 22000) {

			double ret = (freq - 50) / 22000 * frequencyRowCount;
			idx = (int) ret + 1;
		}

		return idx;

	}

	/**
	 * Orders by amplitude ascending, so first() is the weakest entry. Distinct rows with equal
	 * amplitude are ordered by hash code so that a TreeSet keeps both.
	 */
	Comparator freqAmplitudeComparator =new  FreqAmplitudeComparator();
	private static class FreqAmplitudeComparator implements Comparator<FreqAmplitude>{

		public int compare(FreqAmplitude lhs, FreqAmplitude rhs) {
			double ret = lhs.amplitude - rhs.amplitude;
			if (ret > 0)
				return 1;
			if (ret == 0) {
				if (lhs == rhs)
					return 0;
				ret = lhs.hashCode() - rhs.hashCode();
			} else {
				return -1;
			}
			return (int) ret;
		}
		
	}
	
	Comparator freqYComparator = new Comparator<FreqAmplitude>() {

		public int compare(FreqAmplitude lhs, FreqAmplitude rhs) {
			return lhs.frequencyY - rhs.frequencyY;
		}
			
	};
	/**
	 * This frame's accepted peaks, weakest first; between one and three entries when non-empty.
	 */
	TreeSet<FreqAmplitude> validFreqs = new TreeSet<FreqAmplitude>(
			freqAmplitudeComparator);

	TreeSet<FreqAmplitude> top2Freqs = new TreeSet<FreqAmplitude>(
			freqAmplitudeComparator);

	public int getMinFreqIdx() {
		return minFreqIdx;
	}

	public int getMaxFreqIdx() {
		return maxFreqIdx;
	}

	public FFTVoiceRecognition.RecognitionListener getListener() {
		return listener;
	}

	public void setListener(FFTVoiceRecognition.RecognitionListener recognitionListener) {
		this.listener = recognitionListener;
	}

	public boolean isLogErrorSignals() {
		return logErrorSignals;
	}

	public void setLogErrorSignals(boolean logErrorSignals) {
		this.logErrorSignals = logErrorSignals;
	}

}
