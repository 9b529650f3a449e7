/*
 * Captures 8 kHz mono 16-bit microphone audio on a background thread and hands each read buffer to
 * an AudioRecordResult callback. StartRecord spawns RecordThread, which recreates the AudioRecord,
 * starts it and reads in a loop until StopRecord clears the flag and joins the thread. A start
 * failure is posted to myHandler, which calls AudioNoData and shows a toast. Stopping only stops
 * the recorder; releaseRecord frees it.
 */
package vstc.CSAIR.utilss;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.common.R;

import vstc.CSAIR.utils.LogTools;

public class CustomAudioRecorder {

    public interface AudioRecordResult
	{
		public   void AudioRecordData(byte[] bytes, int length);
		public   void AudioNoData();
	}
	private AudioRecordResult audioResult = null;
	private Thread recordThread = null;
	private boolean bRecordThreadRuning = false;

	private int m_in_buf_size = 0;
	private AudioRecord m_in_rec = null;
	private byte[] m_in_bytes = null;

	private Context con;

	public CustomAudioRecorder(AudioRecordResult fun,Context context)
	{
		con = context;
		audioResult = fun;
		// The thread builds a fresh recorder again before each recording, releasing this one.
		initRecorder();
	}
	public void StartRecord()
	{
		synchronized(this)
		{
			if (bRecordThreadRuning)
				return;

			bRecordThreadRuning = true;
			recordThread = new Thread(new RecordThread());
			recordThread.start();
		}
	}



	

	public void StopRecord()
	{
		synchronized(this)
		{
			if (bRecordThreadRuning == false)
				return;

			bRecordThreadRuning = false;
			try
			{
				recordThread.join();
			}
			catch (Exception ex)
			{

			}
        }
    }
	public void releaseRecord(){
		LogTools.d("tag", "releaseRecord");
		if(m_in_rec!=null){
			m_in_rec.release();
			m_in_rec = null;
		}
	}

	public boolean initRecorder(){
		LogTools.i("info", "init");
		// Releasing first keeps a second init from leaving the earlier recorder holding the
		// microphone.
		releaseRecord();

		m_in_buf_size = AudioRecord.getMinBufferSize(  
				8000,   
	               AudioFormat.CHANNEL_CONFIGURATION_MONO,   
	               AudioFormat.ENCODING_PCM_16BIT
	   		); 	

		m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, 
    			AudioFormat.ENCODING_PCM_16BIT,
    			m_in_buf_size	
    			);

		if(m_in_rec==null){
			return false;
		}

		// One buffer of the minimum size is reused for every read.
		m_in_bytes = new byte[m_in_buf_size]; 
		
		return true;
	}
	class RecordThread implements Runnable 
	{
		@Override
		public void run() 
		{	
			if(!initRecorder())
				return;
			LogTools.i("info", "startRecording");
			if(m_in_rec == null){
				LogTools.e("info", "startRecording  null");
				return;
			}	
			LogTools.LogWe("m_in_rec.getState():"+m_in_rec.getState());
			try{
				
				m_in_rec.startRecording();	
			}catch(IllegalStateException e){
				LogTools.e("info", "startRecording  IllegalStateException");
				// The failure goes through the Handler, so the callback and toast run on the
				// thread that created this object.
				myHandler.sendEmptyMessage(0);
				return;
			}
				

			while (bRecordThreadRuning) 
			{
				int bufferReadResult = m_in_rec.read(m_in_bytes, 0,
						m_in_buf_size);
				// A zero-byte read ends the thread at once and skips the stop call below.
				if(bufferReadResult==0)
					return;
				if (audioResult != null)
				{
					int dataLength = bufferReadResult;
					// m_in_bytes is overwritten by the next read, so the callback must copy any
					// data it keeps.
					audioResult.AudioRecordData(m_in_bytes, dataLength);
				}
			} 
			
            // stop throws IllegalStateException on a recorder that never initialized, so the state
            // is checked first.
            if(m_in_rec.getState() == AudioRecord.STATE_INITIALIZED){
            	m_in_rec.stop();
            }
		}
	};
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			audioResult.AudioNoData();
			Toast.makeText(con, con.getResources().getString(R.string.audio_init_fail), 3000).show();
    	};
    };
}
