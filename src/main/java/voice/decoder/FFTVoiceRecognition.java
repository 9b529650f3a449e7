/*
 * Pulls audio buffers from a DataSource in a blocking loop, turns each frame into a magnitude
 * spectrum with an FFT, and hands the spectrum plus the raw buffer to a SignalAnalyser, which
 * reports results through the RecognitionListener it holds. start() runs on the caller's thread
 * until stop() flips the shared state, the source returns null, or a buffer with no byte data
 * marks the end of input. pauseSignalRecognition and pauseDirectiveRecognition set wall-clock
 * deadlines that process() checks on every frame to skip work.
 */
package voice.decoder;

import voice.Buffer;
import voice.Constants;
import voice.DataSource;
import voice.LogHelper;
import voice.decoder.fft.AudioFormat;
import voice.decoder.fft.FFT;

public class FFTVoiceRecognition
{
    private final static String TAG = "FFTVoiceRecognition";

    public interface RecognitionListener
    {
        public void onStartRecognition();

        public void onStopRecognition(int stateCode, int[] freqs, int times);
    }

    private final static int STATE_START = 1;
    private final static int STATE_STOP = 2;

    private int mState;
    /**
     * Holds magnitudes for bins up to half the FFT size; only the analyser's bin range is
     * rewritten per frame, so other entries keep older values, starting at zero.
     */
    float[] amplitudes;
    /**
     * Twice the FFT size; each frame's float samples are copied to its start and the FFT then
     * works on this array in place.
     */
    float[] transformbuffer;

    FFT fft;
    SignalAnalyser signalAnalyser;
    private VoiceRecognition.AnalyseType analyseType = VoiceRecognition.AnalyseType.Both;
    /**
     * Wall-clock deadlines in milliseconds; 0 means the analysis is active from the start.
     */
    long signalContinueTime = 0;
    long directiveContinueTime = 0;
    DataSource dataSource;
    BufferDataData audioData;

    public FFTVoiceRecognition(DataSource dataSource, AudioFormat audioFormat, int fftFrameSize, int totalFrameSize, int sampleRate)
    {
        super();
        fft = new FFT(fftFrameSize);

        amplitudes = new float[fftFrameSize / 2];
        mState = STATE_STOP;
        this.dataSource = dataSource;
        // The anonymous subclass only redirects the analyser's info logging to the debug log.
        signalAnalyser = new SignalAnalyser(Constants.CODE_FREQUENCY, 14800, 18800,
                totalFrameSize, sampleRate)
        {
            @Override
            protected void info(String log)
            {
                LogHelper.d("signalAnalyser", log);
            }
        };
        signalAnalyser.setLogErrorSignals(true);
        audioData = new BufferDataData();
        transformbuffer = new float[fftFrameSize * 2];
    }

    public void setFreqs(int[] freqs)
    {
        signalAnalyser.setFreqs(freqs);
    }

    public VoiceRecognition.AnalyseType getAnalyseType()
    {
        return analyseType;
    }

    public void setAnalyseType(VoiceRecognition.AnalyseType analyseType)
    {
        this.analyseType = analyseType;
    }

    public void start()
    {
        // Ignores the call if a loop is already running or there is no source, so one instance
        // runs at most one loop.
        if ((STATE_STOP != mState) || dataSource == null)
        {
            return;
        }
        mState = STATE_START;

        while (mState == STATE_START)
        {
            Buffer.BufferData recData = dataSource.getData();
            if (null == recData)
            {
                LogHelper.e(TAG, "get null recognition buffer");
                break;
            }
            // process runs before the end check so the analyser also receives the final buffer,
            // whose null data yields a null spectrum.
            process(recData);

            if (recData.mData == null)
            {
                LogHelper.d(TAG, "end input buffer, so stop");
                break;
            }

            dataSource.freeData(recData);
        }

        mState = STATE_STOP;
    }

    public void stop()
    {
        if (mState == STATE_START)
        {
            mState = STATE_STOP;
        }
    }

    private void process(Buffer.BufferData recData)
    {
        long time = System.currentTimeMillis();
        float[] tmp = null;
        if (recData.mData != null)
        {
            // FFT work is skipped unless signal or directive analysis is allowed right now: with
            // type Both, signal paused until 1500 and directive until 1200, a frame at 1300 still
            // runs.
            if (!((analyseType == VoiceRecognition.AnalyseType.Both || analyseType == VoiceRecognition.AnalyseType.Signal) && time > signalContinueTime || (analyseType == VoiceRecognition.AnalyseType.Both || analyseType == VoiceRecognition.AnalyseType.Directive)
                    && time > directiveContinueTime))
            {
                return;
            }

            // fft 把桢转换成聲譜
            System.arraycopy(recData.floatData, 0, transformbuffer, 0, recData.floatData.length);

            fft.forwardTransform(transformbuffer);


            int minFreqIdx = signalAnalyser.getMinFreqIdx();
            int maxFreqIdx = signalAnalyser.getMaxFreqIdx();

            for (int fi = minFreqIdx; fi < maxFreqIdx; fi++)
            {
                amplitudes[fi]= fft.modulus(transformbuffer, fi);
            }

            tmp = amplitudes;
        }

        audioData.setData(recData);
        if ((analyseType == VoiceRecognition.AnalyseType.Both || analyseType == VoiceRecognition.AnalyseType.Signal) && time > signalContinueTime)
        {

            // Only signal analysis consumes the spectrum here; tmp is null for the end-of-input
            // buffer.
            signalAnalyser.analyFFT(audioData, tmp, fft.getFFTSize());
        }

    }

    public RecognitionListener getListener()
    {
        return signalAnalyser.getListener();
    }

    public void setListener(RecognitionListener listener)
    {
        signalAnalyser.setListener(listener);
    }

    public void pauseDirectiveRecognition(long millis)
    {
        // Example: called with 500 at time 1000, frames skip this analysis until the clock passes
        // 1500.
        directiveContinueTime = System.currentTimeMillis() + millis;
    }

    public void pauseSignalRecognition(long millis)
    {
        signalContinueTime = System.currentTimeMillis() + millis;
    }

    /**
     * Adapts the current Buffer.BufferData to the AudioData view the analyser reads; a single
     * instance is reused and re-pointed on every frame.
     */
    public static class BufferDataData implements AudioData
    {
        Buffer.BufferData data;

        public Buffer.BufferData getData()
        {
            return data;
        }

        public void setData(Buffer.BufferData data)
        {
            this.data = data;
        }

        @Override
        public byte[] getByteBuffer()
        {
            return data.mData;
        }

        @Override
        public int getOverlap()
        {
            return data.getFloatOverlapSize();
        }

        @Override
        public int getBufferSize()
        {
            return data.getFloatBufferSize();
        }

    }
}
