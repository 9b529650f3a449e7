/*
 * Turns a named voice clip into sound on the phone speaker. play asks getVoicePath for a local
 * G.711-encoded WAV, reusing a cached file, encoding a cached source file, or downloading the
 * source first. The decoded bytes go to sendListen, which restarts the shared AudioPlayer and
 * queues them in its CustomBuffer. The single instance owns that player and buffer, so every clip
 * shares them. playCameraVoice instead sends a file's raw bytes to a device uid in 640-byte
 * pieces.
 */
package vstc.CSAIR.helper.ai;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.common.util.DownloadUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utilss.AudioPlayer;
import vstc.CSAIR.utilss.CustomBuffer;
import vstc.CSAIR.utilss.CustomBufferData;
import vstc.CSAIR.utilss.CustomBufferHead;

import vstc2.nativecaller.NativeCaller;

public class LocalVoiceHelper {
    /**
     * Every cached source and encoded WAV lives in this one directory; the trailing slash lets it
     * be used directly as a download target folder.
     */
    public static final String CROPIMAGEROOT = Environment.getExternalStorageDirectory() + "/local_file/";
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    /**
     * Stamped into the head of every queued audio block.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static LocalVoiceHelper helper = new LocalVoiceHelper();
    }

    public static LocalVoiceHelper getInstance() {
        return InstanceHolder.helper;
    }

    public static LocalVoiceHelper l() {
        return getInstance();
    }

    /**
     * From API 24 (N) this returns a content URI through the FileProvider with the given
     * authority, which must match a provider declared for the app; older versions get a plain file
     * URI.
     */
    public static Uri getUrl(Context context, String path) {
        File f = new File(path);
        Uri mImageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mImageUri = FileProvider.getUriForFile(context, "vstc.CSAIR.client.fileProvider", f);
        } else {
            mImageUri = Uri.fromFile(f);
        }
        return mImageUri;
    }


    /**
     * mkdir creates only the last path segment, so external storage itself must already exist.
     */
    private static void createFiles() {
        File dir = new File(CROPIMAGEROOT);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    /**
     * Does nothing if isCanPlay is false or the resolved file is empty. The decode buffer is sized
     * as twice the file length minus 88, e.g. a 1044-byte file gives 2000 bytes. The whole buffer
     * is played whenever the decode returns a positive value, so it must be large enough. Playback
     * runs on ThreadUtils' single thread.
     */
    public void play(String filename,String u, String did, boolean isCanPlay) {
        createFiles();
        getVoicePath(filename,u, new RxOnFinishListenner<File>() {
            @Override
            public void onFinish(final File file) {
                LogTools.print("获取本地声音文件  最终播放文件:" + file);
                if (isCanPlay) {
                    long len = file.length();
                    if (len > 0) {
                        byte[] buff = new byte[(int) len * 2 - 88];
                        int i = NativeCaller.DecodeG711WAV(file.getPath(), buff);
                        if (i > 0) {
                            ThreadUtils.getIns().runSingleThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendListen(buff);
                                }
                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * pathCall fires only on success. It is skipped when encoding does not return 1 or when the
     * download fails, so play then stays silent.
     */
    private void getVoicePath(String filename,String url, RxOnFinishListenner<File> pathCall) {
        LogTools.print("获取本地声音文件  filename:" + filename + "____url:" + url);
        File file1 = new File(CROPIMAGEROOT, filename + ".wav");
        // The encoded `<filename>.wav` is checked first so later calls skip both encoding and the
        // network.
        if (file1.exists()) {
            pathCall.onFinish(file1);
        } else {
            // The `<filename>_src.wav` source is kept after encoding, so a lost encoded file can
            // be rebuilt without downloading again.
            File wavFile = new File(CROPIMAGEROOT, filename + "_src.wav");
            if (wavFile.exists()) {
                int i = NativeCaller.EncodeG711WAV(wavFile.getPath(), file1.getPath());
                if (i == 1)
                    pathCall.onFinish(file1);
            } else {
                // The download saves under the same `_src.wav` name that the branch above looks
                // for, and the encoded file is then written from it.
                DownloadUtil.get().download(url, CROPIMAGEROOT, filename + "_src.wav", new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        int i = NativeCaller.EncodeG711WAV(file.getPath(), file1.getPath());
                        if (i == 1)
                            pathCall.onFinish(file1);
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

    private void playCameraVoice(final File file, final String uid) {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Reads the whole file and sends it in 640-byte pieces, in order, from the main
                // thread.
                Object[] objects = splitAry(File2Bytes(file), 640);
                for(Object object:objects){
                    byte[] data = (byte[]) object;
                    LogTools.print("data====="+data.toString());
                    LogTools.print("data====="+data.length);
                    NativeCaller.PPPPTalkAudioData(uid, data,data.length);
                }
            }
        });

    }

    /**
     * Returns null when the file cannot be opened or read. Callers such as splitAry would then
     * fail on the null array.
     */
    public static byte[] File2Bytes(File filePath){
        byte[] buffer = null;
        try {
            File file = filePath;
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    /**
     * subSize must be positive. The chunk count rounds up, so 1500 bytes with subSize 640 gives 3
     * chunks of 640, 640 and 220 bytes; an empty array gives an empty result. Each element is a
     * byte[] that callers must cast.
     */
    public static Object[] splitAry(byte[] ary, int subSize) {
        int count = ary.length % subSize == 0 ? ary.length / subSize : ary.length / subSize + 1;
        List<List<Byte>> subAryList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int index = i * subSize;
            List<Byte> list = new ArrayList<>();
            int j = 0;
            while (j < subSize && index < ary.length) {
                list.add(ary[index++]);
                j++;
            }
            subAryList.add(list);
        }
        Object[] subAry = new Object[subAryList.size()];
        for (int i = 0; i < subAryList.size(); i++) {
            List<Byte> subList = subAryList.get(i);
            byte[] subAryItem = new byte[subList.size()];
            for (int j = 0; j < subList.size(); j++) {
                subAryItem[j] = subList.get(j).byteValue();
            }
            subAry[i] = subAryItem;
        }
        return subAry;
    }

    /**
     * The player is stopped and restarted before queuing, so a new clip drops whatever was still
     * buffered from the previous one.
     */
    public void sendListen(byte[] buffer) {
        StopAudio();
        StartAudio();
        CustomBufferData data = new CustomBufferData();
        CustomBufferHead head = new CustomBufferHead();
        head.length = buffer.length;
        head.startcode = AUDIO_BUFFER_START_CODE;
        data.head = head;
        data.data = buffer;
        AudioBuffer.addData(data);
    }

    /**
     * The buffer and player are created together on first use, and audioPlayer reads from
     * AudioBuffer. Later calls only clear the buffer and start playback again.
     */
    public void StartAudio() {
        if (AudioBuffer == null) {
            AudioBuffer = new CustomBuffer();
            audioPlayer = new AudioPlayer(AudioBuffer);
            audioPlayer.setCanPlayVoice();
        }
        AudioBuffer.ClearAll();
        audioPlayer.AudioPlayStart();
    }

    /**
     * Stops and clears only while audio is actually playing; before the first StartAudio both
     * fields are null, so this does nothing.
     */
    public void StopAudio() {
        if (audioPlayer != null && audioPlayer.isAudioPlaying()) {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
        }
    }
    /**
     * Overwrites any existing file of that name in CROPIMAGEROOT. Errors are only printed, so a
     * failed write can leave an empty or partial file.
     */
    private void createFileWithByte(String fileName, byte[] bytes) {
        File file = new File(CROPIMAGEROOT, fileName);

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        //创建过程
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
