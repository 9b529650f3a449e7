package com.common.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the microphone level while recording and reports it ten times a second, so a level
 * meter can follow the voice. The sound itself is discarded.
 */
public class SuperMediaManager {
    private static final int INTERVAL_MS = 100;
    /** Levels run from 0 (silence) to MAX_LEVEL. */
    private static final int MAX_LEVEL = 9;
    private static final int MAX_AMPLITUDE = 32767;

    private MediaRecorder recorder;
    private SoundAmplitudeListen listen;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int peakAmplitude;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude;
            try {
                amplitude = recorder.getMaxAmplitude();
            } catch (IllegalStateException e) {
                return;
            }
            if (amplitude > peakAmplitude) {
                peakAmplitude = amplitude;
            }
            if (listen != null) {
                listen.amplitude(amplitude, peakAmplitude, toLevel(amplitude));
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public void setSoundAmplitudeListen(SoundAmplitudeListen listen) {
        this.listen = listen;
    }

    /**
     * Starts watching the microphone; does nothing if already started or the microphone cannot be
     * opened.
     */
    public void startRecord() {
        if (recorder != null) {
            return;
        }
        peakAmplitude = 0;
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile("/dev/null");
            r.prepare();
            r.start();
        } catch (Exception e) {
            e.printStackTrace();
            r.release();
            return;
        }
        recorder = r;
        handler.postDelayed(poll, INTERVAL_MS);
    }

    public void stopRecord() {
        handler.removeCallbacks(poll);
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet
        }
        recorder.release();
        recorder = null;
    }

    /**
     * The amplitude in decibels over the quietest step, spread over levels 0 to MAX_LEVEL.
     */
    private static int toLevel(int amplitude) {
        if (amplitude <= 1) {
            return 0;
        }
        double db = 20 * Math.log10(amplitude);
        double maxDb = 20 * Math.log10(MAX_AMPLITUDE);
        int level = (int) Math.round(db / maxDb * MAX_LEVEL);
        return Math.max(0, Math.min(MAX_LEVEL, level));
    }

    public interface SoundAmplitudeListen {
        /**
         * @param m_lCurrentLAmplitude the latest amplitude (0 to 32767)
         * @param m_lCurrentHAmplitude the highest amplitude since startRecord
         * @param resampLevel          the latest amplitude as a level from 0 to 9
         */
        void amplitude(int m_lCurrentLAmplitude, int m_lCurrentHAmplitude, int resampLevel);
    }
}
