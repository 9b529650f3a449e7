/*
 * Plays PCM audio from a shared CustomBuffer on its own background thread. AudioPlayStart launches
 * an AudioPlayThread, which opens an 8 kHz mono 16-bit AudioTrack through initAudioDev. The thread
 * then drains buffer entries into the track for as long as bAudioPlaying stays set. AudioPlayStop
 * clears that flag and waits for the thread, which stops and releases the track on its way out, so
 * each start needs a matching stop to free the device.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

class AudioPlayer {

    /**
     * Shared with whatever fills it; the play thread only removes entries from it.
     */
    CustomBuffer audioBuffer = null;
    /**
     * Run flag polled by the play thread's loop; clearing it is how AudioPlayStop ends playback.
     */
    private boolean bAudioPlaying = false;
    private Thread audioThread = null;
    private AudioTrack m_AudioTrack = null;

    public AudioPlayer(CustomBuffer buf) {
        this.audioBuffer = buf;
    }

    public boolean isAudioPlaying() {
        return bAudioPlaying;
    }

    /**
     * Returns true in every case; a call while already playing keeps the running thread instead of
     * starting a second one.
     */
    public boolean AudioPlayStart() {
        synchronized (this) {
            if (bAudioPlaying) {

                return true;

            } else {
                bAudioPlaying = true;

                audioThread = new Thread(new AudioPlayThread());
                audioThread.start();
            }

            return true;
        }
    }

    public void AudioPlayStop() {
        synchronized (this) {
            // The flag is cleared before join so the play thread can leave its loop; join then
            // blocks the caller until the track has been stopped and released.
            if ((bAudioPlaying == true) && (audioThread != null)) {
                bAudioPlaying = false;

                try {
                    audioThread.join();
                } catch (Exception e) {

                }

                audioThread = null;
            }
        }
    }

    class AudioPlayThread implements Runnable {

        @Override
        public void run() {

            boolean bStartedPlay = false;

            // Without a track there is nothing to write to, so the thread exits at once.
            if (!initAudioDev()) return;

            while (bAudioPlaying) {
                // wait until enough data is buffered before starting playback
                if (audioBuffer.getSize() < 25 && !bStartedPlay) {
                    try {
                        Thread.sleep(10);
                        continue;
                    } catch (Exception e) {
                        m_AudioTrack.stop();
                        return;
                    }
                } else {
                    // Once 25 entries have been seen, writing continues even after the buffer
                    // drops below 25, until it runs fully empty.
                    bStartedPlay = true;
                }

                CustomBufferData cData = audioBuffer.RemoveData();

                if (cData == null) {
                    // An empty buffer resets the start flag, so playback waits for 25 entries
                    // again before the next write, which rides out brief underruns.
                    bStartedPlay = false;
                    continue;
                }

                // Only head.length bytes are written, so data may be longer than the payload; in
                // stream mode write blocks while the track's buffer is full.
                m_AudioTrack.write(cData.data, 0, cData.head.length);
            }

            // Reached only after the flag is cleared, and it frees the native track.
            if (m_AudioTrack != null) {
                m_AudioTrack.stop();
                m_AudioTrack.release();

                m_AudioTrack = null;
            }
        }

    }
    public boolean initAudioDev() {

        int mMinBufSize = 0;

        mMinBufSize = AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        System.out.println("--audio, mMinBufSize=" + mMinBufSize);
        if (mMinBufSize == AudioTrack.ERROR_BAD_VALUE
                || mMinBufSize == AudioTrack.ERROR) {
            System.out.println("初始化失败");
            return false;
        }

        try {
            // The buffer is twice the reported minimum; for example, a reported 640 bytes gives
            // 1280. Error codes have already been rejected above, before construction.
            m_AudioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    8000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    mMinBufSize * 2,
                    AudioTrack.MODE_STREAM);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }

        try {
            if (m_AudioTrack != null) {
                m_AudioTrack.play();// start playing
            }
        } catch (Exception e) {
        }

        return true;
    }
}
