/*
 * Loads voice clips and plays them through one shared AudioPlayer that reads from a CustomBuffer.
 * startAudio creates the buffer and player on first use, then clears the buffer and starts
 * playback. setG711File decodes a clip file with NativeCaller into WAV bytes, and setWAVByte wraps
 * those bytes in a headed CustomBufferData and queues it. playOnlineFile feeds that path from a
 * file already saved under AudioPath or from a fresh download. startAudio has to run before the
 * queue, stop, flush and callback methods, because the buffer and player fields stay null until
 * then.
 */
package vstc.CSAIR.activity.voicemagt.util;

import android.os.Environment;
import android.text.TextUtils;

import com.common.util.DownloadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.AudioPlayer;
import vstc.CSAIR.utilss.CustomBuffer;
import vstc.CSAIR.utilss.CustomBufferData;
import vstc.CSAIR.utilss.CustomBufferHead;

import vstc2.nativecaller.NativeCaller;

/**
 * 音频处理类
 */

public class AudioUtil {
    /**
     * Shared instance returned by getInstance; it is built on the first call and kept in this
     * static field afterwards.
     */
    static AudioUtil mAudioUtil;
    /**
     * Base folder for voice files; the constructor creates it with its parents.
     */
    public static final String AudioPath = Environment.getExternalStorageDirectory() + "/eye4/voice/";
    public static final String AudioTemp = AudioPath + "/temp";
    private static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;
    /**
     * Last full path built by setAudioFile; null until that method is called.
     */
    public static String AudioFile;
    public int id;
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;

    public AudioUtil() {
        File file = new File(AudioPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static AudioUtil getInstance() {
        if (mAudioUtil == null) mAudioUtil = new AudioUtil();
        return mAudioUtil;
    }

    public static String getAudioFile() {
        return AudioFile;
    }

    public static String setAudioFile(String audioFileName) {
        AudioFile = AudioPath + audioFileName;
        return AudioFile;
    }

    /**
     * The head records the data length and the fixed start code, and the buffer id is set to the
     * caller's id before the item is added. If startAudio has not run, AudioBuffer is null and the
     * exception is caught below, so the bytes are dropped without notice.
     */
    public void setWAVByte(int id, byte[] bytes) {
        try {
            byte[] bs = bytes;
            CustomBufferData customBufferData = new CustomBufferData();
            CustomBufferHead head = new CustomBufferHead();
            head.length = bs.length;
            head.startcode = AUDIO_BUFFER_START_CODE;
            customBufferData.head = head;
            customBufferData.data = bs;
            AudioBuffer.setId(id);
            AudioBuffer.addData(customBufferData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setG711File(int id, File filePath) {
        try {
            // The output array is twice the file length minus 88, so a 1,000-byte file gets 1,912
            // bytes. A file shorter than 44 bytes gives a negative size, which throws and is
            // caught below, so nothing is queued.
            byte[] bytes = new byte[(int) filePath.length() * 2 - 88];
            int g711Wav = NativeCaller.DecodeG711WAV(filePath.getPath(), bytes);
            // Any positive decoder result queues the whole array; the returned count is used only
            // for this test.
            if (g711Wav > 0) setWAVByte(id, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The first call builds the buffer and player and enables voice output. Every call then
     * empties the buffer before starting playback, so clips queued earlier are discarded.
     */
    public void startAudio() {
        if (null == AudioBuffer) {
            AudioBuffer = new CustomBuffer();
            audioPlayer = new AudioPlayer(AudioBuffer);
            audioPlayer.setCanPlayVoice();
        }
        synchronized (AudioUtil.this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        }
    }

    public void setAudioPlayEndCallback(AudioPlayer.AudioPlayEndCallback m_Callback) {
        if (audioPlayer != null) audioPlayer.setM_Callback(m_Callback);
    }

    public void stopAudio() {
        synchronized (AudioUtil.this) {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
        }
    }

    public void clearAudio() {
        synchronized (AudioUtil.this) {
            audioPlayer.AudioPlayFlush();
        }
    }

    /**
     * 读取文件的字节流，读取完成后删除该文件
     *
     * @param path 本地文件路径
     * @return 返回一个byte[] 数组
     */
    public static byte[] getImageStream(String path) {
        // Reads the whole file in 1,024-byte chunks and deletes it once read. Returns null if the
        // file is missing or reading fails, and in that case the file is not deleted.
        byte[] bytes = null;
        File file = new File(path);
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            FileInputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            inputStream.close();
            outStream.close();
            bytes = outStream.toByteArray();
            if (file.exists()) {
                file.delete(); //读取完成后，删除文件
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 下载在线音频文件并播放
     *
     * @param id       音频buffer的id
     * @param url      音频的在线url
     * @param fileName 音频的文件名
     */
    public void playOnlineFile(int id, String url, String fileName) {
        // Only non-empty URLs containing http are used; anything else returns before the player is
        // touched.
        if (TextUtils.isEmpty(url)) return;
        if (!url.contains("http")) return;
        clearAudio();
        File file = new File(AudioPath + fileName);
        // A file already saved under this name is decoded directly, so the URL is not fetched
        // again for the same name.
        if (file.exists()) {
            setG711File(id, file);
        } else {
            // The download is saved under AudioPath with the given name and decoded on success; a
            // failure is only logged, so nothing plays.
            DownloadUtil.get().download(url, AudioPath, fileName, new DownloadUtil.OnDownloadListener() {

                @Override
                public void onDownloadSuccess(File file) {
                    setG711File(id, file);
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    LogTools.print("onDownloadFailed:" + e.getMessage());
                }
            });
        }
    }
}
