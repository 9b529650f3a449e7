/*
 * Plays 8 kHz mono 16-bit PCM taken from a CustomBuffer on a background thread. AudioPlayStart
 * launches the thread, which creates the AudioTrack, waits until enough chunks are queued and then
 * drains the buffer into the track until AudioPlayStop clears bAudioPlaying and joins it. The
 * thread releases the track on exit. When the buffer runs dry after playback started from head
 * position zero, the optional callback gets the buffer id once.
 */
package vstc.CSAIR.utilss;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioPlayer {

	CustomBuffer audioBuffer = null;
	
	/**
	 * volatile so the play thread sees AudioPlayStop clear it on its next loop pass.
	 */
	private volatile boolean bAudioPlaying = false;
	private Thread audioThread = null;
	private AudioTrack m_AudioTrack = null;

    private boolean isCanPlayVoice = true;//判断是否能打开音频
public interface AudioPlayEndCallback {
    void playEnd(int i);
}
      private AudioPlayEndCallback m_Callback;

    boolean isHead;
    /**
     * Set to 0 on the first write at head position 0; the large starting value keeps the end
     * callback from firing before that.
     */
    int startHeadPosition = 1000000;

    public AudioPlayer(CustomBuffer buffer)
    {
        audioBuffer = buffer;
    }

	public boolean isAudioPlaying()
	{
		return bAudioPlaying;
	}

	/**
	 * 开启播放
	 * @return
     */
	public boolean AudioPlayStart()
    {
        synchronized(this){
            // A repeated start returns true without launching a second thread.
            if (bAudioPlaying)
    	    {
    		return true;
    	    }
    	    bAudioPlaying = true;
    	    audioThread = new Thread(new AudioPlayThread());
    	    audioThread.start();
    	    return true;
        }
    }

	public void AudioPlayFlush()
	{
		synchronized(this)
		{
			if (m_AudioTrack != null)
			{
				// Pausing before flush discards the queued samples; play then resumes with new
				// data only.
				m_AudioTrack.pause();
				m_AudioTrack.flush();
				m_AudioTrack.play();
			}

		}
	}

	public void AudioPlayStop()
    {
        synchronized(this)
        {
	    if (bAudioPlaying == false || audioThread == null)
	    {
	    	return;
	    }
	    
	    bAudioPlaying = false;
	    try
	    {
	    	// Blocks the caller while holding the lock until the thread sees the cleared flag and
	    	// releases the track.
	    	audioThread.join();
	    }
	    catch (Exception ex)
	    {
	    }
            audioThread = null;
        }
    }

	// 初始化播放器
	public boolean initAudioDev() {
		// The track below is given twice this minimum buffer size.
		int mMinBufSize = AudioTrack.getMinBufferSize(8000,
				AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		System.out.println("--audio, mMinBufSize=" + mMinBufSize);

		// Either error code means the device rejects this format, so no track is created.
		if (mMinBufSize == AudioTrack.ERROR_BAD_VALUE || mMinBufSize == AudioTrack.ERROR) {
			System.out.println("初始化失败");
			return false;
		}

		try
		{
			m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, mMinBufSize * 2,
					AudioTrack.MODE_STREAM);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			return false;
		}

		try {
			if (m_AudioTrack != null)
				m_AudioTrack.play();
		} catch (Exception e) {
		}

		return true;
	}
    /**
     * 设置为不能播放声音
     */
    public void setCanPlayVoice() {
        isCanPlayVoice = false;

    }
    public AudioPlayEndCallback getM_Callback() {
        return m_Callback;
    }

    public void setM_Callback(AudioPlayEndCallback m_Callback) {
        this.m_Callback = m_Callback;
    }
	class AudioPlayThread implements Runnable
	{
        @Override
        @SuppressLint("NewApi")
        public void run()
        {
        	// 初始化播放器
    		if (initAudioDev() == false)
    			return;

    		boolean wroteData = false;
            while (bAudioPlaying)
            {
                // Pre-buffering: before the first chunk is written, wait in 10 ms steps until at
                // least 25 chunks are queued; after setCanPlayVoice this wait is skipped.
                if (audioBuffer.getSize() < 25 && wroteData == false &&isCanPlayVoice)
				{
					try{
						Thread.sleep(10);

					}catch (Exception e)
					{
						m_AudioTrack.stop();
						return;
					}
					continue;
				}

				CustomBufferData data = audioBuffer.RemoveData();

				// An empty buffer returns null; wroteData drops back to false, so pre-buffering
				// starts again.
				if (data == null)
                {
					if (m_Callback != null) {
                        // 播放头越过开始位置后回调一次播放结束
                        if (m_AudioTrack.getPlaybackHeadPosition() > startHeadPosition && isHead)
						{
                            isHead=false;
							m_Callback.playEnd(audioBuffer.id);
						}
					}

                    wroteData = false;
                }
                else
                {
					wroteData = true;
                    // A head of 0 means nothing has played since the track was created, so the
                    // one-shot end callback is armed.
                    if (m_AudioTrack.getPlaybackHeadPosition()==0) {
						startHeadPosition =m_AudioTrack.getPlaybackHeadPosition();
						isHead=true;
					}
					// Only head.length bytes are written, so the data array may be longer than the
					// valid payload.
					m_AudioTrack.write(data.data, 0, data.head.length);
				}
            }

            if (m_AudioTrack != null)
            {
            	m_AudioTrack.stop();
            	m_AudioTrack.release();
            	m_AudioTrack = null;
            }
        }
	};

}
