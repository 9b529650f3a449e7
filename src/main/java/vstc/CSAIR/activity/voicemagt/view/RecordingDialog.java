/*
 * Records audio while the dialog is showing, draws a live level wave and a countdown, and hands
 * the captured bytes to a listener. show starts the recorder, the amplitude monitor and a new
 * countdown, then opens a temporary file and an in-memory buffer. Each chunk the recorder delivers
 * to AudioRecordData is written to both of them. cancel(boolean) stops all three sources, passes
 * the buffered bytes to the listener and closes the streams.
 */
package vstc.CSAIR.activity.voicemagt.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.TextView;

import com.common.R;
import com.common.util.SuperMediaManager;
import com.common.util.TimeCountUtil;
import com.common.view.SoundWavesView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vstc.CSAIR.activity.voicemagt.util.AudioUtil;
import vstc.CSAIR.utilss.CustomAudioRecorder;

public class RecordingDialog extends Dialog implements TimeCountUtil.OnCountListener, SuperMediaManager.SoundAmplitudeListen, CustomAudioRecorder.AudioRecordResult {
    RecordingDialog.OnCancelListener mOnCancelListener;
    private SoundWavesView dialog_recording_swv;
    private Context context;
    private TextView dialog_recording_tv_count;
    //音频采集类
    private CustomAudioRecorder mCustomAudioRecorder;
    //声音管理控制类
    private SuperMediaManager mSuperMediaManager;
    //时间记录类
    private TimeCountUtil mTimeCountUtil;

    private File file;
    private FileOutputStream fos;
    private ByteArrayOutputStream bos;

    public RecordingDialog(@NonNull Context context, RecordingDialog.OnCancelListener mOnCancelListener) {
        super(context, R.style.dialog_bright);
        this.context = context;
        this.mOnCancelListener = mOnCancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_recording);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        //初始化音频采集
        mCustomAudioRecorder = new CustomAudioRecorder(this, context);
        //初始化声音控制类
        mSuperMediaManager = new SuperMediaManager();
        //注册音频回调
        mSuperMediaManager.setSoundAmplitudeListen(this);

        dialog_recording_swv = (SoundWavesView) findViewById(R.id.dialog_recording_swv);
        dialog_recording_tv_count = (TextView) findViewById(R.id.dialog_recording_tv_count);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first display, so the recorder and monitor built in
        // initView exist before they are started below.
        super.show();

        /*录音*/
        if (null != mCustomAudioRecorder)
            mCustomAudioRecorder.StartRecord();
        /*声音时时监控*/
        if (null != mSuperMediaManager)
            mSuperMediaManager.startRecord();
        // Each show creates a new counter that reports to onTick; cancel(boolean) cancels it.
        mTimeCountUtil = new TimeCountUtil(this, 16000);
        //创建临时录音文件
        try {
            //音频存放的地址
            file = new File(AudioUtil.AudioTemp);
            // Deleting and recreating the temp file gives each recording an empty file. If this
            // fails on the first show, fos stays null and incoming chunks are ignored.
            file.delete();
            if (!file.exists()) file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new ByteArrayOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean argument is not read. Capture, metering and the counter are stopped before the
     * buffer is copied for the listener, and the streams are closed after that.
     */
    public void cancel(boolean b) {
        super.cancel();
        if (null != mCustomAudioRecorder)
            mCustomAudioRecorder.StopRecord();
        if (null != mSuperMediaManager)
            mSuperMediaManager.stopRecord();
        if (mTimeCountUtil != null) mTimeCountUtil.cancel();

        // If show never set up bos, the listener receives an empty array.
        if (null != mOnCancelListener) mOnCancelListener.onCancel(null != bos ? bos.toByteArray() : new byte[0]);
        try {
            // show opens fos and bos together, so checking fos covers both. Closing a
            // ByteArrayOutputStream has no effect, and its bytes stay readable.
            if (null != fos) {
                fos.close();
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(int count) {
        dialog_recording_tv_count.setText(count + "");
        // Stops capture and metering at zero and closes the dialog; the bytes are handed over by
        // cancel(boolean) when the press ends.
        if (count <= 0) {
            if (null != mCustomAudioRecorder)
                mCustomAudioRecorder.StopRecord();
            if (null != mSuperMediaManager)
                mSuperMediaManager.stopRecord();
            // This is the inherited Dialog.cancel(), not cancel(boolean), so the listener is not
            // called and the streams stay open at this point.
            cancel();
        }
    }

    @Override
    public void amplitude(int m_lCurrentLAmplitude, int m_lCurrentHAmplitude, int resampLevel) {
        dialog_recording_swv.setLevel(resampLevel);
    }


    @Override
    public void AudioRecordData(byte[] audioData, int length) {
        try {
            // Chunks that arrive before show has opened the file, or that have a length of zero,
            // are skipped. Only the first length bytes of the array are written.
            if (null != fos && length > 0) {
                fos.write(audioData, 0, length);
                bos.write(audioData, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void AudioNoData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back-key press is consumed and never reaches Dialog, so back cannot close the
        // dialog while it records. Repeat events still go to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives every byte buffered since the latest show, or an empty array.
     */
    public interface OnCancelListener {
        void onCancel(byte[] bytes);
    }
}
